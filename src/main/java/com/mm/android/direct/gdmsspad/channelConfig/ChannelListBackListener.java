/*
 * Title-bar back handler for the channel list. It pops the top entry of the list fragment's
 * manager back stack, undoing whichever transaction was last added there.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class ChannelListBackListener implements TitleClickListener{

    final ChannelConfigChannelListFragment fragment;

    ChannelListBackListener(ChannelConfigChannelListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view){
        fragment.getFragmentManager().popBackStack();
        fragment.getFragmentManager().beginTransaction().remove(fragment);
    }

}
