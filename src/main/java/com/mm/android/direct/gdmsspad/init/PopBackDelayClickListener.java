package com.mm.android.direct.gdmsspad.init;

import android.view.View;

/**
 * Goes back one screen, then replays the submit of the password screen (retry) once the pop has
 * had time to settle.
 */
class PopBackDelayClickListener implements View.OnClickListener {
    final InitResultFragment fragment;

    PopBackDelayClickListener(InitResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
        // The 500 ms delay lets the back-stack pop finish before the retry runs.
        this.fragment.mHandler.postDelayed(new PopBackRunnable(this), 500L);
    }
}
