/*
 * Forwards a tap on the export popup's close icon to that popup's cancel listener, and does
 * nothing while no listener is set.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ExportProgressPopup popup;

    CloseClickListener(ExportProgressPopup exportProgressPopup) {
        popup = exportProgressPopup;
    }

    @Override
    public void onClick(View v) {
        if (popup.cancelListener != null) {
            popup.cancelListener.onCancel();
        }
    }
}
