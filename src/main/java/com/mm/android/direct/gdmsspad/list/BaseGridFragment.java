/*
 * Base for a grouped channel grid with a start button whose label and enabled state follow the
 * number of checked channels. A subclass fills the group headers and the child lists in loadData.
 * onCreateChildView calls loadData before initViews, because initViews hands those lists to the
 * ExpendListView and counts the checked channels. Selection changes reported by the grid refresh
 * the button. Inside DoorActivity the button row is hidden and a tapped channel is sent to the
 * activity instead. Mode 2 filters items and counts a shared channel once; mode 3 turns on view
 * mode with a cap of 16.
 */
package com.mm.android.direct.gdmsspad.list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.ExpendListView;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.GridItemClickListener;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.HeaderCheckListener;
import com.mm.android.direct.gdmsspad.widget.ExpendListView.MaxSelectListener;
import com.mm.common.baseClass.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseGridFragment extends BaseFragment implements MaxSelectListener, GridItemClickListener, HeaderCheckListener {
    protected ArrayList<ListElement> selectedChannels = new ArrayList();
    /**
     * Group header elements; channelGroupLists holds, at the same position, the child channels
     * shown under each header.
     */
    protected ArrayList<ListElement> channelGroups = new ArrayList();
    protected ArrayList<ListElement> allChannels = new ArrayList();
    protected ArrayList<ArrayList<ListElement>> channelGroupLists = new ArrayList();
    protected ExpendListView gridView;
    private TextView startButton;
    private LinearLayout startParent;
    /**
     * Stays 1 unless a subclass changes it in loadData; 2, 3 and 4 change the grid setup, the
     * de-duplicated count and the button label.
     */
    protected int mode = 1;
    protected FragmentActivity activity;

    public BaseGridFragment() {
    }

    private void initViews(View contentView) {
        this.gridView = (ExpendListView)contentView.findViewById(R.id.gridview);
        if(this.mode == 2) {
            this.gridView.setIsFilterItem(true);
        } else if(this.mode == 3) {
            this.gridView.setIsViewMode(true);
            this.gridView.setMaxSelect(16);
        }

        this.gridView.setData(this.channelGroups, this.channelGroupLists);
        this.gridView.setNumColumns(3);
        this.gridView.setOnItemHeaderCheckClickListener(this);
        this.gridView.setOnGridItemClickListener(this);
        this.gridView.setOnExpendItemClick(this);
        this.startParent = (LinearLayout)contentView.findViewById(R.id.start_parent);
        this.startButton = (TextView)contentView.findViewById(R.id.start_preview);
        if(this.getActivity() instanceof DoorActivity) {
            this.startParent.setVisibility(View.GONE);
        } else {
            this.startParent.setVisibility(View.VISIBLE);
        }

        // The first label is counted from the child lists via getCheckedChannels; later refreshes
        // ask the grid for its selected channels instead.
        int size = this.getCheckedChannels().size();
        String countText;
        if(size == 0) {
            countText = "";
        } else {
            countText = "(" + size + ")";
        }

        // Example: 3 checked channels give the preview string followed by (3); none gives the bare
        // string and a disabled button.
        countText = this.getString(R.string.dev_start_preview) + countText;
        this.startButton.setText(countText);
        if(size == 0) {
            UIUtility.setViewEnabled(this.startParent, false);
        }

        this.startParent.setOnClickListener(new GridSendClickListener(this));
    }

    protected abstract void loadData();

    /**
     * Walks every child list and returns the shown elements in group order; header elements are
     * not counted. Example: in mode 2 a channel with id 7 shown under two groups appears once,
     * while other modes return it twice.
     */
    final ArrayList<ListElement> getCheckedChannels() {
        ArrayList checkedChannels = new ArrayList();

        for(int groupIndex = 0; groupIndex < this.channelGroupLists.size(); ++groupIndex) {
            ArrayList groupChannels = (ArrayList)this.channelGroupLists.get(groupIndex);
            Iterator channelIterator = groupChannels.iterator();

            while(channelIterator.hasNext()) {
                ListElement listElement = (ListElement)channelIterator.next();
                if(listElement.isShow()) {
                    // in collection mode the same channel may appear in several groups; count it once
                    if(this.mode == 2) {
                        boolean alreadyAdded = false;
                        Iterator checkedIterator = checkedChannels.iterator();

                        while(checkedIterator.hasNext()) {
                            ListElement checkedChannel = (ListElement)checkedIterator.next();
                            if(listElement.getId() == checkedChannel.getId()) {
                                alreadyAdded = true;
                                break;
                            }
                        }

                        if(alreadyAdded) {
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
     * Unlike initViews, this also enables the button again once something is checked, and mode 4
     * swaps the preview text for the confirm text.
     */
    private void refreshStartButton() {
        int checkedChannelNum = this.gridView.getSelectedChannels().size();
        String channelNum = "";
        if(checkedChannelNum == 0) {
            UIUtility.setViewEnabled(this.startParent, false);
        } else {
            UIUtility.setViewEnabled(this.startParent, true);
        }

        if(checkedChannelNum == 0) {
            channelNum = "";
        } else {
            channelNum = "(" + checkedChannelNum + ")";
        }

        String text = "";
        if(this.mode == 4) {
            text = this.getString(R.string.common_confirm) + channelNum;
        } else {
            text = this.getString(R.string.dev_start_preview) + channelNum;
        }

        this.startButton.setText(text);
    }

    @Override
    public void onHeaderCheck(ListElement listElement) {
        this.refreshStartButton();
    }

    @Override
    public void onGridItemClick(ListElement listHeader, ListElement listChannel) {
        // Inside DoorActivity the tapped channel's id goes to the activity under "channelId" with
        // R.id.content as the target, and the start button is not refreshed.
        if(this.activity instanceof DoorActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("channelId", listChannel.getId());
            this.sendToActivity(0, bundle, R.id.content);
        } else {
            this.refreshStartButton();
        }
    }

    @Override
    public void onMaxReached()
    {
        if(mode == 3) {
        }
    }

    /**
     * Reloads every grid cell and recounts the selection; runs when the fragment is shown again.
     */
    private void refreshGridView() {
        this.gridView.refreshAll();
        this.refreshStartButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData runs first because initViews reads the lists it fills.
        View contentView = inflater.inflate(R.layout.device_channel_grid, container, false);
        this.loadData();
        this.initViews(contentView);
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes only when the fragment becomes visible again; hiding it leaves the grid as it
        // is.
        if(!hidden) {
            this.refreshGridView();
        }

        super.onHiddenChanged(hidden);
    }
}
