/*
 * Click handler that finishes DoorDeviceListActivity. initViews attaches it to the title's back
 * image, which it hides.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    /**设备列表界面*/
    final DoorDeviceListActivity activity;

    FinishClickListener(DoorDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
