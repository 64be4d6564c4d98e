/*
 * Backs a list of DeviceItem2 rows whose selection flag lives on the items themselves, so the
 * adapter keeps no checked set of its own. Callers change flags through toggleItem or
 * setAllChecked, which both refresh the list, and read them back through getCheckedPositions or
 * isAllChecked. getView reuses one row layout and picks the marker by showCheck: a check image on
 * every row in multi-select mode, otherwise a radio image only on selected rows.
 */
package com.mm.android.direct.gdmsspad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceItem2;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private boolean showCheck;
	private boolean showIcon;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so changes the caller makes to this list show up on the next
	 * refresh.
	 */
	private List<DeviceItem2> devices;

	public DeviceListAdapter(List<DeviceItem2> devices, boolean showCheck,boolean showIcon, Context context) {
		this.devices = devices;
		this.showCheck = showCheck;
		this.showIcon = showIcon;
		inflater = LayoutInflater.from(context);
	}

	public DeviceItem2 getDevice(int index) {
		return devices.get(index);
	}

	/**
	 * Indexes come back in ascending order; for example, with items 0 and 2 of three selected the
	 * result is [0, 2], and nothing selected gives an empty list.
	 */
	public ArrayList<Integer> getCheckedPositions() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).isSelected()) {
				positions.add(i);
			}
		}
		return positions;
	}

	public void setAllChecked(boolean isChecked) {
		for (DeviceItem2 deviceItem : devices) {
			deviceItem.setSelected(isChecked);
		}
		this.notifyDataSetChanged();
	}

	public void toggleItem(int position) {
		DeviceItem2 devItem = devices.get(position);
		devItem.setSelected(!devItem.isSelected());
		this.notifyDataSetChanged();
	}

	/**
	 * An empty list counts as all checked, because the loop finds no unselected item and falls
	 * through to true.
	 */
	public boolean isAllChecked() {
		for (DeviceItem2 deviceItem : devices) {
			if (!deviceItem.isSelected()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the holder stored as the view's tag on first inflation saves repeated
		// findViewById calls on reuse.
		DeviceViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new DeviceViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.check = (ImageView) convertView.findViewById(R.id.device_check);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		DeviceItem2 devItem = devices.get(position);

		convertView.findViewById(R.id.device_arrow).setVisibility(View.INVISIBLE);
		// Hiding the check first resets a recycled row, so in single-select mode a marker left
		// from a selected item does not stay on an unselected one.
		holder.check.setVisibility(View.GONE);
		if (showIcon) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		if (showCheck) {
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setImageResource(R.drawable.localfile_check);
			holder.check.setSelected(devItem.isSelected());
		}else{
			// single-select mode: only the selected item shows its marker
			if(devItem.isSelected()){
				holder.check.setVisibility(View.VISIBLE);
				holder.check.setImageResource(R.drawable.common_body_radiobutton_n);
			}
		}

		holder.desc.setText(devItem.getSerialNo());
		return convertView;
	}

}
