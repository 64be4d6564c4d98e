/*
 * Click handler that opens a DeviceEditFragment in add mode with type 5, reusing and extending the
 * Wi-Fi fragment's argument bundle; unlike the default-edit handler it sets no title.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.view.View;

class AddWifiEditListener implements View.OnClickListener {

    final AddWifiDeviceTypeFragment fragment;

    AddWifiEditListener(AddWifiDeviceTypeFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(View v) {
        DeviceEditFragment deviceEditFragment = new DeviceEditFragment();
        Bundle bundle = fragment.getArguments();
        bundle.putInt("type", 5);
        bundle.putString("editType", "add");
        deviceEditFragment.setArguments(bundle);
        fragment.showFragment(deviceEditFragment);
    }
}
