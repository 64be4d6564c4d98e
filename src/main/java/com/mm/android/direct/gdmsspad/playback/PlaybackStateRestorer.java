/*
 * When run, hands a saved Bundle to the fragment's playFromBundle, so restoring playback can be
 * posted as a Runnable.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.os.Bundle;

class PlaybackStateRestorer implements Runnable {
    final PlaybackFragment fragment;
    final Bundle bundle;

    PlaybackStateRestorer(PlaybackFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        fragment.playFromBundle(bundle);
    }
}
