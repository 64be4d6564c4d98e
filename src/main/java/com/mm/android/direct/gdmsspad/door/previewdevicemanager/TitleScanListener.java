/*
 * Scan-icon handler. It starts CaptureActivity through the fragment, so the result with request
 * code 121 comes back to the fragment's onActivityResult, which decodes it.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.controller.title.TitleClickListener;

/**
 * 类说明：标题扫描图标点击响应
 */
class TitleScanListener implements TitleClickListener {
    final DoorAddDeviceTypeFragment typeFragment;

    TitleScanListener(DoorAddDeviceTypeFragment typeFragment) {
        this.typeFragment = typeFragment;
    }

    @Override
    public void onTitleClick(View v) {
        Intent intent = new Intent(this.typeFragment.getActivity(),
                CaptureActivity.class);
        this.typeFragment.startActivityForResult(intent, 121);
    }
}
