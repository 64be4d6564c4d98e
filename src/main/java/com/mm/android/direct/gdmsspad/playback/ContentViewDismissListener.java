/*
 * When the fragment's delete popup is dismissed, clears the selected state on that popup's content
 * view so it no longer shows as selected.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.widget.PopupWindow;

class ContentViewDismissListener implements PopupWindow.OnDismissListener {
    final PlaybackFragment fragment;

    ContentViewDismissListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.deletePopup.getContentView().setSelected(false);
    }
}
