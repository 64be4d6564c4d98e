/*
 * Callback that receives the integer return code of an encode settings call.
 */
package com.mm.buss.encode;

public interface EncodeCallback {
	void onResult2(int ret);
}
