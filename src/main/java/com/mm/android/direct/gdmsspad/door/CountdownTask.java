/*
 * Timer task that counts timerTick up and, once the count passes 30, sends message 4 to the
 * fragment's handler.
 */
package com.mm.android.direct.gdmsspad.door;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask
{
    CountdownTask(DoorPreviewFragment doorpreviewfragment)
    {
        fragment = doorpreviewfragment;
    }

    @Override
    public void run()
    {
        // Starting from 0, runs 1 to 31 raise the tick to 31; since it is not reset here, every
        // run from 32 on sends message 4.
        if(fragment.timerTick > 30)
        {
            Message message = fragment.handler.obtainMessage(4);
            fragment.handler.sendMessage(message);
        } else
        {
            fragment.timerTick = 1 + fragment.timerTick;
        }
    }

    final DoorPreviewFragment fragment;
}
