/*
 * Dialog button handler that closes the owning detail activity with RESULT_CANCELED, whichever
 * button was pressed.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    /**
     * 外部对象引用
     */
    private final DoorDeviceDetailActivity activity;

    /**
     * 构造函数
     * @param   activity    外部对象引用
     */
    CancelDialogListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The result is set before finish so that the calling page receives the cancel code.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
