/*
 * Save button handler. saveDevice runs only when validateInput returns true, so nothing is saved
 * on invalid input.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.view.View;

/**保存按钮的点击事件*/
class SaveClickListener implements View.OnClickListener {
    /**设备添加用户界面*/
    final DoorAddDeviceDetailFragment fragment;

    SaveClickListener(DoorAddDeviceDetailFragment previever) {
        this.fragment = previever;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.validateInput()) {
            this.fragment.saveDevice();
        }
    }
}
