/*
 * Renders the alarm output channels held by AlarmOutFragment as rows with the channel name and an
 * on/off switch. The adapter reads the fragment's channels field on every call instead of keeping
 * its own copy, so replacing that list in the fragment and invalidating the adapter is enough to
 * refresh. Each switch gets an AlarmToggleListener bound to its row position.
 */
package com.mm.android.direct.gdmsspad.alarmOut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

class AlarmOutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final AlarmOutFragment fragment;
	public AlarmOutAdapter(AlarmOutFragment frag, Context context) {
		fragment = frag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fragment.channels == null ? 0 : fragment.channels.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.channels == null ? null : fragment.channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmOutViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item, null);
			holder = new AlarmOutViewHolder();
			holder.desc = (TextView) convertView.findViewById(R.id.device_item_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
			holder.check = (ImageView) convertView.findViewById(R.id.device_check);
			convertView.setTag(holder);
		} else {
			holder = (AlarmOutViewHolder) convertView.getTag();
		}

		// Theme 2 draws the row on a transparent background with black text; other themes keep the
		// layout's defaults.
		if (fragment.titleTheme == 2) {
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
			holder.desc.setTextColor(fragment.getResources().getColor(R.color.common_list_text18_black));
		}
		holder.icon.setVisibility(View.GONE);

		// the check view is shown as an on/off switch
		holder.check.setVisibility(View.VISIBLE);
		// The switch is sized to 52 by 28 dp, converted for the screen density, by changing its
		// layout params in place.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.check.getLayoutParams();
		params.width = UIUtility.dp2px(fragment.getActivity(), 52.0F);
		params.height = UIUtility.dp2px(fragment.getActivity(), 28.0F);
		holder.check.setImageResource(R.drawable.common_body_switch);
		holder.desc.setText(fragment.channels.get(position).getName());
		// A state of 1 shows the switch as on; any other value shows it as off.
		if (fragment.channels.get(position).getState() == 1) {
			holder.check.setSelected(true);
		} else {
			holder.check.setSelected(false);
		}
		// A new listener is set on each bind so that a recycled row's switch acts on its current
		// position.
		holder.check.setOnClickListener(new AlarmToggleListener(this,position));
		return convertView;
	}

}
