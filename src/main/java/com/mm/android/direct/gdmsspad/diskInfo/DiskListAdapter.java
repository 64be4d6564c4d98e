/*
 * Feeds the disk list view one row per entry in the owning fragment's diskTitles, reading that
 * list live each time, so a notifyDataSetChanged after the list changes is enough to redraw.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

class DiskListAdapter extends BaseAdapter {

	final DeviceDiskInfoListFragment fragment;
	private LayoutInflater inflater;
	
	public DiskListAdapter(DeviceDiskInfoListFragment diskListFragment, Context context) {
		this.fragment = diskListFragment;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return this.fragment.diskTitles == null ? 0 : this.fragment.diskTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiskItemViewHolder viewHolder;
		// New rows are inflated once and tagged with a holder; recycled rows reuse the holder, so
		// findViewById is skipped.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.device_item, null);
			viewHolder = new DiskItemViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.device_item_desc);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.device_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DiskItemViewHolder) convertView.getTag();
		}
		// Disk rows reuse the device row layout but hide its icon.
		viewHolder.iconView.setVisibility(View.GONE);
		viewHolder.nameText.setText(this.fragment.diskTitles.get(position));
		return convertView;
	}

}
