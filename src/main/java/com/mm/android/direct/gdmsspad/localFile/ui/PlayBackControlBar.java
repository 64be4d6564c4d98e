package com.mm.android.direct.gdmsspad.localFile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base of the playback control bars: a subclass inflates its layout in initLayout and binds its
 * time views in initViews. The image buttons of the layout, in layout order, are the bar's buttons;
 * a click on button i reports onControlClick(i) to the listener.
 */
public abstract class PlayBackControlBar extends FrameLayout {

    /**
     * Clicks and drags are reported only while a listener is set.
     */
    protected SeekListener seekListener;
    protected boolean isSeeking;

    /**
     * Filled once in the constructor; buttons added to the layout later are not picked up.
     */
    private final ArrayList<ImageView> buttons = new ArrayList<ImageView>();

    public PlayBackControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLayout and initViews run from this constructor, before the subclass's own field
        // initializers; a field they set can be overwritten by such an initializer.
        initLayout();
        initViews();
        // Runs after initLayout so the inflated buttons exist.
        collectButtons(this);
    }

    protected abstract void initLayout();

    protected abstract void initViews();

    public abstract Calendar getTimeAt(float percent);

    public abstract Calendar getBeginTime();

    public abstract Calendar getLastTime();

    public abstract float getTimeProgress();

    public abstract void setTime(Calendar time);

    public abstract void setTimeProgress(float position);

    public abstract void setTimeSlices(ArrayList<Pair<Calendar, Calendar>> slices);

    private void collectButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                // The index is fixed when the button is found, in depth-first layout order;
                // setButtonImage uses the same numbering.
                final int index = buttons.size();
                buttons.add((ImageView) child);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click before a listener is set is dropped.
                        if (seekListener != null) {
                            seekListener.onControlClick(index);
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                // Buttons inside nested groups are numbered where they stand in the tree.
                collectButtons((ViewGroup) child);
            }
        }
    }

    public void setControlListener(SeekListener listener) {
        seekListener = listener;
    }

    public void setButtonImage(int index, int resId) {
        // An index past the last button is ignored.
        if (index < buttons.size()) {
            buttons.get(index).setImageResource(resId);
        }
    }

    public boolean isDragging() {
        return isSeeking;
    }

    /** Called while the user drags the bar. */
    protected void onUserSeek() {
        if (seekListener != null) {
            // Multiplied by 100 and truncated: 0.456 reports 45.
            seekListener.onProgress((int) (getTimeProgress() * 100));
        }
    }

    public void reset() {
        // Also ends any drag in progress.
        isSeeking = false;
        setTimeProgress(0);
    }

    /** Takes over the span and position of the bar shown before (on rotation). */
    public void copyStateFrom(PlayBackControlBar other) {
        if (other.getBeginTime() != null && other.getLastTime() != null) {
            // The old bar's slices are not copied: its whole span becomes one slice from begin to
            // last.
            ArrayList<Pair<Calendar, Calendar>> slices = new ArrayList<Pair<Calendar, Calendar>>();
            slices.add(new Pair<Calendar, Calendar>(other.getBeginTime(), other.getLastTime()));
            setTimeSlices(slices);
        } else {
            reset();
        }
        // Set last, so it also overrides the 0 that reset sets.
        setTimeProgress(other.getTimeProgress());
    }
}
