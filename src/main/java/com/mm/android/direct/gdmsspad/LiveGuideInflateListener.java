/*
 * Prepares the live preview guide when its stub inflates. It sets step tag 0, hides the list-guide
 * icon, shows the center icon with the first live image and installs LiveGuideClickListener.
 * isFirstGuide decides whether finishing the last step saves the guide as seen.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;

class LiveGuideInflateListener implements ViewStub.OnInflateListener {
    final MainActivity activity;
    final boolean isFirstGuide;

    LiveGuideInflateListener(MainActivity activity, boolean isFirstGuide) {
        this.activity = activity;
        this.isFirstGuide = isFirstGuide;
    }

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        view.setTag(Integer.valueOf(0));
        ImageView leftIcon = (ImageView) view.findViewById(R.id.guide_list);
        ImageView centerIcon = (ImageView) view.findViewById(R.id.guide_center);
        leftIcon.setVisibility(View.GONE);
        centerIcon.setVisibility(View.VISIBLE);
        centerIcon.setImageResource(R.drawable.guide_livepreview_eptz_n);
        view.setOnClickListener(new LiveGuideClickListener(this, view, centerIcon));
    }
}
