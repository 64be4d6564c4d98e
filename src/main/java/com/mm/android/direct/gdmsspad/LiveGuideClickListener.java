/*
 * Steps the live preview guide through four images and keeps the current step as an Integer tag on
 * the guide view. Steps 0, 1 and 2 advance to the next image. Step 3 hides the stub and resets to
 * step 0 with the first image, so the guide restarts if it is shown again. It saves the live guide
 * as seen only when isFirstGuide is true.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;

class LiveGuideClickListener implements View.OnClickListener {
    final LiveGuideInflateListener listener;
    final View view;
    final ImageView icon;

    LiveGuideClickListener(LiveGuideInflateListener listener, View view, ImageView icon) {
        this.listener = listener;
        this.view = view;
        this.icon = icon;
    }

    @Override
    public void onClick(View clickedView) {
        // A tag number outside 0 to 3 falls to the default branch and the tap does nothing.
        switch (((Integer) view.getTag())) {
            case 0:
                view.setTag(Integer.valueOf(1));
                icon.setImageResource(R.drawable.guide_livepreview_videoexchange_n);
                return;
            case 1:
                view.setTag(Integer.valueOf(2));
                icon.setImageResource(R.drawable.guide_livepreview_videodelete_n);
                return;
            case 2:
                view.setTag(Integer.valueOf(3));
                icon.setImageResource(R.drawable.guide_livepreview_talk_n);
                return;
            case 3:
                if (listener.isFirstGuide) {
                    listener.activity.guideHelper.setGuideLive(false);
                }
                listener.activity.liveGuideStub.setVisibility(View.GONE);
                view.setTag(Integer.valueOf(0));
                icon.setImageResource(R.drawable.guide_livepreview_eptz_n);
                return;
            default:
                return;
        }
    }
}
