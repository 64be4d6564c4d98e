package com.mm.android.direct.gdmsspad.localFile.ui;

/**
 * Callbacks for user seeking; percent runs from 0 to 1.
 */
public interface SeekListener {

    void onSeekStart();

    void onSeekEnd(float percent);

    void onProgress(int progress);

    /** Button i of the control bar was pressed. */
    void onControlClick(int buttonID);
}
