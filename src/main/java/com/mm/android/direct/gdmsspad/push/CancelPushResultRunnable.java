/*
 * Runs on the UI thread after CancelPushThread has asked the device to cancel push. If the
 * fragment is no longer visible, it only hides the progress dialog. On success it unbinds the
 * device, deletes its stored push items, resets the switch, the layout and the title bar, leaves
 * the screen and sends event 42 with the device id to the activity. On failure it shows a toast.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.view.View;

import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.device.PushItemDao;

import java.util.ArrayList;

class CancelPushResultRunnable implements Runnable {
	final CancelPushThread outer;
	final boolean success;
	CancelPushResultRunnable(CancelPushThread outer, boolean success) {
		this.outer = outer;
		this.success = success;
	}
	
	@Override
	public void run() {
		if (!this.outer.outer.fragment.isVisible()) {
			this.outer.outer.fragment.hindProgressDialog();
			return;
		}
		if (this.success) {
			ArrayList<Integer> devices = new ArrayList<Integer>();
			devices.add(Integer.valueOf(this.outer.outer.fragment.deviceId));
			PushRegisterManager.getInstance().unbindDevices(this.outer.outer.fragment.activity,
					devices);
			this.outer.outer.fragment.clearSelections();
			PushItemDao.getInstance().deleteByDeviceId(this.outer.outer.fragment.deviceId);
			this.outer.outer.fragment.mSwitchBtn.setSelected(false);
			this.outer.outer.fragment.switchOpenLayout.setVisibility(View.GONE);
			this.outer.outer.fragment.titleBar.setRightVisibility(View.INVISIBLE);
			this.outer.outer.fragment.mPushDeviceAdapter.notifyDataSetChanged();
			this.outer.outer.fragment.showToast(R.string.push_cancel_push);
			this.outer.outer.fragment.getFragmentManager().popBackStack();
			Bundle bundle = new Bundle();
			bundle.putInt("deviceId", this.outer.outer.fragment.deviceId);
			this.outer.outer.fragment.sendToActivity(42, bundle, R.id.main_fragment);
		}
		else {
			this.outer.outer.fragment.showToast(R.string.push_cancel_push_failed);
		}
		// Both outcomes reach this point; the login is keyed by the device id as a string, as in
		// the other push runnables.
		LoginManager.instance().release(String.valueOf(this.outer.outer.fragment.deviceId));
		this.outer.outer.fragment.hindProgressDialog();
	}
}
