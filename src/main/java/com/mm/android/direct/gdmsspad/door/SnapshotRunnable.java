package com.mm.android.direct.gdmsspad.door;

/**
 * Saves a snapshot of window 0 to the prefix plus "deviceUid_channelId.jpg", but only while the
 * stream is playing.
 */
class SnapshotRunnable implements Runnable {

    final DoorPreviewPresenter presenter;

    SnapshotRunnable(DoorPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isStreamPlayed(0)) {
            String photoPath = presenter.snapshotPrefix + presenter.getChannel(0).getDeviceUid() + "_" + presenter.getChannel(0).getId() + ".jpg";
            presenter.snapshotToFile(0, photoPath);
        }
    }
}
