package com.mm.android.direct.gdmsspad.door;

import android.view.View;

/**
 * Forwards clicks to the fragment's X action.
 */
class PreviewXClickListener implements View.OnClickListener {
    final DoorPreviewFragment fragment;

    PreviewXClickListener(DoorPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onXClick();
    }

}
