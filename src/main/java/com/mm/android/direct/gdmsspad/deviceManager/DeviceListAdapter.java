/*
 * Feeds device rows to a list view from DeviceManagerFragment.deviceItems, which it reads from the
 * fragment on each call instead of holding its own list. getView reuses row views through a
 * DeviceViewHolder kept in the view tag. It then shows the device name and picks a normal or error
 * icon by whether the device has login info. Last, it sets the row's enabled state from the item's
 * flag.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceInfo;

class DeviceListAdapter extends BaseAdapter {
	final DeviceManagerFragment mFragment;
	private LayoutInflater mInflater;

	public DeviceListAdapter(DeviceManagerFragment mFragment, Context context) {
		super();
		this.mFragment = mFragment;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count, item and row all come from the fragment's list, so they change as soon as the
		// fragment edits it.
		return mFragment.deviceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mFragment.deviceItems.get(position).device;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout params are not taken from the
			// list view.
			convertView = mInflater.inflate(R.layout.device_item, null);
			holder = new DeviceViewHolder(this);
			holder.itemLayout = convertView
					.findViewById(R.id.device_item_layout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.device_item_desc);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.device_icon);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.device_arrow);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		DeviceInfo device = mFragment.deviceItems.get(position).device;
		holder.nameView.setText(device.getName());

		// The arrow is hidden on every row.
		holder.arrowView.setVisibility(View.GONE);
		// A device with no login info gets the error icon.
		if (device.getLoginInfo() != null) {
			holder.iconView.setBackgroundResource(R.drawable.devicemanager_device);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.devicemanager_device_error);
		}

		// The same flag goes to text, icon and row background, so a disabled item looks disabled
		// as a whole.
		boolean enabled = mFragment.deviceItems.get(position).enabled;
		holder.nameView.setEnabled(enabled);
		holder.iconView.setEnabled(enabled);
		holder.itemLayout.setEnabled(enabled);

		return convertView;
	}

}
