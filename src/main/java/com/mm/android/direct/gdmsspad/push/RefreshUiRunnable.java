/*
 * UI-thread step after LoadDeviceRunnable's loads. It builds the push types and config, shows and
 * marks the chosen display type, refreshes the list and shows the switch, layout and title button.
 * It then releases the login and hides the dialog.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.Component.Login.LoginManager;

class RefreshUiRunnable implements Runnable {
	final LoadDeviceRunnable outer;
	RefreshUiRunnable(LoadDeviceRunnable outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		this.outer.fragment.loadPushTypes();
		this.outer.fragment.loadConfig();
		this.outer.fragment.pushTypeText
				.setText(this.outer.fragment.displayTypeNames[this.outer.fragment.selectedPushType]);
		this.outer.fragment.displayTypeItems.get(this.outer.fragment.selectedPushType).selected = true;
		this.outer.fragment.mPushDeviceAdapter.notifyDataSetChanged();
		this.outer.fragment.mSwitchBtn.setSelected(true);
		this.outer.fragment.switchOpenLayout.setVisibility(View.VISIBLE);
		this.outer.fragment.titleBar.setRightVisibility(View.VISIBLE);
		LoginManager.instance().release(String.valueOf(this.outer.fragment.deviceId));
		this.outer.fragment.hindProgressDialog();
	}
}
