/*
 * Opens a door lock off the UI thread. doInBackground logs into the device, sends the open control
 * for the given channel, releases the login and returns 0 or an error code. onPostExecute then
 * passes that code to the OpenDoorCallback on the UI thread. Arguments passed to execute are not
 * used.
 */
package com.mm.android.direct.gdmsspad.door;

import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;

public class OpenDoorTask extends AsyncTask<String, Integer, Integer> {

    private ChannelConfig device;

    private OpenDoorCallback listener;

    private int channel;

    public OpenDoorTask(ChannelConfig device, int channel, OpenDoorCallback listener) {
        this.device = device;
        this.listener = listener;
        this.channel = channel;
    }

    /*
     * 调用sdk接口使设备开锁
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Integer doInBackground(String... params) {
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(device);
        // A zero handle means the login failed; its error code is returned and no login is
        // released.
        if (loginHandle.handle == 0) {
            return loginHandle.errorCode;
        }
        boolean result = false;
        NET_CTRL_ACCESS_OPEN openInfo = new NET_CTRL_ACCESS_OPEN();
        openInfo.nChannelID = channel;
        openInfo.szTargetID = null;
        result = INetSDK.ControlDevice(loginHandle.handle, 254, openInfo, 5000);
        LoginManager.instance().release(String.valueOf(device.getId()));
        // GetLastError is read only when ControlDevice returned false.
        return result ? 0 : INetSDK.GetLastError(); // 0代表开门成功，其他为开门失败错误码
    }

    @Override
    protected void onCancelled(Integer result) {
        Log.d("apptest", "cannel");
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onOpenResult(result);
        }
    }
}
