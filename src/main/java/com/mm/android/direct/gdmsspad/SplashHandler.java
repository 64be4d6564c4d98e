/*
 * On message 1, moves on from the splash screen only if the activity is not finishing and reports
 * the network available; otherwise the message is dropped.
 */
package com.mm.android.direct.gdmsspad;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing() && activity.isNetworkAvailable()) {
            activity.navigateFirstScreen();
        }
    }
}
