/*
 * Binds the manage fragment's device list to rows of the device_item layout. Each row shows the
 * device name, a hidden arrow, and an error icon when the device address is null. Each selection
 * item's selected flag sets the enabled state of the row's text, icon and layout.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceInfo;

/**
 * Reads the fragment's devices directly, so it needs notifyDataSetChanged after any change to
 * that list.
 */
class DoorDeviceManageAdapter extends BaseAdapter {

	final DoorDeviceManageFragment fragment;

	public DoorDeviceManageAdapter(DoorDeviceManageFragment doorDeviceManageFragment, Context context) {
		this.fragment = doorDeviceManageFragment;

		inflater = LayoutInflater.from(context);

	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {

		return fragment.devices.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the wrapped DeviceInfo, not the selection item itself.
		return  fragment.devices.get(position).device;

	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so click handling works from the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoorDeviceItemViewHolder holder;

		// A null convertView means a new row: it is inflated and its child views are stored in a
		// holder kept as its tag. A recycled row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new DoorDeviceItemViewHolder(this);
			holder.layout = convertView.findViewById(R.id.device_item_layout);
			holder.descText = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.arrow = (ImageView) convertView.findViewById(R.id.device_arrow);
			convertView.setTag(holder);
		} else {
			holder = (DoorDeviceItemViewHolder) convertView.getTag();
		}

		DeviceInfo dev = ( fragment.devices.get(position)).device;

		holder.descText.setText(dev.getDeviceName());
		holder.arrow.setVisibility(View.GONE);

		if (dev.getAddress() == null) {
			holder.icon.setBackgroundResource(R.drawable.devicemanager_device_error);
		} else {
			holder.icon.setBackgroundResource(R.drawable.devicemanager_device);
		}

		boolean selected = ( fragment.devices.get(position)).selected;

		// Selection is shown through setEnabled, so an item whose selected flag is false draws its
		// row as disabled.
		holder.descText.setEnabled(selected);
		holder.icon.setEnabled(selected);
		holder.layout.setEnabled(selected);

		return convertView;
	}
}
