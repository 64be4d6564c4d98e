/*
 * A panel of lens controls inflated into this RelativeLayout, with a horizontal and a vertical
 * layout that setCloudType switches between. Its buttons send zoom, focus and aperture increase or
 * decrease requests, and a three-digit number picked on three cyclic 0–9 wheels, to a
 * LensControlListener. Four menu buttons open and close side panels through setLeftViewVisible,
 * which uses selectedView so that at most one of these panels is open. A popup holds a second set
 * of wheels that shares the inline wheels' adapters. onClick ignores every click until
 * setOnPTZControlClickListener has been given a listener.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.logic.utility.UIUtility;
import com.mm.widgets.wheel.NumericWheelAdapter;
import com.mm.widgets.wheel.WheelView;

public class CloudFunPan extends RelativeLayout implements View.OnClickListener {
    private WheelView onesWheel;
    private WheelView tensWheel;
    private WheelView hundredsWheel;
    /**
     * Built once in the constructor. It is shown by the cloudPointHeight click and dismissed on
     * configuration change.
     */
    PopupWindow locatePopup;
    LensControlListener ptzListener;
    private WheelView popupOnesWheel;
    private WheelView popupTensWheel;
    private WheelView popupHundredsWheel;
    /**
     * The menu button whose side panel is open, or null when none is. setLeftViewVisible uses it
     * to toggle the panels.
     */
    private View selectedView;
    /**
     * One adapter per digit, each offering 0 to 9. The same instances back both the inline and the
     * popup wheels.
     */
    private NumericWheelAdapter onesAdapter = new NumericWheelAdapter(0, 9);
    private NumericWheelAdapter tensAdapter = new NumericWheelAdapter(0, 9);
    private NumericWheelAdapter hundredsAdapter = new NumericWheelAdapter(0, 9);
    /**
     * Starts horizontal. The constructor applies it through setCloudType, so only one layout is
     * visible from the start.
     */
    private CloudOrientation cloudType = CloudOrientation.Hor_Cloud;
    private Context context;
    /**
     * These animations are shared by all four side panels for showing and hiding.
     */
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private View horLayout;
    private View verLayout;
    private Button confirmButton;
    private ImageView zoomButton;
    private ImageView focusButton;
    private ImageView apertureButton;
    private ImageView locateButton;
    private View zoomControl;
    private View focusControl;
    private View apertureControl;
    private View locateControl;
    private ImageView zoomIncrease;
    private ImageView zoomDecrease;
    private ImageView focusIncrease;
    private ImageView focusDecrease;
    private ImageView apertureIncrease;
    private ImageView apertureDecrease;
    /**
     * In onClick these send the same LensAdjustType values as the matching increase and decrease
     * buttons.
     */
    private ImageView cloudZoomOutHeight;
    private ImageView cloudZoomInHeight;
    private ImageView cloudFocusOutHeight;
    private ImageView cloudFocusInHeight;
    private ImageView cloudApertureOutHeight;
    private ImageView cloudApertureInHeight;
    ImageView cloudPointHeight;

    public CloudFunPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.slideInAnim = AnimationUtils.loadAnimation(context, R.anim.menu_slide_right);
        this.slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.menu_slide_left);
        // Inflating into this attaches the layout as children, so the findViewById calls below can
        // find them.
        View view = LayoutInflater.from(context).inflate(R.layout.livepreview_cloud_fun_layout, this);
        this.horLayout = findViewById(R.id.menu_hor_layout_cloud);
        this.verLayout = findViewById(R.id.menu_ver_layout_cloud);
        this.confirmButton = ((Button) findViewById(R.id.conform));
        this.zoomButton = ((ImageView) findViewById(R.id.menu_hor_ptz_zoom));
        this.focusButton = ((ImageView) findViewById(R.id.menu_hor_ptz_focus));
        this.apertureButton = ((ImageView) findViewById(R.id.menu_hor_ptz_aperture));
        this.locateButton = ((ImageView) findViewById(R.id.menu_hor_ptz_locate));
        this.zoomControl = findViewById(R.id.zoom_control);
        this.focusControl = findViewById(R.id.focus_control);
        this.apertureControl = findViewById(R.id.aperture_control);
        this.locateControl = findViewById(R.id.locate_control);
        this.zoomIncrease = ((ImageView) findViewById(R.id.zoom_increase));
        this.zoomDecrease = ((ImageView) findViewById(R.id.zoom_decrease));
        this.focusIncrease = ((ImageView) findViewById(R.id.focus_increase));
        this.focusDecrease = ((ImageView) findViewById(R.id.focus_decrease));
        this.apertureIncrease = ((ImageView) findViewById(R.id.aperture_increase));
        this.apertureDecrease = ((ImageView) findViewById(R.id.aperture_decrease));
        this.cloudZoomOutHeight = ((ImageView) findViewById(R.id.cloud_zoom_out_height));
        this.cloudZoomInHeight = ((ImageView) findViewById(R.id.cloud_zoom_in_height));
        this.cloudFocusOutHeight = ((ImageView) findViewById(R.id.cloud_focus_out_height));
        this.cloudFocusInHeight = ((ImageView) findViewById(R.id.cloud_focus_in_height));
        this.cloudApertureOutHeight = ((ImageView) findViewById(R.id.cloud_aperture_out_height));
        this.cloudApertureInHeight = ((ImageView) findViewById(R.id.cloud_aperture_in_height));
        this.cloudPointHeight = ((ImageView) findViewById(R.id.cloud_point_height));
        // Every control below routes its clicks through this class's onClick, which dispatches on
        // the view id.
        this.confirmButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.focusButton.setOnClickListener(this);
        this.apertureButton.setOnClickListener(this);
        this.locateButton.setOnClickListener(this);
        this.zoomIncrease.setOnClickListener(this);
        this.zoomDecrease.setOnClickListener(this);
        this.focusIncrease.setOnClickListener(this);
        this.focusDecrease.setOnClickListener(this);
        this.apertureIncrease.setOnClickListener(this);
        this.apertureDecrease.setOnClickListener(this);
        this.cloudZoomOutHeight.setOnClickListener(this);
        this.cloudZoomInHeight.setOnClickListener(this);
        this.cloudFocusOutHeight.setOnClickListener(this);
        this.cloudFocusInHeight.setOnClickListener(this);
        this.cloudApertureOutHeight.setOnClickListener(this);
        this.cloudApertureInHeight.setOnClickListener(this);
        this.cloudPointHeight.setOnClickListener(this);
        // The inline wheels are wired here. setupLocatePopup wires the popup wheels through the
        // same method with isPopup set to true.
        setupWheels(view, false);
        setCloudType(this.cloudType);
        setupLocatePopup(context);

        // Raises this view above its siblings in drawing order, so the overlapping side panels do
        // not cover it.
        findViewById(R.id.menu_hor_cloud_function).bringToFront();
    }

    /**
     * Hides the panel of the currently selected button but leaves selectedView as it is.
     * setLeftViewVisible then decides whether to clear it or select a new one.
     */
    private void hideActiveControl() {
        if (this.selectedView != null) {
            if (this.selectedView == this.zoomButton) {
                hideZoomControl();
            } else if (this.selectedView == this.focusButton) {
                hideFocusControl();
            } else if (this.selectedView == this.apertureButton) {
                hideApertureControl();
            } else if (this.selectedView == this.locateButton) {
                hideLocateControl();
            }
        }
    }

    private void setupLocatePopup(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.cloud_locate_three_wheel, null);
        popupView.setBackgroundResource(R.drawable.verticallivepreview_body_locationbg_h);
        Button popupConfirmButton = (Button) popupView.findViewById(R.id.conform);
        // The popup's confirm button is handled by PanClickListener, not by this class's onClick.
        popupConfirmButton.setOnClickListener(new PanClickListener(this));
        setupWheels(popupView, true);
        this.locatePopup = new PopupWindow(popupView,
                getResources().getDimensionPixelOffset(R.dimen.popup_up_locate_width),
                getResources().getDimensionPixelOffset(R.dimen.popup_up_locate_height));
        // A non-null background with outside touch enabled lets a touch outside the popup dismiss
        // it; focusable lets the popup take input.
        this.locatePopup.setBackgroundDrawable(new BitmapDrawable());
        this.locatePopup.setOutsideTouchable(true);
        this.locatePopup.setFocusable(true);
        this.locatePopup.setOnDismissListener(new PanDismissListener(this));
    }

    private void setupWheels(View view, boolean isPopup) {
        // Worked example: with a ptz_view_height of 200 px, 200 / 4 = 50, minus 30 is 20, times
        // 0.8 gives a text size of 16. The division is integer division, done before the double
        // multiply.
        int textSize = (int) ((this.context.getResources().getDimensionPixelOffset(R.dimen.ptz_view_height) / 4 - 30) * 0.8D);
        // Both layouts use the same wheel ids, so isPopup chooses which set of fields receives the
        // views found in the given root.
        if (isPopup) {
            this.popupOnesWheel = ((WheelView) view.findViewById(R.id.wheel1));
            this.popupTensWheel = ((WheelView) view.findViewById(R.id.wheel10));
            this.popupHundredsWheel = ((WheelView) view.findViewById(R.id.wheel100));
            this.popupOnesWheel.setAdapter(this.onesAdapter);
            this.popupTensWheel.setAdapter(this.tensAdapter);
            this.popupHundredsWheel.setAdapter(this.hundredsAdapter);
            // Cyclic wheels wrap from 9 back to 0, so each digit can be reached in either
            // direction.
            this.popupOnesWheel.setCyclic(true);
            this.popupTensWheel.setCyclic(true);
            this.popupHundredsWheel.setCyclic(true);
            this.popupOnesWheel.setTextSize(textSize);
            this.popupTensWheel.setTextSize(textSize);
            this.popupHundredsWheel.setTextSize(textSize);
        } else {
            this.onesWheel = ((WheelView) view.findViewById(R.id.wheel1));
            this.tensWheel = ((WheelView) view.findViewById(R.id.wheel10));
            this.hundredsWheel = ((WheelView) view.findViewById(R.id.wheel100));
            this.onesWheel.setAdapter(this.onesAdapter);
            this.tensWheel.setAdapter(this.tensAdapter);
            this.hundredsWheel.setAdapter(this.hundredsAdapter);
            this.onesWheel.setCyclic(true);
            this.tensWheel.setCyclic(true);
            this.hundredsWheel.setCyclic(true);
            this.onesWheel.setTextSize(textSize);
            this.tensWheel.setTextSize(textSize);
            this.hundredsWheel.setTextSize(textSize);
        }
    }

    /**
     * Safe to call when the window is null or already hidden; nothing happens in that case.
     */
    void dismissPopup(PopupWindow window) {
        if ((window != null) && (window.isShowing())) {
            window.dismiss();
        }
    }

    // Combines the ones, tens and hundreds wheels into one number
    final int getSelectedValue(boolean isPopup) {
        // Worked example: the ones, tens and hundreds wheels at 5, 2 and 3 give 5 + 20 + 300 =
        // 325. The result ranges from 0 to 999.
        if (isPopup) {
            return this.popupOnesWheel.getCurrentItem() + this.popupTensWheel.getCurrentItem() * 10
                    + this.popupHundredsWheel.getCurrentItem() * 100;
        }
        return this.onesWheel.getCurrentItem() + this.tensWheel.getCurrentItem() * 10
                + this.hundredsWheel.getCurrentItem() * 100;
    }

    /**
     * Unlike the other hide methods, this one also clears clickable on its panel, and
     * showLocateControl sets it again.
     */
    private void hideLocateControl() {
        this.locateControl.startAnimation(this.slideOutAnim);
        this.locateControl.setVisibility(View.GONE);
        this.locateControl.setClickable(false);
        this.locateButton.setSelected(false);
    }

    private void showLocateControl() {
        this.locateControl.startAnimation(this.slideInAnim);
        this.locateControl.setVisibility(View.VISIBLE);
        this.locateControl.setClickable(true);
        this.locateButton.setSelected(true);
    }

    private void hideApertureControl() {
        this.apertureControl.startAnimation(this.slideOutAnim);
        this.apertureControl.setVisibility(View.GONE);
        this.apertureButton.setSelected(false);
    }

    private void showApertureControl() {
        this.apertureControl.startAnimation(this.slideInAnim);
        this.apertureControl.setVisibility(View.VISIBLE);
        this.apertureButton.setSelected(true);
    }

    private void hideFocusControl() {
        this.focusControl.startAnimation(this.slideOutAnim);
        this.focusControl.setVisibility(View.GONE);
        this.focusButton.setSelected(false);
    }

    private void showFocusControl() {
        this.focusControl.startAnimation(this.slideInAnim);
        this.focusControl.setVisibility(View.VISIBLE);
        this.focusButton.setSelected(true);
    }

    private void hideZoomControl() {
        this.zoomControl.startAnimation(this.slideOutAnim);
        this.zoomControl.setVisibility(View.GONE);
        this.zoomButton.setSelected(false);
    }

    private void showZoomControl() {
        this.zoomControl.startAnimation(this.slideInAnim);
        this.zoomControl.setVisibility(View.VISIBLE);
        this.zoomButton.setSelected(true);
    }

    /**
     * Each menu button toggles its own panel. When zoom is open, pressing zoom again hides it and
     * sets selectedView to null. When zoom is open and focus is pressed, zoom hides, focus shows,
     * and selectedView becomes the focus button. Any other code hides all four panels without
     * animation and leaves selectedView unchanged.
     */
    private void setLeftViewVisible(int controlType) {
        hideActiveControl();
        switch (controlType) {
        case 1:
            if ((this.selectedView != null) && (this.selectedView == this.zoomButton)) {
                this.selectedView = null;
            } else {
                showZoomControl();
                this.selectedView = this.zoomButton;
            }
            break;
        case 2:
            if ((this.selectedView != null) && (this.selectedView == this.focusButton)) {
                this.selectedView = null;
            } else {
                showFocusControl();
                this.selectedView = this.focusButton;
            }
            break;
        case 3:
            if ((this.selectedView != null) && (this.selectedView == this.apertureButton)) {
                this.selectedView = null;
            } else {
                showApertureControl();
                this.selectedView = this.apertureButton;
            }
            break;
        case 4:
            if ((this.selectedView != null) && (this.selectedView == this.locateButton)) {
                this.selectedView = null;
            } else {
                showLocateControl();
                this.selectedView = this.locateButton;
            }
            break;
        default:
            this.zoomControl.setVisibility(View.GONE);
            this.focusControl.setVisibility(View.GONE);
            this.apertureControl.setVisibility(View.GONE);
            this.locateControl.setVisibility(View.GONE);
        }
    }

    public void setControlsEnabled(boolean enabled) {
        UIUtility.setViewEnabled(this, enabled);
        UIUtility.setViewGroupEnabled(this, enabled);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, every click is ignored, including the menu toggles that only change
        // what is shown.
        if ((this.ptzListener != null) && (view != null)) {
            int id = view.getId();
            if (id == R.id.menu_hor_ptz_zoom) {
                setLeftViewVisible(1);
            } else if (id == R.id.menu_hor_ptz_focus) {
                setLeftViewVisible(2);
            } else if (id == R.id.menu_hor_ptz_aperture) {
                setLeftViewVisible(3);
            } else if (id == R.id.menu_hor_ptz_locate) {
                setLeftViewVisible(4);
            } else if (id == R.id.zoom_increase) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.ZOOM_INCREASE);
            } else if (id == R.id.zoom_decrease) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.ZOOM_DECREASE);
            } else if (id == R.id.focus_increase) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.FOCUS_INCREASE);
            } else if (id == R.id.focus_decrease) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.FOCUS_DECREASE);
            } else if (id == R.id.aperture_increase) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.APERTURE_INCREASE);
            } else if (id == R.id.aperture_decrease) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.APRETURE_DECREASE);
            } else if (id == R.id.conform) {
                this.ptzListener.onValueChanged(getSelectedValue(false));
            } else if (id == R.id.cloud_zoom_out_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.ZOOM_INCREASE);
            } else if (id == R.id.cloud_zoom_in_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.ZOOM_DECREASE);
            } else if (id == R.id.cloud_focus_out_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.FOCUS_INCREASE);
            } else if (id == R.id.cloud_focus_in_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.FOCUS_DECREASE);
            } else if (id == R.id.cloud_aperture_out_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.APERTURE_INCREASE);
            } else if (id == R.id.cloud_aperture_in_height) {
                this.ptzListener.onAdjustTypeChanged(LensAdjustType.APRETURE_DECREASE);
            } else if (id == R.id.cloud_point_height) {
                // The popup's right edge is placed at the button's left edge, and its top at half
                // the button's height above the button's top. For example, a button at (800, 300)
                // that is 40 px high, with a 200 px wide popup, puts the popup at (600, 280).
                // Gravity 0 means the offsets are measured from the window's top-left corner.
                view.setSelected(true);
                int[] location = new int[2];
                this.cloudPointHeight.getLocationOnScreen(location);
                this.locatePopup.showAtLocation(this.cloudPointHeight, 0,
                        location[0] - this.locatePopup.getWidth(),
                        location[1] - this.cloudPointHeight.getHeight() / 2);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup was placed from the old screen position, so it is closed and the point button
        // deselected when the configuration changes.
        dismissPopup(this.locatePopup);
        this.cloudPointHeight.setSelected(false);
    }

    /**
     * Exactly one of the two layouts is visible after this call. Any value other than Hor_Cloud
     * shows the vertical one.
     */
    public void setCloudType(CloudOrientation orientation) {
        cloudType = orientation;
        if (cloudType == CloudOrientation.Hor_Cloud) {
            horLayout.setVisibility(View.VISIBLE);
            verLayout.setVisibility(View.GONE);
        } else {
            horLayout.setVisibility(View.GONE);
            verLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Until this is set, onClick ignores every click. Passing null turns click handling off again.
     */
    public void setOnPTZControlClickListener(LensControlListener listener) {
        ptzListener = listener;
    }
}
