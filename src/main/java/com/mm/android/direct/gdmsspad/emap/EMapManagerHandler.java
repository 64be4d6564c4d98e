/*
 * Forwards playback messages to the activity's playManager on the thread that created this
 * handler: what 102 calls onPlaying and 103 calls refreshWindow. Other codes are ignored, and
 * exceptions are printed rather than thrown.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class EMapManagerHandler extends Handler {

    EMapManagerHandler(final EMapManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final Bundle bundle = msg.getData();
        // Both calls take the window index from "num" and the text from "textName". A message
        // without data still yields an empty bundle, so a missing "num" reads as 0 and a missing
        // "textName" as null.
        final int index = bundle.getInt("num");
        final String path = bundle.getString("textName");
        try {
            switch (msg.what) {
            case 102:
                this.activity.playManager.onPlaying(index, path);
                break;

            case 103:
                this.activity.playManager.refreshWindow(index, path);
                break;

            default:
                break;
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    final EMapManagerActivity activity;

}
