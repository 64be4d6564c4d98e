/*
 * Renders one collapsible group: a header row with the group name, a fold icon and a check arrow,
 * and a grid of the group's channels below it. ChannelGridAdapter reads elements, viewMode,
 * context and both image options straight from this view. Header and arrow taps are passed on by
 * group position to the header and check listeners, while grid taps toggle a channel's show flag
 * after asking the selection listener for room. selectedCount mirrors how many channels are shown
 * and decides whether the group element itself is marked fully checked. Only the three-argument
 * constructor sets elements and data, which refresh and the click handlers rely on.
 */
package com.mm.android.direct.gdmsspad.widget.ExpendListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ExpendItemView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private View titleLayout;
    private TextView descText;

    private BaseGridView gridView;
    private ImageView deviceIcon;
    private ImageView arrowIcon;

    /**
     * Channels of this group, read directly by ChannelGridAdapter; this is the caller's list
     * object itself, so flag changes here are seen by the owning list.
     */
    ArrayList<ListElement> elements;
    private ChannelGridAdapter adapter;

    private GridSelectionListener gridSelectionListener = null;
    private ItemHeaderListener headerClickListener = null;
    private ItemCheckListener checkClickListener = null;
    private ListElement data;

    /**
     * When true, the adapter paints each cell with a background picked from the element's number
     * instead of loading an image.
     */
    boolean viewMode;

    /**
     * Number of channels whose show flag is set; recomputed by countSelected and updateSelection
     * and set outright by setAllSelected.
     */
    private int selectedCount = 0;
    /**
     * Group index taken from the group element's order; it is what the header and check listeners
     * receive.
     */
    private int position;

    Context context;

    public ExpendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ExpendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ExpendItemView(Context context, ListElement itemData,
            ArrayList<ListElement> elements) {
        super(context);
        this.context = context;
        this.elements = elements;
        this.data = itemData;
        // The order value doubles as the index into the parent list's groupItems, itemGroups and
        // itemViews.
        this.position = itemData.getOrder();
        initViews();
        // countSelected must run before bindData because it creates the adapter that bindData
        // attaches to the grid.
        countSelected();
        bindData();
    }

    /**
     * Maps a count to a drawable: only 4, 6, 9 and 16 get their own images, and every other value,
     * listed or not, keeps the no-video image; for example 8 hits the empty break and returns
     * cameralist_body_novideo_n.
     */
    final int getCountBackground(int count) {
        int backgroundId = R.drawable.cameralist_body_novideo_n;
        switch (count) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 7:
        case 8:
        case 20:
            break;
        case 4:
            backgroundId = R.drawable.cameralist_body_four_n;
            break;
        case 6:
            backgroundId = R.drawable.cameralist_body_six_n;
            break;
        case 9:
            backgroundId = R.drawable.cameralist_body_nine_n;
            break;
        case 16:
            backgroundId = R.drawable.cameralist_body_sixteen_n;
            break;
        }
        return backgroundId;
    }

    /**
     * imageOptions caches in memory and shows the no-video image on failure; resetImageOptions is
     * a copy that also clears the view before loading, used when a recycled cell's path changed.
     */
    DisplayImageOptions imageOptions, resetImageOptions;

    private void initViews() {
        imageOptions = (new DisplayImageOptions.Builder())
                .showImageOnFail(R.drawable.cameralist_body_novideo_n)
                .cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
        resetImageOptions = new DisplayImageOptions.Builder().cloneFrom(
                imageOptions).resetViewBeforeLoading().build();
        inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout directly to this LinearLayout, so
        // the lookups below find children inside it.
        View expendLayout = inflater.inflate(R.layout.expend_listview_item,
                this);
        titleLayout = expendLayout.findViewById(R.id.title_layout);
        descText = (TextView) expendLayout.findViewById(R.id.device_item_desc);
        deviceIcon = (ImageView) expendLayout.findViewById(R.id.device_icon);
        deviceIcon.setBackgroundResource(R.drawable.cameralist_fold);
        arrowIcon = (ImageView) expendLayout.findViewById(R.id.device_arrow);
        // In a DoorActivity the group check arrow is hidden, matching the adapter, which hides
        // each cell's check icon in the same case.
        if (context instanceof DoorActivity) {
            arrowIcon.setVisibility(GONE);
        } else {
            arrowIcon.setVisibility(VISIBLE);
        }
        arrowIcon.setImageResource(R.drawable.cameralist_body_check_n);
        gridView = (BaseGridView) expendLayout.findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        titleLayout.setOnClickListener(this);
        // Header and arrow both route to onClick, which tells them apart by view id.
        arrowIcon.setOnClickListener(this);
    }

    /**
     * Builds a new adapter and recounts the shown elements into selectedCount from zero.
     */
    private void countSelected() {
        adapter = new ChannelGridAdapter(this);
        selectedCount = 0;
        for (ListElement element : elements) {
            if (element.isShow())
                selectedCount++;
        }
    }

    /**
     * Shows the group name and attaches the adapter created by countSelected.
     */
    private void bindData() {
        descText.setText(data.getName());
        gridView.setAdapter(adapter);
    }

    /**
     * Recounts shown channels and marks the group online and shown only when all of them are shown
     * and there is at least one, so an empty group is always unchecked; with 3 of 4 shown the
     * group is unchecked.
     */
    private void updateSelection() {
        selectedCount = 0;
        for (ListElement element : elements) {
            if (element.isShow())
                selectedCount++;
        }
        if (selectedCount == elements.size() && selectedCount != 0) {
            data.setOnline(true);
            data.setShow(true);
            arrowIcon.setImageResource(R.drawable.cameralist_body_check_h);
        } else {
            data.setOnline(false);
            data.setShow(false);
            arrowIcon.setImageResource(R.drawable.cameralist_body_check_n);
        }
    }

    /**
     * Redraws the cells, resyncs selectedCount and the group check, then reapplies the stored
     * expanded flag so grid visibility matches the data.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        updateSelection();
        setExpended(data.isExpanded());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Arrow tap reports this group's position to the check listener; title tap goes to the
        // header listener.
        case R.id.device_arrow:
            if (checkClickListener != null) {
                checkClickListener.onCheck(position);
            }
            break;
        case R.id.title_layout:
            if (headerClickListener != null) {
                headerClickListener.onHeaderClick(position);
            }
            break;
        }
    }

    /**
     * Called when an item is clicked in a AdapterView.
     * 
     * @param parent
     *            The AdapterView where the click happened
     * @param view
     *            The view within the AdapterView that was clicked
     * @param position
     *            The position of the view in the adapter
     * @param id
     *            The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ListElement element = adapter.getChannel(position);
        // A shown channel is being deselected, so one slot is handed back; otherwise canSelect(1)
        // must grant room first, and a refusal leaves the flag untouched.
        if (element.isShow() && selectedCount > 0) {
            // do deselect here
            if (gridSelectionListener != null) {
                gridSelectionListener.onDeselected(1);
            }
        } else {
            if (null != gridSelectionListener
                    && !gridSelectionListener.canSelect(1)) {
                return;
            }
        }
        // The flip happens only after the quota step above, so the parent count already reflects
        // the change.
        element.setShow(!element.isShow());

        // Refreshing before notifying means this group's count and check state are current when
        // the listener refreshes linked views.
        refresh();
        gridSelectionListener.onItemSelected(data, element);

    }

    /**
     * Checking asks for room only for channels not yet shown: with 10 channels and 4 shown it
     * calls canSelect(6), and a refusal changes nothing; unchecking reports elements.size() as the
     * amount deselected.
     */
    public void setAllSelected(boolean checked) {
        if (checked && gridSelectionListener != null
                && !gridSelectionListener.canSelect(elements.size()-selectedCount)) {
            return;
        }
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).setShow(checked);
        }
        data.setOnline(checked);
        data.setShow(checked);
        // isOnline equals checked here, since it was just set from it.
        if (data.isOnline()) {
            selectedCount = elements.size();
            arrowIcon.setImageResource(R.drawable.cameralist_body_check_h);
        } else {
            if (gridSelectionListener != null) {
                gridSelectionListener.onDeselected(elements.size());
            }
            arrowIcon.setImageResource(R.drawable.cameralist_body_check_n);
            selectedCount = 0;
        }
        // Redraws the cells so every check icon shows the new flag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the channel list and rebuilds the adapter; selectedCount is recounted.
     */
    public void setElementData(ArrayList<ListElement> elements) {
        this.elements = elements;
        countSelected();
        bindData();
    }

    /**
     * Toggles grid visibility and the fold icon, and writes the state back to the group element so
     * refresh and the header relay can read it.
     */
    public void setExpended(boolean expanded) {
        if (!expanded) {
            gridView.setVisibility(GONE);
            deviceIcon.setBackgroundResource(R.drawable.cameralist_fold);
        } else {
            gridView.setVisibility(VISIBLE);
            deviceIcon.setBackgroundResource(R.drawable.cameralist_unfold);
        }
        data.setExpanded(expanded);
    }

    /**
     * Only read by the adapter in getView, so it shows on the next redraw.
     */
    public void setIsViewMode(boolean viewMode) {
        this.viewMode = viewMode;
    }

    public void setNumColumns(int numColumns) {
        gridView.setNumColumns(numColumns);
    }

    public void setOnGridItemClickListener(
            GridSelectionListener gridSelectionListener) {
        this.gridSelectionListener = gridSelectionListener;

    }

    public void setOnItemCheckClickListener(ItemCheckListener listener) {
        this.checkClickListener = listener;
    }

    public void setOnItemHeaderClickListener(ItemHeaderListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Changes the header text and the group's parent name; data's own name, which bindData shows,
     * is left as is.
     */
    public void setTitleText(String text) {
        this.data.setParentName(text);
        descText.setText(text);
    }

}
