/*
 * Keeps currentItem as an index into a NumericWheelAdapter and scrollOffset as the finger's
 * partial drag. onTouchEvent turns the drag into whole-row steps through moveBy. onDraw paints the
 * centre band and the rows around currentItem, shifted by scrollOffset so they follow the finger.
 * itemAt applies the cyclic or clamped rule for both moving and drawing. Touch handling and
 * drawing both stop early when there is no adapter or it has no items.
 */
package com.mm.widgets.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.logic.utility.UIUtility;
import com.mm.widgets.StyleableAttrs;

/**
 * A vertical picker: three rows of its adapter show, the middle one is the current item. Dragging
 * by a row's height moves the current item by one; a cyclic wheel wraps round at the ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 3;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    private final Drawable centerBackground;
    private float lastY;
    /**
     * Vertical drag in pixels not yet turned into a step; a move keeps it within one row height,
     * and it is reset to zero on down, up and cancel.
     */
    private float scrollOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.wheelView);
        centerBackground = typedArray.getDrawable(StyleableAttrs.wheelView_center_background);
        typedArray.recycle();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIUtility.dipToPx(context, 18));
        centerPaint.setColor(0x4033B5E5);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The size of the numbers, in pixels. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemHeight() {
        // At least 1, so the step loops in onTouchEvent end even before layout has given the view
        // a height.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    /** The adapter index shown steps rows from the current one, or -1 past the end of a non-cyclic wheel. */
    private int itemAt(int steps) {
        int count = adapter.getItemsCount();
        int item = currentItem + steps;
        if (cyclic) {
            // Wraps negative values too: with 10 items, current 0 and steps -1, ((-1 % 10) + 10) %
            // 10 = 9. This needs a count above zero, which the callers check.
            return ((item % count) + count) % count;
        }
        return item >= 0 && item < count ? item : -1;
    }

    private void moveBy(int steps) {
        int item = itemAt(steps);
        // On a non-cyclic wheel, a step past either end is ignored and the item stays where it is.
        if (item != -1) {
            currentItem = item;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() <= 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int height = itemHeight();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            scrollOffset = 0;
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            scrollOffset += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down brings the smaller numbers into the middle.
            while (scrollOffset >= height) {
                // With rows 60 px high, a drag of 130 px down steps back twice and leaves 10 px.
                moveBy(-1);
                scrollOffset -= height;
            }
            while (scrollOffset <= -height) {
                moveBy(1);
                scrollOffset += height;
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Snaps to the nearer row: with rows 60 px high, a leftover of 35 px is more than 30,
            // so it steps one more row.
            if (Math.abs(scrollOffset) > height / 2) {
                moveBy(scrollOffset > 0 ? -1 : 1);
            }
            scrollOffset = 0;
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = itemHeight();
        int centerTop = (getHeight() - height) / 2;
        if (centerBackground != null) {
            centerBackground.setBounds(0, centerTop, getWidth(), centerTop + height);
            centerBackground.draw(canvas);
        } else {
            canvas.drawRect(0, centerTop, getWidth(), centerTop + height, centerPaint);
        }
        if (adapter == null || adapter.getItemsCount() <= 0) {
            return;
        }
        // Centres the text vertically in the band, since ascent is negative and descent positive,
        // then shifts every row by the drag offset.
        float baseline = centerTop + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2 + scrollOffset;
        // Runs from -2 to 2, one row beyond each visible edge, so a row sliding in during a drag
        // is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int item = itemAt(i);
            if (item != -1) {
                canvas.drawText(adapter.getItem(item), getWidth() / 2f, baseline + i * height, textPaint);
            }
        }
    }
}
