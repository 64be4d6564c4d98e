/*
 * Handles the right title button of the device type screen. It opens CaptureActivity, and the
 * parent fragment, not this one, receives the result under request code 121.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.controller.title.TitleClickListener;

class DoorDeviceTypeTitleListener implements TitleClickListener {
    final DoorDeviceTypeFragment fragment;

    DoorDeviceTypeTitleListener(DoorDeviceTypeFragment doorDeviceTypeFragment) {
        this.fragment = doorDeviceTypeFragment;
    }

    @Override
    public void onTitleClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        // getParentFragment must not be null here, so the type fragment has to be nested inside
        // another fragment.
        fragment.getParentFragment().startActivityForResult(intent, 121);
    }
}
