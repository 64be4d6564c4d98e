/*
 * Timer task that reports its fixed id to the presenter's controlCallback on each tick, skipping
 * ticks while the callback is null. startRefresh uses id 1003 every second on the Timer's thread.
 */
package com.mm.android.direct.gdmsspad.door;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    final DoorPreviewPresenter presenter;
    private int refreshId;

    public RefreshTimerTask(DoorPreviewPresenter presenter, int i){
        this.presenter = presenter;
        this.refreshId = i;
    }

    @Override
    public void run() {
        if(presenter.controlCallback != null){
            presenter.controlCallback.onIndexChanged(refreshId);
        }
    }
}
