/*
 * Opens the channel screen for a tapped group by passing that group's id, not its row position, to
 * a new FavoriteGroupChannelFragment.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;


class GroupClickListener implements AdapterView.OnItemClickListener {
   final FavoriteGroupFragment fragment;

   GroupClickListener(FavoriteGroupFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Fragment channelFragment = new FavoriteGroupChannelFragment();
      Bundle arguments = new Bundle();
      // The group is looked up in the fragment's groups list by the tapped position, so that list
      // must match the adapter's rows.
      arguments.putInt("groupId", this.fragment.groups.get(position).getId());
      channelFragment.setArguments(arguments);
      this.fragment.showFragment(channelFragment);
   }
}
