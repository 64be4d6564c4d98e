/*
 * Handles taps on the push device list. Tapping the current device while it is checked unchecks it
 * and stops test pushes. Any other tap starts a LoginTask for the tapped device behind a wait
 * dialog.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.c.a.LoginTask;
import com.mm.android.direct.gdmsspad.push.PushItemData;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.DeviceDao;

class PushItemClickListener implements AdapterView.OnItemClickListener {
	final SimlutePushFragment fragment;

	PushItemClickListener(SimlutePushFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// A tap is ignored when UIUtility.isFastClick reports a quick repeat for this view id.
		if (UIUtility.isFastClick(v.getId())) {
			return;
		}

		PushItemData device = fragment.deviceList.get(position);
		// The device is switched off only when it is both the current deviceId and checked.
		// Tapping it while unchecked logs in again, like any other device.
		if (fragment.deviceId == device.getId() && device.isChecked()) {
			device.setChecked(false);
			fragment.adapter.notifyDataSetChanged();
			PushTestService.getInstance().stopPush();
		}

		else {
			fragment.showProgressDialog(fragment.getString(R.string.common_msg_wait), false);
			// The previous id is saved in pendingDeviceId before deviceId is overwritten, so it is
			// still available while the login for the new device runs.
			fragment.pendingDeviceId = fragment.deviceId;
			fragment.deviceId = fragment.deviceList.get(position).getId();
			LoginTask task = new LoginTask(
					DeviceDao.getInstance().getDeviceById(fragment.deviceId), 0, fragment);
			task.execute();
		}
	}

}
