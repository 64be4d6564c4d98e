/*
 * Flips the fragment's checkbox selection on each click; unlike CheckBoxToggleListener, it calls
 * no setNextEnabled.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;

class FragmentCheckToggleListener implements View.OnClickListener {

    final NotificationFragment fragment;

    FragmentCheckToggleListener(NotificationFragment act){
        fragment = act;
    }

    @Override
    public void onClick(View v) {
        boolean old = fragment.checkBox.isSelected();
        fragment.checkBox.setSelected(!old);
    }
}
