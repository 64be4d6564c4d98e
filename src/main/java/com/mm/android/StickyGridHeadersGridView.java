/*
 * Draws a pinned header over a grid of time-stamped rows. Setting a GridHeaderAdapter wraps it in
 * a GroupedListAdapter. After each normal draw, the view finds the group of the first visible row
 * by comparing time values, then measures, lays out and draws that group's header at the top edge,
 * above the rows. The header view is reused from draw to draw and dropped when a new adapter is
 * set. setHeadersIgnorePadding decides whether the header spans the padding.
 */
package com.mm.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose rows keep their adapter positions; the header of the group at the top of the grid is
 * drawn pinned over it.
 */
public class StickyGridHeadersGridView extends GridView {
	/**
	 * Null when the adapter is not a GridHeaderAdapter; groupOf then returns -1 and nothing is
	 * pinned.
	 */
	private GroupedListAdapter grouped;
	private View header;
	private boolean headersIgnorePadding;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		grouped = adapter instanceof GridHeaderAdapter ? new GroupedListAdapter((GridHeaderAdapter) adapter) : null;
		// Clears the old header so a view built for the previous adapter is not passed back as
		// convertView.
		header = null;
		super.setAdapter(adapter);
	}

	public void setHeadersIgnorePadding(boolean ignore) {
		headersIgnorePadding = ignore;
	}

	/** The group that holds a row (rows of one time value form one group), or -1. */
	int groupOf(int position) {
		for (int g = 0; grouped != null && g < grouped.getGroupCount(); g++) {
			// A linear scan that runs on every draw, so its cost grows with the number of groups.
			if (grouped.source.getTimeMillis(grouped.groups[g].getPosition()) == grouped.source.getTimeMillis(position)) {
				return g;
			}
		}
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// An empty grid has no first visible row, so no header is drawn.
		int group = getChildCount() == 0 ? -1 : groupOf(getFirstVisiblePosition());
		if (group < 0) {
			return;
		}
		header = grouped.getGroupView(group, header, this);
		int left = headersIgnorePadding ? 0 : getPaddingLeft();
		int width = getWidth() - left - (headersIgnorePadding ? 0 : getPaddingRight());
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, width, header.getMeasuredHeight());
		canvas.save();
		canvas.translate(left, 0);
		header.draw(canvas);
		canvas.restore();
	}
}
