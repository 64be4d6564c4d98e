package com.mm.android.direct.gdmsspad.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceManagerFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceActivity;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;

/**
 * Opens the scanner in Wi-Fi mode. A standalone add activity gets the result itself; otherwise the
 * work is delegated to a known parent fragment.
 */
final class DeviceTypeWifiListener implements View.OnClickListener {
	final InitDeviceTypeFragment fragment;
	
	DeviceTypeWifiListener(InitDeviceTypeFragment paramInitDeviceTypeFragment) {
		this.fragment = paramInitDeviceTypeFragment;
	}
	
	@Override
	public void onClick(View paramView) {
		Intent localIntent;
		Bundle localBundle;
		// With no matching activity or parent, the click does nothing.
		if (((this.fragment.getActivity() instanceof AddDeviceActivity))
				|| ((this.fragment.getActivity() instanceof DoorAddDeviceActivity))) {
			localIntent = new Intent(this.fragment.getActivity(),
					CaptureActivity.class);
			localBundle = new Bundle();
			localBundle.putBoolean("fromInit", true);
			localBundle.putBoolean("isWifi", true);
			localIntent.putExtras(localBundle);
			this.fragment.startActivityForResult(localIntent, 100);
		} else if ((this.fragment.getParentFragment() instanceof DeviceManagerFragment)) {
			((DeviceManagerFragment) this.fragment.getParentFragment())
					.startCaptureActivity(true);
		} else if ((this.fragment.getParentFragment() instanceof DoorDeviceManageFragment)) {
			((DoorDeviceManageFragment) this.fragment.getParentFragment())
					.startCapture(true);
		}

	}
}
