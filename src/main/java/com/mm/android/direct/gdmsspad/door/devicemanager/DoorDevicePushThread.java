/*
 * Toggles push subscription for the stored device on a background thread. With subscribeFlag 1 it
 * calls cancelSubscribe, otherwise pushSubscribe. On success it sets split to 0 or 1, saves the
 * device, updates the subscribe state on the UI thread and shows a toast. A failed call changes
 * nothing, and every path hides the progress dialog.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

class DoorDevicePushThread extends Thread {
    final DoorDeviceDetailFragment fragment;
    DoorDevicePushThread(DoorDeviceDetailFragment doorDeviceDetailFragment) {
        this.fragment = doorDeviceDetailFragment;
    }

    @Override
    public void run() {
        ChannelConfig device = (ChannelConfig) DeviceDao.getInstance().getDeviceById(fragment.deviceId);
        if (fragment.subscribeFlag == 1) {
            if (fragment.cancelSubscribe(device)) {
                device.setSplit(0);
                DeviceDao.getInstance().updateDevice(device);
                // A detached fragment still gets the saved split value, but no state update or
                // toast.
                if (fragment.getActivity() == null) {
                    fragment.hindProgressDialog();
                    return;
                }
                fragment.getActivity().runOnUiThread(new DoorDevicePushCancelRunnable(this));
                fragment.showToast(R.string.push_cancel_push);
            }
            fragment.hindProgressDialog();
            return;
        }
        if (fragment.pushSubscribe(device)) {
            device.setSplit(1);
            DeviceDao.getInstance().updateDevice(device);
            if (fragment.getActivity() == null) {
                fragment.hindProgressDialog();
                return;
            }
            fragment.getActivity().runOnUiThread(new DoorDevicePushSuccessRunnable(this));
            fragment.showToast(R.string.push_push_success);
        }
        fragment.hindProgressDialog();
    }
}
