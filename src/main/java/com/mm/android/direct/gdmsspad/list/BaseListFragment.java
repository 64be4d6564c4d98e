/*
 * Base for a tree-style channel list in which each group header row is followed, when expanded, by
 * its channel rows, and checking a header checks its whole group. A subclass fills the headers,
 * visible rows, a flat list and the per-group child lists in loadData, before initViews builds the
 * adapter. Checks come from the adapter's arrow callback through onPositionChanged into
 * toggleChannel. toggleChannel applies the mode's selection limit, updates header check states and
 * refreshes the start button. Mode 2 treats entries with the same id in different groups as one
 * channel and keeps their checks in step.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseListFragment extends BaseFragment implements PositionListener {
    DeviceChannelAdapter adapter;
    ChannelSelectionListener listener;
    /**
     * Rows the adapter shows: each header followed by its children when expanded.
     * onPositionChanged indexes into this list.
     */
    protected ArrayList<ListElement> channels = new ArrayList();
    /**
     * Group header elements, searched by findChannelById to find a channel's parent.
     */
    protected ArrayList<ListElement> allChannels = new ArrayList();
    /**
     * Child channels per group, indexed by the header's order value in toggleGroup and
     * countUnchecked.
     */
    public ArrayList<ArrayList<ListElement>> channelGroups = new ArrayList();
    ListElement focusedChannel;
    private ListView listView;
    private TextView startButton;
    private LinearLayout startParent;
    /**
     * Flat list that isAllSelected scans to decide whether a group is fully checked.
     */
    protected ArrayList<ListElement> selectedChannels = new ArrayList();
    protected int mode = 1;
    protected FragmentActivity activity;

    public BaseListFragment() {
    }

    /**
     * Returns the entries whose header state needs refreshing after listElement changed. Outside
     * mode 2 that is listElement itself when isParent is true, else nothing. In mode 2 it scans
     * all groups: the same object is included only when isParent is true, and every other entry
     * with the same id takes listElement's check state and is included.
     */
    private ArrayList<ListElement> collectChildren(ListElement listElement,boolean isParent){
        ArrayList<ListElement> tempList = new ArrayList<>();
        if(mode != 2){
            if(isParent){
                tempList.add(listElement);
            }
        }else{
            for(int i=0;i<this.channelGroups.size();i++){
                ArrayList<ListElement> tempChannelList = this.channelGroups.get(i);
                for(ListElement tempChannle : tempChannelList){
                    if(listElement == tempChannle){
                        if(isParent){
                            tempList.add(tempChannle);
                        }
                    }else if(tempChannle.getId() == listElement.getId()){
                        tempChannle.setShow(listElement.isShow());
                        tempList.add(tempChannle);
                    }
                }
            }
        }
        return tempList;
    }

    protected abstract void loadData();

    public void setListener(ChannelSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false as soon as selectedChannels holds an element whose parent is groupOrder, that
     * has no children, has a previewNum of -1 and is not shown. If none matches, including on an
     * empty list, it returns true.
     */
    protected boolean isAllSelected(final int groupOrder) {
        Iterator<ListElement> channels = selectedChannels.iterator();

        ListElement element;
        do {
            if (!channels.hasNext()) {
                return true;
            }

            element = channels.next();
        } while (element.getParent() != groupOrder || element.hasChild() || element.previewNum != -1 || element.isShow());

        return false;
    }

    private void initViews(View contentView) {
        this.listView = (ListView) contentView.findViewById(R.id.list_tree);
        this.adapter = new DeviceChannelAdapter(this.activity, this.channels, this.mode == 3);
        if (this.mode == 2) {
            this.adapter.setShowDescription(true);
        }

        this.adapter.setArrowListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ListItemClickListener(this));
        this.startParent = (LinearLayout) contentView.findViewById(R.id.start_parent);
        this.startButton = (TextView) contentView.findViewById(R.id.start_preview);
        if (this.getActivity() instanceof DoorActivity) {
            this.startParent.setVisibility(View.GONE);
        } else {
            this.startParent.setVisibility(View.VISIBLE);
        }

        // Mode 4 shows the title, uses the confirm text and leaves the button enabled even with
        // nothing checked; other modes disable it when the count is zero.
        ArrayList liveList = this.getCheckedChannels();
        String liveStr = "";
        if (liveList.size() == 0) {
            liveStr = "";
        } else {
            liveStr = "(" + liveList.size() + ")";
        }

        String btnLabel = "";
        if (this.mode == 4) {
            contentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
            btnLabel = this.getString(R.string.common_confirm) + liveStr;
            startButton.setText(btnLabel);
        } else {
            btnLabel = this.getString(R.string.dev_start_preview) + liveStr;
            startButton.setText(btnLabel);
            if (liveList.size() == 0) {
                UIUtility.setViewEnabled(this.startParent, false);
            }
        }

        this.startParent.setOnClickListener(new ListSendClickListener(this));
    }

    @Override
    public void onPositionChanged(int firstVisibleItem) {
        // Positions outside the visible rows are ignored.
        if (this.channels != null && firstVisibleItem < this.channels.size()) {
            ListElement listElement = this.channels.get(firstVisibleItem);
            this.toggleChannel(listElement);
        }
    }

    /**
     * A header row checks or unchecks its whole group, but checking is refused when the current
     * count plus the group's unchecked children would exceed the limit. Example in mode 3: with 10
     * channels checked and 8 unchecked in the group, 18 > 16, so nothing changes. A child row is
     * checked only if one more stays within the limit; its header is then re-evaluated through
     * collectChildren and syncSelection.
     */
    void toggleChannel(ListElement listElement) {
        if (!listElement.hasParent()) {
            if(listElement.isShow()){
                listElement.setShow(false);
                this.toggleGroup(listElement);
            }else{
                int liveItemNum = this.getCheckedChannels().size();
                if (!this.exceedsLimit(this.countUnchecked(listElement.getOrder()) + liveItemNum)) {
                    listElement.setShow(true);
                    this.toggleGroup(listElement);
                }
            }
        } else {
            if (listElement.isShow()) {
                listElement.setShow(false);
            } else {
                int checkedChannelNum = this.getCheckedChannels().size();
                if (!this.exceedsLimit(checkedChannelNum + 1)) {
                    listElement.setShow(true);
                }
            }

            ArrayList siblingList =this.collectChildren(listElement,true);
            this.syncSelection(siblingList);
        }

        this.refreshStartButton();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * For each entry, looks up its header in allChannels by the entry's parent id and marks the
     * header checked exactly when isAllSelected reports the group complete.
     */
    private void syncSelection(final ArrayList<ListElement> tempChannels) {
        boolean isAllSelected = false;
        Iterator channelIterator = tempChannels.iterator();

        while (channelIterator.hasNext()) {
            ListElement listElement = (ListElement) channelIterator.next();
            ListElement listParent = this.findChannelById(listElement.getParent());
            isAllSelected = this.isAllSelected(listElement.getParent());
            if (isAllSelected) {
                listParent.setShow(true);
            } else {
                listParent.setShow(false);
            }
        }

    }

    /**
     * Counts only child entries from channelGroups, never headers, in group order. Example: in
     * mode 2 a channel with id 7 checked in two groups is returned once; other modes return both.
     */
    final ArrayList<ListElement> getCheckedChannels() {
        ArrayList checkedChannels = new ArrayList();

        for (int liveItems = 0; liveItems < this.channelGroups.size(); ++liveItems) {
            ArrayList tempChannels = (ArrayList) this.channelGroups.get(liveItems);
            Iterator channelIterator = tempChannels.iterator();

            while (channelIterator.hasNext()) {
                ListElement listElement = (ListElement) channelIterator.next();
                if (listElement.isShow()) {
                    // in collection mode the same channel may appear in several groups; count it once
                    if (this.mode == 2) {
                        boolean livehadexit = false;
                        Iterator selectIterator = checkedChannels.iterator();

                        while (selectIterator.hasNext()) {
                            ListElement targetChannel = (ListElement) selectIterator.next();
                            if (listElement.getId() == targetChannel.getId()) {
                                livehadexit = true;
                                break;
                            }
                        }

                        if (livehadexit) {
                            continue;
                        }
                    }

                    checkedChannels.add(listElement);
                }
            }
        }

        return checkedChannels;
    }

    /**
     * Copies the header's check state to every child in the group at the header's order index. In
     * mode 2, each child's copies in other groups follow, and their headers are re-evaluated.
     */
    private void toggleGroup(ListElement listElement) {
        ArrayList tempChannels = (ArrayList) this.channelGroups.get(listElement.getOrder());
        Iterator channelIterator = tempChannels.iterator();

        while (channelIterator.hasNext()) {
            ListElement grouplistElement = (ListElement) channelIterator.next();
            grouplistElement.setShow(listElement.isShow());
            if (this.mode == 2) {
                    ArrayList siblingList =this.collectChildren(grouplistElement,false);
                    this.syncSelection(siblingList);
            }
        }
    }

    private void refreshStartButton() {
        ArrayList liveList = this.getCheckedChannels();
        String liveStr = "";
        // With nothing checked the button is disabled, except in mode 4, where an empty confirm is
        // allowed.
        if (liveList.size() == 0 && this.mode != 4) {
            UIUtility.setViewEnabled(this.startParent, false);
        } else {
            UIUtility.setViewEnabled(this.startParent, true);
        }

        if (liveList.size() == 0) {
            liveStr = "";
        } else {
            liveStr = "(" + liveList.size() + ")";
        }

        String btnLabel = "";
        if(this.mode == 4) {
            btnLabel = this.getString(R.string.common_confirm) + liveStr;
        } else {
            btnLabel = this.getString(R.string.dev_start_preview) + liveStr;
        }

        this.startButton.setText(btnLabel);
    }

    /**
     * Counts the children in group id that are not shown; a fully checked group gives 0.
     */
    private int countUnchecked(int id) {
        ArrayList<ListElement> channelArrayList = (ArrayList)this.channelGroups.get(id);
        int index = 0;
        Iterator tempiter = channelArrayList.iterator();

        while(true) {
            ListElement tempChannel;
            do {
                if(!tempiter.hasNext()) {
                    return index;
                }

                tempChannel = (ListElement)tempiter.next();
            } while(tempChannel.isShow());

            ++index;
        }
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    private void refreshView() {
        this.refreshStartButton();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Mode 3 allows up to 16 checked channels, mode 4 has no limit, and every other mode allows up
     * to 256; a liveNum of 17 in mode 3 returns true.
     */
    private boolean exceedsLimit(int liveNum) {
        boolean liveResult = true;
        if(this.mode == 3) {
            liveResult = liveNum > 16;
        } else if(this.mode == 4) {
            liveResult = false;
        } else {
            liveResult = liveNum > 256;
        }

        return liveResult;
    }

    /**
     * Linear search of the headers; returns null when no header has that id.
     */
    private ListElement findChannelById(int id) {
        Iterator channelIterator = this.allChannels.iterator();

        ListElement channelElement;
        do {
            if(!channelIterator.hasNext()) {
                return null;
            }

            channelElement = (ListElement)channelIterator.next();
        } while(channelElement.getId() != id);

        return channelElement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData must run before initViews, which hands the rows to the adapter and counts the
        // checked channels.
        View contentView = inflater.inflate(R.layout.device_channel_simple_list, container, false);
        this.loadData();
        this.initViews(contentView);
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogHelper.d("onHiddenChanged", hidden ? "hidden" : "show", null);
        // Only on becoming visible are the button and rows redrawn.
        if(!hidden) {
            this.refreshView();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
