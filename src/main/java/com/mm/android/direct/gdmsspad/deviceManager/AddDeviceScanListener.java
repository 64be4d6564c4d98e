package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

/**
 * Opens the QR scanner from the add device type title.
 */
class AddDeviceScanListener implements TitleClickListener {

    final AddDeviceTypeFragment fragment;

    AddDeviceScanListener(AddDeviceTypeFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        // Inside a parent fragment the parent starts the scan (a nested fragment's result would be
        // routed by the wrong index) and gets code 121; in the add-device dialog this fragment does.
        if (fragment.getParentFragment() == null) {
            fragment.startActivityForResult(intent,121);
        } else {
            fragment.getParentFragment().startActivityForResult(intent,121);
        }
    }
}
