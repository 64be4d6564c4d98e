/*
 * Listener for encode results: settings with their capability lists and video standard, or a bare
 * code reported as an error or a warning.
 */
package com.mm.buss.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;

public interface EncodeConfigCallback {

    void onEncodeResult(int result, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeCaps, IndexHolder videoStandard);

    void onEncodeError(int result);

    void onEncodeWarning(int result);
}
