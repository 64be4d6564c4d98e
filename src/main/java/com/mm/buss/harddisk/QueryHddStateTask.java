/*
 * Queries a device's hard-disk state into an object created with the task, then reports the code,
 * the device's id and that object to the listener.
 */
package com.mm.buss.harddisk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;

public class QueryHddStateTask extends BaseTask{

    private SDK_HARDDISK_STATE hddState = new SDK_HARDDISK_STATE();

    private HddStateListener listener;

    public QueryHddStateTask(DeviceInfo info, HddStateListener listener) {
        this.instance = info;
        hddState = new SDK_HARDDISK_STATE();
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(LoginHandle loginHandle, String... strings) {
        // Returns 0 on success and otherwise the SDK's last error; on failure the listener still
        // receives the state object as it stands.
        if (!INetSDK.QueryDevState(loginHandle.handle, 4, hddState, 5000)) {
            return INetSDK.GetLastError();
        } else {
            return 0;
        }
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            // The id comes from the DeviceInfo given to the constructor.
            listener.onHddState(result, instance.getDeviceId(), hddState);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

}
