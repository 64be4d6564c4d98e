/*
 * A ListView that hides a header row above its first item by giving it a negative top padding, and
 * reveals it as the user drags down while the list is at the top. onScroll records the first
 * visible position, and onTouchEvent uses it to decide when a drag counts as a pull. Each move
 * switches state between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH and sets the header padding
 * from a third of the drag distance. Releasing in RELEASE_To_REFRESH enters REFRESHING, pins the
 * header open and calls the listener. The caller must then call refreshComplete to hide the header
 * again. Touch handling is off until a listener is set.
 */
package com.mm.android.direct.gdmsspad.widget.pullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mm.android.direct.VideoViewHD.R;

public class PullToRefreshListView extends ListView implements android.widget.AbsListView.OnScrollListener {

    /**
     * State values held in state. No code here assigns LOADING; it is only tested, so while it
     * held, moves and releases would be ignored.
     */
    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;

    // 实际的padding的距离与界面上偏移距离的比例
    private final static int RATIO = 3;

    private LayoutInflater inflater;

    private LinearLayout headView;

    private ImageView arrowImage;
    private ProgressBar progressBar;

    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;

    /**
     * Set when entering RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH plays
     * rotateDownAnim once; cleared on every ACTION_UP.
     */
    private boolean flipped;

    /**
     * Measured once in initView. Padding of -headHeight hides the header completely, and padding
     * of 0 shows all of it.
     */
    private int headHeight;

    /**
     * Updated by onScroll. A pull may only begin when this is 0, meaning the header row is the
     * first position.
     */
    private int firstVisibleItem;
    private int state;
    /**
     * True from the touch where a pull started until the next ACTION_UP. While it is true, startY
     * is not overwritten.
     */
    private boolean pulling;
    private boolean refreshEnabled;

    private OnRefreshListener refreshListener;

    /**
     * Y coordinate of the touch where the current pull began; every drag distance is measured from
     * here.
     */
    private int startY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // The header is inflated without a parent, so it has no layout params yet;
        // measureHeaderView supplies defaults so it can be measured.
        headView = (LinearLayout) inflater.inflate(R.layout.pull_listview_head_layout, null);
        
        arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        // The header is measured before it is attached, because its height is needed to compute
        // the hiding padding.
        measureHeaderView(headView);
        headHeight = headView.getMeasuredHeight();

        headView.setPadding(0, -1 * headHeight, 0, 0);

        headView.invalidate();
        // This runs from the constructor, so the header is added before any adapter is set.
        addHeaderView(headView, null, true);
        setHeaderDividersEnabled(true);
        setOnScrollListener(this);
        // Rotates the arrow by -180 degrees about its own centre. fillAfter keeps it in the
        // flipped pose after the animation ends.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(250);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);
        state = DONE;
        refreshEnabled = false;
    }

    private void measureHeaderView(View v) {

        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the header's width is not bounded by a
        // parent.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT are
        // negative constants, so they fall through to an unconstrained measure.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);

    }

    /**
     * Applies the current state to the arrow, progress bar and header padding. It must be called
     * after every state change, or the header shows the old state.
     */
    private void refreshHeaderView() {
        switch (state) {
        case RELEASE_To_REFRESH:
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateUpAnim);
            break;
        case PULL_To_REFRESH:
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.VISIBLE);
            // The downward rotation plays only when the arrow was flipped up. Entering from DONE
            // therefore shows the arrow at rest without animating.
            if (flipped) {
                flipped = false;
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateDownAnim);
            }
            break;
        case REFRESHING:
            // Zero padding keeps the whole header visible while the refresh runs, whatever the
            // finger position was.
            headView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            break;
        case DONE:
        	headView.setPadding(0, -1 * headHeight, 0, 0);
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.common_body_refreshdown_n);
            break;
        case LOADING:
            break;
        }
    }

    private void invokeRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Must be called when the refresh finishes. Until then state stays REFRESHING, moves and
     * releases are ignored, and the header stays pinned open.
     */
    public void refreshComplete() {
        state = DONE;
        refreshHeaderView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            int tempY;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0 && !pulling) {
                    pulling = true;
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                tempY = (int) event.getY();
                // The list can reach the top partway through a drag; the pull then starts from the
                // first move seen at the top, not from the original ACTION_DOWN.
                if (!pulling && firstVisibleItem == 0) {
                    pulling = true;
                    startY = tempY;
                }
                if (state != REFRESHING && pulling && state != LOADING) {
                    if (state == RELEASE_To_REFRESH) {
                        // Keeps the list at its first row while the header is being pulled, so the
                        // drag does not scroll the items.
                        setSelection(0);
                        // With headHeight 60, a 150 px drag gives 50, which is below 60, so the
                        // state drops back to PULL_To_REFRESH. Dragging back to or above the start
                        // point gives DONE.
                        if ((tempY - this.startY) / RATIO < headHeight && tempY - this.startY > 0) {
                            state = PULL_To_REFRESH;
                            refreshHeaderView();
                        } else if (tempY - this.startY <= 0) {
                            state = DONE;
                            refreshHeaderView();
                        }
                    }
                    // These checks run in sequence, so one move can make a transition and then set
                    // padding for the new state within the same event.
                    if (state == PULL_To_REFRESH) {
                        setSelection(0);
                        // With headHeight 60, the threshold is reached at a 180 px drag, since 180
                        // / 3 = 60.
                        if ((tempY - this.startY) / RATIO >= headHeight) {
                            state = RELEASE_To_REFRESH;
                            flipped = true;
                            refreshHeaderView();
                        } else if (tempY - this.startY <= 0) {
                            state = DONE;
                            refreshHeaderView();
                        }
                    }
                    if (state == DONE) {
                        if (tempY - this.startY > 0) {
                            state = PULL_To_REFRESH;
                            refreshHeaderView();
                        }
                    }
                    if (state == PULL_To_REFRESH) {
                        // With headHeight 60 and a 90 px drag, the padding is -60 + 30 = -30,
                        // which shows half the header.
                        headView.setPadding(0, -1 * headHeight + (tempY - this.startY) / RATIO, 0, 0);
                    }
                    if (state == RELEASE_To_REFRESH) {
                        // Past the threshold the header moves further down. A 240 px drag gives 80
                        // - 60 = 20 px of space above it.
                        headView.setPadding(0, (tempY - this.startY) / RATIO - headHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release before the threshold collapses the header. A release past it starts
                // the refresh, and the header is pinned before the listener runs.
                if (state != REFRESHING && state != LOADING) {
                    if (state == DONE) {

                    }
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        refreshHeaderView();
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        refreshHeaderView();
                        invokeRefresh();
                    }
                }
                // The drag tracking is reset on every release, so the next pull takes a fresh
                // startY.
                pulling = false;
                flipped = false;
                break;
            }
        }
        // Touches are always passed on to the ListView, so normal scrolling and clicks still work
        // during a pull.
        return super.onTouchEvent(event);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Setting a listener also turns on pull handling. With a null listener, pulls still animate,
     * but invokeRefresh calls nothing.
     */
    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
        refreshEnabled = true;
    }
}
