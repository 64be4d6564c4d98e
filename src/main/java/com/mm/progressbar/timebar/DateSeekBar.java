/*
 * Draws a playback timeline and turns touches into time and zoom changes. Every conversion between
 * seconds and pixels goes through pixelsPerSecond, so progress, scale, startDate and clipRects
 * together decide what onDraw shows. onTouchEvent changes progress on a one-finger drag and scale
 * on a two-finger spread, and redraws after each move. The listener hears each gesture's start,
 * each scale change, and the gesture's end. It also gets a seek in absolute seconds when a
 * released drag has moved the time.
 */
package com.mm.progressbar.timebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mm.widgets.StyleableAttrs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Playback time bar: a timeline that moves under a fixed centre cursor. Progress is the cursor's
 * time in seconds from the start date; recorded spans are filled. Dragging moves the time and
 * reports it on release; two fingers change the scale, in bar units per second with totalLength
 * units across the view (scale 1 shows a whole day).
 */
public class DateSeekBar extends View {
    /**
     * Static, so changing it alters the pixel mapping and zoom limits of every bar. At scale 1 on
     * a 1080 px view, 1080 / 86400 gives 0.0125 px per second.
     */
    public static int totalLength = 86400;

    /**
     * Tick spacings in seconds, from one minute to six hours. onDraw takes the first that is at
     * least six label heights wide, and falls back to the last one.
     */
    private static final int[] TICK_STEPS = {60, 300, 600, 1800, 3600, 7200, 14400, 21600};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat tickFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Formats the cursor's time shown above the band. Both formats use the device's default time
     * zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int backgroundColor, fillColor, fillBgColor, scaleTextColor, thumbColor, dateTextColor;
    private float fillHeight, scaleTextSize, dateTextSize, minScale;
    private float scale = 1f;
    /**
     * Seconds from startDate. Dragging does not clamp it, so it can go below 0 or past
     * totalLength.
     */
    private float progress;
    private Date startDate = new Date();
    private ArrayList<TimeSegment> clipRects;
    /**
     * Handed back unchanged in onSeekTime, so the listener knows which window the seek is for.
     */
    private int winIndex;
    private int orientation;
    private boolean canTouch = true;
    private OnDateSeekBarChangeListener listener;
    /**
     * touchX and dragProgress are where the current drag began, in pixels and in seconds.
     * downProgress is the time at ACTION_DOWN, passed to onStopTrackingTouch. pinchDistance is the
     * finger spread when the second finger came down, with 0 meaning no pinch.
     */
    private float touchX, dragProgress, downProgress, pinchDistance, pinchScale;

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TimeBar);
        backgroundColor = a.getColor(StyleableAttrs.TimeBar_background_color, Color.TRANSPARENT);
        fillColor = a.getColor(StyleableAttrs.TimeBar_fill_color, Color.GREEN);
        fillBgColor = a.getColor(StyleableAttrs.TimeBar_fill_bg_color, Color.GRAY);
        scaleTextColor = a.getColor(StyleableAttrs.TimeBar_scale_text_color, Color.WHITE);
        thumbColor = a.getColor(StyleableAttrs.TimeBar_thumb_color, Color.WHITE);
        dateTextColor = a.getColor(StyleableAttrs.TimeBar_date_text_color, Color.WHITE);
        fillHeight = a.getDimension(StyleableAttrs.TimeBar_fill_height, 16 * sp);
        scaleTextSize = a.getDimension(StyleableAttrs.TimeBar_scale_text_size, 10 * sp);
        dateTextSize = a.getDimension(StyleableAttrs.TimeBar_date_text_size, 12 * sp);
        // max_time is the longest span (seconds) the bar shows when zoomed out
        minScale = (float) totalLength / a.getInt(StyleableAttrs.TimeBar_max_time, totalLength);
        a.recycle();
    }

    private float pixelsPerSecond() {
        return scale * getWidth() / totalLength;
    }

    private String format(SimpleDateFormat format, float seconds) {
        return format.format(new Date(startDate.getTime() + (long) (seconds * 1000)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        if (w == 0) {
            return;
        }
        float pps = pixelsPerSecond();
        // The time at the left edge, since the cursor sits at the view's centre. With w = 1080 and
        // scale 1, half the width is 540 / 0.0125 = 43200 s, so progress 43200 gives left 0 and
        // the whole day is visible.
        float left = progress - w / 2f / pps;
        float block = dateTextSize + fillHeight + scaleTextSize * 2.5f;
        // portrait has a tall panel: the content is centred in it
        float top = orientation == 0 ? Math.max(0, (getHeight() - block) / 2) : 0;
        float bandTop = top + dateTextSize * 1.3f;
        float bandBottom = bandTop + fillHeight;
        canvas.drawColor(backgroundColor);
        paint.setColor(fillBgColor);
        canvas.drawRect(0, bandTop, w, bandBottom, paint);
        if (clipRects != null) {
            paint.setColor(fillColor);
            for (TimeSegment segment : clipRects) {
                // A segment outside the view maps to coordinates off the canvas and simply isn't
                // visible.
                canvas.drawRect((segment.start - left) * pps, bandTop, (segment.end - left) * pps, bandBottom, paint);
            }
        }
        int step = TICK_STEPS[TICK_STEPS.length - 1];
        for (int s : TICK_STEPS) {
            // With pps 0.0125 and 30 px text, a step needs s * 0.0125 >= 180, which is s >= 14400.
            // The first match is therefore 14400 s, four hours.
            if (s * pps >= scaleTextSize * 6) {
                step = s;
                break;
            }
        }
        paint.setColor(scaleTextColor);
        paint.setTextSize(scaleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The first tick is the step multiple at or before left, so ticks fall on whole steps from
        // startDate. floor keeps this right when left is negative.
        for (long t = (long) Math.floor(left / step) * step; (t - left) * pps <= w; t += step) {
            float x = (t - left) * pps;
            canvas.drawLine(x, bandBottom, x, bandBottom + scaleTextSize / 2, paint);
            canvas.drawText(format(tickFormat, t), x, bandBottom + scaleTextSize * 1.7f, paint);
        }
        paint.setColor(dateTextColor);
        paint.setTextSize(dateTextSize);
        canvas.drawText(format(dateFormat, progress), w / 2f, top + dateTextSize, paint);
        paint.setColor(thumbColor);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawLine(w / 2f, bandTop - dateTextSize * 0.2f, w / 2f, bandBottom + scaleTextSize / 2, paint);
        paint.setStrokeWidth(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                touchX = event.getX();
                dragProgress = downProgress = progress;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress, progress);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the horizontal spread counts; vertical finger movement is ignored.
                pinchDistance = Math.abs(event.getX(0) - event.getX(1));
                pinchScale = scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays goes on dragging from where the bar is now
                touchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                dragProgress = progress;
                // Zeroing pinchDistance ends the pinch, so the next ACTION_MOVE drags again.
                pinchDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // If two fingers come down at the same x, pinchDistance is 0 and the move falls
                // through to dragging with the first pointer.
                if (event.getPointerCount() > 1 && pinchDistance > 0) {
                    float distance = Math.abs(event.getX(0) - event.getX(1));
                    // Scale stays between minScale and 1440, where the view spans 60 s. Doubling
                    // the spread from 200 to 400 px at scale 1 gives 2, which shows half a day.
                    // The listener receives the new scale in its progress argument.
                    scale = Math.max(minScale, Math.min(totalLength / 60f, pinchScale * distance / pinchDistance));
                    if (listener != null) {
                        listener.onProgressChanged(this, scale);
                    }
                } else if (pinchDistance == 0) {
                    // Dragging right moves to an earlier time. At 0.0125 px per second, a 100 px
                    // drag subtracts 8000 s.
                    progress = dragProgress - (event.getX() - touchX) / pixelsPerSecond();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pinchDistance = 0;
                if (listener != null) {
                    listener.onStopTrackingTouch(this, downProgress, progress);
                    // A cancelled gesture, or one that changed only the zoom, sends no seek. The
                    // seek time is startDate in whole seconds plus the whole seconds of progress,
                    // with the fraction dropped.
                    if (progress != downProgress && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onSeekTime(this, startDate.getTime() / 1000 + (long) progress, winIndex);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Empties the bar: no recorded spans, the whole day shown, the cursor at the day's start. */
    public void reset() {
        clipRects = null;
        // Resetting also zooms out to the widest span that max_time allows.
        scale = minScale;
        progress = 0;
        invalidate();
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public void setStartDate(Date date) {
        startDate = date;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnDateSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** 0 portrait, 1 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /** Seconds from the start date. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setClipRects(ArrayList<TimeSegment> clipRects) {
        this.clipRects = clipRects;
        invalidate();
    }

    public void setScale(float scale) {
        // Unlike a pinch, this is not clamped to minScale or 1440.
        this.scale = scale;
        invalidate();
    }

    public void setFillColoe(int color) {
        fillColor = color;
        invalidate();
    }

    public void setFillBgColor(int color) {
        fillBgColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setScaleTextColrt(int color) {
        scaleTextColor = color;
        invalidate();
    }

    public void setDateTextColor(int color) {
        dateTextColor = color;
        invalidate();
    }
}
