/*
 * Click handler for the push switch on the detail page. For a stored device (editType "edit") it
 * shows a progress dialog, sets busy and runs PushThread to change the subscription at once.
 * Otherwise it only flips subscribeFlag and swaps the switch image, and the subscription is made
 * later when the device is saved.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.ProgressDialog;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class PushToggleClickListener implements View.OnClickListener
{
    /**
     * 外部对象引用
     */
    final DoorDeviceDetailActivity activity;

    /**
     * 构造函数
     * @param   activity    DoorDeviceDetailActivity的对象引用
     */
    PushToggleClickListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.editType.equals("edit"))
        {
            activity.progressDialog =
                    ProgressDialog.show(
                            activity,
                            activity.getString(R.string.common_msg_wait),
                            activity.getString(R.string.common_msg_connecting));
            // The dialog cannot be cancelled, so the page stays blocked until PushThread calls
            // dismissProgress.
            activity.progressDialog.setCancelable(false);
            activity.busy = true;
            new PushThread(this).start();
        }
        else
        {
            // Any value other than 1 becomes 1, so 0 turns into 1 and 1 turns into 0.
            activity.subscribeFlag = activity.subscribeFlag == 1 ? 0 : 1;
            if (activity.subscribeFlag == 1)
            {
                activity.subscribeImage
                        .setBackgroundResource(R.drawable.common_body_switchon_n);
            }
            else
            {
                activity.subscribeImage
                        .setBackgroundResource(R.drawable.common_body_switchoff_n);
            }
        }
    }
}
