/*
 * Deletes the detail fragment's device on a background thread. It first calls pushSubscribe on the
 * stored device, and a true result posts message 27 to the activity and stops. Otherwise it
 * switches subscribe state off on the UI thread, deletes the record, resets deviceId to -1 and
 * hides the progress dialog.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceDao;

class DoorDeviceDeleteThread extends Thread {
    final DoorDeviceDetailFragment fragment;
    DoorDeviceDeleteThread(DoorDeviceDetailFragment doorDeviceDetailFragment) {
        this.fragment = doorDeviceDetailFragment;
    }

    @Override
    public void run() {
        if (fragment.pushSubscribe(DeviceDao.getInstance().getDeviceById(fragment.deviceId))) {
            fragment.postToActivity(27, null,R.id.content);
            return;
        }
        // When the fragment is detached, it hides the dialog and returns without deleting the
        // record.
        if (fragment.getActivity() == null) {
            fragment.hindProgressDialog();
            return;
        }
        fragment.getActivity().runOnUiThread(new DoorDeviceDeleteRunnable(this));
        DeviceDao.getInstance().deleteDevice(fragment.deviceId);
        fragment.deviceId = -1;
        fragment.hindProgressDialog();
    }
}
