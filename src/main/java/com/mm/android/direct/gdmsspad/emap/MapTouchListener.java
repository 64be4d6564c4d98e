/*
 * Drives panning and pinch-zooming of the map image and keeps the marker image views lined up with
 * it. One finger (touchMode 1) drags by translating a copy of the gesture's start matrix, clamped
 * so the map edges stay inside the layout. Two fingers (touchMode 2) scale around their midpoint.
 * While moving, only marker layout params change; on lift, the same offset or scale is written
 * into each marker's stored geometry and into activity.centerPoint. Two downs within 500 ms set
 * doubleTapPending, and the lift then re-places every marker from its ratios through
 * layoutMarkers, while TapResetRunnable clears stale tap state.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

class MapTouchListener implements View.OnTouchListener {
    /**
     * Pointer position at the single-finger down; each move measures dragDx and dragDy from here.
     */
    float startX;
    float startY;
    /**
     * Pivot for pinch scaling: the average of the first two pointers, set on two-finger down.
     */
    float midX;
    float midY;
    final EMapManagerActivity activity;
    /**
     * Zero means no first tap is waiting; otherwise the time of the first tap of a possible double
     * tap.
     */
    long lastTapTime;
    boolean doubleTapPending;
    /**
     * Image matrix captured at gesture start; every move rebuilds savedMatrix from it, so offsets
     * and scales are totals since the down, not per-event steps.
     */
    private Matrix startMatrix;
    /**
     * Matrix pushed to the image view on each move and on lift.
     */
    private Matrix savedMatrix;
    float startDistance;
    float currentDistance;
    /**
     * Latest accepted pinch ratio, reset to 1 on each two-finger down and committed on lift.
     */
    float scale;
    /**
     * 0 idle, 1 single-finger drag, 2 two-finger pinch.
     */
    int touchMode;
    /**
     * Clamped drag offsets from the latest move, added to the center point and marker geometry on
     * lift.
     */
    float dragDx;
    float dragDy;

    MapTouchListener(EMapManagerActivity activity) {
        this.activity = activity;
        lastTapTime = 0;
        doubleTapPending = false;
        startMatrix = new Matrix();
        savedMatrix = new Matrix();
        touchMode = 0;
    }

    // 计算两点之间的距离
    private float getSpacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only called while at least two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the view to the activity's base layout: recomputes the center point and places each
     * marker from its ratio at activity.scale. Example: a 800 px wide bitmap at scale 0.5 is 400
     * wide; with centerX 600 its bounds are 400 to 800, and ratioX 0.25 with markerWidth 40 gives
     * posX 100 + 600 - 20 = 680.
     */
    private void layoutMarkers() {
        // The base matrix goes into savedMatrix, so when onTouch next applies savedMatrix the
        // image snaps back to it.
        savedMatrix.set(activity.imageMatrix);
        Rect mapRect = new Rect();
        activity.mapLayout.getGlobalVisibleRect(mapRect);

        int centerX = (mapRect.left + mapRect.right) / 2;
        // topOffset is subtracted before halving, so the vertical center sits half of topOffset
        // above the rect's midpoint.
        int centerY = (mapRect.top + mapRect.bottom - activity.topOffset) / 2;
        activity.centerPoint.x = centerX;
        activity.centerPoint.y = centerY;

        float bitmapWidth = activity.mapBitmap.getWidth() * activity.scale;
        float bitmapHeight = activity.mapBitmap.getHeight() * activity.scale;

        int left = (int) (centerX - bitmapWidth / 2.0F);
        int right = (int) (centerX + bitmapWidth / 2.0F);
        int top = (int) (centerY - bitmapHeight / 2.0F);
        int bottom = (int) (centerY + bitmapHeight / 2.0F);

        int size = activity.channelBindings.size();
        for (int i = 0; i < size; i++) {
            int posX = (int) (activity.channelBindings.get(i).geometry.ratioX * bitmapWidth
                    + activity.centerPoint.x - activity.markerWidth / 2);
            int posY = (int) (activity.channelBindings.get(i).geometry.ratioY * bitmapHeight
                    + activity.centerPoint.y - activity.markerHeight);
            // Markers that fall outside the displayed bitmap are pulled back inside with a 5 px
            // margin; with the bounds above, ratioX -0.6 gives posX 340, which is below 400 and
            // becomes 405.
            if (posX < left) {
                posX = left + 5;
            }

            if (posX > right - activity.markerWidth) {
                posX = right - activity.markerWidth - 5;
            }

            if (posY > bottom - activity.markerHeight) {
                posY = bottom - activity.markerHeight - 5;
            }

            if (posY < top) {
                posY = top + 5;
            }

            activity.channelBindings.get(i).geometry.topLeft.x = posX;
            activity.channelBindings.get(i).geometry.topLeft.y = posY;
            activity.channelBindings.get(i).geometry.center.x = activity.markerWidth / 2 + posX;
            activity.channelBindings.get(i).geometry.center.y = activity.markerHeight / 2 + posY;
            activity.channelBindings.get(i).geometry.bottomRight.x = activity.markerWidth
                    + posX;
            activity.channelBindings.get(i).geometry.bottomRight.y = activity.markerHeight
                    + posY;
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(activity.markerWidth,
                    activity.markerHeight, posX, posY);
            activity.channelBindings.get(i).imageView
                    .setLayoutParams(layoutParams);
        }

        // Marks the map as being at its base scale; ACTION_MOVE ignores single-finger drags while
        // fitScale equals scale.
        activity.fitScale = activity.scale;
    }

    private void updateMidPoint(MotionEvent event) {
        midX = event.getX(0) + event.getX(1);
        midY = event.getY(0) + event.getY(1);
        midX /= 2.0F;
        midY /= 2.0F;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed while the activity is dirty or before a
        // center point exists.
        if (activity.dirty || activity.centerPoint == null) {
            return false;
        }
        ImageView imageView = activity.mapImageView;
        // Masking with 0xFF drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                dragDx = dragDy = 0F;
                if (event.getPointerCount() <= 1) {
                    touchMode = 1;
                    // The first tap records its time and posts a reset for 500 ms later; a second
                    // down within 500 ms sets doubleTapPending, and lastTapTime goes back to 0 so
                    // the next tap starts a new pair.
                    if (lastTapTime == 0) {
                        lastTapTime = System.currentTimeMillis();
                        activity.handler.postDelayed(new TapResetRunnable(this),
                                500L);
                    } else {
                        if (System.currentTimeMillis() - lastTapTime <= 500L) {
                            doubleTapPending = true;
                        } else {
                            doubleTapPending = false;
                        }
                        lastTapTime = 0;
                    }
                } else {
                    touchMode = 2;
                }

                // With more than two pointers the start state is left as it was.
                if (event.getPointerCount() <= 2) {
                    if (touchMode == 1) {
                        startMatrix.set(imageView.getImageMatrix());
                        startX = event.getX();
                        startY = event.getY();
                    } else if (touchMode == 2) {
                        startDistance = getSpacing(event);
                        scale = 1.0F;
                        updateMidPoint(event);
                        startMatrix.set(imageView.getImageMatrix());
                        float[] values = new float[9];
                        startMatrix.getValues(values);
                        // values[0] is the matrix's x scale; it feeds the zoom cap checked in
                        // ACTION_MOVE.
                        activity.pixelScale = values[0];
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() <= 2) {
                    if (touchMode == 2) {
                        float[] values = new float[9];
                        savedMatrix.getValues(values);
                        // savedMatrix holds the last pinch result. If its x scale ended below
                        // activity.scale, the map is zoomed out past its base, so layoutMarkers
                        // resets everything; otherwise the pinch is committed.
                        if (activity.scale > values[0]) {
                            layoutMarkers();
                        } else {
                            activity.fitScale = activity.fitScale * scale;
                            activity.centerPoint.x = (int) ((activity.centerPoint.x - midX) * scale + midX);
                            activity.centerPoint.y = (int) ((activity.centerPoint.y - midY) * scale + midY);
                            int size = activity.channelBindings.size();
                            for (int i = 0; i < size; i++) {
                                // Scales each marker about the midpoint so its bottom-center stays
                                // on the same map spot: half the width and the full height are
                                // added back. Example: topLeft.x 300, midX 500, scale 2,
                                // markerWidth 40 gives (300 - 500) * 2 + 500 + 20 = 120.
                                int posX = (int) ((activity.channelBindings.get(i).geometry.topLeft.x - midX)
                                        * scale
                                        + midX
                                        + (activity.markerWidth
                                        * (scale - 1.0F) / 2.0F));
                                int posY = (int) ((activity.channelBindings.get(i).geometry.topLeft.y - midY)
                                        * scale
                                        + midY
                                        + activity.markerHeight
                                        * (scale - 1.0F));
                                activity.channelBindings.get(i).geometry.topLeft.x = posX;
                                activity.channelBindings.get(i).geometry.topLeft.y = posY;
                                activity.channelBindings.get(i).geometry.center.x = activity.markerWidth / 2
                                        + posX;
                                activity.channelBindings.get(i).geometry.center.y = activity.markerHeight / 2
                                        + posY;
                                activity.channelBindings.get(i).geometry.bottomRight.x = posX
                                        + activity.markerWidth;
                                activity.channelBindings.get(i).geometry.bottomRight.y = activity.markerHeight
                                        + posY;
                            }
                        }
                    }
                    if (touchMode == 1) {
                        // Commits the drag: the view's current matrix becomes the base, and the
                        // center point and every marker corner shift by the final dragDx and
                        // dragDy.
                        savedMatrix.set(imageView.getImageMatrix());
                        activity.centerPoint.x = (int) (activity.centerPoint.x + dragDx);
                        activity.centerPoint.y = (int) (activity.centerPoint.y + dragDy);
                        int size = activity.channelBindings.size();
                        for (int i = 0; i < size; i++) {
                            activity.channelBindings.get(i).geometry.topLeft.x = (int) (activity.channelBindings
                                    .get(i).geometry.topLeft.x + dragDx);
                            activity.channelBindings.get(i).geometry.center.x = (int) (activity.channelBindings
                                    .get(i).geometry.center.x + dragDx);
                            activity.channelBindings.get(i).geometry.bottomRight.x = (int) (activity.channelBindings
                                    .get(i).geometry.bottomRight.x + dragDx);
                            activity.channelBindings.get(i).geometry.topLeft.y = (int) (activity.channelBindings
                                    .get(i).geometry.topLeft.y + dragDy);
                            activity.channelBindings.get(i).geometry.center.y = (int) (activity.channelBindings
                                    .get(i).geometry.center.y + dragDy);
                            activity.channelBindings.get(i).geometry.bottomRight.y = (int) (activity.channelBindings
                                    .get(i).geometry.bottomRight.y + dragDy);
                        }
                        // A confirmed double tap then discards the drag and resets to the base
                        // layout, which also replaces savedMatrix before it is applied below.
                        if (doubleTapPending) {
                            layoutMarkers();
                            doubleTapPending = false;
                        }
                    }
                    touchMode = 0;
                    imageView.setImageMatrix(savedMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a bitmap there is nothing to size against, so the move is consumed
                // without changes.
                if (activity.mapBitmap == null) {
                    return true;
                }

                // Single-finger drags only pan when the zoom differs from the base scale; pinches
                // always run.
                if (touchMode != 1 || activity.fitScale != activity.scale) {
                    dragDx = event.getX() - startX;
                    dragDy = event.getY() - startY;
                    if (touchMode == 1) {
                        savedMatrix.set(startMatrix);
                        // From the start matrix, values[0] and values[4] are the x and y scale and
                        // values[2] and values[5] the x and y translation.
                        float[] values = new float[9];
                        startMatrix.getValues(values);
                        // A map narrower than the layout at this scale cannot pan sideways.
                        if (activity.mapBitmap.getWidth() * values[0] < activity.mapLayout
                                .getWidth()) {
                            dragDx = 0.0F;
                        }
                        // Dragging right stops the left edge at 0: with translation -100 and a 150
                        // px drag, dragDx becomes 100. No movement is allowed once the edge is at
                        // or past the layout's left.
                        if (values[2] <= 1.0F
                                && dragDx >= 0.0F) {
                            dragDx = dragDx > -values[2] ? -values[2]
                                    : dragDx;
                            if (values[2] >= activity.mapLayout
                                    .getLeft()) {
                                dragDx = 0.0F;
                            }
                        } else if (dragDx <= 0.0F) {
                            // Dragging left stops the right edge at the layout width: translation
                            // -100, scaled width 1500 and layout width 1200 leave 200 px, so a
                            // -300 drag becomes -200.
                            dragDx = -dragDx > values[2]
                                    + activity.mapBitmap.getWidth()
                                    * values[0]
                                    - activity.mapLayout.getWidth() ? activity.mapLayout
                                    .getWidth()
                                    - activity.mapBitmap.getWidth()
                                    * values[0]
                                    - values[2]
                                    : dragDx;
                            if (values[2]
                                    + activity.mapBitmap.getWidth()
                                    * values[0] <= activity.mapLayout
                                    .getRight()) {
                                dragDx = 0.0F;
                            }
                        }

                        // Vertical movement is cancelled when the top edge is already at or below
                        // the layout top and the drag is downward, or the bottom edge is at or
                        // above the layout bottom and the drag is upward; otherwise it is clamped
                        // the same way as horizontal.
                        if ((values[5] >= activity.mapLayout.getTop() && dragDy >= 0.0F)
                                || ((values[5]
                                + activity.mapBitmap.getHeight()
                                * values[4] <= activity.mapLayout
                                .getBottom()) && dragDy <= 0.0F)) {
                            dragDy = 0.0F;
                        } else if (values[5] <= 0.0F && dragDy >= 0.0F) {
                            dragDy = dragDy > -values[5] ? -values[5]
                                    : dragDy;
                        } else if (dragDy <= 0.0F) {
                            dragDy = -dragDy > values[5]
                                    + activity.mapBitmap.getHeight()
                                    * values[4]
                                    - activity.mapLayout.getHeight() ? activity.mapLayout
                                    .getHeight()
                                    - activity.mapBitmap.getHeight()
                                    * values[4]
                                    - values[5]
                                    : dragDy;
                        }
                        // Applied to a fresh copy of startMatrix, so dragDx is the total offset
                        // since the down.
                        savedMatrix.postTranslate(dragDx, dragDy);
                        int size = activity.channelBindings.size();
                        // Marker views move by the same offset from their stored geometry, which
                        // stays unchanged until the finger lifts.
                        for (int i = 0; i < size; i++) {
                            int posX = (int) (activity.channelBindings.get(i).geometry.topLeft.x + dragDx);
                            int posY = (int) (activity.channelBindings.get(i).geometry.topLeft.y + dragDy);
                            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                                    activity.markerWidth, activity.markerHeight,
                                    posX, posY);
                            activity.channelBindings.get(i).imageView
                                    .setLayoutParams(layoutParams);
                        }
                    } else if (touchMode == 2) {
                        currentDistance = getSpacing(event);
                        // 设置缩放上限
                        if (activity.bitmapWidth * activity.bitmapHeight * activity.bytesPerPixel * currentDistance / startDistance * activity.pixelScale > 1.6777216E07F) {
                            return true;
                        }
                        scale = currentDistance / startDistance;
                        savedMatrix.set(startMatrix);
                        // Scaling around the finger midpoint keeps the point between the fingers
                        // fixed on screen.
                        savedMatrix.postScale(scale, scale, midX, midY);
                        int size = activity.channelBindings.size();
                        for (int i = 0; i < size; i++) {
                            // Same bottom-center anchoring as the commit on lift, but only the
                            // views move here.
                            int posX = (int) ((activity.channelBindings.get(i).geometry.topLeft.x - midX)
                                    * scale + midX + (activity.markerWidth * (scale - 1.0F)) / 2.0F);
                            int posY = (int) ((activity.channelBindings.get(i).geometry.topLeft.y - midY)
                                    * scale + midY + activity.markerHeight * (scale - 1.0F));
                            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                                    activity.markerWidth, activity.markerHeight,
                                    posX, posY);
                            activity.channelBindings.get(i).imageView
                                    .setLayoutParams(layoutParams);
                        }
                    }
                    imageView.setImageMatrix(savedMatrix);
                }
                break;
        }
        // Every event that reaches the switch is consumed.
        return true;
    }
}
