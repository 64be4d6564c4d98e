/*
 * Adapts an item view's selection callbacks to the owning ExpendListView: it enforces maxSelect on
 * the shared selectCount, syncs same-id channels after a toggle and then hands the tap to the
 * list's grid listener.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

class GridSelectionRelay implements GridSelectionListener{
        final ExpendListView	owner;
        GridSelectionRelay(ExpendListView owner) {
            super();
            this.owner = owner;
        }
        @Override
        public void onItemSelected(ListElement parent, ListElement channel) {
            owner.refreshLinked(channel, false);
            if (owner.gridItemClickListener != null) {
                owner.gridItemClickListener.onGridItemClick(parent, channel);
            }
        }
        @Override
        public boolean canSelect(int amt) {
            boolean result = false;
            // Room is reserved as it is granted: with selectCount 255 and maxSelect 256, amt 1
            // returns true and sets 256, while amt 2 fails and fires onMaxReached.
            int newSelectCount = owner.selectCount+amt;
            if (newSelectCount > owner.maxSelect) {
                if (owner.itemListener != null) {
                    owner.itemListener.onMaxReached();
                }
            } else {
                result = true;
                owner.selectCount = newSelectCount;
            }
            return result;
        }
        @Override
        public void onDeselected(int i) {
            owner.selectCount -= i;
        }
    }
