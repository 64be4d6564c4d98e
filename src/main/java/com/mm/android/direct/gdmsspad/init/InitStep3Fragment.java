/*
 * Shows the final page of the smart-config flow. Clicking its start-preview button shows a
 * connecting dialog and starts a LoginThread bound to this fragment. registerPush subscribes a
 * device for push notifications using a login handle, then releases that device's login. Arguments
 * read in onCreate decide both the layout theme and which container id the page reports to the
 * activity.
 */
package com.mm.android.direct.gdmsspad.init;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceInfo;

public class InitStep3Fragment extends BaseFragment implements
        android.view.View.OnClickListener{
	int deviceSubType;
	DeviceInfo deviceInfo;
	private int titleTheme = 0;
	int  deviceType=-1;
	private void initArguments() {
		Bundle arguments = getArguments();
		if (null != arguments) {
			deviceInfo = (DeviceInfo) arguments.getSerializable("device");
			titleTheme = arguments.getInt("titleTheme", 0);
			// For door devices (type 1), the same "device" value is read as a ChannelConfig to get
			// its split and device type. Otherwise deviceType stays -1.
			if(deviceInfo.getType()==1){
				ChannelConfig mDeviceInfo = (ChannelConfig) arguments.getSerializable("device");
				 deviceSubType = mDeviceInfo.getSplit();
				 deviceType = mDeviceInfo.getDeviceType();
			}
		}
	}
	private void initViews(View rootView) {
		rootView.findViewById(R.id.start_preview).setOnClickListener(this);
	}
	
	final boolean registerPush(DeviceInfo deviceInfo, LoginHandle loginHandle)
	{
		Activity activity = getActivity();
		// A detached fragment cannot subscribe, so false is returned without a toast.
		if (activity == null)
		{
			return false;
		}
		String registerId = PushRegisterManager.getInstance().getRegisterId(activity, false);
	    if (registerId == null)
	    {
	    	LogHelper.d("push", "获取RegisterID失败", null);
	    	showToast(R.string.push_subscribe_failed);
	    	return false;
	    }

	    String bundleId = activity.getPackageName();
	    boolean result = PushRegisterManager.getInstance().subscribe(
	    		loginHandle.handle, registerId, bundleId, 500654080L,
	    		PushRegisterManager.getInstance().getPushServer(),
	            deviceInfo.getName(), deviceInfo.getIpAddress());
	    
	    // The login for this device is released whether or not the subscription succeeded. It is
	    // not released on the earlier failure returns.
	    LoginManager.instance().release(String.valueOf(deviceInfo.getId()));

	    if (!result)
	        {
	        	showToast(R.string.push_push_failed);
	        	return false;
	        }
	    return true;
	}
	
	private void startLogin()
	{
		// Without a device argument, the click does nothing.
		if (deviceInfo != null)
		{
			showProgressDialog(R.string.common_msg_connecting, false);
			new LoginThread(this).start();
		}
	}
	
	@Override
	public void handleMessege(Message message) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	    switch (id) {
	    case R.id.start_preview:
	    	startLogin();
	        break;
	        default:
	        	break;
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.smartconfig_step3, container, false);
		// Themes 2 and 3 replace the default inflation with the dialog layout.
		switch (titleTheme) {
		case 2:
		case 3:
			rootView = inflater.inflate(R.layout.smartconfig_step3_dialog, container, false);
			break;
		default:
			break;
		}
		initViews(rootView);
		return rootView;
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A deviceType of 1 reports 1003 with the content container id; any other value uses
		// main_fragment.
		if(deviceType==1){
		postToActivity(1003, null, R.id.content);
		}else{
		postToActivity(1003, null, R.id.main_fragment);
		}
	}
}
