/*
 * Settings page for one stored device, found by the "deviceId" argument, with entries for editing
 * the device, disk state, alarm outputs and channel configuration. Tapping a query entry shows a
 * wait dialog and starts a request through a business singleton, passing this fragment as the
 * callback. The matching result method then either builds arguments and replaces the right-hand
 * pane with the detail fragment through showSettingPage, or hides the dialog and shows a toast.
 * Each callback first checks isVisible and drops the result if the page is no longer shown. The
 * edit entry opens DeviceEditFragment in update mode.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.alarmOut.AlarmOutFragment;
import com.mm.android.direct.gdmsspad.channelConfig.ChannelConfigChannelListFragment;
import com.mm.android.direct.gdmsspad.diskInfo.DeviceDiskInfoListFragment;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.devTitle.TitleHolder;
import com.mm.buss.alarm.AlarmOutBusiness;
import com.mm.buss.alarm.AlarmOutCallback;
import com.mm.buss.channelConfig.ChannelConfigBusiness;
import com.mm.buss.channelConfig.ChannelConfigCallback;
import com.mm.buss.harddisk.HddBusiness;
import com.mm.buss.harddisk.HddStateListener;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.device.AlarmOutChannel;
import com.mm.device.AlarmOutManager;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFragment extends BaseFragment implements
		View.OnClickListener, AlarmOutCallback, ChannelConfigCallback,
		HddStateListener {
	
	@InjectView(viewId = R.id.devicemanager_alarmcontrol_layout, flurryId = "devicemanager_body_alarm_n")
	private View mAlarmOutLayout;
	@InjectView(viewId = R.id.devicemanager_hdd_layout, flurryId = "devicemanager_body_disk_n")
	private View mHDDLayout;
	@InjectView(viewId = R.id.devicemanager_videostream_layout, flurryId = "devicemanager_body_remote_n")
	private View mChannelSettingLayout;
	/**
	 * Found by hand in setupViews and wired to onClick, unlike the injected entries.
	 */
	private View editDeviceLayout;
	private View rootView;
	/**
	 * Package-private so DeviceSettingTitleListener can read the device id.
	 */
	DeviceInfo device;

	private void loadDevice() {
		Bundle args = getArguments();
		// A missing "deviceId" gives -1, which is passed to the lookup as is.
		int deviceId = args.getInt("deviceId", -1);
		device = DeviceDao.getInstance().getDeviceById(deviceId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate so device is set before onCreateView builds the title.
		loadDevice();
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.device_setting_fragment_layout,
				container, false);
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is reassigned to what the base class returns, and the views are set up on that
		// view.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setupViews(rootView);
		return rootView;
	}

	private void showSettingPage(int layoutId, Bundle args) {
		// On success this is the step that closes the wait dialog opened by the click; the error
		// paths close it themselves.
		hindProgressDialog();
		Fragment fragment = null;
		// An unknown layout id leaves fragment null, and nothing is shown.
		switch (layoutId) {
		case R.id.devicemanager_hdd_layout:
			fragment = new DeviceDiskInfoListFragment();
			break;
		case R.id.devicemanager_alarmcontrol_layout:
			fragment = new AlarmOutFragment();
			break;
		case R.id.devicemanager_videostream_layout:
			fragment = new ChannelConfigChannelListFragment();
			break;

		default:
			break;
		}
		if (fragment != null) {
			fragment.setArguments(args);
			showFragment(fragment);
		}
	}

	private void showFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Replaces the right-hand pane and adds to the back stack so Back returns to this page;
		// commitAllowingStateLoss lets a late callback commit even after the activity state is
		// saved.
		ft.replace(R.id.right_fragment, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	private void setupViews(View v) {
		// With no stored device, neither the title nor the edit entry is set up.
		if(device != null){
			setupTitle(v);
			editDeviceLayout = v.findViewById(R.id.devicemanager_editdevice_layout);
			editDeviceLayout.setOnClickListener(this);
		}
	}
	
	private void openEditDevice() {
		// Opens the edit page in update mode for this device, with title theme 0.
		Fragment fragment = new DeviceEditFragment();
		Bundle args = new Bundle();
		args.putString("editType", "update");
		args.putInt("deviceId", device.getId());
		args.putInt("titleTheme", 0);
		fragment.setArguments(args);
		showFragment(fragment);
	}

	private void setupTitle(View rootView) {
		View titleView = rootView.findViewById(R.id.title_layout);
		TitleHolder titleManager = new TitleHolder(titleView);
		titleManager.setTitleText(this.device.getName());
		// Visibility 0 (View.VISIBLE) shows the delete icon on the right.
		titleManager.setRightIcon(R.drawable.common_title_delete);
		titleManager.setRightVisibility(0);
		// The delete icon's clicks go to DeviceSettingTitleListener.
		titleManager.setRightListener(new DeviceSettingTitleListener(this));
	}
	
    /**
     * Each query handler shows a wait dialog and hands this fragment to the request, so the result
     * arrives in one of the callbacks below.
     */
    @InjectClickListener(viewId1 = R.id.devicemanager_alarmcontrol_layout)
    private void onAlarmOutClick(View v) {
    	showProgressDialog(getString(R.string.common_msg_wait), false);
    	AlarmOutBusiness.getInstance().requestAlarmOut(device, this);
    }
    
    @InjectClickListener(viewId1 = R.id.devicemanager_videostream_layout)
    private void onChannelConfigClick(View v) {
    	showProgressDialog(getString(R.string.common_msg_wait), false);
    	ChannelConfigBusiness.getInstance().queryChannelNames(device, -1, this);
    }
    
    @InjectClickListener(viewId1 = R.id.devicemanager_hdd_layout)
    private void onHDDClick(View v) {
    	showProgressDialog(getString(R.string.common_msg_wait), false);
    	HddBusiness.getInstance().queryHddState(device, this);
    }

	@Override
	public void onHddState(int errorCode, int logicError, SDK_HARDDISK_STATE diskInfo) {
		// If the page was left while waiting, only the dialog is closed and the result is dropped.
		if(!isVisible()){
			hindProgressDialog();
			return;
		}
		if (errorCode == 0) {
			// A successful query that reports zero or fewer disks shows a toast instead of opening
			// the disk page.
			if(diskInfo.dwDiskNum <= 0){
				hindProgressDialog();
				showToast(getString(R.string.hdd_report_no_disk));
				return;
			}
			
            Bundle args = new Bundle();
            // The whole disk state goes into the bundle as a Serializable, with the device id
            // beside it.
            args.putSerializable("diskInfo", diskInfo);
            args.putInt("deviceId", device.getId());
            showSettingPage(R.id.devicemanager_hdd_layout, args);
        } else {
        	hindProgressDialog();
        	// Only this one error code gets its own message; every other failure shows the message
        	// for 20003.
        	if (errorCode == -2147483623){
        		showToast(ErrorMessages.getErrorMessage(errorCode, getActivity()));
        	} else
        		showToast(ErrorMessages.getErrorMessage(20003, getActivity()));
        }
	}

	@Override
	public void onChannelListResult(int errorCode, int logicError,
			List<String> chnNameList) {
		if(!isVisible()){
			hindProgressDialog();
			return;
		}
		if (errorCode == 0) {
			// The names are saved under the device id in ChannelManager, and only the id goes into
			// the arguments of the channel page.
			String[] names = new String[chnNameList.size()];
			chnNameList.toArray(names);
			ChannelManager.getInstance().saveChannelNames(device.getId(), names);
			Bundle args = new Bundle();
			args.putInt("deviceId", device.getId());
			showSettingPage(R.id.devicemanager_videostream_layout, args);
		} else {
			hindProgressDialog();
			showToast(ErrorMessages.getErrorMessage(errorCode, getActivity()));
		}
	}

	@Override
	public void onResult(int errorCode, int logicError,
			ALARM_CONTROL[] controls) {
		if (!isVisible()) {
			hindProgressDialog();
			return;
		}
		if (errorCode == 0) {
			// An empty array means no alarm outputs and gets a toast; a null array still opens the
			// page, with null channels in the arguments.
			if (controls != null && controls.length <= 0) {
				hindProgressDialog();
				showToast(getString(R.string.remote_no_alarm_out));
			} else {
				List<AlarmOutChannel> channels = null;
				if (controls != null) {
					List<AlarmOutChannel> list = new ArrayList<AlarmOutChannel>();
					for (int i = 0; i < controls.length; i++) {
						AlarmOutChannel channel = new AlarmOutChannel();
						channel.setChannelId(controls[i].index);
						channel.setState(controls[i].state);
						list.add(channel);
					}
					// The new channels are saved with the remote_alarm_out string and then read
					// back, so the page gets the manager's list, not the one built here.
					AlarmOutManager.getInstance().saveChannels(device.getId(), list, getString(R.string.remote_alarm_out));
					channels = AlarmOutManager.getInstance().getChannels(device.getId());
				}
				
				Bundle args = new Bundle();
				// This cast needs the list returned by the manager to be Serializable at runtime,
				// or it throws ClassCastException.
				args.putSerializable("alarmChannels", (Serializable)channels);
				args.putInt("deviceId", device.getId());
				showSettingPage(R.id.devicemanager_alarmcontrol_layout, args);
			}
		} else {
			hindProgressDialog();
			// Same split as in onHddState: one code gets its own message, others the message for
			// 20003.
			if (errorCode == -2147483623){
        		showToast(ErrorMessages.getErrorMessage(errorCode, getActivity()));
        	} else
        		showToast(ErrorMessages.getErrorMessage(20003, getActivity()));
		}
	}

	@Override
	public void handleMessege(Message msg) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Repeat clicks on the same id that UIUtility.isFastClick flags are dropped.
		if (UIUtility.isFastClick(id)) {
			return;
		}
		switch (id) {
		// Only the edit entry comes through onClick; any other id falls to default and does
		// nothing.
		case R.id.devicemanager_editdevice_layout:
			openEditDevice();
			break;

		default:
			break;
		}
	}

}
