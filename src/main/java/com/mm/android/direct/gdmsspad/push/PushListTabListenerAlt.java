/*
 * Behaves the same as PushListTabListener for another click target: after the fast-click guard it
 * marks the config views selected, clears the event list views and puts a new PushListFragment in
 * the right pane.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushListTabListenerAlt implements View.OnClickListener {
    final PushFragment fragment;

    PushListTabListenerAlt(PushFragment pushfragment) {
        super();
        fragment = pushfragment;
    }

    public void onClick(View v) {
        if(!UIUtility.isFastClick(v.getId())) {
            fragment.eventListLeftView.setSelected(false);
            fragment.eventListPushView.setSelected(false);
            fragment.pushConfigLeftView.setSelected(true);
            fragment.pushConfigPushView.setSelected(true);
            PushListFragment pushlistfragment = new PushListFragment();
            fragment.replaceRightFragment(pushlistfragment);
        }
    }
}
