/*
 * Item-click handler for the device-card list. It toggles the clicked row's check state, sets the
 * title select-all button to whether every item is now checked, and enables the confirm view only
 * while at least one item is checked.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;
import android.widget.AdapterView;

import com.mm.logic.utility.UIUtility;

class DeviceCardItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceCardFragment fragment;

    DeviceCardItemClickListener(DeviceCardFragment fragment){
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so adapter positions are shifted by one
        fragment.adapter.toggleItem(position-1);
        fragment.mTitleRightBtn.setSelected(fragment.adapter.isAllChecked());
        int selectionCount = fragment.adapter.getCheckedPositions().size();
        if(selectionCount==0){
            UIUtility.setViewEnabled(fragment.mConfirm, false);
        }else {
            UIUtility.setViewEnabled(fragment.mConfirm, true);
        }
    }
}
