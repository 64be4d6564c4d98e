/*
 * Handles taps on the flattened device tree in DeviceListActivity. There, rootItems is the list
 * the adapter shows and visibleItems is the pool that children are taken from. A leaf tap does
 * nothing for the multiopen type. For other types, if the channel is not already open, it returns
 * the channel id plus type-specific extras with result code 100 and closes the screen. A branch
 * tap toggles the node: collapsing removes the deeper rows that follow it, and expanding inserts
 * its matching children right after it. Another top-level node that was expanded before the tap is
 * then collapsed, so only one top-level group stays open.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseActivity;

import java.util.ArrayList;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceListActivity activity;

	DeviceItemClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes rootItems, the same list the adapter draws, so row and element
		// always match.
		activity.selectedItem = activity.rootItems.get(position);

		boolean hasParent = false;
		// Rows with id -4 are drawn as plain labels by DeviceListAdapter and ignore taps.
		if(activity.selectedItem.getId() == -4) return;

		ListElement parentElement = null;
		// The first expanded node in treeItems is captured before the toggle below, so it reflects
		// the state the tree had before this tap.
		for(ListElement h : activity.treeItems)
			if(h.isExpanded()) {
				parentElement = h; // 找到处于展开状态的节点
				break;
			}

		if(!activity.selectedItem.hasChild()) { // 无子节点
			// 选中播放项
			if(activity.type != null && activity.type.equals("multiopen")) {
			}else {
				// A channel already listed in openChannels is refused with a confirm dialog
				// instead of being returned.
				for(int j: activity.openChannels) {
					if(j == activity.selectedItem.getId()) {
		                BaseActivity.showConfirmDialog(activity, R.string.preview_chn_already_open, null);
						return;
					}
	            }
				Intent intent = new Intent();
	            intent.putExtra("channelId", activity.selectedItem.getId());
	            // playback_single also sends the record type from getCheckedType, and picture
	            // sends only the time range; any other type sends just the channel id.
	            if ("playback_single".equals(activity.type)) {
	                intent.putExtra("startTime", activity.startTime);
	                intent.putExtra("endTime", activity.endTime);
	                intent.putExtra("recordType", activity.getCheckedType());
	            } else if ("picture".equals(activity.type)) {
	            	intent.putExtra("startTime", activity.startTime);
	                intent.putExtra("endTime", activity.endTime);
	            }
	            // The caller receives result code 100 with this intent; clearData runs before
	            // finish.
	            activity.setResult(100, intent);
	            activity.clearData();
	            activity.finish();
			}
		}
		else  {// 有子节点
			if(activity.selectedItem.isExpanded()) { // 已经展开，则只需要收起和清空
				activity.selectedItem.setExpanded(false);
				ArrayList<ListElement> children = new ArrayList<ListElement>();
				// The children are the run of rows right after the tapped one whose level is
				// greater than its own. The first row at the same or a shallower level ends the
				// run. For example, with levels 1,2,2,1 a tap on index 0 removes indices 1 and 2.
				int j = position + 1;
				while (j < activity.rootItems.size()
						&& activity.selectedItem.getLevel() < activity.rootItems
								.get(j).getLevel()) {
					children.add(activity.rootItems.get(j));
					j++;
				}
				activity.rootItems.removeAll(children);
				activity.treeAdapter.notifyDataSetChanged();
			}
			else {
				activity.selectedItem.setExpanded(true);
				// A parent value of -3 marks a node whose children are matched by groupId instead
				// of by parent id.
				if(activity.selectedItem.getParent() == -3) hasParent = true;

				// Children get the tapped node's level plus one and start collapsed.
				int level = activity.selectedItem.getLevel()+1;
				int pos = activity.visibleItems.size()-1;
				// The loop walks visibleItems from the end down to index 1 and inserts each match
				// at position+1. Each new insert pushes the earlier ones down, so the matches end
				// up in their original visibleItems order.
				while(pos > 0) {
					if(hasParent) {
						if(activity.selectedItem.getId() == activity.visibleItems.get(pos).getGroupId()) {
							activity.visibleItems.get(pos).setLevel(level);
							activity.visibleItems.get(pos).setExpanded(false);
							activity.rootItems.add(position+1, activity.visibleItems.get(pos));
						}
					}
					else if(activity.selectedItem.getId() == activity.visibleItems.get(pos).getParent()) {
						activity.visibleItems.get(pos).setLevel(level);
						activity.visibleItems.get(pos).setExpanded(false);
						activity.rootItems.add(position+1, activity.visibleItems.get(pos));
					}
					pos--;
				}
				// This keeps the tapped row at its current top offset while the new children
				// appear below it.
				activity.treeList.smoothScrollToPositionFromTop(position, view.getTop());
			}

			// The earlier expanded node is collapsed only when it and the tapped node are both
			// top-level and are different nodes. Its index is looked up again because the inserts
			// or removals above may have shifted it.
			if(parentElement != null && parentElement.isExpanded() && !parentElement.hasParent() && !activity.selectedItem.hasParent() && parentElement != activity.selectedItem) {
				parentElement.setExpanded(false);
				int index = activity.rootItems.indexOf(parentElement);
				ArrayList<ListElement> children = new ArrayList<ListElement>();
				int j = index + 1;
				while (j < activity.rootItems.size()
						&& parentElement.getLevel() < activity.rootItems
								.get(j).getLevel()) {
					children.add(activity.rootItems.get(j));
					j++;
				}
				activity.rootItems.removeAll(children);
			}

			// A single notification covers both the toggle and the collapse of the earlier node.
			activity.treeAdapter.notifyDataSetChanged();
		}
	}
}
