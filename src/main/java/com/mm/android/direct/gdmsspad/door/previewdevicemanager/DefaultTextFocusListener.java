/*
 * Fills the detail fragment's address field with the preset text when that field gains focus while
 * empty, and moves the cursor to its start.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.view.View;

/**地址为空时获得焦点则填入默认文本*/
class DefaultTextFocusListener implements View.OnFocusChangeListener {
    /**设备添加用户界面*/
    final DoorAddDeviceDetailFragment fragment;
    /**默认文本*/
    final String defaultText;

    DefaultTextFocusListener(DoorAddDeviceDetailFragment fragment, String defaultText) {
        this.fragment = fragment;
        this.defaultText = defaultText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (fragment.addressEdit.getText().toString().length() == 0 && hasFocus) {
            fragment.addressEdit.setText(defaultText);
            // Position 0 puts the cursor before the preset text, not after it.
            fragment.addressEdit.setSelection(0);
        }
    }
}
