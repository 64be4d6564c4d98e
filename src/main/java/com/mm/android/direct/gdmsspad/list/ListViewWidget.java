/*
 * Inflates the channel list panel with three tabs, a list/grid switch and an add-device button,
 * and drives the shared ChannelListController from their clicks. The tabs are the device list,
 * channel collections and view collections. A tab click marks that tab selected and asks the
 * controller to show the matching fragment. The mode button flips its own icon and the
 * controller's layout together. An ActionListener set from outside is notified when add-device is
 * pressed.
 */
package com.mm.android.direct.gdmsspad.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;

import java.util.ArrayList;

public class ListViewWidget extends RelativeLayout implements View.OnClickListener {

	private View rootView;
	private View addDeviceTypeView;
	private TextView addDeviceTextView;
	private View viewCollectionButton;
	private View channelCollectionButton;
	private View deviceListButton;
	private View addDeviceButton;
	private View modeButton;
	/**
	 * Starts false, matching the controller's initial list layout, and flips together with each
	 * toggleLayout call.
	 */
	private boolean gridMode;
	private ChannelListController controller;

	private ActionListener addDeviceListener;

	public ListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a FragmentActivity for this cast.
		controller = ChannelListController.getInstance((FragmentActivity)context);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.multi_channel_list_layout, this);
		bindViews();
	}

	private void bindViews() {
		addDeviceButton = rootView.findViewById(R.id.livepreview_adddevice_btn);
		addDeviceButton.setOnClickListener(this);
		deviceListButton = rootView.findViewById(R.id.livepreview_devicelist_btn);
		deviceListButton.setOnClickListener(this);
		channelCollectionButton = rootView.findViewById(R.id.livepreview_channelcollection_btn);
		channelCollectionButton.setOnClickListener(this);
		viewCollectionButton = rootView.findViewById(R.id.livepreview_viewcollection_btn);
		viewCollectionButton.setOnClickListener(this);
		modeButton = rootView.findViewById(R.id.livepreview_mode_btn);
		modeButton.setOnClickListener(this);
		addDeviceTypeView = rootView.findViewById(R.id.livepreview_adddevice_type);
		addDeviceTextView = (TextView) rootView.findViewById(R.id.livepreview_adddevice_text);
	}

	private void toggleMode() {
		gridMode = !gridMode;
		if (gridMode) {
			modeButton.setBackgroundResource(R.drawable.cameralist_modelist);
		} else {
			modeButton.setBackgroundResource(R.drawable.cameralist_modepicture);
		}
		controller.toggleLayout();
	}

	private void notifyAddDevice() {
		if (addDeviceListener != null) {
			addDeviceListener.onAction();
		}
	}

	/**
	 * Leaves only the given view selected among the three tab buttons.
	 */
	private void setSelect(View view) {
		deviceListButton.setSelected(false);
		channelCollectionButton.setSelected(false);
		viewCollectionButton.setSelected(false);
		view.setSelected(true);
	}

	/**
	 * Empties the data and removes all list fragments, so the next tab show creates fresh
	 * fragments. Data comes back only through applySelection or getDeviceGroups.
	 */
	public void reload() {
		controller.clearGroups();
		controller.removeFragments();
	}

	public void updateAddDeviceType(String tag) {
		// A null tag takes the else branch, because equals is called on the constant.
		if ("DOOR".equals(tag)) {
			addDeviceTypeView.setVisibility(View.GONE);
			addDeviceTextView.setVisibility(View.VISIBLE);
		} else {
			addDeviceTypeView.setVisibility(View.VISIBLE);
			addDeviceTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Switches to the device tab, rebuilds every tree with the new selection, then shows the
	 * device list so that its check marks reflect the selection.
	 */
	public void onChannelsSelected(ArrayList<Integer> selected) {
		setSelect(deviceListButton);
		controller.applySelection(selected);
		controller.showDeviceList();
	}

	@Override
	public void onClick(View view) {
		// Repeated quick clicks on the same view are ignored.
		if (UIUtility.isFastClick(view.getId())) {
			return;
		}
		switch (view.getId()) {
		case R.id.livepreview_adddevice_btn:
			notifyAddDevice();
			break;
		case R.id.livepreview_devicelist_btn:
			setSelect(view);
			controller.showDeviceList();
			break;
		case R.id.livepreview_channelcollection_btn:
			setSelect(view);
			controller.showChannelCollection();
			break;
		case R.id.livepreview_viewcollection_btn:
			setSelect(view);
			controller.showViewCollection();
			break;
		case R.id.livepreview_mode_btn:
			toggleMode();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	
	public void setOnAddDeviceListener(ActionListener listener) {
		addDeviceListener = listener;
	}
}
