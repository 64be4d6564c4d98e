/*
 * Shows the alarm outputs of one device and lets the user switch them on the device. loadArguments
 * reads the theme, device id and channels from the arguments and mirrors each channel into an
 * ALARM_CONTROL array; setupViews then builds either the list or the empty layout. A switch click
 * changes that array and sends it; a successful onControlResult, or message 14, passes the
 * controls to applyAlarmControls, which saves them through AlarmOutManager, reloads the channels
 * and refreshes the list. Long presses open DialogActivity for the chosen channel.
 */
package com.mm.android.direct.gdmsspad.alarmOut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.NetSDK.ALARM_CONTROL;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.widget.emptyLayout.CommonEmptyLayout;
import com.mm.buss.alarm.AlarmControlListener;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.AlarmOutChannel;
import com.mm.device.AlarmOutManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, AlarmControlListener {
	private CommonTitle titleBar;
	private ListView listView;
	/**
	 * Defaults to 1; 2 gives a popup style without the title bar, and 3 is set when there are no
	 * channels.
	 */
	int titleTheme;
	DeviceInfo device;
	List<AlarmOutChannel> channels = new ArrayList<AlarmOutChannel>();
	/**
	 * Parallel to channels by index; AlarmToggleListener changes entries here by row position.
	 */
	ALARM_CONTROL[] alarmControls;
	private AlarmOutAdapter adapter;

	@SuppressWarnings("unchecked")
	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			titleTheme = args.getInt("titleTheme", 1);
			// With no id given, -1 is looked up; if no device is found, channels keeps its empty
			// list and alarmControls stays null.
			int deviceId = args.getInt("deviceId", -1);
			device = DeviceDao.getInstance().getDeviceById(deviceId);
			if (device != null) {
				channels = (List<AlarmOutChannel>) args.getSerializable("alarmChannels");
				if (channels == null || channels.size() == 0){
					// no channels: show the empty layout
					titleTheme = 3;
				}else{
					alarmControls = new ALARM_CONTROL[channels.size()];
					for (int i = 0; i < channels.size(); i++) {
						ALARM_CONTROL alarmControl = new ALARM_CONTROL();
						alarmControl.index = (short) channels.get(i).getChannelId();
						alarmControl.state = (short)channels.get(i).getState();
						alarmControls[i] = alarmControl;
					}
				}
			}
		}
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_sectitle_list_layout, container, false);
		// Arguments must be read before setupViews, because titleTheme decides between the list
		// and the empty layout.
		loadArguments();
		setupViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	private void setupViews(View view) {
		setupTitle(view);

		if (titleTheme == 3) {
			setupEmptyView(view);
		} else {
			setupList(view);
		}

		// Theme 2 hides the title bar and draws the list as a popup; theme 3 sets the title bar to
		// its theme 1.
		if (titleTheme == 2) {
			titleBar.setVisibility(View.GONE);
			listView.setBackgroundResource(R.drawable.common_body_pop_bg);
			listView.setHeaderDividersEnabled(false);
			((View) listView.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
		} else if (titleTheme == 3) {
			titleBar.setTheme(1);
		}

	}

	private void setupTitle(View view) {
		titleBar = (CommonTitle) view.findViewById(R.id.common_title);
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setLeftIcon(R.drawable.common_title_back);
		titleBar.setLeftListener(new BackClickListener(this));

		titleBar.setRightVisibility(View.INVISIBLE);
		titleBar.setTitleText(getString(R.string.dev_fun_alarmout));
	}

	private void setupEmptyView(View view) {
		listView = (ListView) view.findViewById(R.id.common_list);
		CommonEmptyLayout emptyLayout = (CommonEmptyLayout) view.findViewById(R.id.empty_layout);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void setupList(View view) {
		listView = (ListView) view.findViewById(R.id.common_list);
		View dummyHeaderView = new View(getActivity());
		// The blank header sits at list position 0, and the header divider enabled next separates
		// it from the first row.
		listView.addHeaderView(dummyHeaderView);
		listView.setHeaderDividersEnabled(true);
		adapter = new AlarmOutAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// In theme 2 long presses do nothing; returning false leaves the press unconsumed, so the
		// list goes on to treat it as a normal click.
		if (titleTheme != 2) {
			// position is shifted by the header view
			AlarmOutChannel alarmOutChannel = (AlarmOutChannel) adapter.getItem(position - 1);
			Intent intent = new Intent();
			intent.putExtra("type", 5);
			intent.putExtra("deviceId", device.getId());
			intent.putExtra("channelId", alarmOutChannel.getChannelId());
			intent.putExtra("alarmoutName", alarmOutChannel.getName());
			intent.setClass(getActivity(), DialogActivity.class);
			// The dialog is started from the parent fragment, so the result for request code 108
			// is delivered there, not to this fragment.
			getParentFragment().startActivityForResult(intent, 108);
		}
		return false;
	}
    
	@Override
	public void handleMessege(Message msg) {
		switch (msg.what) {
		case 14:
			// re-apply the cached alarm control states
			applyAlarmControls(alarmControls);
			break;
		}
	}

	private void applyAlarmControls(ALARM_CONTROL[] controls) {
		List<AlarmOutChannel> acs = new ArrayList<AlarmOutChannel>();
		// 初始化每个报警输出端的控制状态
		for (int i = 0; i < controls.length; i++) {
			AlarmOutChannel ao = new AlarmOutChannel();
			ao.setChannelId(controls[i].index);
			ao.setState(controls[i].state);
			acs.add(ao);
		}
		// The channels are reread from AlarmOutManager after saving instead of using the list
		// built here; the adapter picks up the new list because it reads this field on every call.
		AlarmOutManager.getInstance().saveChannels(device.getId(), acs, getString(R.string.remote_alarm_out));
		alarmControls = controls;
		channels.clear();
		channels = AlarmOutManager.getInstance().getChannels(device.getId());
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onControlResult(int result, ALARM_CONTROL[] controls) {
		// Results count only while the fragment is attached and visible and the result code is 0;
		// any other result leaves the list as it was.
		if (getActivity() != null && isVisible() && result == 0) {
			applyAlarmControls(controls);
		}
	}

	@Override
	public void onDestroy() {
		// With channels null, later adapter calls report zero rows.
		alarmControls = null;
		if (channels != null) {
			channels.clear();
		}
		channels = null;
		super.onDestroy();
	}

}
