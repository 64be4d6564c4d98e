/*
 * Shows an AlarmOutFragment in a popup-sized window placed near a screen point passed as winX and
 * winY, with a triangle pointer aimed at that point. onCreate reads the extras, sizes and moves
 * the window, places the triangle, then attaches the fragment with the same extras as its
 * arguments. The activity finishes itself on any configuration change and whenever it stops.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.alarmOut.AlarmOutFragment;
import com.mm.common.baseClass.BaseFragmentActivity;

public class AlarmOutActivity extends BaseFragmentActivity {

    private View   popTriangle;

    private Bundle extras;
    /**
     * Target point in screen pixels. Both stay 0 when the intent carries no extras.
     */
    private int    winX, winY;

    private void readExtras() {
        extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        winX = extras.getInt("winX");
        winY = extras.getInt("winY");
    }

    /**
     * Decodes the drawable only to read its width and height. Returns {0, 0} when decoding yields
     * no bitmap.
     */
    private int[] getBitmapSize(int resId) {
        int[] size = new int[2];
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return size;
    }

    private void layoutPopupWindow() {
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.height = getResources().getDimensionPixelOffset(
                R.dimen.popup_alarmout_height);
        layoutparams.width = getResources().getDimensionPixelOffset(
                R.dimen.popup_alarmout_width);
        Display display = getWindowManager().getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        // x and y are set to the point's offset from the screen centre. For example, winX 900 on a
        // 1280-pixel-wide screen gives x = 900 - 640 = 260.
        layoutparams.x = winX - screenW / 2;
        layoutparams.y = winY - screenH / 2;
        getWindow().setAttributes(layoutparams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popTriangle
                .getLayoutParams();
        // When the point lies within half a window width of the right edge, the triangle gets a
        // left margin of width - (screenW - winX) - half its bitmap width. For example, width 400,
        // 180 pixels to the edge and a 20-pixel triangle give 400 - 180 - 10 = 210. Otherwise the
        // triangle is centred.
        if (screenW - winX < layoutparams.width / 2) {
            int[] mSize = getBitmapSize(R.drawable.common_body_poptriangle_bg);
            params.leftMargin = layoutparams.width
                    - (screenW - winX) - mSize[0] / 2;
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        popTriangle.setLayoutParams(params);
    }

    private void showAlarmOutFragment() {
        Fragment fragment = new AlarmOutFragment();
        fragment.setArguments(extras);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.right_fragment, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window's position was computed from the old screen size, so the popup is closed
        // rather than kept.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livepreview_alarmout_control_layout);
        this.popTriangle = findViewById(R.id.poptriangle);
        readExtras();
        layoutPopupWindow();
        showAlarmOutFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
