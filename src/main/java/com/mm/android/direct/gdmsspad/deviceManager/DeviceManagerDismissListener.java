/*
 * Popup dismiss listener that asks the MainActivity singleton to hide its popup-window background
 * when the popup closes.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class DeviceManagerDismissListener implements PopupWindow.OnDismissListener {
	final DeviceManagerFragment mFragment;

	DeviceManagerDismissListener(DeviceManagerFragment mFragment) {
		super();
		this.mFragment = mFragment;
	}

	@Override
	public void onDismiss() {
		MainActivity.getInstance().hidePopWindowBg();
	}
}
