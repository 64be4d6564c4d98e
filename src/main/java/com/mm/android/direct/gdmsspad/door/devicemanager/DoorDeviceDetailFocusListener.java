/*
 * Fills the detail fragment's empty address field with a given default when the field gains focus,
 * and puts the cursor at the start.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.view.View;

class DoorDeviceDetailFocusListener implements View.OnFocusChangeListener {

	final DoorDeviceDetailFragment fragment;
	final String defaultValue;

	DoorDeviceDetailFocusListener(DoorDeviceDetailFragment doorDeviceDetailFragment, String defaultValue) {
		this.fragment = doorDeviceDetailFragment;
		this.defaultValue = defaultValue;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both checks are needed: losing focus on an empty field, or gaining focus on a filled
		// one, leaves the text as it is.
		if (fragment.addressEdit.getText().toString().length() == 0 && hasFocus) {
			fragment.addressEdit.setText(defaultValue);
			fragment.addressEdit.setSelection(0);
		}
	}
}
