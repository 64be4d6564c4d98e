/*
 * Draws a horizontal seek bar made of a rounded track, rounded highlight segments taken from
 * clipRects, and a thumb bitmap, and reports touch gestures to a DVRSeekBarListener. setProgress
 * maps progress over max onto the width between the paddings, while touches map the finger x over
 * the full view width. onSizeChanged supplies viewWidth and viewHeight, and onDraw computes
 * thumbTop and barTop. Drawing, touch handling and setProgress all share progress, max, thumbX and
 * dstRect.
 */
package com.mm.android.direct.gdmsspad.widget.DVRSeekBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.logic.utility.UIUtility;
import com.mm.progressbar.timebar.TimeSegment;

import java.util.ArrayList;

public class DVRSeekBar extends View {
    
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    
    private Rect srcRect;       //原图显示的区域
    private RectF dstRect;      //目的地区域
    private Bitmap thumb;
    
    /**
     * Progress units across the whole bar; setMax keeps it positive.
     */
    private float max = 100.0f;
    private float progress = 0.0f;
    
    private float padding = 0.0f;       //左右空出的空间
    /**
     * The constructor replaces this 3 dp value with 115 dp. Because it is an int, barHeight/2
     * below truncates.
     */
    private int barHeight = UIUtility.dipToPx(getContext(), 3.0F);  //进度条的高度
    
    private float thumbTop = 0.0f;      //滑块的top坐标
    private float barTop = 0.0f;        //进度条的top坐标    
    /**
     * Left x of the thumb bitmap; it is initialised while padding is still 0, so it starts at 0.
     */
    private float thumbX = padding;
    
    private ArrayList<TimeSegment> clipRects;   //中间的矩形列表
    /**
     * When false, setProgress centres the thumb on the progress point instead of aligning its left
     * edge there.
     */
    private boolean dvrEnabled = true;
    private boolean canTouch = true;
    private DVRSeekBarListener seekBarListener; //响应touch事件的监听器
    
	public DVRSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//找到滑块的Id
		int thumbId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "thumb", 0);
		//解析滑块
        thumb = BitmapFactory.decodeResource(getResources(), thumbId);
        //找到padding的值
        int paddingId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "padding", 0);
        // Only a non-zero resource id changes padding; otherwise it stays 0.
        if (paddingId != 0) {
            padding = getResources().getDimension(paddingId);
        }
        
        barHeight = UIUtility.dipToPx(context, 115);
        
	}
	private void drawClipRects(Canvas canvas){
		
	    // Worked example with view width 400, padding 20 (bar width 360), max 100 and barHeight
	    // 20: a 25..50 segment gives startX 110 and endX 200. The left half-disc then spans
	    // 110..130, the rectangle 119..170 and the right half-disc 160..180.
	    if(clipRects!=null && clipRects.size()>0){
	        
            for(int i=0; i< clipRects.size(); i++){
               
                //计算出左边的半圆
                float startX = clipRects.get(i).start * getSeekBarWidth()/max + padding;
                float endX = clipRects.get(i).end * getSeekBarWidth()/max + padding;
                
                RectF leftArcOval = new RectF(startX, 0.5f + barTop, startX + barHeight, barTop + barHeight - 0.5f);
                Paint drawAreaPaint = new Paint();
                drawAreaPaint.setAntiAlias(true);
                drawAreaPaint.setStyle(Paint.Style.FILL);
                // Equal start and end colours make this gradient a solid fill.
                drawAreaPaint.setShader(new LinearGradient(0, 0, 0, barHeight, -14238721, -14238721, Shader.TileMode.CLAMP));
                // The arc starts at 90 degrees (bottom) and sweeps 180 clockwise, which draws the
                // left half-disc.
                canvas.drawArc(leftArcOval, 90.0f, 180.0f, true, drawAreaPaint);
                //计算出中间的矩形
                float rectLeft = leftArcOval.centerX() - 1.0f;
                float rectRight = endX - barHeight/2 - padding;
                canvas.drawRect(rectLeft, 0.5f + barTop, rectRight, barTop + barHeight - 0.5f, drawAreaPaint);
                //计算出右边的半圆
                RectF rightArcOval = new RectF(endX - barHeight - padding, barTop, endX - padding, barTop + barHeight);
                canvas.drawArc(rightArcOval, 270.0f, 180.0f, true, drawAreaPaint);
            }
	    }
	    
	}
	private void drawBackground(Canvas canvas){
		
	    //绘制背景-----------------------------------------------------------
        
        //计算出左边的半圆
        RectF leftArcOval = new RectF(padding, barTop, padding + barHeight + 1.0f, barTop + barHeight);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, barHeight, -8289934, -6645105, Shader.TileMode.CLAMP));
        canvas.drawArc(leftArcOval, 90.0f, 180.0f, true, backgroundPaint);
        //计算出中间的矩形
        float rectLeft = (padding + (padding + barHeight)) / 2.0f;
        float rectRight = viewWidth - barHeight/2 - padding;
        canvas.drawRect(rectLeft, barTop,  rectRight, barTop + barHeight, backgroundPaint);
        //计算出右边的半圆
        RectF rightArcOval = new RectF(viewWidth - barHeight - padding, barTop, viewWidth - padding, barTop + barHeight);
        canvas.drawArc(rightArcOval, 270.0f, 180.0f, true, backgroundPaint);
       
	}

	public ArrayList<TimeSegment> getClipRects() {
        return clipRects;
    }

    public float getMax() {
        return max;
    }
    
    public float getProgress() {
        return progress;
    }
    
    //在onSizeChanged调用后场景会调用getSeekBarWidth
	public float getSeekBarWidth(){
	  return viewWidth - padding * 2.0f;
	}
	
    @Override
	protected void onDraw(Canvas canvas) {
        
        if (null != thumb) {
            
            // Centres the thumb and the bar vertically, clamping at 0 when either is taller than
            // the view.
            thumbTop = ((viewHeight - thumb.getHeight())/2 > 0)? (viewHeight - thumb.getHeight())/2 : 0;
            barTop = ((viewHeight - barHeight)/2 > 0)? (viewHeight - barHeight)/2 : 0;
            //绘制背景
            drawBackground(canvas);
            //绘制矩形部分
            drawClipRects(canvas);
            //绘制滑块部分
            
            if (null == srcRect) {
                // On the first draw only, rebuilds dstRect from thumbX, because rectangles made
                // earlier in onSizeChanged or setProgress used the initial thumbTop of 0.
                srcRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
                dstRect = new RectF(thumbX, thumbTop, thumbX + thumb.getWidth(), thumbTop + thumb.getHeight());
            }
            
            canvas.drawBitmap(thumb, srcRect, dstRect, new Paint());
        }
    
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewHeight = h;
		viewWidth = w;
		
		//按比例调整滑块位置
        int newX = (int) (thumbX/(oldw - padding * 2) * (w - padding * 2));
        dstRect = new RectF(newX, thumbTop, newX + thumb.getWidth(), thumbTop + thumb.getHeight());
        thumbX = newX;
        
		// setProgress then recomputes thumbX and dstRect from progress, so the final thumb
		// position follows progress.
		setProgress(progress);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
	    if(canTouch){
		    
	        float y = event.getX();
		    
		    if (y < 0) {
	            y = 0;
	        }
	        
	        if (y > viewWidth) {
	            y = viewWidth;
	        }
		    
		    // Uses the full view width and ignores padding: x 100 of 400 with max 100 gives 25. It
		    // is updated on every action, including up and cancel.
		    progress = (y / viewWidth) * max;
		    
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					this.setPressed(true);
					if (null != seekBarListener) {
						seekBarListener.onStartTouch(this, y, viewHeight);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					        
			        // Keeps the thumb's left edge between padding and viewWidth - padding - thumb
			        // width; the listener gets this clamped x together with the view height.
			        if (y <= padding) {
			            y = padding;
			        } else if (y > viewWidth - padding - thumb.getWidth()){
			            y = viewWidth - padding - thumb.getWidth();
			        }
			        
			        dstRect = new RectF(y, thumbTop, y + thumb.getWidth(), thumbTop + thumb.getHeight());
			        thumbX = y;
			        invalidate();
			        
			        if (null != seekBarListener) {
			            seekBarListener.onProgressChanged(this, y, viewHeight);
			        }
					
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (null != seekBarListener) {
						seekBarListener.onStopTouch(this);
					}
					this.setPressed(false);

					break;
			}
		}
		
		// Returns true even when canTouch is false, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	public void setCanTouch(boolean canTouch){
	   this.canTouch = canTouch;
	}
	
	public void setClipRects(ArrayList<TimeSegment> clipRects) {
        this.clipRects    = clipRects;
    }

	public void setDVR(boolean isDVR) {
		this.dvrEnabled = isDVR;
	}
	
	public void setMax(float max) {
		this.max = max;
		// Non-positive values become 1, so the divisions by max do not divide by zero.
		if(this.max<=0){
		  this.max = 1.0f;
		}
	}

	public void setOnSeekBarChangeListener(DVRSeekBarListener listener) {
		this.seekBarListener = listener;
	}

	public void setProgress(float progress) {
		
		if (progress < 0) {
			progress = 0;
		}
		
		this.progress = progress;
		
		//根据progress算出x
		float newX = (progress / max) * getSeekBarWidth();
		
		//重新定位滑块的位置
		if (!dvrEnabled && progress != 0) {
			newX = newX - thumb.getWidth()/2;
			if (newX < 0) {
				newX = 0;
			}
		}
		
		// Keeps the thumb inside the bar width: progress 100 gives 360, which is capped to 330
		// with a 30 px thumb.
		if (newX > getSeekBarWidth() - thumb.getWidth()) {
			newX = getSeekBarWidth() - thumb.getWidth();
		}
		
		dstRect = new RectF(newX, thumbTop, newX + thumb.getWidth(), thumbTop + thumb.getHeight());
		thumbX = newX;

		invalidate();
	}

	
}
