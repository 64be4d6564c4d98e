/*
 * Toggles push for the fragment's current device off the UI thread: it cancels when subscribeState
 * is 1 and subscribes otherwise. On success it stores split 0 or 1 in the device record, updates
 * the UI state through a posted runnable and shows a toast. A failure changes nothing. The
 * progress is hidden in both cases.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

/**操作推送的线程*/
class PushToggleThread extends Thread {
    /**设备添加用户界面*/
    final DoorAddDeviceDetailFragment detailFragment;

    PushToggleThread(DoorAddDeviceDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        // The record for deviceId is cast to ChannelConfig, so deviceId must name a saved device
        // of that kind.
        ChannelConfig device = (ChannelConfig) DeviceDao.getInstance().getDeviceById(detailFragment.deviceId);
        if (detailFragment.subscribeState  == 1) {
            if (detailFragment.cancelPush(device)) {
                device.setSplit(0);
                DeviceDao.getInstance().updateDevice(device);

                detailFragment.getActivity().runOnUiThread(new PushStateResetRunnable(this));
                detailFragment.showToast(R.string.push_cancel_push);
            }
            detailFragment.dismissProgress();
        } else {
            if (detailFragment.subscribePush(device)) {
                device.setSplit(1);
                DeviceDao.getInstance().updateDevice(device);

                detailFragment.getActivity().runOnUiThread(new PushStateSetRunnable(this));
                detailFragment.showToast(R.string.push_push_success);
            }
            detailFragment.dismissProgress();
        }
    }
}
