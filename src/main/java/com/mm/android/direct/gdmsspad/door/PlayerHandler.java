package com.mm.android.direct.gdmsspad.door;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter weakly so the handler does not keep it alive. If the presenter has been
 * collected, get() returns null and the dereference throws.
 */
public class PlayerHandler extends Handler {
    WeakReference<DoorPreviewPresenter> presenterRef;

    PlayerHandler(DoorPreviewPresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case DoorPreviewPresenter.HANDLE_MESSAGE_STREAM_PLAYED:
                presenterRef.get().hideControls(msg.arg1);
                break;
            // In replay mode a player result reopens replayChannel on stream type 3. Otherwise it
            // shows the window controls.
            case DoorPreviewPresenter.HANDLE_MESSAGE_PLAYER_RESULT:
                if (DoorPreviewPresenter.replayMode) {
                    presenterRef.get().onDeviceSelected(DoorPreviewPresenter.replayChannel, 3);
                } else {
                    presenterRef.get().showStreamWindow(msg.arg1);
                }
                break;
        }
    }
}
