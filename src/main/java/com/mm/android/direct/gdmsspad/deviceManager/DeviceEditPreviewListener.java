/*
 * Click handler that opens the edit fragment's stream spinner with the main-stream options under
 * the preview title; tag 25 tells it apart from the playback spinner's 26.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

class DeviceEditPreviewListener implements View.OnClickListener {

    final DeviceEditFragment fragment;

    DeviceEditPreviewListener(DeviceEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showStreamSpinner(fragment.streamMainOptions, fragment.getString(R.string.fun_preview),25);
    }

}
