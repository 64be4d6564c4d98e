package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Forwards clicks on the answer button to the fragment.
 */
class PreviewXClickListener implements View.OnClickListener {
    final DoorPreviewFragment fragment;

    PreviewXClickListener(DoorPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onAnswerCall();
    }

}
