/*
 * Handles a tap on a row of a list fragment's tree. Leaf rows open a door channel or toggle their
 * check, and parent rows expand or collapse in place inside fragment.channels. Afterwards, a
 * top-level group that was open before the tap, if it is not the tapped row, is collapsed, so at
 * most one top-level group stays open.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;

import java.util.ArrayList;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final BaseListFragment fragment;
	
	ListItemClickListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.focusedChannel = fragment.adapter.getItemAt(position);
		// Searched before any change, so this is the group that was open before this tap.
		ListElement expandedItem = null;
		for (ListElement item : fragment.allChannels)
			if (item.isExpanded()) {
				expandedItem = item;
				break;
			}
		if (!fragment.focusedChannel.hasChild()) {
			if (fragment.getActivity() instanceof DoorActivity) {
				Bundle bundle = new Bundle();
				bundle.putInt("channelId", fragment.focusedChannel.getId());
				fragment.sendToActivity(0, bundle, R.id.content);
			} else {
				fragment.toggleChannel(fragment.focusedChannel);
			}
		} else {
			if (fragment.focusedChannel.isExpanded()) {
				fragment.focusedChannel.setExpanded(false);
                ArrayList<ListElement> arraylist = new ArrayList<ListElement>();
                // Collapsing removes the following rows that sit at a deeper level. For example, a
                // level-0 group at position 2 with level-1 rows at 3 and 4 and a level-0 row at 5
                // loses rows 3 and 4.
                for (int i = position + 1; i < fragment.channels.size() && fragment.focusedChannel.getLevel() < fragment.channels.get(i).getLevel(); i++) {
                    ListElement element = fragment.channels.get(i);
                    arraylist.add(element);
                }
                fragment.channels.removeAll(arraylist);
                fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.focusedChannel.setExpanded(true);
                int level = fragment.focusedChannel.getLevel() + 1;
                // Walks selectedChannels backwards and inserts each child of the tapped group at
                // position + 1. The last child goes in first, so the children end up in their
                // original order. The walk stops before index 0.
                int i = fragment.selectedChannels.size() - 1;
                do {
                	if (i <= 0)
                		break;
                	if (fragment.focusedChannel.getId() == fragment.selectedChannels.get(i).getParent()) {
                		fragment.selectedChannels.get(i).setLevel(level);
                		fragment.selectedChannels.get(i).setExpanded(false);
                        fragment.channels.add(position + 1, fragment.selectedChannels.get(i));
                	}
                	i--;
                } while (true);
			}
		}
		// Applies only when both rows are top-level and differ. The index is looked up again
		// because the inserts and removals above may have moved the row.
		if (expandedItem != null && expandedItem.isExpanded() && !expandedItem.hasParent() && !fragment.focusedChannel.hasParent() && expandedItem != fragment.focusedChannel) {
			expandedItem.setExpanded(false);
            int index = fragment.channels.indexOf(expandedItem);
            ArrayList<ListElement> arraylist1 = new ArrayList<ListElement>();
            for (int j = index + 1; j < fragment.channels.size() &&
            		expandedItem.getLevel() < fragment.channels.get(j).getLevel(); j++) {
                ListElement element1 = fragment.channels.get(j);
                arraylist1.add(element1);
            }
            fragment.channels.removeAll(arraylist1);
		} 
		fragment.adapter.notifyDataSetChanged();
	}

}
