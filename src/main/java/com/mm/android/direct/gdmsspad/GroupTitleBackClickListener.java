package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;
import com.mm.android.direct.gdmsspad.widget.emptyLayout.CommonEmptyLayout;

/**
 * Closes the popup, or leaves the add-group view and shows the group list again.
 */
class GroupTitleBackClickListener
implements OnTitleClickListener {
    final FavoriteGroupPopup popup;
    final ListView listView;
    final CommonTitle title;
    final CommonEmptyLayout emptyLayout;

    GroupTitleBackClickListener(FavoriteGroupPopup popup, ListView listView, CommonTitle title, CommonEmptyLayout emptyLayout) {
        this.popup = popup;
        this.listView = listView;
        this.title = title;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public void onTitleClick(View view) {
        // While the group list shows, back closes the popup;
        // otherwise the add-group editor is open and back returns to the list.
        if (this.listView.getVisibility() == View.VISIBLE) {
            this.popup.popupWindow.dismiss();
        } else {
            // The keyboard is hidden first so it does not stay open over the restored list.
            this.popup.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.title.setLeftIcon(R.drawable.common_title_close);
            this.title.setRightIcon(R.drawable.common_title_add);
            this.title.setTitleText(this.popup.context.getResources().getString(R.string.group_title));
            this.listView.setVisibility(View.VISIBLE);
            FavoriteGroupPopup.refreshEmptyState(this.popup, this.emptyLayout);
            // Clearing the text means a later add-group view starts empty instead of showing the
            // abandoned name.
            this.popup.newGroupEdit.setText("");
            this.popup.newGroupEdit.setVisibility(View.GONE);
        }
    }
}
