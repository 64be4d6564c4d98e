/*
 * Handles a tap on a device-card row. It flips that row's check state in the fragment's adapter,
 * then makes the title's select-all button match isAllChecked. The confirm view is enabled only
 * while at least one row is checked.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.view.View;
import android.widget.AdapterView;

import com.mm.logic.utility.UIUtility;

class DoorDeviceCardItemClickListener implements AdapterView.OnItemClickListener {
    final DoorDeviceCardFragment fragment;
    DoorDeviceCardItemClickListener(DoorDeviceCardFragment doorDeviceCardFragment) {
        this.fragment = doorDeviceCardFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to adapter index 0, so the row before the adapter's rows is never
        // toggled.
        fragment.deviceAdapter.toggleItem(position - 1);
        //refresh title selection status
        fragment.mTitleRightBtn.setSelected(fragment.deviceAdapter.isAllChecked());
        if (fragment.deviceAdapter.getCheckedPositions().size() == 0){
            UIUtility.setViewEnabled(fragment.mConfirm, false);
        }else {
            UIUtility.setViewEnabled(fragment.mConfirm, true);
        }
    }
}
