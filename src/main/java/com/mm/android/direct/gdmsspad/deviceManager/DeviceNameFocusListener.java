/*
 * Focus handler for the address field. When the field gains focus while empty, it fills the field
 * with the given default text and puts the cursor at the start, before that text.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.widgets.edittext.OnFocusChangedListener;

class DeviceNameFocusListener implements OnFocusChangedListener {

    final DeviceEditFragment fragment;
    final String defaultText;

    DeviceNameFocusListener(DeviceEditFragment fragment, String defaultText){
        this.fragment = fragment;
        this.defaultText = defaultText;
    }

    public void onFocusChanged(View view, boolean hasFocus) {
        if(fragment.addressEdit.getText().toString().length() == 0 && hasFocus)
        {
            fragment.addressEdit.setText(defaultText);
            fragment.addressEdit.setSelection(0);
        }
    }



}
