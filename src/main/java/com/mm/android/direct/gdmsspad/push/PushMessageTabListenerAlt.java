/*
 * Behaves the same as PushMessageTabListener for another click target: after the fast-click guard
 * it marks the event list views selected, clears the config views and puts a new
 * PushMessageFragment in the right pane.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushMessageTabListenerAlt implements View.OnClickListener {
    final PushFragment fragment;

    PushMessageTabListenerAlt(PushFragment pushfragment) {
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
