/*
 * Back handler for the channel editor's title bar. It pops the most recent back-stack transaction
 * of the editor's manager, such as the one in which the channel list added the editor.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class ConfigBackListener implements OnTitleClickListener {

    final ChannelConfigFragment fragment;

    ConfigBackListener(ChannelConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
        fragment.getFragmentManager().popBackStack();
        fragment.getFragmentManager().beginTransaction().remove(fragment);
    }
}
