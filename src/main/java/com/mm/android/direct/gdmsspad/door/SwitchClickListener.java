/*
 * Click handler for the sound-only switch: it flips soundOnlyFlag on the detail activity and shows
 * the matching on or off image. The save threads later store the flag as the record's window
 * index.
 */
package com.mm.android.direct.gdmsspad.door;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class SwitchClickListener implements View.OnClickListener
{
    /**
     * 外部对象引用
     */
    private final DoorDeviceDetailActivity activity;

    /**
     * 构造函数
     * @param   activity    外部对象引用
     */
    SwitchClickListener(DoorDeviceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any value other than 1 becomes 1, so 0 turns into 1 and 1 turns into 0.
        activity.soundOnlyFlag = activity.soundOnlyFlag == 1 ? 0 : 1;
        if (activity.soundOnlyFlag == 1)
        {
            activity.soundOnlyImage
                    .setBackgroundResource(R.drawable.common_body_switchon_n);
        }
        else
        {
            activity.soundOnlyImage
                    .setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
    }
}
