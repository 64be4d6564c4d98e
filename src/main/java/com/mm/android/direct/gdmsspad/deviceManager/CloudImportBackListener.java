/*
 * Title-bar back handler for the cloud-import fragment; it pops the top entry off that fragment's
 * manager back stack, which returns to the previous screen.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class CloudImportBackListener implements TitleClickListener {

    final DeviceImportCloudFragment fragment;

    CloudImportBackListener(DeviceImportCloudFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }

}
