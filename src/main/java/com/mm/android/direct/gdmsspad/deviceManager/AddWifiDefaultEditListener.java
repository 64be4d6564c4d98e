/*
 * Click handler that opens a DeviceEditFragment in add mode with type 0 and the add-device title.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class AddWifiDefaultEditListener implements View.OnClickListener {

    final AddWifiDeviceTypeFragment fragment;

    AddWifiDefaultEditListener(AddWifiDeviceTypeFragment fragment){
        this.fragment = fragment;
    }

    public void onClick(View v) {
        DeviceEditFragment deviceEditFragment = new DeviceEditFragment();
        // The host fragment's own argument bundle is reused and extended, not a new one, so keys
        // the host received travel on to the edit screen.
        Bundle bundle = fragment.getArguments();
        bundle.putInt("type", 0);
        bundle.putString("editType", "add");
        bundle.putString("titleName",fragment.getResources().getString(R.string.dev_add_device));
        deviceEditFragment.setArguments(bundle);
        fragment.showFragment(deviceEditFragment);
    }
}
