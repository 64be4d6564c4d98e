/*
 * A WindowPolicy whose isShowSwapWindowColor override always returns true, turning on swap-window
 * colouring wherever this policy is used.
 */
package com.mm.android.direct.gdmsspad.playback;

import com.mm.uc.WindowPolicy;

class SwapColorWindowPolicy extends WindowPolicy {
    final PlaybackFragment fragment;

    SwapColorWindowPolicy(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isShowSwapWindowColor() {
        return true;
    }
}
