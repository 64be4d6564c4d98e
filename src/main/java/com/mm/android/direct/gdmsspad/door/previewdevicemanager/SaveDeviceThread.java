/*
 * Saves a device off the UI thread and checks it by logging in. With deviceId -1 it first writes a
 * new record; otherwise it copies the edited fields into the stored record. A zero login handle
 * removes a newly added record and shows the error via LoginErrorRunnable. On success, a new
 * device with subscribeState 1 is also subscribed to push, and the new record is rolled back if
 * that fails. When updade is true, the record is then written and code 5 is posted.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Intent;
import android.os.Bundle;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

import java.util.Locale;

/**保存设备*/
class SaveDeviceThread extends Thread {
    /**设备添加用户界面，真正保存设备*/
    final DoorAddDeviceDetailFragment detailFragment;

    /**为true时登录成功后更新数据库并通知界面*/
    final boolean updade;

    /**设备添加用户界面*/
    SaveDeviceThread(DoorAddDeviceDetailFragment detailFragment, boolean updade) {
        this.detailFragment = detailFragment;
        this.updade = updade;
    }

    @Override
    public void run() {
        ChannelConfig channelConfig;
        // Set to 1 when this run created the record, so the failure paths know to delete it.
        int addDeviceFlag = 0;
        DeviceLoginManager.getInstance().logout2(detailFragment.deviceId);
        if (detailFragment.deviceId == -1) {
            //添加
            detailFragment.saveToDatabase();

            // The new record is read back by deviceId, which saveToDatabase must have set.
            channelConfig = (ChannelConfig) DeviceDao.getInstance()
                    .getDeviceById(detailFragment.deviceId);
            addDeviceFlag = 1;
        } else {
            //更改
            if ((!detailFragment.addressEdit.getText().toString().trim()
                        .equals(detailFragment.originalAddress))
                    && (!detailFragment.snEdit.getText().toString().trim()
                    .equals(detailFragment.originalAddress))
                    && (detailFragment.subscribeState  == 1)) {

                detailFragment.showToast(R.string.door_cancel_prepush);
                detailFragment.dismissProgress();
                return;
            }

            channelConfig = (ChannelConfig) DeviceDao.getInstance()
                    .getDeviceById(detailFragment.deviceId);
            channelConfig.setDeviceName(detailFragment.deviceNameEdit.getText().toString().trim());
            // Locale.US keeps the upper-casing independent of the device locale; the Turkish
            // dotted i is one case that would differ.
            channelConfig.setAddress(detailFragment.getAddressText(detailFragment.deviceType)
                    .toUpperCase(Locale.US));
            channelConfig.setPort(detailFragment.portEdit.getText().toString().trim());
            channelConfig.setUserName(detailFragment.userNameEdit.getText().toString().trim());
            channelConfig.setPassword(detailFragment.passwordEdit.getText().toString().trim());
            channelConfig.setDeviceType(detailFragment.deviceType);
            channelConfig.setSoundOnlyState(detailFragment.soundOnlyState);
            channelConfig.setChannelName(detailFragment.roomNo);
        }

        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(
                channelConfig);
        if (loginHandle.handle == 0) {
            if (addDeviceFlag != 0) {
                // Only a record created in this run is deleted, and deviceId goes back to -1 so a
                // retry adds it again.
                DeviceDao.getInstance().deleteDevice(detailFragment.deviceId);
                detailFragment.deviceId = -1;
            }

            detailFragment.getActivity().runOnUiThread(
                    new LoginErrorRunnable(this, loginHandle));

            detailFragment.dismissProgress();
        } else {
            // Push is tried only for new devices with subscribeState 1, and split records the
            // result. A failure deletes the record and clears the UI state.
            if ((addDeviceFlag != 0) && (detailFragment.subscribeState == 1)) {
                if (!detailFragment.subscribePush(channelConfig)) {
                    channelConfig.setSplit(0);
                    detailFragment.getActivity().runOnUiThread(
                            new SaveFailedRunnable(this));

                    DeviceDao.getInstance().deleteDevice(detailFragment.deviceId);
                    detailFragment.deviceId = -1;
                    detailFragment.dismissProgress();
                    return;
                }
                channelConfig.setSplit(1);
            }

            detailFragment.editType = "update";
            DeviceLoginManager.getInstance().logout2(detailFragment.deviceId);
            // With updade false, the record is neither written here nor announced; a new device
            // still remains from saveToDatabase.
            if (updade) {
                DeviceDao.getInstance().updateDevice(channelConfig);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The bundle posted with code 5 carries the device id under "gIds".
                bundle.putInt("gIds", detailFragment.deviceId);
                intent.putExtras(bundle);

                detailFragment.postToActivity(
                        5, bundle, 0);
            }

            detailFragment.dismissProgress();
        }
    }
}
