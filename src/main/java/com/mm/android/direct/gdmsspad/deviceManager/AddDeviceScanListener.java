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
        // Unlike the other scan listeners, this fragment starts the scan itself, so its own
        // onActivityResult gets code 121.
        fragment.startActivityForResult(intent,121);
    }
}
