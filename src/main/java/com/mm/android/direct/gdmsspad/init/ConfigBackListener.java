/*
 * Handles the title back click of InitConfigFragment by returning to a device type list. Only step
 * 1 reacts: with a true "fromDoor" argument it opens the door device types, otherwise the general
 * list. Every other step does nothing.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

final class ConfigBackListener implements TitleClickListener {
	final InitConfigFragment fragment;
	
	ConfigBackListener(InitConfigFragment initConfigFragment) {
		this.fragment = initConfigFragment;
	}
	
	@Override
	public void onTitleClick(View view) {
		this.fragment.getFragmentManager();
		switch (this.fragment.currentStep) {
		default:
			break;
		case 1:
			Bundle args = this.fragment.getArguments();
			if ((args != null) && (args.getBoolean("fromDoor"))) {
				this.fragment.openDoorDeviceTypes();
			} else {
				this.fragment.openDeviceTypeList();
			}
		}
	}
}
