package com.mm.buss.encode;

/**
 * Receives the integer return code that SetEncodeConfigTask produces after its device calls.
 */
public interface EncodeResultCallback {
	void onResult(int ret);
}
