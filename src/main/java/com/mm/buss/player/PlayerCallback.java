/*
 * Receives results from BasePlayer, which calls onSnapshotResult, onRecordResult, onRecordStopped,
 * onAudioChanged and onFishEyeChanged; snapshot success carries a null message.
 */
package com.mm.buss.player;

public interface PlayerCallback {
    public void onStopped();

    public void onRecordStopped(int windowIndex, int result);

    public void onSnapshotTaken(int channelNumber, boolean state);

    public void onRecordResult(int windowIndex, boolean state, String msg);

    public void onFileProgress(String type, int channelNumber, int progress);

    public void onAudioChanged(boolean audioOn);

    public void onSnapshotResult(boolean result, String msg);

    public void onZoomChanged(boolean state);

    public void onFishEyeChanged(boolean fishEyeStarted);
}
