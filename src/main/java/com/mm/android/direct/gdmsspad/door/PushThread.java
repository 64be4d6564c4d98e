/*
 * Background task behind the push toggle for a stored device: it changes the push subscription of
 * the record with the activity's deviceId. With subscribeFlag 1 it cancels the push, otherwise it
 * subscribes. On success it stores the new state as split 0 or 1, updates the switch on the UI
 * thread and shows a toast.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

class PushThread extends Thread
{
    /**
     * 外部对象引用
     */
    final PushToggleClickListener listener;

    PushThread(PushToggleClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        ChannelConfig channel = (ChannelConfig) DeviceDao.getInstance().getDeviceById(listener.activity.deviceId);
        if (listener.activity.subscribeFlag == 1)
        {
            if (listener.activity.cancelPush(channel))
            {
                channel.setSplit(0);
                DeviceDao.getInstance().updateDevice(channel);
                listener.activity.runOnUiThread(new PushCancelUiRunnable(this));
                listener.activity.showToast(R.string.push_cancel_push);
            }
            listener.activity.dismissProgress();
        }
        else
        {
            // If the subscribe fails, the record and the switch stay unchanged.
            if (listener.activity.subscribePush(channel))
            {
                channel.setSplit(1);
                DeviceDao.getInstance().updateDevice(channel);
                listener.activity.runOnUiThread(new PushSuccessUiRunnable(this));
                listener.activity.showToast(R.string.push_push_success);
            }
            listener.activity.dismissProgress();
        }
    }
}
