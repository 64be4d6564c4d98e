/*
 * Switches the push screen to the event list tab: ignoring rapid repeat taps, it clears the
 * selection on both config views, selects both event list views and replaces the right pane with a
 * fresh PushMessageFragment.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushMessageTabListener implements View.OnClickListener {
    final PushFragment fragment;

    PushMessageTabListener(PushFragment pushfragment) {
        super();
        fragment = pushfragment;
    }

    public void onClick(View v) {
        if(!UIUtility.isFastClick(v.getId())) {
            fragment.pushConfigLeftView.setSelected(false);
            fragment.pushConfigPushView.setSelected(false);
            fragment.eventListLeftView.setSelected(true);
            fragment.eventListPushView.setSelected(true);
            PushMessageFragment pushmessagefragment = new PushMessageFragment();
            fragment.replaceRightFragment(pushmessagefragment);
        }
    }
}
