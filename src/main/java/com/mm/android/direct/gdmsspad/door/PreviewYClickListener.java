package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Forwards clicks on the hang-up button to the fragment, the same action that message 4 triggers.
 */
class PreviewYClickListener implements View.OnClickListener {
    final DoorPreviewFragment fragment;

    PreviewYClickListener(DoorPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onHangUpCall();
    }

}
