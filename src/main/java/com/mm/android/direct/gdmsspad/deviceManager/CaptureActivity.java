/*
 * Activity that hosts a ZxingView barcode scanner and forwards pause, resume and destroy to it.
 * When it decodes, it cuts an "SN:" serial out of the text if there is one and returns the result.
 * A "fromInit" launch gets it back as "sn" in the launching intent with RESULT_OK. Any other
 * launch gets a new intent with "request" and the barcode bitmap, under result code 101. It
 * finishes after every decode.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseActivity;

public class CaptureActivity extends BaseActivity implements IHandleDecodeListener{

	private ZxingView scanView;
	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_camera_layout);
		scanView = (ZxingView) findViewById(R.id.zxing_view);
		scanView.init(this, this);
		TextView tv = (TextView) findViewById(R.id.title_center);
		tv.setText(R.string.dev_scan);
		backButton = (ImageView) findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.emap_title_back);

		// Only an init launch shows the manual serial-number entry.
		boolean fromInit = getIntent().getBooleanExtra("fromInit", false);
		if (fromInit) {
			View sn = findViewById(R.id.input_sn);
			sn.setVisibility(View.VISIBLE);
			sn.setOnClickListener(new CaptureConfirmListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// The scanner is released before the base class tears the activity down.
		scanView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanView.onResume();
		// The back listener is set on every resume.
		backButton.setOnClickListener(new CaptureCancelListener(this));
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		String result = rawResult.getText();
		// Empty text shows a toast and finishes without setting a result.
		if(result.equals("")){
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else {
			// keep only the run of letters and digits that follows "SN:"
			if (result.indexOf("SN:")!=-1) {
				// next defaults to the string length, so a serial that runs to the end is kept
				// whole. For example, "SN:4K09 TYPE:1" stops at the space at index 7 and gives
				// substring(3, 7) = "4K09".
				int next = result.length();
				for (int i=result.indexOf("SN:")+3; i<result.length(); i++){
					if(!Character.isDigit(result.charAt(i)) && !Character.isLetter(result.charAt(i))) {
						next = i;
						break;
					}
				}
				result = result.substring(result.indexOf("SN:")+3, next);
			}

			boolean fromInit = getIntent().getBooleanExtra("fromInit", false);
			if (fromInit) {
				// The launching intent is reused as the result, so its other extras go back too.
				getIntent().putExtra("sn", result);
				setResult(RESULT_OK, getIntent());
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("request", result);
				bundle.putParcelable("bitmap", barcode);
				intent.putExtras(bundle);
				// 101 is the result code AddDeviceTypeFragment checks for.
				this.setResult(101, intent);
			}

		}
		this.finish();
	}
}
