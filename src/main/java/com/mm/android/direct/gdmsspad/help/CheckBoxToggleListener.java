/*
 * Flips the activity's checkbox selection on each click and passes the new state to
 * setNextEnabled, keeping the two in step.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {

    final NotificationActivity activity;

    CheckBoxToggleListener(NotificationActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        boolean old = activity.checkBox.isSelected();
        activity.checkBox.setSelected(!old);
        activity.setNextEnabled(!old);
    }
}
