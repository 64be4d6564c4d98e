/*
 * Presents an adapter's rows as groups: a group count, the row count of each group, and a header
 * view for each group.
 */
package com.mm.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Rows split into header groups.
 */
public interface GroupedSource extends ListAdapter {
	int getChildCount(int groupPosition);

	int getGroupCount();

	View getGroupView(int groupPosition, View convertView, ViewGroup parent);
}
