/*
 * Handler that takes the result of a cloud-account device import as message 101 and updates
 * DeviceImportCloudFragment. It hides the progress dialog, shows a toast, and sends numbered
 * commands to the activity's main fragment area, command 6 carrying a bundle with the fragment's
 * ddns account name, password and type.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.VideoViewHD.R;

class CloudImportHandler extends Handler {

    final DeviceImportCloudFragment fragment;

    CloudImportHandler(DeviceImportCloudFragment fragment){
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive while the fragment is hidden or detached are dropped, so no dialog
        // or toast is touched.
        if(this.fragment.isVisible()) {
            Bundle bundle;
            switch(msg.what) {
                case 101:
                    int messageId;
                    this.fragment.hindProgressDialog();
                    // A nonzero arg1 is a failure code: 2 gets the login-error text and any other
                    // unknown value keeps the request-timeout text; every failure returns right
                    // after its toast.
                    if(msg.arg1 != 0) {
                        messageId = R.string.common_msg_request_timeout;
                        switch(msg.arg1) {
                            // Code 1 still sends command 8 and then command 6 with the account
                            // bundle, the same pair as a successful import without push items, but
                            // it shows the empty-device message.
                            case 1:
                                messageId = R.string.ddns_empty_dev;
                                this.fragment.sendToActivity(8, null, R.id.main_fragment);
                                bundle = new Bundle();
                                bundle.putString("cloudAccount", this.fragment.ddnsName);
                                bundle.putString("cloudPas", this.fragment.ddnsPassword);
                                bundle.putInt("cloudAccountType", this.fragment.ddnsType);
                                this.fragment.sendToActivity(6, bundle, R.id.main_fragment);
                                break;
                            case 2:
                                messageId = R.string.common_msg_pwd_modify_login_error;
                        }
                        this.fragment.showToast(messageId);
                        return;
                    }

                    // On success obj must be a Boolean; true sends command 27 and false sends
                    // command 8, and both are followed by command 6.
                    boolean hasAddPushList = ((Boolean) msg.obj).booleanValue();
                    if(hasAddPushList) {
                        this.fragment.sendToActivity(27, null, R.id.main_fragment);
                        bundle = new Bundle();
                        bundle.putString("cloudAccount", this.fragment.ddnsName);
                        bundle.putString("cloudPas", this.fragment.ddnsPassword);
                        bundle.putInt("cloudAccountType", this.fragment.ddnsType);
                        this.fragment.sendToActivity(6, bundle, R.id.main_fragment);
                    } else {
                        this.fragment.sendToActivity(8, null, R.id.main_fragment);
                        bundle = new Bundle();
                        bundle.putString("cloudAccount", this.fragment.ddnsName);
                        bundle.putString("cloudPas", this.fragment.ddnsPassword);
                        bundle.putInt("cloudAccountType", this.fragment.ddnsType);
                        this.fragment.sendToActivity(6, bundle, R.id.main_fragment);
                    }

                    this.fragment.showToast(R.string.ddns_dev_refresh);
                    break;
            }
        }
    }

}
