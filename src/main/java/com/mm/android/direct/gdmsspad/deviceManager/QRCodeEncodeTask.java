/*
 * Runnable that encodes the activity's encodeResult as a QR bitmap of size 400, shows it in
 * qrCodeImage, and hides the progress dialog.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.EncoderManager;

class QRCodeEncodeTask implements Runnable {

    final QRCodeActivity activity;

    QRCodeEncodeTask(QRCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = EncoderManager.encodeToQR(activity.encodeResult, 400);
            activity.qrCodeImage.setVisibility(View.VISIBLE);
            activity.qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The progress dialog is hidden whether or not encoding throws; after a failure the image
        // view keeps its earlier visibility and content.
        activity.hindProgressDialog();
    }

}
