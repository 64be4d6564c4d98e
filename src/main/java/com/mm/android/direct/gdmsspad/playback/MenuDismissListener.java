/*
 * When the popup this listener is attached to is dismissed, deselects the fragment's split button
 * and has MainActivity's shared instance hide its popup-window background.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final PlaybackFragment fragment;

    MenuDismissListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.splitButton.setSelected(false);
        MainActivity.instance.hidePopWindowBg();
    }
}
