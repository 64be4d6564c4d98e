/*
 * Click handler for the save button that branches on editType. When adding, it validates the form
 * and creates the record with saveDevice. If push is on, it then subscribes on a SaveThread behind
 * a progress dialog that cannot be cancelled; with push off it finishes at once. When editing, it
 * writes the form to the stored record on the UI thread, calls logout2 for the device and finishes
 * with -1.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.ProgressDialog;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

class SaveClickListener implements View.OnClickListener
{
    /**
     * 外部对象引用
     */
    final DoorDeviceDetailActivity activity;

    /**
     * 构造函数
     * @param   activity    外部对象引用
     */
    SaveClickListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // An analytics event is logged on every click, before validation.
        FlurryAgent.onEvent("dmss:doordevicemanager_save");
        if (activity.editType.equals("add"))
        {
            // The "index" extra, or -1 when it is absent, is what a new device finishes with.
            int windowIndex = activity.getIntent().getIntExtra("index", -1);
            if (activity.validateInput())
            {
                // The record is stored before subscribing, so SaveThread can find it by deviceId.
                activity.saveDevice();
                if (activity.subscribeFlag == 1)
                {
                    activity.progressDialog =
                            ProgressDialog.show(
                                    activity,
                                    activity.getString(R.string.common_msg_wait),
                                    activity.getString(R.string.common_msg_connecting));
                    activity.progressDialog.setCancelable(false);
                    activity.busy = true;
                    new SaveThread(this, windowIndex).start();
                }
                else
                {
                    activity.finishWithResult(windowIndex);
                }
            }
        }
        else
        {
            if (activity.validateInput())
            {
                // Same refusal as in the save threads: both fields differ from cachedAddress while
                // push is on, so nothing is written and the page stays open.
                if (!activity.addressEdit.getText().toString().trim().equals(activity.cachedAddress)
                        && !activity.snEdit.getText().toString().trim().equals(activity.cachedAddress)
                        && activity.subscribeFlag == 1)
                {
                    activity.showToast(R.string.door_cancel_prepush);
                    activity.dismissProgress();
                }
                else
                {
                    // collectDevice(false) builds the record from the form; unlike the save
                    // threads, this path writes it without a login check.
                    ChannelConfig channel = activity.collectDevice(false);
                    DeviceDao.getInstance().updateDevice(channel);
                    DeviceLoginManager.getInstance().logout2(activity.deviceId);
                    activity.finishWithResult(-1);
                }
            }
        }
    }
}
