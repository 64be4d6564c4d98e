/*
 * A click listener whose onClick does nothing; it only keeps a reference to the given fragment.
 */
package com.mm.android.direct.gdmsspad.help;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final NotificationFragment fragment;

    NoOpClickListener(NotificationFragment act){
        fragment = act;
    }

    @Override
    public void onClick(View v) {

    }
}
