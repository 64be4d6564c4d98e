/*
 * Dismiss callback for a popup shown from the device manage fragment. It calls hidePopWindow on
 * the instance returned by DoorActivity.getInstance(), so that instance must exist when the popup
 * closes.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.door.DoorActivity;

/**
 * Hides the popup background on DoorActivity once the popup closes.
 */
class DoorDeviceManagePopupDismissListener implements PopupWindow.OnDismissListener {
        final DoorDeviceManageFragment fragment;

        DoorDeviceManagePopupDismissListener(DoorDeviceManageFragment doorDeviceManageFragment) {
                this.fragment = doorDeviceManageFragment;
        }

        @Override
        public void onDismiss() {
                DoorActivity.getInstance().hidePopWindow();
        }
}
