/*
 * Click handler whose only action is asking DeviceEditFragment to open its QR scanner.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

class DeviceEditBackListener implements View.OnClickListener {

    final DeviceEditFragment fragment;

    DeviceEditBackListener(DeviceEditFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.openQrScanner();
    }
}
