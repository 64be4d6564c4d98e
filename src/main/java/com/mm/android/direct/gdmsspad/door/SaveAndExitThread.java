/*
 * Background task that saves the detail form as a device and checks it with a device login. On
 * success it writes the record and, when finishAfterSave is set, closes the page with result code
 * 100 and the id under "gIds". It first calls logout2 for the current deviceId. It then either
 * creates the record through saveDevice when deviceId is -1, or copies the form fields, room
 * number included, onto the stored record. A new record is deleted again, and deviceId reset to
 * -1, when the login or the push subscription fails. Edits are refused when both the address and
 * serial fields differ from the cached address while push is subscribed.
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

class SaveAndExitThread extends Thread
{
    /**
     * 外部对象引用
     */
    final DoorDeviceDetailActivity activity;
    
    /**
     * 是否直接退出页面
     */
    private final boolean finishAfterSave;
    
    SaveAndExitThread(DoorDeviceDetailActivity activity, boolean finishAfterSave)
    {
        this.activity = activity;
        this.finishAfterSave = finishAfterSave;
    }

    @Override
    public void run()
    {
        // Runs before any change, even while deviceId is still -1 for a device that is not yet
        // stored.
        DeviceLoginManager.getInstance().logout2(activity.deviceId);
        ChannelConfig channel;
        boolean newDevice;
        if (activity.deviceId == -1)
        {
            activity.saveDevice();
            channel = (ChannelConfig) DeviceDao.getInstance().getDeviceById(activity.deviceId);
            newDevice = true;
        }
        else
        {
            // Refuses the edit when neither the address nor the serial text equals cachedAddress
            // while subscribeFlag is 1, for example an address changed with push on.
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
                // Upper-casing with Locale.US gives the same stored address whatever the phone's
                // locale is.
                channel.setAddress(activity
                        .getAddress(activity.deviceType)
                        .toUpperCase(Locale.US));
                channel.setPort(activity.portEdit.getText().toString().trim());
                channel.setUserName(activity.userNameEdit.getText().toString().trim());
                channel.setPassword(activity.passwordEdit.getText().toString().trim());
                channel.setDeviceType(activity.deviceType);
                // The sound-only flag is stored in the window index field and the room number in
                // the channel name.
                channel.setWindowIndex(activity.soundOnlyFlag);
                channel.setChannelName(activity.roomNo);
                newDevice = false;
            }
        }
        LoginHandle loginHandler = DeviceLoginManager.getInstance().loginDevice(channel);
        // A handle of 0 means the login failed; the toast text is built from errorCode.
        if (loginHandler.handle == 0)
        {
            // Only a record created in this run is deleted, and deviceId goes back to -1 so that
            // the next save creates it again.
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
            // Push is subscribed here only for new records; split stores the outcome as 1 or 0.
            if (newDevice && activity.subscribeFlag == 1)
            {
                if (activity.subscribePush(channel))
                {
                    channel.setSplit(1);
                }
                else
                {
                    channel.setSplit(0);
                    // Turns the switch off on the UI thread, then removes the new record so that
                    // nothing is kept after the failed subscription.
                    activity.runOnUiThread(new SaveAndExitUiRunnable(this));
                    DeviceDao.getInstance().deleteDevice(activity.deviceId);
                    activity.deviceId = -1;
                    activity.dismissProgress();
                    return;
                }
            }
            // editType "edit" makes later saves and push toggles treat the device as stored.
            activity.editType = "edit";
            DeviceLoginManager.getInstance().logout2(activity.deviceId);
            DeviceDao.getInstance().updateDevice(channel);
            // Without finishAfterSave the page stays open, now showing a stored device.
            if (finishAfterSave)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("gIds", activity.deviceId);
                intent.putExtras(bundle);
                activity.setResult(100, intent);
                activity.finish();
            }
            activity.dismissProgress();
        }
    }
}
