/*
 * Delayed task that fades a view out, holding it only weakly so a pending post does not keep it
 * alive; if the view has been collected, it does nothing.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.ViewAnimUtils;

import java.lang.ref.WeakReference;

public class WeakViewRunnable implements Runnable {

    WeakReference<View> viewRef;

    public WeakViewRunnable(View v) {
        viewRef = new WeakReference<View>(v);
    }

    @Override
    public void run() {
        if ((viewRef != null) && (viewRef.get() != null)) {
            ViewAnimUtils.fadeOut(viewRef.get());
        }
    }
}
