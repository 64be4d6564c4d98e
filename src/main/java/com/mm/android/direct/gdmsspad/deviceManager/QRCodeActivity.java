/*
 * Screen that reads the "encodeResult" intent extra, finds the qrcode_image view and the confirm
 * area, then shows a wait dialog and runs QRCodeEncodeTask. A tap on the confirm area goes to
 * QRCodeCloseListener. The task gets the activity itself, and the fields it can reach are set
 * before it runs.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseActivity;

public class QRCodeActivity extends BaseActivity {

    ImageView qrCodeImage;
    String encodeResult;

    private void loadQRCode() {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        // Called from onCreate, which is on the UI thread, so runOnUiThread runs the task at once
        // rather than later.
        runOnUiThread(new QRCodeEncodeTask(this));
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        confirmLayout = findViewById(R.id.confirm_parent);
        confirmLayout.setOnClickListener(new QRCodeCloseListener(this));
    }

    private void readIntentData() {
        encodeResult = getIntent().getStringExtra("encodeResult");
        // Keeps a touch outside the window from closing the activity.
        setFinishOnTouchOutside(false);
    }
    private View confirmLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_qrcode_layout);
        // Order matters: the extra and views must be set before loadQRCode, whose task runs right
        // away.
        readIntentData();
        initViews();
        loadQRCode();
    }
}
