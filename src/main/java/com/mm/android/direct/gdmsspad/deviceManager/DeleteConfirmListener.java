/*
 * Confirm-button handler that deletes one device. When push records exist for the device it shows
 * progress and hands the work to DeleteDeviceTask on a new thread. Otherwise it deletes right away
 * on the calling thread and tells the dialog owner's handler by message 38.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Message;

import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.android.direct.gdmsspad.widget.alertdialog.DialogButtonListener;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.PushItemDao;
import com.mm.device.PushMessageStore;

class DeleteConfirmListener implements DialogButtonListener {

    final DeviceDeleteDialog owner;
    final DeviceInfo device;
    /**
     * Position of the device in the caller's list; it is sent back as arg1 of message 38 so the
     * caller knows which row to drop.
     */
    final int position;

    DeleteConfirmListener(DeviceDeleteDialog owner, DeviceInfo device, int position){
        this.owner = owner;
        this.device = device;
        this.position = position;
    }

    public void onButtonClick(CommonAlertDialog dialog, int button) {
        if(PushItemDao.getInstance().hasRecordsForDevice(this.device.getId())) {
            // the device still has push subscriptions, they are cancelled on a worker thread first
            UIUtility.showProgress(this.owner.activity, this.owner.activity.getString(R.string.common_msg_wait), false);
            // The dialog is not dismissed here; ConfirmClickListener dismisses it after this call.
            new Thread(new DeleteDeviceTask(this)).start();

        }
        else {
            // No device login is needed on this path: the pre-login entry, the device record, both
            // channel stores and the saved push messages are removed, with GroupManager reloaded
            // after the channel deletions.
            INameSolution.instance().deletePreLoginDevice(String.valueOf(this.device.getId()));

            DeviceDao.getInstance().deleteDevice(this.device.getId());
            ChannelManager.getInstance().deleteChannels(this.device.getId());
            ChannelManager2.getInstance().deleteDeviceChannels(this.device.getId());
            GroupManager.getInstance().reload();
            PushMessageStore.getInstance(this.owner.activity).deleteByChannel(this.device.getId());
            // The handler message is sent before the dismiss, so the owner learns of the deletion
            // even if dismissing fails.
            Message delete = new Message();
            delete.what = 38;
            delete.arg1 = this.position;
            this.owner.handler.sendMessage(delete);
            dialog.dismiss();
        }
    }

}
