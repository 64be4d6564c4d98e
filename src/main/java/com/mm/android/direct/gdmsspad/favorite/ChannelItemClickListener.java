/*
 * Registered as the item click handler of a favorite group's channel list; it keeps the owning
 * fragment but takes no action on a click.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;
import android.widget.AdapterView;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteGroupChannelFragment fragment;

    ChannelItemClickListener(FavoriteGroupChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
    }

}
