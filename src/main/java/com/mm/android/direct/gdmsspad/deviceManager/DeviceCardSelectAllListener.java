/*
 * Title select-all handler that inverts the clicked view's selected state and applies the new
 * value to the button, to every adapter item and to the confirm view's enabled state.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.controller.title.TitleClickListener;
import com.mm.logic.utility.UIUtility;

class DeviceCardSelectAllListener implements TitleClickListener {

    final DeviceCardFragment fragment;

    DeviceCardSelectAllListener(DeviceCardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View arg0) {
        boolean selected = !arg0.isSelected();
        fragment.mTitleRightBtn.setSelected(selected);
        fragment.adapter.setAllChecked(selected);
        UIUtility.setViewEnabled(fragment.mConfirm, selected);
    }

}
