/*
 * Shows a confirm-and-cancel dialog with the push update prompt over the live preview fragment's
 * activity. The user's choice goes to a RepushCallback built around this runnable.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;

class UpdatePromptRunnable implements Runnable {
    final LivePreviewFragment fragment;

    UpdatePromptRunnable(LivePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseFragment.showConfirmAndCancelDialog(fragment.getActivity(), R.string.push_update_prompt, new RepushCallback(this));
    }
}
