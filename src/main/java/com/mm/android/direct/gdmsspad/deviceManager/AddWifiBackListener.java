/*
 * Title-bar click handler for the Wi-Fi device-type fragment; a click asks that fragment to show
 * its device-type fragment, and it keeps no other state.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class AddWifiBackListener implements TitleClickListener {

    final AddWifiDeviceTypeFragment fragment;

    AddWifiBackListener(AddWifiDeviceTypeFragment fragment){
        this.fragment = fragment;
    }

    public void onTitleClick(View view) {
        fragment.showDeviceTypeFragment();
    }
}
