/*
 * Applies presenter player events on the handler's thread, with arg1 carrying the window index. A
 * stream-played message hides the window's controls. A player-result message either reopens the
 * static replay channel with stream type 3 or shows the stream window.
 */
package com.mm.android.direct.gdmsspad.door;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter weakly so the handler does not keep it alive. If the presenter has been
 * collected, messages are ignored.
 */
public class PlayerHandler extends Handler {
    WeakReference<DoorPreviewPresenter> presenterRef;

    /**
     * The implicit no-argument Handler constructor binds this handler to the current thread's
     * Looper.
     */
    PlayerHandler(DoorPreviewPresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        DoorPreviewPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        int what = msg.what;
        switch (what) {
            case DoorPreviewPresenter.HANDLE_MESSAGE_STREAM_PLAYED:
                presenter.hideControls(msg.arg1);
                break;
            case DoorPreviewPresenter.HANDLE_MESSAGE_PLAYER_RESULT:
                // replayMode is static and is read when the message is handled, not when it was
                // posted.
                if (DoorPreviewPresenter.replayMode) {
                    presenter.onDeviceSelected(DoorPreviewPresenter.replayChannel, 3);
                } else {
                    presenter.showStreamWindow(msg.arg1);
                }
                break;
        }
    }
}
