/*
 * Opens the QR capture screen from the title bar, starting it through the parent fragment with
 * request code 121 so that the parent fragment's onActivityResult receives the scan result.
 */
package com.mm.android.direct.gdmsspad.init;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.controller.title.TitleClickListener;

class ScanQrClickListener implements TitleClickListener {
    final InitResultFragment fragment;

    ScanQrClickListener(InitResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), CaptureActivity.class);
        this.fragment.getParentFragment().startActivityForResult(intent, 121);
    }
}
