/*
 * Handles messages for the device manage fragment and ignores all of them while the fragment is
 * not visible. Message 38 refreshes the selection at the index in arg1. Message 101 ends the
 * list's pull refresh. It then either reports a non-zero arg1, or sets ddnsLoggedIn, updates the
 * cloud state and may reload the devices.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.VideoViewHD.R;

class DoorDeviceManageHandler extends Handler {
    final DoorDeviceManageFragment fragment;

    DoorDeviceManageHandler(DoorDeviceManageFragment doorDeviceManageFragment) {
        this.fragment = doorDeviceManageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the fragment is hidden are dropped, not retried.
        if(!fragment.isVisible()) {
            return;
        }
        switch (msg.what) {
        case 38:
            fragment.refreshDeviceSelection(msg.arg1);
            return;
        case 101:
            fragment.listView.refreshComplete();
            if (msg.arg1 != 0) {
                // Only -1 and 1 show a toast; any other non-zero code returns silently.
                switch (msg.arg1) {
                case -1:
                    fragment.showToast(R.string.common_msg_request_timeout);
                    return;
                case 1:
                    fragment.showToast(R.string.ddns_empty_dev);
                    return;
                default:
                    return;
                }
            }
            // On success obj must be a Boolean; a null obj would throw here. refreshDevices
            // runs only when it is true.
            fragment.ddnsLoggedIn = true;
            fragment.updateCloudState(fragment.ddnsLoggedIn);
            if (((Boolean) msg.obj).booleanValue()) {
                fragment.refreshDevices(true);
            }
            fragment.showToast(R.string.ddns_dev_refresh);
            return;
        default:
            return;
        }
    }
}
