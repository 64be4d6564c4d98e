/*
 * Title back handler for the device-edit screen. When editType is "add" it pops the fragment back
 * stack; for any other value, including null, it sends command 8 to the activity's main fragment
 * area.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class DeviceEditTitleBackListener implements OnTitleClickListener {

    final DeviceEditFragment fragment;

    DeviceEditTitleBackListener(DeviceEditFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        if("add".equals(fragment.editType)) {
            fragment.getFragmentManager().popBackStack();
        } else {
            fragment.sendToActivity(8, null, R.id.main_fragment);
        }
    }
}
