/*
 * Binds each EventMessage in the fragment's shared list to a door_massage_item row, choosing icons
 * and text from the event type and the read flag. getView reuses recycled rows through a
 * ViewHolder stored as the view's tag, so child views are looked up only when a row is first
 * inflated.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.util.List;

class MessageAdapter extends BaseAdapter {

	final DoorMessageFragment fragment;

	private LayoutInflater inflater;

	private List<EventMessage> messages;

	/**
	 * Drawable resource ids that getView picks from: a call or arm icon for the event, and an ok
	 * or no status icon that depends on the read flag.
	 */
	private final int callIcon, armIcon, callOkIcon, callNoIcon, newsOkIcon,
			newsNoIcon;

	public MessageAdapter(DoorMessageFragment fr,Context context, List messages) {
		super();
		this.fragment=fr;
		callIcon = R.drawable.door_event_body_call_n;
		armIcon = R.drawable.door_event_body_arm_n;
		callOkIcon = R.drawable.door_event_body_call_ok_n;
		callNoIcon = R.drawable.door_event_body_call_no_n;
		newsOkIcon = R.drawable.door_event_body_news_ok_n;
		newsNoIcon = R.drawable.door_event_body_news_no_n;

		inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list the fragment refills, so calling
		// notifyDataSetChanged after a refresh is enough to show new rows.
		return messages.size();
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are cached in a holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.door_massage_item, null);
			holder = new ViewHolder(this);
			holder.eventIcon = (ImageView) convertView
					.findViewById(R.id.event_icon);
			holder.statueIcon = (ImageView) convertView
					.findViewById(R.id.statue_icon);
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.device_name);
			holder.eventType = (TextView) convertView
					.findViewById(R.id.event_type);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EventMessage msg = messages.get(pos);
		// Call events get the call icon pair and a fixed label; any other type gets the arm/news
		// icons and its raw eventType as the label, e.g. an unread "alarm" shows newsNoIcon and
		// the text alarm.
		if ("call".equals(msg.eventType)) {
			holder.eventIcon.setBackgroundResource(callIcon);
			if (msg.read) {
				holder.statueIcon.setBackgroundResource(callOkIcon);
			} else {
				holder.statueIcon.setBackgroundResource(callNoIcon);
			}
			holder.eventType.setText(R.string.push_door_call);
		} else {
			holder.eventIcon.setBackgroundResource(armIcon);
			if (msg.read) {
				holder.statueIcon.setBackgroundResource(newsOkIcon);
			} else {
				holder.statueIcon.setBackgroundResource(newsNoIcon);
			}
			holder.eventType.setText(msg.eventType);
		}

		holder.deviceName.setText(msg.deviceName);
		holder.time.setText(msg.time);

		return convertView;
	}

}
