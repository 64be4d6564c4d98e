/*
 * Callback run when the user taps the export progress popup's close icon.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

public interface ExportCancelListener {

    void onCancel();

}
