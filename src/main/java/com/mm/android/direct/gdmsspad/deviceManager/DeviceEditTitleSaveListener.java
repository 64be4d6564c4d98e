/*
 * Title save handler that submits the device-edit fragment, passing true to submit.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class DeviceEditTitleSaveListener implements OnTitleClickListener {

    final DeviceEditFragment fragment;

    DeviceEditTitleSaveListener(DeviceEditFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        fragment.submit(true);
    }

}
