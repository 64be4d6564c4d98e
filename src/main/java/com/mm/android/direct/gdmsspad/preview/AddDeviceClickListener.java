/*
 * Action-list handler that, when run, closes the fragment's open menus and starts the add-device
 * screen for a result.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.content.Intent;

import com.mm.android.direct.gdmsspad.list.ActionListener;

class AddDeviceClickListener implements ActionListener{
	
	final LivePreviewFragment fragment;
	
	AddDeviceClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onAction() {
		fragment.dismissMenus();
		Intent intent = new Intent();
		intent.setClass(fragment.activity, AddDeviceActivity.class);
		// Any result handler for this screen must match request code 109.
		fragment.startActivityForResult(intent, 109);
	}

}
