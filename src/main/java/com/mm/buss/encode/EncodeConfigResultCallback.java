/*
 * Receives a load's result code with the channel, the settings read, the capability lists and the
 * video standard.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;

public interface EncodeConfigResultCallback {

    void onConfigResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard);
}
