/*
 * Stacks one ExpendItemView per group in a vertical container and keeps selection consistent
 * across them. groupItems and itemGroups are parallel lists indexed by group, and setData must be
 * called before any count or selection query. Each element's order is used as its group's index
 * into itemViews, so it has to match its position. The same channel id can appear in several
 * groups; getLinkedChannels copies a changed channel's show flag onto its twins and refreshLinked
 * redraws their groups. selectCount is the shared tally checked against maxSelect through
 * GridSelectionRelay.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;

import java.util.ArrayList;

public class ExpendListView extends LinearLayout {
    private LinearLayout listContainer;
    private Context context;

    /**
     * groupItems.get(i) is the header element for the channels in itemGroups.get(i).
     */
    ArrayList<ListElement> groupItems;
    ArrayList<ArrayList<ListElement>> itemGroups;

    GridItemClickListener gridItemClickListener = null;
    HeaderClickListener headerClickListener = null;
    HeaderCheckListener headerCheckListener = null;
    /**
     * Filled in itemGroups order, so index i is the view for group i.
     */
    ArrayList<ExpendItemView> itemViews = new ArrayList<>();
    private int numColumns = 3;

    MaxSelectListener itemListener;

    /**
     * Upper bound for selectCount; canSelect refuses any request that would push the tally past
     * it.
     */
    int maxSelect = 256;

    /**
     * Raised by GridSelectionRelay.canSelect when room is granted and lowered by onDeselected.
     */
    int selectCount = 0;

    private boolean viewMode;

    private boolean filterItems;

    public ExpendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ExpendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Returns every element whose id matches srcElement's, copying srcElement's show flag onto
     * each as it goes; srcElement itself, found by identity, is added only when includeSrc is
     * true.
     */
    private ArrayList<ListElement> getLinkedChannels(
            ListElement srcElement, boolean includeSrc) {
        ArrayList<ListElement> results = new ArrayList<>();
        for (int i = 0; i < itemGroups.size(); i++) {
            for (ListElement element : itemGroups.get(i)) {
                if (srcElement == element) {
                    if (includeSrc) {
                        results.add(element);
                    }
                } else {
                    if (element.getId() == srcElement.getId()) {
                        element.setShow(srcElement.isShow());
                        results.add(element);
                    }
                }
            }
        }
        return results;
    }

    private void initView() {
        View listView = LayoutInflater.from(getContext()).inflate(
                R.layout.expend_listview, this);

        listContainer = (LinearLayout) listView
                .findViewById(R.id.list);
    }

    /**
     * Each view gets its own relay objects, all pointing back at this list so every group shares
     * one selectCount.
     */
    private void buildItemViews() {
        for (int i = 0; i < itemGroups.size(); i++) {
            ExpendItemView expendItemView = new ExpendItemView(context,
                    groupItems.get(i), itemGroups.get(i));
            expendItemView.setIsViewMode(viewMode);
            expendItemView.setNumColumns(numColumns);
            expendItemView
                    .setOnGridItemClickListener(new GridSelectionRelay(
                            this));
            expendItemView
                    .setOnItemHeaderClickListener(new ItemHeaderRelay(
                            this));
            expendItemView.setOnItemCheckClickListener(new ItemCheckRelay(
                    this));
            itemViews.add(expendItemView);
            listContainer.addView(expendItemView);
            // Syncs the new view's group check and expanded state with its data right after it is
            // attached.
            expendItemView.refresh();
            // Recomputed per group, so after the loop it equals all currently selected channels,
            // with repeated ids counted once when filterItems is set.
            selectCount = getSelectedChannels().size();
        }
    }

    public void refreshAll() {
        for (ExpendItemView eiv : itemViews) {
            eiv.refresh();
        }
    }

    /**
     * Syncs twins of srcElement, then refreshes the view at each twin's order; a group holding
     * several twins is refreshed once per twin.
     */
    protected void refreshLinked(ListElement srcElement,
            boolean includeSrc) {
        ArrayList<ListElement> linkedChannels = getLinkedChannels(
                srcElement, includeSrc);
        for (ListElement channel : linkedChannels) {
            int order = channel.getOrder();
            itemViews.get(order).refresh();
        }
    }

    public void setData(ArrayList<ListElement> groupItems,
            ArrayList<ArrayList<ListElement>> itemGroups) {
        this.groupItems = groupItems;
        this.itemGroups = itemGroups;

        buildItemViews();
    }

    public int getCount() {
        return itemGroups.size();
    }

    public int getSelectCount() {
        return this.selectCount;
    }

    /**
     * Collects shown channels in group order; with filterItems set, an element whose id is already
     * collected is skipped, so id 5 shown in groups 0 and 2 yields one entry.
     */
    public ArrayList<ListElement> getSelectedChannels() {
        ArrayList<ListElement> selectedChannels = new ArrayList<>();
        for (int i = 0; i < itemGroups.size(); i++) {
            for (ListElement element : itemGroups.get(i)) {
                if (element.isShow()) {
                    if (filterItems) {
                        boolean isDuplicate = false;
                        for (ListElement e : selectedChannels) {
                            if (element.getId() == e.getId()) {
                                isDuplicate = true;
                                break;
                            }
                        }
                        if (isDuplicate) {
                            continue;
                        }
                    }
                    selectedChannels.add(element);
                }
            }
        }

        return selectedChannels;
    }

    /**
     * Also shapes the selectCount seeded in buildItemViews, so it matters whether it is set before
     * setData.
     */
    public void setIsFilterItem(boolean isFilter) {
        this.filterItems = isFilter;
    }

    /**
     * Copied into each item view only when setData builds them.
     */
    public void setIsViewMode(boolean isMode) {
        this.viewMode = isMode;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Applied only to item views built by a later setData.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setOnExpendItemClick(MaxSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnGridItemClickListener(GridItemClickListener listener) {
        this.gridItemClickListener = listener;

    }

    public void setOnItemHeaderCheckClickListener(HeaderCheckListener listener) {
        headerCheckListener = listener;
    }

    public void setOnItemHeaderClickListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }

}
