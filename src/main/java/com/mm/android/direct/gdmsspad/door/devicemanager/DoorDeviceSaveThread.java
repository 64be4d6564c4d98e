/*
 * Saves the detail form's device on a background thread and checks it by logging in. A deviceId of
 * -1 means a new device, which the fragment writes to the database first. Otherwise the stored
 * record is updated in memory from the trimmed form fields. A failed login removes a new record
 * and shows the error on the UI thread. A successful one may subscribe a new device to push, sets
 * editMode to update, and when postResult is true saves the record and posts message 5 with the
 * id.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

import java.util.Locale;

class DoorDeviceSaveThread extends Thread {
    final boolean postResult;
    final DoorDeviceDetailFragment fragment;
    DoorDeviceSaveThread(DoorDeviceDetailFragment doorDeviceDetailFragment, boolean postResult) {
        this.fragment = doorDeviceDetailFragment;
        this.postResult = postResult;
    }

    @Override
    public void run() {
        // Ends any session held under the current id before logging in again with the form's
        // values.
        DeviceLoginManager.getInstance().logout2(fragment.deviceId);
        ChannelConfig channelConfig;
        boolean newDevice = false;
        if (fragment.deviceId == -1) {
            fragment.saveToDatabase();
            newDevice = true;
            // This lookup relies on saveToDatabase having replaced deviceId with the new record's
            // id.
            channelConfig = (ChannelConfig) DeviceDao.getInstance().getDeviceById(fragment.deviceId);
        } else {
            // When both checks differ from originalAddress and subscribeFlag is 1, the save stops
            // with a toast and nothing is written.
            if (!fragment.addressEdit.getText().toString().trim().equals(fragment.originalAddress)
                    && !fragment.snEdit.getText().toString().trim().equals(fragment.originalAddress)) {
                if (fragment.subscribeFlag == 1) {
                    fragment.showToast(R.string.door_cancel_prepush);
                    fragment.hindProgressDialog();
                    return;
                }
            }
            channelConfig = (ChannelConfig) DeviceDao.getInstance().getDeviceById(fragment.deviceId);
            channelConfig.setName(fragment.nameEdit.getText().toString().trim());
            // Upper-casing with Locale.US keeps the result the same whatever the phone's locale
            // is.
            channelConfig.setAddress(fragment.getInputByType(fragment.deviceType).toUpperCase(Locale.US));
            channelConfig.setPort(fragment.portEdit.getText().toString().trim());
            channelConfig.setUserName(fragment.userNameEdit.getText().toString().trim());
            channelConfig.setPassword(fragment.passwordEdit.getText().toString().trim());
            channelConfig.setDeviceType(fragment.deviceType);
            channelConfig.setWindowIndex(fragment.soundOnlyFlag);
            channelConfig.setChannelName(fragment.roomNo);
        }
        LoginHandle loginLogic = DeviceLoginManager.getInstance().loginDevice(channelConfig);
        // A handle of 0 means the login failed; the error details stay in loginLogic for the UI
        // runnable.
        if (loginLogic.handle == 0) {
            if (newDevice) {
                DeviceDao.getInstance().deleteDevice(fragment.deviceId);
                fragment.deviceId = -1;
            }
            // Like the push failure below, this path checks whether the activity is
            // null.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new DoorDeviceLoginErrorRunnable(this, loginLogic));
            }
            fragment.hindProgressDialog();
        } else {
            // Only a new device with subscribeFlag 1 subscribes here; an edited device keeps its
            // split value.
            if (newDevice && fragment.subscribeFlag == 1) {
                if (fragment.pushSubscribe(channelConfig)) {
                    channelConfig.setSplit(1);
                } else {
                    channelConfig.setSplit(0);
                    // When the fragment is detached, the method returns before the new record is
                    // deleted.
                    if (fragment.getActivity() == null) {
                        fragment.hindProgressDialog();
                        return;
                    }
                    fragment.getActivity().runOnUiThread(new DoorDeviceSaveFailRunnable(this));
                    DeviceDao.getInstance().deleteDevice(fragment.deviceId);
                    fragment.deviceId = -1;
                    fragment.hindProgressDialog();
                    return;
                }
            }
            fragment.editMode = "update";
            DeviceLoginManager.getInstance().logout2(fragment.deviceId);
            if (postResult) {
                // With postResult false, this thread does not write the in-memory edits or the new
                // split value.
                DeviceDao.getInstance().updateDevice(channelConfig);
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putInt("gIds", fragment.deviceId);
                intent.putExtras(args);
                fragment.postToActivity(5, args, 0);
            }
            fragment.hindProgressDialog();
        }
    }
}
