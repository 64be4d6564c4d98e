/*
 * Click handler that forwards each click, whatever view it came from, to handleBack on the owning
 * detail activity, so the back logic stays in the activity.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    /**
     * 外部对象引用
     */
    private final DoorDeviceDetailActivity activity;

    /**
     * 构造函数
     * @param   activity    外部对象引用
     */
    BackClickListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.handleBack();
    }
}
