/*
 * Calls the fragment's subscribePush off the UI thread for the device stored under deviceId. On
 * success it posts code 27 to the activity. On failure it clears the subscribe state on the UI
 * thread, deletes that record, sets deviceId to -1 and hides the progress.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.DeviceDao;

/**删除设备的线程*/
class DeleteDeviceThread extends Thread {
    /**设备添加用户界面*/
    final DoorAddDeviceDetailFragment detailFragment;

    DeleteDeviceThread(DoorAddDeviceDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        if (this.detailFragment.subscribePush(DeviceDao.getInstance()
                .getDeviceById(this.detailFragment.deviceId))) {
            this.detailFragment.postToActivity(27, null, R.id.content);
        } else {
            detailFragment.getActivity().runOnUiThread(new DeleteFailedRunnable(this));

            DeviceDao.getInstance().deleteDevice(this.detailFragment.deviceId);
            this.detailFragment.deviceId = -1;
            this.detailFragment.dismissProgress();
        }
    }
}
