/*
 * Focus handler that fills the detail activity's address field with a fixed default text when that
 * field gains focus while empty.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class DefaultTextFocusListener implements View.OnFocusChangeListener
{
    /**
     * 外部对象引用
     */
    private final DoorDeviceDetailActivity activity;

    /**
     * 缺省文本
     */
    private final String              defaultText;

    /**
     * 构造函数
     * @param   activity    外部对象引用
     * @param   defaultText    默认文本
     */
    DefaultTextFocusListener(DoorDeviceDetailActivity activity,
            String defaultText)
    {
        this.activity = activity;
        this.defaultText = defaultText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only an empty field that is gaining focus is filled; losing focus, or a field that
        // already holds text, leaves it unchanged.
        if (activity.addressEdit.getText().toString().length() == 0
                && hasFocus)
        {
            activity.addressEdit.setText(defaultText);
            // Puts the cursor at the start, before the default text.
            activity.addressEdit.setSelection(0);
        }
    }
}
