/*
 * Title-bar click handler that starts CaptureActivity from the Wi-Fi fragment's parent fragment
 * with request code 121, so the scan result goes to that parent's result callback.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

class AddWifiScanListener implements TitleClickListener {

    final AddWifiDeviceTypeFragment fragment;

    AddWifiScanListener(AddWifiDeviceTypeFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        fragment.getParentFragment().startActivityForResult(intent,121);
    }
}
