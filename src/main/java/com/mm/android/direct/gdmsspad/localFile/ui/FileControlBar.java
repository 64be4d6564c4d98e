/*
 * Playback seek bar for a local file that maps a 0 to 100 progress value onto the time span of one
 * slice. It shows the span's start and end times and, while the user drags, a floating popup with
 * the time under the thumb. setTimeSlices supplies the span; until then, or after reset, getTimeAt
 * returns null and setTime cannot work. User drags go through onProgressChanged, which places the
 * popup and calls onUserSeek. Touch start and stop notify the inherited seekListener and toggle
 * isSeeking.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public abstract class FileControlBar extends PlayBackControlBar implements SeekBar.OnSeekBarChangeListener {

    private TextView beginTimeView;
    private TextView endTimeView;
    private TextView moveTimeView;

    private Calendar beginTime;
    /**
     * End of the span; it is null together with beginTime until setTimeSlices runs, and again
     * after reset.
     */
    private Calendar lastTime;

    private SeekBar seekBar;

    private PopupWindow timePopup;

    /**
     * 24-hour clock format; Locale.US keeps the digits ASCII.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public FileControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateTimeLabels(Calendar beginCal, Calendar endCal) {
        if (beginTimeView != null) {
            beginTimeView.setText(timeFormat.format(beginCal.getTime()));
        }

        if (endTimeView != null) {
            endTimeView.setText(timeFormat.format(endCal.getTime()));
        }
    }

    /**
     * Leaves the label unchanged while no span is set.
     */
    private void setMoveTimeTV(float percent)
    {
        if (moveTimeView != null) {
            Calendar val = getTimeAt(percent);
            if (val != null) {
                moveTimeView.setText(timeFormat.format(val.getTime()));
            }
        }
    }

    /**
     * Linear interpolation: percent 0.25 over 10:00:00 to 10:40:00 gives 40 min times 0.25 = 10
     * min, so 10:10:00. Percent is not clamped, so values outside 0 to 1 land outside the span.
     */
    @Override
    public Calendar getTimeAt(float percent) {
        Calendar retVal = null;

        if (beginTime != null && lastTime != null) {
            long offset = (long)((lastTime.getTimeInMillis() - beginTime.getTimeInMillis()) * percent);
            long time = beginTime.getTimeInMillis() + offset;
            retVal = Calendar.getInstance();
            retVal.setTimeInMillis(time);
        }
        return retVal;
    }

    /**
     * Builds the floating time label in code and measures it straight away, so onProgressChanged
     * can use its size before it is ever shown.
     */
    @Override
    protected void initViews() {
        seekBar = (SeekBar)this.findViewById(R.id.seekbar_bar);
        seekBar.setOnSeekBarChangeListener(this);

        beginTimeView = (TextView)this.findViewById(R.id.begin_time);
        endTimeView = (TextView)this.findViewById(R.id.end_time);

        moveTimeView = new TextView(getContext());
        moveTimeView.setBackgroundResource(R.drawable.localfile_body_timebg_n);
        moveTimeView.setGravity(Gravity.CENTER);
        moveTimeView.setText("00:00:00");
        moveTimeView.setTextColor(Color.WHITE);
        moveTimeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER);
        container.addView(moveTimeView);

        timePopup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePopup.setOutsideTouchable(true);
    }

    /**
     * Clears the span, so getTimeAt returns null until new slices arrive; the seek bar position is
     * not touched here.
     */
    @Override
    public void reset() {
        super.reset();
        beginTime = null;
        lastTime = null;
        if (beginTimeView != null) {
            beginTimeView.setText("");
        }

        if (endTimeView != null) {
            endTimeView.setText("");
        }
    }

    @Override
    public Calendar getBeginTime() {
        return beginTime;
    }

    @Override
    public Calendar getLastTime() {
        return lastTime;
    }

    /**
     * Turns progress 0 to 100 into a fraction from 0.0 to 1.0.
     */
    @Override
    public float getTimeProgress() {
        return seekBar.getProgress() / 100.0f;
    }

    /**
     * Only user drags move the popup; setProgress calls from setTimeProgress pass fromUser false
     * and skip it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Drawable thumb = getResources().getDrawable(R.drawable.localfile_body_slider_n);
            int startPad = thumb.getIntrinsicWidth();

            // The thumb takes startPad pixels of track, so the usable width is the bar width minus
            // startPad; adding half the thumb and subtracting half the label centres the label
            // over the thumb. Example: width 500, thumb 20, label 80, progress 50 gives 480*50/100
            // - 40 + 10 = 210.
            int x = (seekBar.getWidth() - startPad) * progress / 100
                    - moveTimeView.getMeasuredWidth() / 2 + startPad / 2;
            // showAsDropDown measures from the anchor's bottom, so this negative y lifts the popup
            // by the bar height plus the label height, placing it above the bar.
            int y = -seekBar.getHeight() - moveTimeView.getMeasuredHeight();
            // update moves a popup that is already showing instead of reopening it on every
            // progress step.
            if (timePopup.isShowing()) {
                timePopup.update(seekBar, x, y, -1, -1);
            } else {
                timePopup.showAsDropDown(seekBar, x, y);
            }

            float percent = progress / 100.0f;
            setMoveTimeTV(percent);
            onUserSeek();
        }
    }

    /**
     * isSeeking is set only when a listener exists.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) {
            seekListener.onSeekStart();
            isSeeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekListener != null) {
            float percent = this.seekBar.getProgress() / 100.0f;
            seekListener.onSeekEnd(percent);
            isSeeking = false;
            timePopup.dismiss();
        }
    }

    /**
     * Inverse of getTimeAt: 10:10:00 in a 10:00:00 to 10:40:00 span gives 600000/2400000 = 0.25,
     * so progress 25. Both span fields are dereferenced, so setTimeSlices must have set a span
     * first.
     */
    @Override
    public void setTime(Calendar time) {

        long delta = lastTime.getTimeInMillis() - beginTime.getTimeInMillis();
        long offset = time.getTimeInMillis() - beginTime.getTimeInMillis();

        float position = offset / (float)delta;
        setTimeProgress(position);
    }

    @Override
    public void setTimeProgress(float position) {
        // Truncates, so 0.259 becomes progress 25.
        seekBar.setProgress((int)(100 * position));
    }

    @Override
    public void setTimeSlices(ArrayList<Pair<Calendar, Calendar>> slices) {

        // Only the first slice is used; an empty list is ignored.
        int valid = (slices != null) && !slices.isEmpty() && (slices.get(0) != null) ? 1 : 0 ;
        if (valid != 0) {
            beginTime = slices.get(0).first;
            lastTime = slices.get(0).second;
            // The labels show only the time of day, so a span crossing midnight reads like
            // 23:50:00 to 00:10:00.
            updateTimeLabels(beginTime, lastTime);
        }
    }
}
