/*
 * Handles a group header tap accordion-style: it collapses the first expanded group when that is a
 * different group, toggles the tapped group, then notifies the list's header listener.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import com.mm.android.direct.gdmsspad.ListElement;

class ItemHeaderRelay implements ItemHeaderListener {
        final ExpendListView	owner;

        ItemHeaderRelay(ExpendListView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onHeaderClick(int groupPosition) {
            ListElement expend = null;
            // Only the first expanded group found is considered; its order field locates its view.
            for (ListElement title : owner.groupItems) {
                if (title.isExpanded()) {
                    expend = title;
                    break;
                }
            }
            if (expend != null) {
                if (expend.isExpanded()) {
                    if (expend.getOrder() != groupPosition) {
                        owner.itemViews.get(expend.getOrder())
                                .setExpended(false);
                    }
                }
            }
            // Toggling reads the stored flag, so tapping an already expanded group collapses it.
            owner.itemViews.get(groupPosition).setExpended(
                    !owner.groupItems.get(groupPosition).isExpanded());
            if (owner.headerClickListener != null) {
                owner.headerClickListener.onGroupClick(owner.groupItems
                        .get(groupPosition));
            }
        }
    }
