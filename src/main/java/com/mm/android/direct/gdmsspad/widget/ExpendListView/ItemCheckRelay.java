/*
 * Handles a group check-arrow tap: flips all channels of that group according to the group's
 * online flag, copies each channel's new state to same-id channels in other groups, then notifies
 * the list's header-check listener.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

class ItemCheckRelay implements ItemCheckListener {
        final ExpendListView	owner;

        ItemCheckRelay(ExpendListView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onCheck(int groupPosition) {
            ListElement tmpTitle = owner.groupItems.get(groupPosition);
            // online is the group's all-checked flag, so tapping a fully checked group clears it
            // and any other group gets checked.
            owner.itemViews.get(groupPosition).setAllSelected(
                    !tmpTitle.isOnline());
            for (ListElement element : owner.itemGroups.get(groupPosition)) {
                owner.refreshLinked(element, false);
            }
            if (owner.headerCheckListener != null) {
                owner.headerCheckListener.onHeaderCheck(owner.groupItems.get(groupPosition));
            }
        }
    }
