package com.mm.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid's rows with a header per day: rows of equal time value share one header.
 */
public interface GridHeaderAdapter extends ListAdapter {
	/**
	 * Rows with the same value here fall under one shared header.
	 */
	long getTimeMillis(int position);

	/**
	 * Builds the header for the row at this position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
