/*
 * Listener for playback events by window index: window reset, play time, play state changes and
 * failures with an error code.
 */
package com.mm.buss.playback2;

import com.mm.Api.Time;
import com.mm.buss.player.PlayerCallback;

public interface PlaybackCallback extends PlayerCallback {
    void onWindowReset(int winIndex);
    void onPlayTimeChanged(int winIndex, Time time);
    void onPlayStateChanged(int winIndex, int stateType);
    void onPlayFailed(int winIndex, int errorCode);
}
