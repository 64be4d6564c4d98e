/*
 * Handles the add icon in the channel title: it opens the channel tree dialog unless one is
 * already showing. The fragment's treeShowing flag tracks this, and the dialog's dismissal
 * callback clears it.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

final class TitleRightClickListener implements OnTitleClickListener {

    final FavoriteGroupChannelFragment fragment;

    TitleRightClickListener(FavoriteGroupChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleClick(View view) {
        if (!fragment.treeShowing) {
            // Setting the flag before showing means repeated taps open only one dialog.
            fragment.treeShowing = true;
            fragment.showTreeDialog();
        }
    }
}
