/*
 * Toggles select-all for the device cards. The new state is the opposite of the clicked view's
 * current selection, and it goes to the title button, the adapter's setAllChecked and the confirm
 * view.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;
import com.mm.logic.utility.UIUtility;

class DoorDeviceCardTitleRightListener implements TitleClickListener {
    final DoorDeviceCardFragment fragment;
    DoorDeviceCardTitleRightListener(DoorDeviceCardFragment doorDeviceCardFragment) {
        this.fragment = doorDeviceCardFragment;
    }

    @Override
    public void onTitleClick(View view) {
        boolean worker = view.isSelected() == false;
        fragment.mTitleRightBtn.setSelected(worker);
        fragment.deviceAdapter.setAllChecked(worker);
        // Confirm's enabled flag follows the new state, so clearing all also disables it.
        UIUtility.setViewEnabled(fragment.mConfirm, worker);
    }
}
