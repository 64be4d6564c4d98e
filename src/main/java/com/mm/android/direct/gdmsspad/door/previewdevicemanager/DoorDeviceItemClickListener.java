/*
 * Handles taps on the door device tree by editing the activity's shared lists directly. allItems
 * holds the rows on screen, deviceItems is searched for an open group, visibleItems supplies the
 * children to insert, and openChannels blocks picking a channel that is already open. Tapping a
 * leaf returns its channel details as an OK result and finishes the activity. Tapping a group
 * expands or collapses it and, for top-level groups, closes any other open one before the adapter
 * is told to redraw.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.common.stats.ActivityUtils;

import java.util.ArrayList;

class DoorDeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DoorDeviceListActivity activity;

    DoorDeviceItemClickListener(final DoorDeviceListActivity fragment) {
        activity = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Returns early when ActivityUtils.isFastDoubleClick() reports true, before selectedItem
        // or any list is touched.
        if (ActivityUtils.isFastDoubleClick()) {
            return;
        }

        activity.selectedItem = activity.allItems.get(position);
        // Rows with id -4, which the adapter draws as short gray rows without icons, do nothing
        // when tapped, though they still become selectedItem.
        if (activity.selectedItem.getId() == -4) {
            return;
        }
        ListElement parentItem = null;
        ListElement item = null;
        // Records the first expanded element in deviceItems before anything is toggled, so the
        // one-open-group step further down can close it.
        for (final Object obj : activity.deviceItems) {
            item = (ListElement) obj;
            if (item.isExpanded()) {
                parentItem = item;
                break;
            }
        }
        if (!activity.selectedItem.hasChild()) {
            if (activity.openChannels != null && activity.openChannels.size() > 0) {
                // A leaf whose id is already in openChannels only shows a notice, and the activity
                // stays open.
                for (final int chn : activity.openChannels) {
                    if (chn == activity.selectedItem.getId()) {
                        new AlertDialog.Builder(activity).setTitle(R.string.common_msg_title)
                                .setMessage(R.string.preview_chn_already_open).setCancelable(false)
                                .setPositiveButton(R.string.common_confirm, null).show();
                        return;
                    }
                }
            }
            final Intent intent = new Intent();
            intent.putExtra("channelId", activity.selectedItem.getId());
            intent.putExtra("channelNum", activity.selectedItem.getNum());
            intent.putExtra("channelName", activity.selectedItem.getName());
            intent.putExtra("deviceName", activity.selectedItem.getParentName());
            // The caller receives channelId, channelNum, channelName and deviceName, and
            // releaseResources runs before finish.
            activity.setResult(Activity.RESULT_OK, intent);

            activity.releaseResources();
            activity.finish();
            return;

        } else if (activity.selectedItem.isExpanded()) {
            activity.selectedItem.setExpanded(false);
            final ArrayList<ListElement> temp = new ArrayList<ListElement>();
            // Removes the rows after the group up to the first one at the same or a shallower
            // level. Example: a level-0 group at position 2, level-1 rows at 3 and 4 and a level-0
            // row at 5 means rows 3 and 4 are removed.
            for (int idx = (position + 1); idx < activity.allItems.size(); idx++) {
                if (activity.selectedItem.getLevel() >= activity.allItems.get(idx).getLevel()) {
                    break;
                }
                temp.add(activity.allItems.get(idx));
            }
            activity.allItems.removeAll(temp);
            activity.treeAdapter.notifyDataSetChanged();
        } else {
            activity.selectedItem.setExpanded(true);
            final int level = activity.selectedItem.getLevel() + 1;
            // Walks visibleItems from the end down to index 1 and inserts each match at position +
            // 1, so the reverse walk leaves the children in their original order below the group.
            // A match must name this group's id as its parent and have the same favorite value.
            for (int idx = (activity.visibleItems.size() - 1); idx > 0; idx--) {
                final int tempFavorite = activity.selectedItem.getFavorite();
                if ((activity.selectedItem.getId() == activity.visibleItems.get(idx).getParent())
                        && (activity.visibleItems.get(idx).getFavorite() == tempFavorite)) {
                    activity.visibleItems.get(idx).setLevel(level);
                    activity.visibleItems.get(idx).setExpanded(false);
                    activity.allItems.add(position + 1, activity.visibleItems.get(idx));
                }
            }
        }

        // Keeps only one top-level group open: when the tapped item and the previously open group
        // both have no parent and are different items, the old group is collapsed and its
        // descendants are removed.
        if ((parentItem != null) && parentItem.isExpanded() && !parentItem.hasParent()
                && !activity.selectedItem.hasParent() && (parentItem != activity.selectedItem)) {
            parentItem.setExpanded(false);
            // The index is looked up again because children inserted above may have shifted this
            // group.
            final int index = activity.allItems.indexOf(parentItem);
            final ArrayList<ListElement> itemsTodelete = new ArrayList<ListElement>();
            for (int idx = (index + 1); idx < activity.allItems.size(); idx++) {
                if (parentItem.getLevel() >= activity.allItems.get(idx).getLevel()) {
                    break;
                }
                itemsTodelete.add(activity.allItems.get(idx));
            }
            activity.allItems.removeAll(itemsTodelete);
        }
        // Scrolls to the tapped row, whose index may have moved after the removals above.
        for (final ListElement e : activity.allItems) {
            if (activity.selectedItem == e) {
                activity.treeListView.setSelection(activity.allItems.indexOf(e));
                break;
            }
        }
        activity.treeAdapter.notifyDataSetInvalidated();
    }
}
