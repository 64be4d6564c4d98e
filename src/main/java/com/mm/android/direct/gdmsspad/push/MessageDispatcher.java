/*
 * Runnable that hands a Message to the fragment currently placed in the right_fragment container
 * of the push screen, so whichever child fragment is showing handles it; that fragment must extend
 * BaseFragment for the cast to succeed.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Message;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;

class MessageDispatcher implements Runnable {
    final PushFragment fragment;

    final Message message;

    MessageDispatcher(PushFragment pushfragment, Message message1) {
        super();
        fragment = pushfragment;
        message = message1;
    }

    public void run() {
        ((BaseFragment)fragment.getChildFragmentManager().findFragmentById(R.id.right_fragment)).handleMessege(message);
    }
}
