/*
 * Worker that logs into one device, reads its IO control state and opens the push configuration
 * for it, then releases the login and hides the wait dialog.
 */
package com.mm.android.direct.gdmsspad.push;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

class DeviceStateQueryThread extends Thread {
    final DeviceItemClickListener parent;

    final int deviceId;

    DeviceStateQueryThread(DeviceItemClickListener deviceitemclicklistener, int deviceId) {
        super();
        parent = deviceitemclicklistener;
        this.deviceId = deviceId;
    }

    public void run() {
        LoginHandle handle = parent.fragment.loginDevice(deviceId);
        // A handle of 0 means the login failed; the query and config screen are skipped, but the
        // dialog is still hidden below.
        if(handle.handle != 0L) {
            Integer ioState = new Integer(0);
            // Query type 1 with a 5000 ms timeout; on failure the state falls back to 0.
            boolean success = INetSDK.QueryIOControlState(handle.handle, 1, null, ioState, 5000);
            if(!success) {
                ioState = 0;
            }
            // Skips opening the config when the fragment's view was destroyed while the query ran.
            if(!parent.fragment.isViewDestroyed) {
                parent.fragment.openPushConfig(deviceId, ioState);
            }
            LoginManager.instance().release(String.valueOf(deviceId));
        }
        parent.fragment.hindProgressDialog();
    }
}
