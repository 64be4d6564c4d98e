/*
 * Back-icon handler for DoorAddDeviceTypeFragment. It finishes the host activity instead of going
 * back one fragment.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

/**
 * 类说明：标题返回键点击响应
 */
class TitleBackListener implements TitleClickListener {
    final DoorAddDeviceTypeFragment typeFragment;

    TitleBackListener(DoorAddDeviceTypeFragment typeFragment) {
        this.typeFragment = typeFragment;
    }

    @Override
    public void onTitleClick(View v) {
        this.typeFragment.getActivity().finish();
    }
}
