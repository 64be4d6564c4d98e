package com.mm.buss.videocolor;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;

/**
 * Result of reading a channel's video colour, on the UI thread: 0 and the colour, or the error code.
 */
public interface VideoColorLoadCallback {
    /**
     * cfg is never null, but it holds the device's colour only when result is 0.
     */
    void onResult(int result, AV_CFG_ChannelVideoColor cfg);
}
