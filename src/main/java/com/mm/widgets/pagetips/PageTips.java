/*
 * Draws either a row of dots or a centred "current/count" text, and chooses between them by
 * comparing the page count with maxDotCount. setPageInfo and setMaxConntInDrawType change that
 * state and ask for a new layout and draw. onMeasure, getViewHeight and onDraw all pick the mode
 * through drawsDots, so the measured size and the drawing agree.
 */
package com.mm.widgets.pagetips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mm.widgets.StyleableAttrs;

/**
 * Page indicator: one dot per page (the current one highlighted) while the page count is at most
 * the maximum set for that, else the text "current/count".
 */
public class PageTips extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable selectedDot;
    private final Drawable normalDot;
    /**
     * Side of one dot and also the gap between two dots, 8 dp in pixels.
     */
    private final float dot;
    /**
     * With no limit set, every count is drawn as dots.
     */
    private int maxDotCount = Integer.MAX_VALUE;
    private int count = 1;
    private int current = 1;

    public PageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PageTips);
        selectedDot = a.getDrawable(StyleableAttrs.PageTips_tipsBg_h);
        normalDot = a.getDrawable(StyleableAttrs.PageTips_tipsBg_n);
        paint.setColor(a.getColor(StyleableAttrs.PageTips_text_color, Color.WHITE));
        paint.setTextSize(a.getDimension(StyleableAttrs.PageTips_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        dot = 8 * dp;
    }

    private boolean drawsDots() {
        return count <= maxDotCount;
    }

    private String text() {
        return current + "/" + count;
    }

    /** The largest page count still shown as dots. */
    public void setMaxConntInDrawType(int max) {
        maxDotCount = max;
        // Switching between dots and text changes the measured size, so layout is redone as well
        // as drawing.
        requestLayout();
        invalidate();
    }

    /** current counts from 1. */
    public void setPageInfo(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    /** The height the tips take, known before layout. */
    public int getViewHeight() {
        // Height of one dot row or one text line, rounded up, plus top and bottom padding.
        return (int) Math.ceil(drawsDots() ? dot : paint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count dots with a dot-wide gap between each pair: with 8 px dots and 3 pages, 8 * (2*3 -
        // 1) = 40 px.
        float width = drawsDots() ? dot * (2 * count - 1) : paint.measureText(text());
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getViewHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        if (!drawsDots()) {
            // The paint is centre-aligned, so x is the middle of the view; ascent is negative, so
            // subtracting it puts the top of the text at the top padding.
            canvas.drawText(text(), getWidth() / 2f, top - paint.ascent(), paint);
            return;
        }
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * 2 * dot;
            // current is 1-based, so dot index current - 1 is the highlighted one; if current is
            // outside 1..count, no dot is highlighted.
            Drawable drawable = i == current - 1 ? selectedDot : normalDot;
            if (drawable != null) {
                drawable.setBounds((int) left, (int) top, (int) (left + dot), (int) (top + dot));
                drawable.draw(canvas);
            } else {
                // without dot drawables: the current page full colour, the others faint
                int alpha = paint.getAlpha();
                paint.setAlpha(i == current - 1 ? 255 : 90);
                canvas.drawCircle(left + dot / 2, top + dot / 2, dot / 2, paint);
                // Restores the alpha so the text colour is unchanged if the view later switches to
                // text mode.
                paint.setAlpha(alpha);
            }
        }
    }
}
