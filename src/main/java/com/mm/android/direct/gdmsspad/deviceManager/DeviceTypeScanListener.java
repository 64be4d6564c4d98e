/*
 * Title-bar handler that starts CaptureActivity from the device-type fragment's parent fragment
 * with request code 121, so the scan result goes to that parent.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.view.View;

import com.mm.controller.title.TitleClickListener;

class DeviceTypeScanListener implements TitleClickListener {

    final DeviceTypeFragment fragment;

    DeviceTypeScanListener(DeviceTypeFragment ref){
        fragment = ref;
    }

    public void onTitleClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        fragment.getParentFragment().startActivityForResult(intent,121);
    }
}
