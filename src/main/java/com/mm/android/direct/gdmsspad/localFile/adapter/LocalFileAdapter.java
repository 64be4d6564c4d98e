/*
 * Base grid adapter for date-grouped local files. The count, header dates and selection follow the
 * paths list; displayed items come from the filtered list when it has entries. Selection is a
 * BitSet where bit i marks position i, and subclasses must supply getView. Every
 * notifyDataSetChanged also tells the EmptyStateListener whether paths is empty. File names are
 * expected to start with eight digits in yyyyMMdd order.
 */
package com.mm.android.direct.gdmsspad.localFile.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.GridHeaderAdapter;
import com.mm.android.direct.VideoViewHD.R;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;

public abstract class LocalFileAdapter extends BaseAdapter implements GridHeaderAdapter {
	private ArrayList<String> paths;
	private ArrayList<String> filteredPaths;
	private Context context;
	private EmptyStateListener listener;
	private boolean editMode;

	/**
	 * Package-private and replaced by a fresh BitSet whenever edit mode is switched on, so
	 * references taken earlier through getSelection stop tracking it.
	 */
	BitSet selection;

	public LocalFileAdapter(Context context, ArrayList<String> paths,
			ArrayList<String> paths_filtered) {
		this.context = context;
		this.paths = paths;
		this.filteredPaths = paths_filtered;
		this.selection = new BitSet(this.paths.size());
		this.editMode = false;
	}

	/**
	 * Uses the same yyyy-MM-dd pattern that formatDate produces, so getHeaderTitle can compare the
	 * strings directly.
	 */
	private String todayDate() {
		CharSequence today = DateFormat.format("yyyy-MM-dd", Calendar
				.getInstance().getTime());
		return (String) today;
	}

	private String yesterdayDate() {
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.add(Calendar.DATE, -1);
		CharSequence yesterday = DateFormat.format("yyyy-MM-dd", yesterdayCal
				.getTime());
		return (String) yesterday;
	}

	@Override
	public long getTimeMillis(int position) {
		String path = paths.get(position);
		int index = path.lastIndexOf("/") + 1;
		String date = path.substring(index, index + 8);

		long ret = 0;
		try {
			ret = Long.parseLong(date);
		} catch (Exception e) {
			// file name does not start with a date; keep 0
		}
		return ret;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localfile_grid_header_item, null);
			holder = new HeaderViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.titleView.setText(getHeaderTitle(position));
		return convertView;
	}

	public void setListener(EmptyStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Turning edit mode on clears every selection bit; turning it off keeps the bits as they were.
	 */
	public void setEditMode(boolean editMode) {
		if (editMode) {
			selection = new BitSet(paths.size());
		}
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return this.editMode;
	}

	/**
	 * Copies the chosen list on every call: the filtered list when it is non-null and non-empty,
	 * otherwise paths. Positions still come from getCount, which counts paths.
	 */
	public String getItemPath(int position) {
		ArrayList<String> tmp_paths = new ArrayList<String>();
		if (filteredPaths != null && filteredPaths.size() > 0) {
			tmp_paths.addAll(filteredPaths);
		} else {
			tmp_paths.addAll(paths);
		}
		return tmp_paths.get(position);
	}

	public void setAllSelected(boolean selected) {
		// Sets or clears bits 0 through paths.size() - 1 in one call.
		selection.set(0, paths.size(), selected);
		notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		// Also true when paths is empty, since both counts are then 0.
		return selection.cardinality() == paths.size();
	}

	public String getSourcePath(int position) {
		return paths.get(position);
	}

	public boolean hasSelection() {
		return selection.cardinality() != 0;
	}

	/**
	 * Splits the eight leading name characters into dashed parts: "12345678x.jpg" becomes
	 * "1234-56-78".
	 */
	public String formatDate(int position) {
		String path = paths.get(position);
		int index = path.lastIndexOf("/") + 1;
		String year = path.substring(index, index + 4);
		String month = path.substring(index + 4, index + 6);
		String day = path.substring(index + 6, index + 8);
		return String.format("%1$s-%2$s-%3$s", year, month, day);
	}

	public BitSet getSelection() {
		return selection;
	}

	/**
	 * A header equal to today's or yesterday's date shows the matching localized word instead; any
	 * other date is shown as yyyy-MM-dd.
	 */
	public String getHeaderTitle(int position) {
		String today = todayDate();
		String yesterday = yesterdayDate();
		String date_title = formatDate(position);
		if (date_title.equals(today)) {
			date_title = context
					.getString(R.string.localfile_grid_header_today);
		} else if (date_title.equals(yesterday)) {
			date_title = context
					.getString(R.string.localfile_grid_header_yesterday);
		}
		return date_title;
	}

	public void toggleSelection(int position) {
		selection.set(position, !selection.get(position));
		notifyDataSetChanged();
	}

	public boolean isSelected(int position) {
		return selection.get(position);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemPath(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		throw new RuntimeException("inflate this by subclass");
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onEmptyStateChanged(getCount() == 0);
		}
	}
}
