/*
 * Click handler that opens the edit fragment's stream spinner with the extra-stream options under
 * the playback title; tag 26 tells it apart from the preview spinner's 25.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class DeviceEditPlaybackListener implements View.OnClickListener {

    final DeviceEditFragment fragment;

    DeviceEditPlaybackListener(DeviceEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showStreamSpinner(fragment.streamExtraOptions,fragment.getString(R.string.fun_playback),26);
    }

}
