/*
 * Drives the right title button of the favorite-group popup, whose two modes are told apart by the
 * list view's visibility. While the list shows, a tap opens the add-group editor. It sets back and
 * save icons and the add-group title, hides the list and empty layout, and shows the name field.
 * In editor mode a tap validates the trimmed name. On success it creates the group, reloads
 * popup.groups, refreshes the empty state and the adapter, and restores list mode. A failed check
 * only shows a toast and keeps the editor open.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;
import com.mm.android.direct.gdmsspad.widget.emptyLayout.CommonEmptyLayout;
import com.mm.device.GroupManager;
import com.mm.device.WindowLayout;

/**
 * Title save click listener for group operations.
 */
class GroupTitleSaveClickListener implements OnTitleClickListener {
    final FavoriteGroupPopup popup;
    final ListView listView;
    final CommonTitle title;
    final CommonEmptyLayout emptyLayout;

    GroupTitleSaveClickListener(FavoriteGroupPopup popup, ListView listView, CommonTitle title, CommonEmptyLayout emptyLayout) {
        this.popup = popup;
        this.listView = listView;
        this.title = title;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public void onTitleClick(View view) {
        if (listView.getVisibility() == View.VISIBLE) {
            title.setLeftIcon(R.drawable.common_title_back);
            title.setRightIcon(R.drawable.common_title_save);
            title.setTitleText(popup.context.getResources().getString(R.string.add_group));
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            popup.newGroupEdit.setVisibility(View.VISIBLE);
        } else {
            String newGroup = popup.newGroupEdit.getText().toString().trim();
            // A name made only of spaces trims to empty and is rejected here.
            if (newGroup == null || newGroup.length() == 0) {
                UIUtility.showToast((Activity)popup.context, R.string.common_name_null);
            } else if (!UIUtility.isValidName(newGroup)) {
                UIUtility.showToast((Activity)popup.context, R.string.common_name_invalid);
            } else if (!GroupManager.getInstance().isNameAvailable(newGroup, 0)) {
                UIUtility.showToast((Activity)popup.context, R.string.common_name_exist);
            } else {
                popup.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                WindowLayout group = new WindowLayout(newGroup, 0);
                GroupManager.getInstance().addGroup(group);
                popup.groups = GroupManager.getInstance().getGroups(0);
                FavoriteGroupPopup.refreshEmptyState(popup, emptyLayout);
                popup.adapter.notifyDataSetChanged();
                title.setLeftIcon(R.drawable.common_title_close);
                title.setRightIcon(R.drawable.common_title_add);
                title.setTitleText(popup.context.getResources().getString(R.string.group_title));
                listView.setVisibility(View.VISIBLE);
                popup.newGroupEdit.setText("");
                popup.newGroupEdit.setVisibility(View.GONE);
            }
        }
    }
}
