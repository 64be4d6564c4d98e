/*
 * Background step that runs after a new device has been saved with push on: it subscribes push for
 * the stored record and, on success, finishes the page with the given window index. On failure it
 * turns the switch off on the UI thread, deletes the record, resets deviceId to -1 and closes the
 * progress dialog.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.device.DeviceDao;

class SaveThread extends Thread
{
    /**
     * 外部对象引用
     */
    final SaveClickListener listener;

    /**
     * 分屏索引
     */
    private final int               index;

    SaveThread(SaveClickListener listener, int index)
    {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run()
    {
        if (listener.activity.subscribePush(DeviceDao.getInstance().getDeviceById(listener.activity.deviceId)))
        {
            listener.activity.finishWithResult(index);
            listener.activity.finish();
        }
        else
        {
            listener.activity.runOnUiThread(new SaveUiRunnable(this));
            DeviceDao.getInstance().deleteDevice(listener.activity.deviceId);
            listener.activity.deviceId = -1;
            listener.activity.dismissProgress();
        }
    }
}
