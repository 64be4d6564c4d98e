/*
 * Runnable that reacts to a device going offline. If a call with that device is active, it hangs
 * up and resets the talk UI. If window 0 plays that device, it stops playback and shows a
 * disconnected toast.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.talk.TalkStateManager;

class DisconnectRunnable
    implements Runnable
{
    DisconnectRunnable(DoorPreviewFragment doorpreviewfragment, int i)
    {
        fragment = doorpreviewfragment;
        deviceId = i;
    }

    @Override
    public void run()
    {
        // The two checks are independent, so one device can both end the call and stop the video
        // in a single run.
        if(fragment.talking && TalkStateManager.getInstance().getTalkDeviceId() == deviceId)
        {
            fragment.showProgressDialog(R.string.common_msg_connecting, false);
            // Ends the call, then clears the flag and the sound button.
            fragment.presenter.sendRequest(true, fragment.noAnswerCall, fragment.callId);
            fragment.updateTalkUi(false);
            fragment.soundButton.setSelected(false);
        }
        DirectBaseCamera directbasecamera = (DirectBaseCamera)fragment.playWindow.getCamera(0);
        // A non-numeric device ID string would make parseInt throw here.
        if(directbasecamera != null && deviceId == Integer.parseInt(directbasecamera.loginParam.deviceID))
        {
            fragment.playWindow.stopAsync(0);
            fragment.showToast(fragment.getString(R.string.dev_state_disconnected));
        }
    }

    final DoorPreviewFragment fragment;
    final int deviceId;
}
