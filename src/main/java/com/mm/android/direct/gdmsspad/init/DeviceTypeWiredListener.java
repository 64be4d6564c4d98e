/*
 * Starts a code scan for a wired device from the init device type screen, choosing the starter by
 * host. Inside AddDeviceActivity or DoorAddDeviceActivity, this fragment launches CaptureActivity
 * itself with request code 100, fromInit true and isWifi false. Otherwise it delegates to a parent
 * DeviceManagerFragment or DoorDeviceManageFragment with the Wi-Fi flag false. Under any other
 * host the click does nothing.
 */
package com.mm.android.direct.gdmsspad.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceManagerFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceActivity;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;

final class DeviceTypeWiredListener implements View.OnClickListener {
	final InitDeviceTypeFragment fragment;

	DeviceTypeWiredListener(InitDeviceTypeFragment initDeviceTypeFragment) {
		this.fragment = initDeviceTypeFragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle extras;
		// The host activity is checked before the parent fragment, so inside those two activities
		// the parent-fragment branches are never reached.
		if (((this.fragment.getActivity() instanceof AddDeviceActivity))
				|| ((this.fragment.getActivity() instanceof DoorAddDeviceActivity))) {
			intent = new Intent(this.fragment.getActivity(),
					CaptureActivity.class);
			extras = new Bundle();
			extras.putBoolean("fromInit", true);
			extras.putBoolean("isWifi", false);
			intent.putExtras(extras);
			// Calling startActivityForResult on this fragment, not its parent, delivers the result
			// to this fragment with code 100.
			this.fragment.startActivityForResult(intent, 100);
		} else if ((this.fragment.getParentFragment() instanceof DeviceManagerFragment)) {
			((DeviceManagerFragment) this.fragment.getParentFragment())
					.startCaptureActivity(false);

		} else if ((this.fragment.getParentFragment() instanceof DoorDeviceManageFragment)) {
			((DoorDeviceManageFragment) this.fragment.getParentFragment())
					.startCapture(false);
		}

	}
}
