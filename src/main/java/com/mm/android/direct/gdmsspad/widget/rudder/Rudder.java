/*
 * Draws a joystick for pan-tilt control: a ring bitmap, an optional rotated highlight over one
 * sector, and a knob the user drags inside the ring. onSizeChanged derives the ring and knob radii
 * from the view size and the button bitmap. onTouchEvent moves knobPoint, maps the knob's angle to
 * one of eight directions, reports it to the RudderDirectionListener, and snaps the knob back on
 * release. The touch code writes knobPoint, rotation and drawRotation, and onDraw reads them after
 * each invalidate. Bitmaps are decoded in the constructor and freed by releaseBitmaps, after which
 * nothing is drawn.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.GeometryUtils;
import com.mm.logic.utility.UIUtility;
import com.mm.uc.IWindowListener.Direction;

@SuppressLint("DrawAllocation")
public class Rudder extends View {
    
    /** 允许旋转范围 **/
    private static final float allowRotatationGap = 5;

    /**
     * Placeholder until onSizeChanged moves it to (smallRadius, smallRadius); the knob returns
     * here on release.
     */
    private Point center = new Point(100, 100); // 中心，大圆的圆心

    /**
     * Kept as a separate Point object from center, because it is changed in place with set;
     * sharing the object would drag the center along with it.
     */
    private Point knobPoint;    // 旋钮的中心坐标
    /**
     * Half the height of the button bitmap, set in init; onSizeChanged and onDraw inset the ring
     * by half of this value.
     */
    private float buttonRadius = 60;    // 旋钮的半径
    /**
     * Serves both as the half-size the knob bitmap is drawn at and as the hit radius for grabbing
     * it. Recomputed as 17/40 of wheelRadius.
     */
    private float knobRadius = 60;  // 操作点 的半径
    /**
     * Radius of the drawn ring, recomputed in onSizeChanged.
     */
    private int wheelRadius = 100; // 轮廓圆半径

    private RudderDirectionListener listener = null;

    private Paint paint;

    // 触摸ID
    private static final int TOUCH_MODE_DRAG_KNOB = 1;  // 拖动点
    private static final int TOUCH_MODE_DRAG_VIEW = 2;  // 拖动view
    private static final int TOUCH_MODE_NO_KNOB = 3;  // 未按在旋钮上

    // 按下时的X、Y坐标
    private int downX;
    private int downY;

    // 触摸ID
    private int touchMode;

    // 抓取所处oval的偏移量
    private int grabOffsetX;
    private int grabOffsetY;

    // 上一次触摸的坐标
    private int lastX;
    private int lastY;

    // 拖动后记录的布局位置和尺寸
    private int left;
    private int top;
    private int width;
    private int height;

    private boolean enabled = true;

    // 是否能拖动view的两个坐标
    private int limitRight;
    private int limitBottom;

    private Bitmap normalBitmap;
    private Bitmap highlightBitmap;
    private Bitmap buttonBitmap;

    /**
     * Angle in degrees for the highlight bitmap, written by degreeToDirection as (90 minus the
     * sector centre) mod 360. For example, Left (centre 180) gives 270.
     */
    private float rotation;

    /**
     * Tells onDraw whether to overlay the highlight. It is set true only while a knob drag reaches
     * at least knobRadius from its press point and a listener is registered.
     */
    private boolean drawRotation;

    /**
     * 构造方法
     *
     * @param context
     * @param attributeSet
     */
    public Rudder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * 弧度转角度
     *
     * @param angle
     * @return 0~360
     */
    private int radianToDegree(float angle) {
        // Rounds the radian angle to whole degrees d, then returns -d for negative d and 360 - d
        // otherwise. So -1.5708 gives 90, 0.7854 gives 315, and 0 gives 360; for input between -π
        // and π the result lies in 0 to 360.
        int tmpDegree = (int) Math.round(angle / Math.PI * 180);
        if (tmpDegree < 0) {
            tmpDegree = -tmpDegree;
        } else {
            tmpDegree = 180 - tmpDegree + 180;
        }
        return tmpDegree;
    }

    /**
     * 将方向角度转化方向表征
     *
     * @param directionDegree 0 - 360
     * @return
     */
    private Direction degreeToDirection(int directionDegree) {
        // Picks one of eight 45-degree sectors centred on multiples of 45, with Right wrapping
        // across 0/360 (10 and 360 both give Right). As a side effect it stores the matching
        // highlight angle in rotation; for example, 315 gives Right_down and rotation 135.
        Direction direction = Direction.Left;
        if (directionDegree <= 22.5 || directionDegree > 337.5) {
            direction = Direction.Right;
            rotation = 90;
        } else if (directionDegree > 22.5 && directionDegree <= 67.5) {
            // right up
            direction = Direction.Right_up;
            rotation = 45;
        } else if (directionDegree > 67.5 && directionDegree <= 112.5) {
            // up
            direction = Direction.Up;
            rotation = 0;
        } else if (directionDegree > 112.5 && directionDegree <= 157.5) {
            // left up
            direction = Direction.Left_up;
            rotation = 315;
        } else if (directionDegree > 157.5 && directionDegree <= 202.5) {
            // left
            direction = Direction.Left;
            rotation = 270;
        } else if (directionDegree > 202.5 && directionDegree <= 247.5) {
            // left bottom
            direction = Direction.Left_down;
            rotation = 225;
        } else if (directionDegree > 247.5 && directionDegree <= 292.5) {
            // bottom
            direction = Direction.Down;
            rotation = 180;
        } else if (directionDegree > 292.5 && directionDegree <= 337.5) {
            // right bottom
            direction = Direction.Right_down;
            rotation = 135;
        }

        return direction;
    }

    /**
     * Runs once from the constructor. It prepares the paint and focus flags, places the knob on a
     * copy of center, and decodes any bitmap still null before buttonRadius is read from the
     * button bitmap.
     */
    private void init() {
        // 防止显示的图片出现黑底
        this.setBackgroundColor(Color.TRANSPARENT);
        // 防止画面自己变黑
        this.setKeepScreenOn(true);
        this.enabled = true;
        paint = new Paint();
        // 设置前景色为绿色
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        // 设置旋钮的显示位置
        knobPoint = new Point(center);
        // 使自己进入焦点触摸模式
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // 恢复记录的布局位置
        if (height != 0) {
            layout(left, top, left + width, top + height);
        }

        // 初始化图片
        if (null == normalBitmap) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptz_body_ptzbg_n);
        }

        if (null == highlightBitmap) {
            highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptz_body_ptzbg_h);
        }

        if (null == buttonBitmap) {
            buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ptz_body_ptzbutton_n);
        }

        // 初始化图片的半径
        buttonRadius = (float) (buttonBitmap.getHeight() / 2.0);
    }

    /**
     * Recycles and nulls all three bitmaps. Afterwards onDraw skips drawing, and this class does
     * not decode them again.
     */
    public void releaseBitmaps() {
        if (null != normalBitmap) {
            normalBitmap.recycle();
            normalBitmap = null;
        }
        if (null != highlightBitmap) {
            highlightBitmap.recycle();
            highlightBitmap = null;
        }
        if (null != buttonBitmap) {
            buttonBitmap.recycle();
            buttonBitmap = null;
        }
    }

    /**
     * The enabled flag gates onTouchEvent; while it is false, touches are still consumed but move
     * nothing.
     */
    public void setControlEnabled(boolean isEnable) {
        UIUtility.setViewEnabled(this, isEnable);
        this.enabled = isEnable;
    }

    /*
     *  (non-Javadoc)
     * @see android.view.View#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Recycles any bitmap still held, without nulling the fields, for the case where
        // releaseBitmaps was never called.
        if (null != normalBitmap) {
            normalBitmap.recycle();
        }
        if (null != highlightBitmap) {
            highlightBitmap.recycle();
        }
        if (null != buttonBitmap) {
            buttonBitmap.recycle();
        }
        super.finalize();
    }

    /*
     *  (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 判断图片是否已经被释放
        if (null != normalBitmap && !normalBitmap.isRecycled()) {
            // Drawing runs only while the ring bitmap exists and is not recycled. Any exception
            // inside is printed, and the rest of the frame is skipped.
            try {
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint p = new Paint();
                // 减少锯齿
                p.setAntiAlias(true);

                Rect src = new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight());
                // The ring fills a square inset by buttonRadius / 2 with side 2 * wheelRadius, so
                // its middle matches center up to rounding. With wheelRadius 130 and buttonRadius
                // 40, it spans 20 to 280, centred at 150.
                RectF dst = new RectF(buttonRadius / 2f, buttonRadius / 2f, (buttonRadius / 2f) + (wheelRadius * 2), (buttonRadius / 2f) + (wheelRadius * 2));
                canvas.drawBitmap(normalBitmap, src, dst, p);

                // The highlight is drawn about center, turned by rotation degrees, and sized to
                // the ring.
                if (drawRotation) {
                    canvas.save();
                    canvas.translate(center.x, center.y);
                    canvas.rotate(rotation);

                    src = new Rect(0, 0, highlightBitmap.getWidth(), highlightBitmap.getHeight());
                    dst = new RectF(-wheelRadius, -wheelRadius, wheelRadius, wheelRadius);
                    canvas.drawBitmap(highlightBitmap, src, dst, p);
                    canvas.restore();
                }

                src = new Rect(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
                // The knob bitmap is scaled to a square of half-side knobRadius around knobPoint,
                // and is drawn last so it sits on top.
                dst = new RectF(knobPoint.x - knobRadius, knobPoint.y - knobRadius, knobPoint.x + knobRadius, knobPoint.y + knobRadius);
                canvas.drawBitmap(buttonBitmap, src, dst, p);// 圆点

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
     *  (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int newWidth = w;
        int newHeight = h;
        // Half the shorter side, so the control stays circular in a non-square view; both center
        // and knobPoint are reset to this point, which recentres the knob on resize.
        int smallRadius = Math.min(newWidth, newHeight) / 2;

        // Example: a 300 x 400 view with buttonRadius 40 gives smallRadius 150 and wheelRadius
        // 130.
        wheelRadius = (int) (smallRadius - buttonRadius / 2);

        // Integer arithmetic before the float store: 130 * 17 / 40 yields 55, not 55.25.
        knobRadius = wheelRadius * 17 / 40;

        // 圆心点
        center.set(smallRadius, smallRadius);
        // 圆点位置点
        knobPoint.set(smallRadius, smallRadius);

        Log.d("rudder", "mWheelRadius:" + wheelRadius);

        // 失效
        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int degree;
        // With enabled false, the event falls straight through to return true.
        if (enabled) {
            // On ACTION_DOWN, this distance from center decides whether the press grabs the knob.
            int distanceToCenter = GeometryUtils.distance(center.x, center.y,
                    event.getX(), event.getY());

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_MODE_DRAG_KNOB) {
                        // 当移动时
                        int distance = GeometryUtils.distance(downX, downY, event.getX(), event.getY());
                        // distance is measured from the press point, not from center. Within
                        // wheelRadius - knobRadius / 2, the knob follows the finger with the grab
                        // offset kept, so knob = center + (finger - press). With wheelRadius 130
                        // and knobRadius 55, that limit is 102.5.
                        if (distance <= (wheelRadius - knobRadius / 2)) {
                            knobPoint.set((int) event.getX() - grabOffsetX,
                                    (int) event.getY() - grabOffsetY);
                        } else {
                            // Beyond the limit, the same displaced point goes to
                            // GeometryUtils.projectPoint, with the limit truncated to an int (102
                            // in the example above).
                            knobPoint = GeometryUtils.projectPoint(center,
                                    new Point((int) event.getX() - (downX - center.x),
                                            (int) event.getY() - (downY - center.y)),
                                    (int) (wheelRadius - knobRadius / 2));
                        }

                        // Direction and highlight are updated only when a listener is registered;
                        // each such move sends buttonState 1.
                        if (listener != null) {
                            // A drag of at least knobRadius from the press point counts as a
                            // direction; shorter drags report Unkown_Value and hide the highlight.
                            if (distance >= knobRadius) {
                                drawRotation = true;
                                // The angle from center to a copy of knobPoint becomes 0 to 360
                                // degrees and then a Direction, which also sets rotation for
                                // onDraw.
                                float angle = GeometryUtils.angleBetween(center,
                                        new Point(knobPoint));
                                degree = radianToDegree(angle);
                                Direction dire = degreeToDirection(degree);
                                listener.onDirectionChanged(1, dire);
                            } else {
                                drawRotation = false;
                                listener.onDirectionChanged(1, Direction.Unkown_Value);
                            }
                        }
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();

                    } else if (touchMode == TOUCH_MODE_DRAG_VIEW) {
                        int xOffset = (int) (event.getRawX() - lastX);
                        int yOffset = (int) (event.getRawY() - lastY);
                        int l = getLeft() + xOffset;
                        int b = getBottom() + yOffset;
                        int r = getRight() + xOffset;
                        int t = getTop() + yOffset;
                        // 不允许超过当前窗口的左边
                        if (l < 0) {
                            l = 0;
                            r = getWidth();
                        }
                        // 不允许超过当前窗口的上侧
                        if (t < 0) {
                            t = 0;
                            b = getHeight();
                        }
                        if (limitBottom > 0) {
                            if (r > limitRight) {
                                r = limitRight;
                                l = r - getWidth();
                            }
                            if (b > limitBottom) {
                                b = limitBottom;
                                t = b - getHeight();
                            }
                        }
                        layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }

                    invalidate();

                    break;
                case MotionEvent.ACTION_DOWN:
                    // A press within knobRadius of center starts a knob drag. The grab offsets
                    // record where on the knob it was pressed relative to center, so the knob does
                    // not jump under the finger.
                    if (distanceToCenter < knobRadius) {
                        touchMode = TOUCH_MODE_DRAG_KNOB;
                        downX = (int) event.getX();
                        downY = (int) event.getY();

                        grabOffsetX = downX - center.x;
                        grabOffsetY = downY - center.y;

                        lastX = downX;
                        lastY = downY;
                    } else if (distanceToCenter > (knobRadius + allowRotatationGap) && distanceToCenter <= wheelRadius) {
                        touchMode = TOUCH_MODE_NO_KNOB;
                    } else if (distanceToCenter > wheelRadius) {
                        touchMode = TOUCH_MODE_NO_KNOB;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (touchMode == TOUCH_MODE_DRAG_KNOB) {
                        drawRotation = false;
                        // A fresh copy of center is used so that later set calls on knobPoint
                        // leave center alone; the listener then receives Unkown_Value.
                        knobPoint = new Point(center);
                        if (listener != null) {
                            listener.onDirectionChanged(1, Direction.Unkown_Value);
                        }
                    } else if (touchMode == TOUCH_MODE_DRAG_VIEW) {
                        int offsetWidth = width;
                        int offsetHeight = height;
                        double staticoffsetWidth = offsetWidth * 1.1;
                        double staticoffsetHeight = offsetHeight * 1.1;
                        int offsetX = (int) ((staticoffsetWidth - offsetWidth) / 2.0);
                        int offsetY = (int) ((staticoffsetHeight - offsetHeight) / 2.0);
                        int offsetX2 = (int) (event.getRawX() - lastX);
                        int offsetY2 = (int) (event.getRawY() - lastY);
                        int l = getLeft() + offsetX2 + offsetX;
                        int t = getTop() + offsetY2 + offsetY;
                        left = l;
                        top = t;
                        layout(left, top, left + width, top + height);
                    }

                    // Clearing the press coordinates and touchMode lets the next ACTION_DOWN start
                    // from a clean state.
                    downX = 0;
                    downY = 0;
                    lastX = 0;
                    lastY = 0;

                    touchMode = 0;
                    invalidate();

                    break;

                default:
                    break;
            }
        }

        // Returning true for every event, even when disabled, keeps the later events of the
        // gesture coming to this view.
        return true;
    }

    /**
     * Passing null stops direction reports, and with them the highlight, since both are only
     * updated when a listener is set.
     */
    public void setRudderListener(RudderDirectionListener listener) {
        this.listener = listener;
    }
}
