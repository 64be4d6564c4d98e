/*
 * Updates the two unread-count badges on the push screen's event list tab.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;
import com.mm.device.PushMessageStore;

class PageCountUpdater implements Runnable {
    final PushFragment fragment;

    PageCountUpdater(PushFragment pushfragment) {
        super();
        fragment = pushfragment;
    }

    public void run() {
        // Once both badges are showing, they show the stored unread count.
        if(fragment.eventListCountText.getVisibility() == View.VISIBLE && fragment.eventListPushCountText.getVisibility() == View.VISIBLE) {
        	int s = PushMessageStore.getInstance(fragment.getActivity()).countUnread();
            fragment.eventListCountText.setText(String.valueOf(s));
            fragment.eventListPushCountText.setText(String.valueOf(s));
        } else {
            fragment.eventListCountText.setText(String.valueOf(1));
            fragment.eventListPushCountText.setText(String.valueOf(1));
            fragment.eventListCountText.setVisibility(View.VISIBLE);
            fragment.eventListPushCountText.setVisibility(View.VISIBLE);
        }
    }
}
