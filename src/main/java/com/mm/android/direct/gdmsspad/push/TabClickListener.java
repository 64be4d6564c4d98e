/*
 * Sends clicks on the event page's back button and its three tab views to the matching method of
 * the PushEventsTabFragment it holds.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

/**
 * Back button and the video, photo and live tabs of a message's event page.
 */
class TabClickListener implements View.OnClickListener {
    final PushEventsTabFragment fragment;

    TabClickListener(PushEventsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so one instance can serve all four views. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.title_back:
                fragment.onBackPressed();
                break;
            case R.id.tag_video:
                fragment.showVideoTab();
                break;
            case R.id.tag_photo:
                fragment.showPhotoTab();
                break;
            case R.id.tag_live:
                fragment.showLiveTab();
                break;
            default:
                break;
        }
    }
}
