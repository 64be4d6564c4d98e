package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

/**
 * Hides the popup background on MainActivity once the popup closes.
 */
class DoorDeviceManagePopupDismissListener implements PopupWindow.OnDismissListener {
        final DoorDeviceManageFragment fragment;

        DoorDeviceManagePopupDismissListener(DoorDeviceManageFragment doorDeviceManageFragment) {
                this.fragment = doorDeviceManageFragment;
        }

        @Override
        public void onDismiss() {
                MainActivity.getInstance().hidePopWindowBg();
        }
}
