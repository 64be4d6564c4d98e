/*
 * Click handler that asks the owning detail activity to check the form, and calls
 * startConnecting(true) on it only when validateInput returns true; on invalid input the click
 * does nothing.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    /**
     * 外部对象引用
     */
    private final DoorDeviceDetailActivity activity;
    
    /**
     * 构造函数
     * @param   activity    外部对象引用
     */
    ActionClickListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.validateInput())
        {
            activity.startConnecting(true);
        }
    }
}
