package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** Stand-in for the scanner's decode listener: the code found, the picture it was found in and its scale. */
public interface IHandleDecodeListener {
	void handleDecode(Result result, Bitmap barcode, float scaleFactor);
}
