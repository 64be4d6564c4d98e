/*
 * Background task that saves the detail form as a device, logs in to it to check the settings, and
 * on success stores it and closes the page with result code 100 and the device id under "gIds". A
 * deviceId of -1 means a new device: saveDevice creates the record first, and that record is
 * deleted again if the login or the push subscription fails. For an existing device the form
 * values are copied onto the stored record, unless both the address and serial fields differ from
 * the cached address while push is subscribed. Failures are reported through toasts, and each
 * failure branch and the success branch close the progress dialog.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.Intent;
import android.os.Bundle;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;
import com.mm.logic.utility.ErrorMessages;

import java.util.Locale;

/**
 * Same flow as SaveAndExitThread but always writes the device and closes the page; the room
 * number is not updated on edit.
 */
class EditSaveThread extends Thread
{
    /**
     * 外部对象引用
     */
    final DoorDeviceDetailActivity activity;

    EditSaveThread(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ChannelConfig channel;
        boolean newDevice;
        // The lookup below reads deviceId right after saveDevice, so that call must set it.
        if (activity.deviceId == -1)
        {
            activity.saveDevice();
            channel = (ChannelConfig) DeviceDao.getInstance().getDeviceById(activity.deviceId);
            newDevice = true;
        }
        else
        {
            // Refuses the edit when neither the address nor the serial text matches cachedAddress
            // while subscribeFlag is 1, for example when the address was changed with push on; the
            // stored record is left as it was.
            if (!activity.addressEdit.getText().toString().trim().equals(activity.cachedAddress)
                    && !activity.snEdit.getText().toString().trim().equals(activity.cachedAddress)
                    && activity.subscribeFlag == 1)
            {
                activity.showToast(R.string.door_cancel_prepush);
                activity.dismissProgress();
                return;
            }
            else
            {
                channel = (ChannelConfig) DeviceDao.getInstance().getDeviceById(activity.deviceId);
                channel.setDeviceName(activity.deviceNameEdit.getText().toString().trim());
                // Upper-casing with Locale.US keeps the stored address the same whatever the
                // phone's locale is.
                channel.setAddress(activity
                        .getAddress(activity.deviceType)
                        .toUpperCase(Locale.US));
                channel.setPort(activity.portEdit.getText().toString().trim());
                channel.setUserName(activity.userNameEdit.getText().toString().trim());
                channel.setPassword(activity.passwordEdit.getText().toString().trim());
                channel.setDeviceType(activity.deviceType);
                // soundOnlyFlag is kept in the window index field.
                channel.setWindowIndex(activity.soundOnlyFlag);
                newDevice = false;
            }
        }
        LoginHandle loginHandler = DeviceLoginManager.getInstance().loginDevice(channel);
        // A handle of 0 means the login failed; errorCode is then turned into the toast text.
        if (loginHandler.handle == 0)
        {
            // Only a record created in this run is removed, and deviceId goes back to -1 so that
            // the next attempt creates it again.
            if (newDevice)
            {
                DeviceDao.getInstance().deleteDevice(activity.deviceId);
                activity.deviceId = -1;
            }
            activity.showToast(ErrorMessages.getErrorMessage(loginHandler.errorCode,
                    activity));
            activity.dismissProgress();
        }
        else
        {
            // Push is subscribed here only for a new device; split records the outcome as 1 for
            // success or 0 for failure.
            if (newDevice && activity.subscribeFlag == 1)
            {
                if (activity.subscribePush(channel))
                {
                    channel.setSplit(1);
                }
                else
                {
                    channel.setSplit(0);
                    // Runs RetryTask on the UI thread, then drops the new record so that nothing
                    // is kept after the failed subscription.
                    activity.runOnUiThread(new RetryTask(this));
                    DeviceDao.getInstance().deleteDevice(activity.deviceId);
                    activity.deviceId = -1;
                    activity.dismissProgress();
                    return;
                }
            }
            // From here on the page treats the device as stored, which makes the push toggle run
            // PushThread instead of only flipping the flag.
            activity.editType = "edit";
            DeviceLoginManager.getInstance().logout2(activity.deviceId);
            DeviceDao.getInstance().updateDevice(channel);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Result code 100 with the id under "gIds" tells the calling page which device was
            // saved.
            bundle.putInt("gIds", activity.deviceId);
            intent.putExtras(bundle);
            activity.setResult(100, intent);
            activity.finish();
            activity.dismissProgress();
        }
    }
}
