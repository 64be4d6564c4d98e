package com.mm.buss.videocolor;

/**
 * Result of writing a channel's video colour, on the UI thread: 0, or the error code.
 */
public interface VideoColorSetCallback {
    /**
     * result is 0 only when the device accepted the colour.
     */
    void onColorSet(int result);
}
