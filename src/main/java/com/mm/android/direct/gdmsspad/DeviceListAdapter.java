/*
 * Renders DeviceListActivity.rootItems, the flattened tree, as rows of the device_item layout.
 * Each row is reused through a DeviceItemHolder kept in its tag. Every bind first resets the row
 * to a default style, then applies one of three styles: id -4 label rows, top-level nodes with
 * fold or unfold icons, and child rows with a camera icon. The arrow is shown only on non-label
 * rows when the activity type is multi. Items and ids are not exposed, so the listeners resolve
 * clicks by position against rootItems.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.UIUtility;

class DeviceListAdapter extends BaseAdapter {

	final DeviceListActivity activity;
	private LayoutInflater inflater;
	private int foldIconRes = R.drawable.cameralist_fold;
	private int unfoldIconRes = R.drawable.cameralist_unfold;
	private int cameraIconRes = R.drawable.cameralist_camera;

	public DeviceListAdapter(DeviceListActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null rootItems counts as an empty list instead of failing.
		return activity.rootItems == null ? 0 : activity.rootItems.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null and getItemId returns 0, so callers must read rootItems by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DeviceItemHolder holder;
		// A row is inflated and its holder built only when the list has no recycled view to offer.
		if (view == null) {
			view = inflater.inflate(R.layout.device_item, null);
			holder = new DeviceItemHolder(activity);
			holder.marginImage = (ImageView) view
					.findViewById(R.id.device_magin);
			holder.iconImage = (ImageView) view
					.findViewById(R.id.device_icon);
			holder.descText = (TextView) view
					.findViewById(R.id.device_item_desc);
			holder.secondDescText = (TextView) view
					.findViewById(R.id.device_item_second_desc);
			holder.arrowImage = (ImageView) view
					.findViewById(R.id.device_arrow);
			view.setTag(holder);
		} else {
			holder = (DeviceItemHolder) view.getTag();
		}

		ListElement element = activity.rootItems.get(position);
		// Every attribute that the branches below may change is reset here, because a recycled
		// view may still carry the style of another kind of row.
		view.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
		holder.descText.setText(element.getName());
		holder.secondDescText.setVisibility(View.GONE);
		holder.marginImage.setVisibility(View.GONE);
		holder.iconImage.setVisibility(View.VISIBLE);
		holder.arrowImage.setVisibility(View.VISIBLE);
		holder.descText.setTextSize(18);
		// The selector color list is rebuilt from XML on every bind; if parsing throws, the text
		// keeps whatever color it had before.
		XmlResourceParser xrp = activity.getResources().getXml(R.color.camerlist_text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(activity.getResources(), xrp);
            holder.descText.setTextColor(csl);
        }catch(Exception e) {}
        // The padding is reset to left padding only; child rows whose parent is -5 add 3dp top and
        // bottom padding further down.
        int leftPadding = activity.getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);
        view.setPadding(leftPadding, 0, 0, 0);

		// Label rows are 32dp tall with gray 14sp text, no icon or arrow and a lilac background;
		// all other rows are 48dp tall.
		if (element.getId() == -4) {
			holder.iconImage.setVisibility(View.GONE);
			holder.descText.setText(element.getName());
			holder.descText.setTextColor(activity.getResources().getColor(R.color.common_seclist_text14_gray));
			holder.descText.setTextSize(14);
			holder.arrowImage.setVisibility(View.GONE);
			view.setBackgroundColor(activity.getResources().getColor(R.color.colour_formbg_lilac100_n));
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UIUtility.dipToPx(activity,32)));
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UIUtility.dipToPx(activity,48)));
			// For top-level nodes, the icon shows unfold when the node is expanded and fold
			// otherwise.
			if (!element.hasParent()) { // 一级列表
				if (activity.type != null
						&& activity.type.equals("multi")) {
					holder.arrowImage.setVisibility(View.VISIBLE);
				} else {
					holder.arrowImage.setVisibility(View.GONE);
				}

				if (element.isExpanded()) {
					holder.iconImage
							.setBackgroundResource(unfoldIconRes);
				} else {
					holder.iconImage
							.setBackgroundResource(foldIconRes);
				}
			} else { // 二级列表
				if (activity.type != null
						&& activity.type.equals("multi")) {
					holder.arrowImage.setVisibility(View.VISIBLE);
				} else {
					holder.arrowImage.setVisibility(View.GONE);
				}

				// Children whose parent is -5 show a second line holding the name of the device
				// that owns the channel, looked up through DeviceDao by the element's id.
				if(element.getParent() == -5) {
					view.setPadding(leftPadding, UIUtility.dipToPx(activity,3), 0, UIUtility.dipToPx(activity,3));
					holder.secondDescText.setVisibility(View.VISIBLE);
					DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(element.getId());
					String text = device.getName();
					holder.secondDescText.setText(text);
				}
				// INVISIBLE, unlike the GONE used for top-level rows, keeps the margin's space, so
				// child rows appear indented.
				holder.marginImage.setVisibility(View.INVISIBLE);
				holder.iconImage.setBackgroundResource(cameraIconRes);
			}
		}

		return view;
	}
}
