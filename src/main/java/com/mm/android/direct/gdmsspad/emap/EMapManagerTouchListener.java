/*
 * Lets the user select and drag map markers, each a MarkerItem in channelBindings whose imageView
 * sits in an AbsoluteLayout over the map. A press highlights the touched marker and stores the raw
 * screen point; outside MODE_VIEW it also sets the activity's dirty flag, which allows moving. A
 * move places the marker at its saved top-left plus the finger's offset. A release either snaps
 * the marker back or commits its new geometry and map-relative ratios. When mapBitmap is null,
 * only a toast appears.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.mm.android.direct.VideoViewHD.R;

class EMapManagerTouchListener implements View.OnTouchListener {

    EMapManagerTouchListener(final EMapManagerActivity activity) {
        this.activity = activity;
        this.x1 = 0;
        this.y1 = 0;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (null == this.activity.mapBitmap) {
            this.activity.showToast(R.string.emap_image_invalid);
        } else {
            // Masking drops the pointer index bits, so secondary-pointer down and up events match
            // these cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a single-finger press starts a selection or drag.
                if (event.getPointerCount() <= 1) {
                    this.x1 = (int) event.getRawX();
                    this.y1 = (int) event.getRawY();
                    // dirty is the drag switch that MOVE and UP read; it is false in MODE_VIEW, so
                    // markers there can be selected but not moved.
                    if (this.activity.currentMode == EMapManagerActivity.MODE_VIEW) {
                        this.activity.dirty = false;
                    } else {
                        this.activity.dirty = true;
                    }

                    // Selection changes only when the touched view is not already the selected
                    // marker, and selectedIndex must be a valid index into channelBindings.
                    if (v != this.activity.channelBindings.get(this.activity.selectedIndex).imageView) {
                        // 取消原来的选中
                        int currentResId;
                        // An index of -1 picks the unbound icon set, and any other value picks the
                        // bound set; the old marker gets its normal icon and the new one its
                        // highlight.
                        if (this.activity.channelBindings.get(this.activity.selectedIndex).index == -1) {
                            currentResId = this.activity.unboundIconNormal;
                        } else {
                            currentResId = this.activity.boundIconNormal;
                        }

                        this.activity.channelBindings.get(this.activity.selectedIndex).imageView
                                .setImageResource(currentResId);
                        for (int i = 0; i < this.activity.channelBindings.size(); i++) {
                            if (this.activity.channelBindings.get(i).imageView == v) {
                                // 选中新的标记
                                if (this.activity.channelBindings.get(i).index == -1) {
                                    currentResId = this.activity.unboundIconHighlight;
                                } else {
                                    currentResId = this.activity.boundIconHighlight;
                                }
                                this.activity.channelBindings.get(i).imageView.setImageResource(currentResId);
                                this.activity.selectedIndex = i;
                                break;
                            }
                        }
                    }
                }
                break;
            // 主点抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // x2 and y2 are zeroed after each commit. A press and release with no move
                // therefore tests 0,0 and, whenever the map's left or top edge is at or past 0,
                // snaps the marker back.
                if (this.activity.dirty) {
                    this.activity.dirty = false;
                    final float[] values = new float[9];
                    this.activity.mapImageView.getImageMatrix().getValues(values);

                    final Drawable drawable = this.activity.getResources().getDrawable(
                            R.drawable.map_body_channeluntach_h);
                    // The allowed range is the displayed bitmap minus one marker icon. Example:
                    // translation 10, bitmap width 400, scale 0.5 and icon width 30 give startX 10
                    // and endX 180, so only x2 from 11 to 179 is accepted.
                    final int startX = (int) values[Matrix.MTRANS_X];
                    final int endX = (int) (values[Matrix.MTRANS_X] + (this.activity.mapBitmap.getWidth() * values[Matrix.MSCALE_X]))
                                    - drawable.getIntrinsicWidth();
                    final int startY = (int) values[Matrix.MTRANS_Y];
                    final int endY = (int) (values[Matrix.MTRANS_Y] + (this.activity.mapBitmap.getHeight() * values[Matrix.MSCALE_Y]))
                                    - drawable.getIntrinsicHeight();

                    // 检测边界
                    if ((this.x2 <= startX) || (this.x2 >= endX) || (this.y2 <= startY) || (this.y2 >= endY)) {
                        // 不在边界内，恢复原来位置
                        final int oldX = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.x;
                        // Out of range: the view goes back to the top-left stored in geometry,
                        // which stays unchanged.
                        final int oldY = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.y;
                        // 还原topleft点
                        this.activity.channelBindings.get(this.activity.selectedIndex).imageView
                                .setLayoutParams(new AbsoluteLayout.LayoutParams(this.activity.markerWidth,
                                        this.activity.markerHeight, oldX, oldY));
                    } else {
                        // 将移动后坐标保存到geometry中
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.x = this.x2;
                        // In range: the geometry follows the marker size. Example: x2 of 100 and
                        // markerWidth of 40 give center x 120 and bottom-right x 140.
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.y = this.y2;

                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.center.x = this.x2
                                + (this.activity.markerWidth / 2);
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.center.y = this.y2
                                + (this.activity.markerHeight / 2);

                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.bottomRight.x = this.x2
                                + this.activity.markerWidth;
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.bottomRight.y = this.y2
                                + this.activity.markerHeight;

                        // 更新imageView的参数
                        this.activity.channelBindings.get(this.activity.selectedIndex).imageView
                                .setLayoutParams(new AbsoluteLayout.LayoutParams(this.activity.markerWidth,
                                        this.activity.markerHeight, this.x2, this.y2));
                        this.x2 = 0;
                        this.y2 = 0;

                        final int tempX1 = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.x;
                        final int tempX2 = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.bottomRight.x;
                        // offsetX is the marker's horizontal middle minus centerPoint.x, with the
                        // sum halved in integer arithmetic. Example: 100 and 140 give 120, and a
                        // centerPoint.x of 200 gives -80.
                        final double offsetX = ((tempX1 + tempX2) / 2) - this.activity.centerPoint.x;
                        final int tempY = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.bottomRight.y;
                        final int canvasH = 0;
                        // offsetY is measured from the marker's bottom edge, not its middle.
                        final double offsetY = tempY - this.activity.centerPoint.y - canvasH;

                        // Ratios divide by the bitmap size at fitScale. Example: offsetX -80,
                        // width 400 and fitScale 0.5 give ratioX -0.4.
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.ratioX = offsetX
                                / (this.activity.mapBitmap.getWidth() * this.activity.fitScale);
                        this.activity.channelBindings.get(this.activity.selectedIndex).geometry.ratioY = offsetY
                                / (this.activity.mapBitmap.getHeight() * this.activity.fitScale);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activity.dirty) {
                    // Raw screen coordinates do not shift as the marker moves under the finger.
                    // The offset is added to the saved top-left, not to the view's current
                    // position, so offsets do not pile up across MOVE events.
                    final int dx = (int) (event.getRawX() - this.x1);
                    final int dy = (int) (event.getRawY() - this.y1);
                    this.x2 = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.x + dx;
                    this.y2 = this.activity.channelBindings.get(this.activity.selectedIndex).geometry.topLeft.y + dy;
                    this.activity.channelBindings.get(this.activity.selectedIndex).imageView
                            .setLayoutParams(new AbsoluteLayout.LayoutParams(this.activity.markerWidth,
                                    this.activity.markerHeight, this.x2, this.y2));
                }
                break;
            default:
                break;
            }

        }
        // Returns false so the view's own touch handling, such as its click listener, still gets
        // the event.
        return false;
    }

    /**
     * Candidate top-left of the dragged marker, set on MOVE and read on release.
     */
    int x2;

    int y2;

    final EMapManagerActivity activity;

    /**
     * Raw screen point of the press that started the drag.
     */
    int x1;

    int y1;

}
