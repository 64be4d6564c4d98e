/*
 * Handles the back icon in a favorite group's channel title by popping the fragment's manager back
 * stack, the same step its onBackPressed takes.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

final class TitleLeftClickListener implements OnTitleClickListener {

    final FavoriteGroupChannelFragment fragment;

    TitleLeftClickListener(FavoriteGroupChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }

}
