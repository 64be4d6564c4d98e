/*
 * Displays a bitmap that can be dragged with one finger and pinch-zoomed with two, drawing it into
 * displayRect instead of through ImageView's own image. resetState computes the fitted rectangle
 * from the bitmap, the view size and the scale type, and it also clears all gesture state.
 * onTouchEvent picks DRAG or ZOOM when fingers go down, moves or scales the image from initRect on
 * each move, and when fingers lift it commits the scale and takes a new initRect. currentRect is
 * the fitted rectangle, and each drag or zoom step must leave the image covering it. A tap with
 * little movement fires the click listener, and two taps within 500 ms reset the view and fire the
 * double-click listener.
 */
package com.mm.widgets.gestureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class GestureImageView extends ImageView {
    /**
     * Values for touchMode: NONE between gestures, DRAG for one finger, ZOOM once two or more
     * fingers are down.
     */
    private static final int DRAG = 1;
    /**
     * Default ceiling for the committed scale; setMaxScale can replace it with any value above 1.
     */
    private static final int MAX_SCALE_SIZE = 8;
    private static final float MIN_SCALE_SIZE = 1.0F;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    /**
     * Times of recent taps, never more than two, since isDoubleTap trims the list on the second
     * entry.
     */
    private ArrayList<Long> clickTimes;
    private Bitmap bitmap;
    /**
     * Part of the bitmap drawn into displayRect: the whole bitmap, or the view size when there is
     * none.
     */
    private Rect bitmapBounds;
    private Context context;
    /**
     * The rectangle the image fills at scale 1 after resetState; translate and applyScale refuse
     * steps that would uncover any part of it.
     */
    private RectF currentRect;
    /**
     * Scale committed at the end of each pinch, relative to the fitted size and kept between 1 and
     * maxScale.
     */
    private float currentScale;
    private float deltaX;
    private float deltaY;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float currentDistance;
    /**
     * Factor from the latest accepted pinch move, relative to initRect; it is multiplied into
     * currentScale when the pinch ends.
     */
    private float startScale;
    /**
     * Finger spacing when the pinch began; each move divides the current spacing by it.
     */
    private float baseDistance;
    private OnZoomListener listener;
    private float touchStartX;
    private float touchStartY;
    /**
     * Where the bitmap is drawn now; replaced by each accepted drag or zoom step.
     */
    private RectF displayRect;
    private float midPointX;
    private float midPointY;
    private int touchMode;
    private OnGestureClickListener clickListener;
    private OnGestureDoubleClickListener doubleClickListener;
    private com.mm.widgets.gestureview.ScaleType scaleType;
    /**
     * displayRect as it was when the current gesture began; moves work from it, so each step
     * applies the total change since touch down instead of adding up steps.
     */
    private RectF initRect;
    private int maxScale;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentScale = 1;
        this.touchMode = NONE;
        this.maxScale = MAX_SCALE_SIZE;
        this.scaleType = com.mm.widgets.gestureview.ScaleType.center;
        this.context = context;
        this.paint = new Paint();
        this.paint.clearShadowLayer();
        // Filtering smooths the bitmap when it is scaled into displayRect.
        this.paint.setFilterBitmap(true);
        // Provisional size read from the layout attributes, with 250 as the default; onSizeChanged
        // replaces both with the measured size and recomputes the rectangles.
        this.viewWidth = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_width", 250);
        this.viewHeight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", 250);
        this.clickTimes = new ArrayList<>();
    }

    /**
     * Distance between the first two pointers. It needs at least two, and it is only called in
     * ZOOM mode, which starts with two or more fingers and ends when any finger lifts.
     */
    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return FloatMath.sqrt((dx * dx) + (dy * dy));
    }

    // fits the bitmap into the view, keeping its aspect ratio and centering it
    private RectF fitRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        RectF displayRect = new RectF();
        // Example: a 400x300 bitmap in a 200x200 view gives ratio 0.75 and scaledHeight 150, which
        // fits, so the rect is (0, 25, 200, 175); edges are truncated to whole pixels.
        float ratio = ((float) bitmapHeight) / bitmapWidth;
        float scaledHeight = viewWidth * ratio;
        if(viewHeight < scaledHeight) {
            float scaledWidth = viewHeight / ratio;
            displayRect.set((int) (viewWidth - scaledWidth) / 2, 0, (int) (scaledWidth + viewWidth) / 2, viewHeight);
        }
        else {
            displayRect.set(0, (int) (viewHeight - scaledHeight) / 2, viewWidth, (int) (scaledHeight + viewHeight) / 2);
        }
        return displayRect;
    }

    /**
     * Offsets initRect by the drag since touch down, one axis at a time; an axis whose moved edges
     * would uncover currentRect keeps its previous position from displayRect. Example: currentRect
     * 0..100 and initRect -50..150 with dx 30 give -20..180, which is accepted, while dx 60 gives
     * 10..210, which leaves a gap on the left, so the horizontal edges stay put. At scale 1 the
     * image equals currentRect, so dragging does not move it.
     */
    private void translate(float dx, float dy) {
        float left = this.initRect.left + dx;
        float right = this.initRect.right + dx;
        float top = this.initRect.top + dy;
        float bottom = this.initRect.bottom + dy;
        if((this.currentRect.left < left) || (this.currentRect.right > right)) {
            left = this.displayRect.left;
            right = this.displayRect.right;
        }

        if((this.currentRect.top < top) || (this.currentRect.bottom > bottom)) {
            top = this.displayRect.top;
            bottom = this.displayRect.bottom;
        }

        this.displayRect = new RectF(left, top, right, bottom);
        this.invalidate();
    }

    // two clicks within 500 ms count as a double tap
    private boolean isDoubleTap() {
        this.clickTimes.add(Long.valueOf(System.currentTimeMillis()));
        // On the second tap the pair is either a double tap, which empties the list, or too slow,
        // in which case the older time is dropped and the newer one starts the next pair. Example:
        // taps at 0, 700 and 1000 ms return false, false, then true.
        if(this.clickTimes.size() == 2) {
            if(this.clickTimes.get(this.clickTimes.size() - 1).longValue() - this.clickTimes.get(0).longValue() < 500) {
                this.clickTimes.clear();
                return true;
            }

            this.clickTimes.remove(0);
        }

        return false;
    }

    /**
     * Scales initRect by scale about (centerX, centerY), then checks each axis against
     * currentRect. A result lying inside it with gaps on both sides rejects the step and nothing
     * changes. A gap on one side is closed by shifting toward it, and the edges are finally
     * clamped to reach at least currentRect.
     */
    private boolean applyScale(float scale, float centerX, float centerY) {
        float offsetX;
        float offsetY = 0;
        // Example: initRect and currentRect both 0..100 wide with scale 2 about x 20 give
        // -20..180, accepted as is; scale 0.5 about x 20 gives 10..60, inside on both sides, so
        // the step is rejected.
        float scaledLeft = ((this.initRect.left * scale) + ((1 - scale) * centerX));
        float scaledTop = ((this.initRect.top * scale) + ((1 - scale) * centerY));
        float scaledRight = ((this.initRect.right * scale) + ((1 - scale) * centerX));
        float scaledBottom = ((this.initRect.bottom * scale) + ((1 - scale) * centerY));
        if((this.currentRect.left < scaledLeft) && (this.currentRect.right > scaledRight)) {
            return false;
        }

        if((this.currentRect.left < scaledLeft) && (this.currentRect.right < scaledRight)) {
            offsetX = this.currentRect.left - scaledLeft;
        }
        else if((this.currentRect.right > scaledRight) && (this.currentRect.left > scaledLeft)) {
            offsetX = this.currentRect.right - scaledRight;
        }
        else {
            offsetX = 0;
        }

        float newLeft = scaledLeft + offsetX > this.currentRect.left ? this.currentRect.left : scaledLeft + offsetX;
        float newRight = scaledRight + offsetX < this.currentRect.right ? this.currentRect.right : scaledRight + offsetX;
        // The horizontal test has already returned before this point when it failed, so a rejected
        // step changes neither axis.
        if((this.currentRect.top < scaledTop) && (this.currentRect.bottom > scaledBottom)) {
            return false;
        }

        if((this.currentRect.top < scaledTop) && (this.currentRect.bottom < scaledBottom)) {
            offsetY = this.currentRect.top - scaledTop;
        }
        else if((this.currentRect.bottom > scaledBottom) && (this.currentRect.top > scaledTop)) {
            offsetY = this.currentRect.bottom - scaledBottom;
        }

        float newTop = scaledTop + offsetY > this.currentRect.top ? this.currentRect.top : scaledTop + offsetY;
        float newBottom = scaledBottom + offsetY < this.currentRect.bottom ? this.currentRect.bottom : scaledBottom + offsetY;
        this.displayRect = new RectF(newLeft, newTop, newRight, newBottom);
        this.invalidate();
        return true;
    }

    /**
     * Recomputes the rectangles for the current bitmap, view size and scale type, clears all
     * gesture state and returns to scale 1. It runs on size change, on a new or resized bitmap, on
     * a scale type change and on double tap.
     */
    private void resetState() {
        if(this.bitmap != null) {
            this.bitmapBounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            if(this.scaleType == com.mm.widgets.gestureview.ScaleType.center) {
                this.displayRect = this.fitRect(this.bitmap.getWidth(), this.bitmap.getHeight(), this.viewWidth, this.viewHeight);
                this.currentRect = new RectF(this.displayRect.left, this.displayRect.top, this.displayRect.right, this.displayRect.bottom);
            }
            else {
                // full stretches the bitmap to the whole view, without keeping its aspect ratio.
                this.displayRect = new RectF(0, 0, (((float)this.viewWidth)), (((float)this.viewHeight)));
                this.currentRect = new RectF(0, 0, (((float)this.viewWidth)), (((float)this.viewHeight)));
            }
        }
        else {
            // Without a bitmap the rectangles simply cover the view; onDraw and onTouchEvent
            // ignore them until a bitmap is set.
            this.bitmapBounds = new Rect(0, 0, this.viewWidth, this.viewHeight);
            this.displayRect = new RectF(0, 0, (((float)this.viewWidth)), (((float)this.viewHeight)));
            this.currentRect = new RectF(0, 0, (((float)this.viewWidth)), (((float)this.viewHeight)));
        }

        this.initRect = new RectF(this.displayRect.left, this.displayRect.top, this.displayRect.right, this.displayRect.bottom);
        this.touchStartX = 0;
        this.touchStartY = 0;
        this.midPointX = 0;
        this.midPointY = 0;
        this.deltaX = 0;
        this.deltaY = 0;
        this.baseDistance = 0;
        this.startScale = 0;
        this.currentDistance = 0;
        this.currentScale = 1;
        this.touchMode = NONE;
        this.invalidate();
    }

    /**
     * Midpoint of the first two pointers, taken only when a pinch starts, so the zoom centre stays
     * fixed for the whole pinch even as the fingers slide.
     */
    private void updateMidPoint(MotionEvent event) {
        this.midPointX = event.getX(0) + event.getX(1);
        this.midPointY = event.getY(0) + event.getY(1);
        this.midPointX /= 2;
        this.midPointY /= 2;
    }

    /**
     * Returns the committed scale, which changes when a pinch ends, not during one.
     */
    public float getScale() {
        return this.currentScale;
    }

    /**
     * Fills displayRect with the paint, then draws bitmapBounds of the bitmap scaled into it;
     * super.onDraw runs last, so anything ImageView draws lands on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(this.bitmap != null) {
            canvas.drawRect(this.displayRect, this.paint);
            canvas.drawBitmap(this.bitmap, this.bitmapBounds, this.displayRect, this.paint);
        }

        super.onDraw(canvas);
    }

    /**
     * Every resize discards zoom and pan, since resetState returns to the fitted layout.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        this.resetState();
    }

    /**
     * With no bitmap the event is declined, so this view does not take the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.bitmap == null) {
            return false;
        }

        // These deltas only mean something in DRAG mode: touchStart is set on a one-finger down,
        // so they give the movement since then.
        this.deltaX = event.getX() - this.touchStartX;
        this.deltaY = event.getY() - this.touchStartY;
        switch(event.getAction() & 255) {
            // A first or an additional finger goes down: the mode follows the pointer count, and
            // displayRect is saved as the base for this gesture.
            case 0:
            case 5:
                if(this.currentScale < 1) {
                    this.currentScale = 1;
                }

                if(event.getPointerCount() <= 1) {
                    this.touchMode = DRAG;
                }
                else {
                    this.touchMode = ZOOM;
                }

                if(this.touchMode == DRAG) {
                    this.touchStartX = event.getX();
                    this.touchStartY = event.getY();
                }
                else if(this.touchMode == ZOOM) {
                    this.baseDistance = this.spacing(event);
                    this.updateMidPoint(event);
                }

                this.initRect = new RectF(this.displayRect.left, this.displayRect.top, this.displayRect.right, this.displayRect.bottom);
                break;
            // The last finger or one of several lifts: a pinch commits its scale, and otherwise
            // movement under 10 px on both axes counts as a tap. Mode becomes NONE even if fingers
            // remain, so they do nothing until a new finger-down event.
            case 1:
            case 6:
                if(this.touchMode == ZOOM) {
                    // Example: a committed scale of 2 and a last factor of 1.5 give 3; a product
                    // of 10 would be clamped to maxScale 8.
                    this.currentScale *= this.startScale;
                    if(this.currentScale > (((float)this.maxScale))) {
                        this.currentScale = (((float)this.maxScale));
                    }
                    else if(this.currentScale < 1) {
                        this.currentScale = 1;
                    }
                }
                else if((Math.abs(this.deltaX) < 10) && (Math.abs(this.deltaY) < 10)) {
                    // The first tap of a pair still reaches the click listener, because
                    // isDoubleTap returns true only on the second.
                    if(this.isDoubleTap()) {
                        this.resetState();
                        if(this.doubleClickListener != null) {
                            this.doubleClickListener.onDoubleClick(this);
                        }
                        // The break skips the snapshot and mode reset below, which resetState has
                        // already done.
                        break;
                    }
                    if(this.clickListener != null) {
                        this.clickListener.onClick(this);
                    }
                }

                this.initRect = new RectF(this.displayRect.left, this.displayRect.top, this.displayRect.right, this.displayRect.bottom);
                this.touchMode = NONE;
                break;
            case 2:
                if(this.touchMode == DRAG) {
                    this.translate(this.deltaX, this.deltaY);
                }
                else if(this.touchMode == ZOOM) {
                    this.currentDistance = this.spacing(event);
                    // Example: fingers 100 px apart at the start and 150 px now give factor 1.5,
                    // applied to initRect rather than on top of the previous step.
                    float factor = this.currentDistance / this.baseDistance;
                    // stop zooming in once the maximum scale is reached
                    if((this.currentScale * factor < (((float)this.maxScale))) || (factor < 1)) {
                        if(this.listener != null) {
                            // The listener gets the total scale this step would reach, not the
                            // factor.
                            this.listener.onZoom(this.currentScale * factor);
                        }

                        this.startScale = factor;
                        this.applyScale(factor, this.midPointX, this.midPointY);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * With no bitmap held, or a new one of different size, the layout is reset; otherwise,
     * including a null argument, the pixels are swapped while zoom and pan stay.
     */
    public void setBitmap(Bitmap newBitmap) {
        if(this.bitmap == null) {
            this.bitmap = newBitmap;
            this.resetState();
        }
        else if((newBitmap != null) && ((newBitmap.getWidth() != this.bitmap.getWidth()) || (newBitmap.getHeight() != this.bitmap.getHeight()))) {
            this.bitmap = newBitmap;
            this.resetState();
        }
        else {
            this.bitmap = newBitmap;
            this.invalidate();
        }
    }

    /**
     * Does not call the ImageView implementation, so the image is shown only through bitmap and
     * onDraw.
     */
    @Override
    public void setImageResource(int resId) {
        // Decodes twice on the first call; later calls keep the current zoom unless the size
        // changes.
        if(this.bitmap == null) {
            this.bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
            this.resetState();
        }

        this.setBitmap(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }

    /**
     * Only values above 1 are taken, so 1 or less leaves the limit as it was; an already committed
     * scale is not lowered.
     */
    public void setMaxScale(int scale) {
        if(scale > (((int)GestureImageView.MIN_SCALE_SIZE))) {
            this.maxScale = scale;
        }
    }

    public void setOnEZoomListener(OnZoomListener zoomListener) {
        this.listener = zoomListener;
    }

    public void setOnGestureClickListener(OnGestureClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnGestureDoubleClickListener(OnGestureDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * Resets at once, so changing the type also discards zoom and pan.
     */
    public void setScaleType(com.mm.widgets.gestureview.ScaleType type) {
        this.scaleType = type;
        this.resetState();
    }
}
