/*
 * Binds DeviceTalkActivity.devices to rows of the given layout, showing each device's name with a
 * device icon. Rows are reused through a TalkItemHolder stored in the view tag. The row whose id
 * matches the activity's talkId gets the talk image in its arrow slot.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import java.util.List;

class TalkListAdapter extends ArrayAdapter<Object> {

	final DeviceTalkActivity activity;
	private LayoutInflater inflater;
	private int layoutRes;

	public TalkListAdapter(DeviceTalkActivity activity, Context context, int layoutRes, List list) {
		super(context, layoutRes, list);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// The count comes from activity.devices rather than from the list given to the superclass,
		// so the rows follow that field.
		return activity.devices.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TalkItemHolder holder;
		if( view == null ) {
			holder = new TalkItemHolder(this);
			view = inflater.inflate(layoutRes, null);
			holder.text = (TextView)view.findViewById(R.id.device_item_desc);
			holder.icon = (ImageView)view.findViewById(R.id.device_icon);
			holder.arrowImage = (ImageView)view.findViewById(R.id.device_arrow);
			view.setTag(holder);
		} else {
			holder = (TalkItemHolder)view.getTag();
		}

        int talkId = activity.devices.get(position).getId();
        String devName = activity.devices.get(position).getName();
        holder.text.setText(devName);

        holder.icon.setBackgroundResource(R.drawable.devicemanager_device);
        //mark the device currently talking
		holder.arrowImage.setVisibility(View.GONE);
		// The arrow is hidden above first, so a recycled row that once marked the talking device
		// does not keep the mark.
		if (activity.talkId == talkId) {
			holder.arrowImage.setImageResource(R.drawable.livepreview_body_talk);
			holder.arrowImage.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
