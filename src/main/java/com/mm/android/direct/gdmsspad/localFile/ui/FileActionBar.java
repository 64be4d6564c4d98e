/*
 * Horizontal bar of share, delete and export icons for selected local files, which forwards taps
 * to a FileActionBarListener. Share and export go straight to the listener. Delete first asks
 * hasSelectedPaths, and only when that is true does it show a confirmation popup anchored above
 * the delete icon. The popup's Delete button (DeleteClickListener) closes it and calls onClose.
 * Its dismissal (ActionBarDismissListener) hides the host activity's dim background, which
 * showPopup turned on. setActivity must be called for that dimming to happen, and after a
 * configuration change ShowPopupRunnable re-anchors a popup that is still open.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.DoorActivity;

public class FileActionBar extends LinearLayout implements View.OnClickListener{
    private Context context = null;
    /**
     * Only a MainActivity or DoorActivity here causes background dimming; with any other activity,
     * or null, the popup still shows but nothing is dimmed.
     */
    Activity activity = null;
    View rootView;
    private ImageView shareButton;
    ImageView deleteButton;
    private ImageView exportButton;
    private View shareLayout;
    private View deleteLayout;
    private View exportLayout;
    /**
     * Delete-confirmation popup, created once in initViews and reused for every delete tap.
     */
    PopupWindow popupWindow;

    FileActionBarListener listener;

    public FileActionBar(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.localfile_action_bar, this);

        // Must run after inflation, because it looks up the delete icon in the inflated layout;
        // the constructor then registers deleteButton as a click target.
        initViews();

        shareButton =   (ImageView) this.findViewById(R.id.share);
        exportButton = (ImageView) this.findViewById(R.id.export);
        shareLayout =   this.findViewById(R.id.share_ly);
        deleteLayout =  this.findViewById(R.id.delete_ly);
        exportLayout =  this.findViewById(R.id.export_ly);

        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
    }

    private void initViews() {
        deleteButton =  (ImageView)this.findViewById(R.id.delete);

        View view = View.inflate(context, R.layout.popup_localfile_delete_layout, null);

        int width = getResources().getDimensionPixelOffset(R.dimen.popup_up_localfile_delete_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_up_localfile_delete_height);

        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new ActionBarDismissListener(this));

        Button deleteItem = (Button) view.findViewById(R.id.localfile_delete_bt);
        deleteItem.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Does nothing for a null or already hidden popup, so callers need not check first.
     */
    final void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Places the popup's left edge at relatedView's horizontal centre plus offsetX, and its bottom
     * edge at parentView's top plus offsetY. Example: delete icon at screen x 300 and width 40,
     * bar top at y 1000, popup 200x80, offsets -100 and -4: the popup shows at (220, 916).
     */
    final void showPopup(PopupWindow popupWindow, View relatedView, View parentView,
                         int offsetX, int offsetY){

        int location[] = new int[2];
        int parentLocation[] = new int[2];
        // Despite its name, parentLocation holds relatedView's position; only its x is used, while
        // the y comes from parentView.
        relatedView.getLocationOnScreen(parentLocation);

        int parentLocInScreen[] = new int[2];
        parentView.getLocationOnScreen(parentLocInScreen);

        location[0] = parentLocation[0] + relatedView.getWidth()/2;
        location[1] = parentLocInScreen[1];

        // With Gravity.NO_GRAVITY, x and y are taken from the screen's top-left corner.
        popupWindow.showAtLocation(relatedView, Gravity.NO_GRAVITY, location[0]+offsetX,
                location[1] - popupWindow.getHeight() + offsetY);

        if (activity instanceof MainActivity) {
            MainActivity.instance.showPopWindowBg();
        } else if (activity instanceof DoorActivity) {
            DoorActivity.instance.showPopWindow();
        }
    }

    /**
     * Index 0 is share, 1 is delete and 2 is export; any other index is ignored.
     */
    public void setItemVisibility(int index, int visibility) {
        switch (index){
            case 0:
                shareLayout.setVisibility(visibility);
                break;
            case 1:
                deleteLayout.setVisibility(visibility);
                break;
            case 2:
                exportLayout.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on every icon are dropped, so the delete confirmation never
        // opens.
        if (listener == null || v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share:
                listener.onShare();
                break;
            case R.id.export:
                listener.onExport();
                break;
            case R.id.delete:
                // The popup opens only when something is selected; otherwise the tap does nothing.
                boolean handled = listener.hasSelectedPaths();
                if (handled) {
                    // An x offset of minus half the popup width centres it over the delete icon,
                    // and -4 lifts it 4 pixels above the bar.
                    showPopup(popupWindow, deleteButton, rootView,
                            -popupWindow.getWidth()/2, -4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views are laid out again after a configuration change, so re-anchoring waits 200 ms for
        // their new positions; the new Handler posts to the calling thread's looper.
        new Handler().postDelayed(new ShowPopupRunnable(this),200);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With false, all three icons are disabled and drawn at alpha 33 of 255, about 13% opacity;
     * with true they are enabled and fully opaque.
     */
    public void setBtnState(boolean flag) {
        deleteButton.setEnabled(flag);
        exportButton.setEnabled(flag);
        shareButton.setEnabled(flag);
        if (flag) {
            deleteButton.setAlpha(255);
            exportButton.setAlpha(255);
            shareButton.setAlpha(255);
        } else {
            deleteButton.setAlpha(33);
            exportButton.setAlpha(33);
            shareButton.setAlpha(33);
        }
    }

    public void setOnActionBarClickListener(FileActionBarListener l) {
        this.listener = l;
    }
}
