/*
 * Receives result messages for the device manager fragment and applies them only while that
 * fragment is visible; messages that arrive while it is hidden are discarded.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.VideoViewHD.R;

class DeviceManagerHandler extends Handler {

	final DeviceManagerFragment fragment;
	
	DeviceManagerHandler(DeviceManagerFragment deviceManagerFragment) {
		super();
		this.fragment = deviceManagerFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isVisible()) {
			int result;
			switch (msg.what) {
			// DDNS device info result
			case 101:
				fragment.deviceListView.refreshComplete();
				result = msg.arg1;
				// A nonzero arg1 shows an error toast or dialog; zero turns on automatic cloud
				// login and, when obj carries true, reloads the device list.
				if (result != 0) {
					switch (result) {
					case -1:
						fragment.showToast(R.string.common_msg_request_timeout);
						break;
					case 1:
						fragment.showToast(R.string.ddns_empty_dev);
						break;
					case 2:
						fragment.showPasswordModifyError();
						break;
					default:
						break;
					}
				} else {
					fragment.ddnsAutoLogin = true;
					fragment.updateCloudLoginState(fragment.ddnsAutoLogin);
					// On success obj must hold a Boolean, or this unboxing cast throws.
					boolean isInit = (Boolean) msg.obj;
					if(isInit){
						fragment.refreshDeviceList(true);
					}
					fragment.showToast(R.string.ddns_dev_refresh);
				}
				break;
			// device login finished
			case 38:
				int deviceId = msg.arg1;
				fragment.refreshDeviceAt(deviceId);
				break;
			default:
				break;
			}
		}
	}
}
