/*
 * Worker-thread body that deletes a device that still has push subscriptions. It logs into the
 * device and cancels its push registration. Only when that succeeds does it log out and remove the
 * device's pre-login entry, record, channels, push messages and push items, then send message 38
 * with the list position. Any failure shows the device-with-push toast and keeps all stored data.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Message;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceDao;
import com.mm.device.GroupManager;
import com.mm.device.PushItemDao;
import com.mm.device.PushMessageStore;

class DeleteDeviceTask implements Runnable {

    final DeleteConfirmListener owner;

    DeleteDeviceTask(DeleteConfirmListener owner){
        this.owner = owner;
    }

    public void run() {
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(owner.device);
        // A handle of 0 means the login failed, so nothing is cancelled or deleted.
        if(loginHandle.handle == 0L) {
            UIUtility.showToast(owner.owner.activity, R.string.dev_msg_device_with_push);
        } else {
            boolean bSucc = PushRegisterManager.getInstance().cancelPush(loginHandle.handle, PushRegisterManager.getInstance().getPushConfig(owner.owner.activity, false));
            if(!bSucc) {
                // The login held for this device id is released before giving up, because the
                // logout2 on the success path is not reached.
                LoginManager.instance().release(String.valueOf(owner.device.getId()));
                UIUtility.showToast(owner.owner.activity, R.string.dev_msg_device_with_push);
            } else {
                DeviceLoginManager.getInstance().logout2(owner.device.getId());
                INameSolution.instance().deletePreLoginDevice(String.valueOf(owner.device.getId()));
                DeviceDao.getInstance().deleteDevice(owner.device.getId());
                ChannelManager.getInstance().deleteChannels(owner.device.getId());
                ChannelManager2.getInstance().deleteDeviceChannels(owner.device.getId());
                GroupManager.getInstance().reload();
                PushMessageStore.getInstance(owner.owner.activity).deleteByChannel(owner.device.getId());
                // Unlike the direct path in DeleteConfirmListener, push items are deleted too, and
                // only after their cancellation on the device succeeded.
                PushItemDao.getInstance().deleteByDeviceId(owner.device.getId());
                Message delete = new Message();
                delete.what = 38;
                delete.arg1 = owner.position;
                owner.owner.handler.sendMessage(delete);
            }
        }
        // The progress shown by DeleteConfirmListener is dismissed on every outcome.
        UIUtility.dismissProgress();
    }

}
