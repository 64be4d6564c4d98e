/*
 * Switches the push screen to the configuration tab: ignoring rapid repeat taps, it clears the
 * selection on both event list views, selects both config views and replaces the right pane with a
 * fresh PushListFragment.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushListTabListener implements View.OnClickListener {
    final PushFragment fragment;

    PushListTabListener(PushFragment pushfragment) {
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
