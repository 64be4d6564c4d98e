/*
 * Receives a capability query's result code with the channel, encode settings, capability lists
 * and video standard it produced.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;

public interface EncodeCapsCallback {

    void onCapsResult(int result, int channel, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard);
}
