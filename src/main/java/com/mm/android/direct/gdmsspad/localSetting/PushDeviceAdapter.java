/*
 * List adapter that draws the owning SimlutePushFragment's deviceList as rows, each with a name
 * and a switch image whose selected state follows the item's checked flag. It reads the list from
 * the fragment on every call. The fragment therefore calls notifyDataSetChanged after changing the
 * list or a flag, as PushItemClickListener does. Rows are recycled through a PushDeviceHolder kept
 * in the view tag.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.push.PushItemData;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushDeviceAdapter extends BaseAdapter {

	final SimlutePushFragment fragment;
	private LayoutInflater inflater;

	public PushDeviceAdapter(SimlutePushFragment fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	public PushItemData getDevice(int position) {
		return fragment.deviceList.get(position);
	}

	@Override
	public int getCount() {

		// A null list counts as empty. getDevice and getView index the list directly, so they rely
		// on positions below this count.
		int count = fragment.deviceList == null ? 0 : fragment.deviceList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushDeviceHolder holder;
		// Child views are looked up once, when a row view is first inflated, and cached in a
		// holder tag. Recycled views reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new PushDeviceHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.desc = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.check = (ImageView) convertView.findViewById(R.id.device_check);
			convertView.setTag(holder);
		} else {
			holder = (PushDeviceHolder) convertView.getTag();
		}
		PushItemData data = fragment.deviceList.get(position);

		int resId;
		// Every row hides the device icon and shows the check image as a switch. The switch is
		// sized 52 by 28 dp, converted to pixels for the current display.
		holder.icon.setVisibility(View.GONE);
		holder.check.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.check.getLayoutParams();
		layoutParams.width = UIUtility.dp2px(fragment.getActivity(), 52.0F);
		layoutParams.height = UIUtility.dp2px(fragment.getActivity(), 28.0F);
		resId = R.drawable.common_body_switch;

		holder.check.setImageResource(resId);

		holder.desc.setText(fragment.deviceList.get(position).getName());

		// The selected state makes the switch look on or off. It is set on both branches so that a
		// recycled row does not keep the previous item's state.
		if (data.isChecked()) {
			holder.check.setSelected(true);

		} else {
			holder.check.setSelected(false);
		}

		return convertView;
	}
}
