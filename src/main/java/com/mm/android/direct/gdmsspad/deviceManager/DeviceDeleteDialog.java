/*
 * Shows a non-cancellable confirmation before a device is deleted. Its confirm listener performs
 * the deletion, and its cancel listener only dismisses.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.app.Activity;
import android.os.Handler;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.device.DeviceInfo;

public class DeviceDeleteDialog {

    /**
     * Both fields are read by the listeners: the activity for progress and stores, and the handler
     * to receive message 38.
     */
    Activity activity;
    Handler handler;
    public DeviceDeleteDialog(Activity activity,Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    public void deleteDevice(DeviceInfo deviceInfo, int posInList){
        new CommonAlertDialog(activity, R.style.myDialogActivity)
        .setMessageText(R.string.dev_msg_delete)
                .setTitleText(R.string.common_msg_title).allowCancel(false)
                .setConfirmButton(R.string.common_confirm, new DeleteConfirmListener(this, deviceInfo, posInList))
                .setCancelButton(R.string.common_cancel, new DeleteCancelListener(this)).show();
    }
}
