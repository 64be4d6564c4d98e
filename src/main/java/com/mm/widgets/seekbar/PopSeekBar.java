/*
 * Listens to its own SeekBar events and passes each one on to an OnPopSeekBarChangeListener after
 * updating the value window. A drag start fills in the progress and shows the window at
 * windowLocation. Each progress change updates the text and moves the window if it is showing, and
 * a drag stop dismisses it. The window is a PopupWindow around one TextView, sized and styled once
 * in the constructor.
 */
package com.mm.widgets.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.logic.utility.UIUtility;
import com.mm.widgets.StyleableAttrs;

/**
 * A SeekBar that shows its value in a small window above the thumb while it is dragged. The window
 * is shown on the parent view's window (setParentView), else on this view's.
 */
public class PopSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private final PopupWindow thumbWindow;
    private final TextView thumbText;
    private final int winWidth;
    private final int winHeight;
    private View parentView;
    private OnPopSeekBarChangeListener listener;

    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PopSeekBar);
        // The window size falls back to 40 by 28 dp, and the text size to 14 dp, when the
        // attributes are absent.
        winWidth = typedArray.getDimensionPixelSize(StyleableAttrs.PopSeekBar_thumbWin_width, UIUtility.dipToPx(context, 40));
        winHeight = typedArray.getDimensionPixelSize(StyleableAttrs.PopSeekBar_thumbWin_height, UIUtility.dipToPx(context, 28));
        int background = typedArray.getResourceId(StyleableAttrs.PopSeekBar_thumbWin_bg, 0);
        float textSize = typedArray.getDimension(StyleableAttrs.PopSeekBar_thumbWin_text_size, UIUtility.dipToPx(context, 14));
        int textColor = typedArray.getColor(StyleableAttrs.PopSeekBar_thumbWin_text_color, Color.WHITE);
        typedArray.recycle();

        thumbText = new TextView(context);
        thumbText.setGravity(Gravity.CENTER);
        thumbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        thumbText.setTextColor(textColor);
        // A resource id of 0 means no background attribute was given.
        if (background != 0) {
            thumbText.setBackgroundResource(background);
        } else {
            thumbText.setBackgroundColor(Color.DKGRAY);
        }
        thumbWindow = new PopupWindow(thumbText, winWidth, winHeight);
        // The bar is its own listener, and the inherited setter would replace it, so outside code
        // registers through setOnPopSeekBarChangeListener.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnPopSeekBarChangeListener(OnPopSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /** Screen x and y of the value window: centred over the thumb, just above the bar. */
    private int[] windowLocation() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer maths, multiplying first: a width of 220 with 10 px padding on each side gives a
        // track of 200, and progress 30 of 100 puts the thumb at 10 + 60 = 70. A max of 0 is taken
        // as the left end, to avoid dividing by zero.
        int thumbX = getPaddingLeft() + (getMax() > 0 ? track * getProgress() / getMax() : 0);
        location[0] += thumbX - winWidth / 2;
        // Screen y is moved up by the window height so the window sits directly above the bar.
        location[1] -= winHeight;
        return location;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        thumbText.setText(String.valueOf(getProgress()));
        int[] location = windowLocation();
        View anchor = parentView != null ? parentView : this;
        // showAtLocation needs a window token; before the anchor is attached, the window is simply
        // not shown.
        if (anchor.getWindowToken() != null) {
            thumbWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0], location[1]);
        }
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        thumbText.setText(String.valueOf(progress));
        if (thumbWindow.isShowing()) {
            int[] location = windowLocation();
            // Passing -1 keeps the current width and height, so only the position follows the
            // thumb.
            thumbWindow.update(location[0], location[1], -1, -1);
        }
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        thumbWindow.dismiss();
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}
