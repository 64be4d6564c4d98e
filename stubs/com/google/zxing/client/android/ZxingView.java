package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * Stand-in for the camera scanner view. There is no camera here: while resumed, it decodes a
 * picture it is handed (decode) with zxing core, as it would a preview frame, and reports a found
 * code to the listener given to init.
 */
public class ZxingView extends View {
	private Activity activity;
	private IHandleDecodeListener listener;
	private boolean resumed;

	public ZxingView(Context context) {
		super(context);
	}

	public ZxingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, IHandleDecodeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		listener = null;
	}

	/** Scans the picture; true when a code was found and reported. */
	public boolean decode(Bitmap picture) {
		IHandleDecodeListener l = listener;
		if (!resumed || l == null || picture == null) {
			return false;
		}
		int w = picture.getWidth();
		int h = picture.getHeight();
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		Result result;
		try {
			// a QR scanner: no other format may misread the picture
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
					Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
		} catch (NotFoundException e) {
			return false;
		}
		l.handleDecode(result, picture, 1f);
		return true;
	}
}
