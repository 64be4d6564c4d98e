/*
 * Handles a click by popping the top entry off the result fragment's back stack, returning to the
 * previous screen.
 */
package com.mm.android.direct.gdmsspad.init;

import android.view.View;

class PopBackClickListener implements View.OnClickListener {
    final InitResultFragment fragment;

    PopBackClickListener(InitResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
