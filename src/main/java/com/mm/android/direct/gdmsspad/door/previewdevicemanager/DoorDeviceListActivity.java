/*
 * Shows a popup-sized list of the devices from getDevicesByTypeList(1), with each device's
 * ungrouped channels beneath it. Channels whose ids arrive in openChannels are marked selected.
 * loadItems rebuilds three lists from DeviceDao and ChannelManager on create and on every resume,
 * and the adapter is then refreshed. DoorDeviceListAdapter and DoorDeviceItemClickListener are
 * both given this activity. A result of 100 from a child screen is passed straight back to the
 * caller before this screen finishes.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.SelectState;
import com.mm.common.baseClass.BaseActivity;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.UIUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述 : 设备、通道列表页面
 */
public class DoorDeviceListActivity extends BaseActivity {

    ListView treeListView = null;
    DoorDeviceListAdapter treeAdapter;

    private String deviceType;

    ListElement selectedItem;

    /**
     * allItems and deviceItems hold the header row plus one row per device. visibleItems also
     * holds each device's ungrouped channel rows right after that device.
     */
    ArrayList<ListElement> allItems = new ArrayList<>();;
    ArrayList<ListElement> deviceItems = new ArrayList<>();;
    ArrayList<ListElement> visibleItems = new ArrayList<>();;

    /**
     * Channel ids to mark selected. onCreate replaces this with the intent extra, which may be
     * null; isChannelOpen handles that case.
     */
    ArrayList<Integer> openChannels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_device_channel_list);
        deviceType = getIntent().getStringExtra("type");
        openChannels = getIntent().getIntegerArrayListExtra("openChannels");

        applyWindowSize();

        loadItems();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child returning 100 makes this screen return 100 with the same data and close, so the
        // result reaches this screen's caller in one step.
        if (resultCode == 100) {
            setResult(100, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The lists are rebuilt on each resume so that changes made on other screens show, and
        // then the adapter redraws.
        loadItems();
        if (treeAdapter != null) {
            treeAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Height is the popup height capped at the screen height minus the status bar. For example,
     * 700 px usable with an 800 px popup gives 700. Width is always the popup width.
     */
    private void applyWindowSize() {
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight() - UIUtility.getStatusBarHeight(this);

        int currentPopupHeght = getResources().getDimensionPixelOffset(R.dimen.popup_body_height);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = screenHeight <= currentPopupHeght ? screenHeight : currentPopupHeght;
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.popup_body_width);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Linear search. A null or empty list means no channel is open. Comparing Integer with int
     * unboxes, so ids compare by value.
     */
    private boolean isChannelOpen(int gId) {
        if (openChannels != null && openChannels.size() > 0) {
            for (Integer integer : openChannels) {
                if (integer == gId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears all three lists and refills them. The first row uses id -4 with the device-list title
     * and goes into all three.
     */
    private void loadItems() {
        allItems.clear();
        visibleItems.clear();
        deviceItems.clear();

        ListElement listElement = new ListElement(
                -4,
                -1,
                getString(R.string.common_dev_list),
                false,
                true,
                -2,
                null,
                0,
                false,
                1,
                0,
                -1);

        allItems.add(listElement);
        visibleItems.add(listElement);
        deviceItems.add(listElement);

        ListElement ItemElement;

        List<DeviceInfo> devices = DeviceDao.getInstance().getDevicesByTypeList(1);
        for (DeviceInfo deviceInfo : devices) {
            ItemElement = new ListElement(deviceInfo.getId(),
                    -1,
                    deviceInfo.getDeviceName(),
                    false,
                    true,
                    -2,
                    null,
                    0,
                    false,
                    1,
                    0,
                    -1);

            allItems.add(ItemElement);
            visibleItems.add(ItemElement);
            deviceItems.add(ItemElement);

            List<Channel> channels = ChannelManager.getInstance().getChannelsByDeviceId(deviceInfo.getId());
            // A device with no channels gets one channel named "channel1" stored. The list is then
            // read again so that the device has a row.
            if (channels.size() <= 0) {
                ChannelManager.getInstance().addChannels(deviceInfo.getId(), new String[]{"channel1"});
                channels = ChannelManager.getInstance().getChannelsByDeviceId(deviceInfo.getId());
            }

            List<ListElement> list = new ArrayList<>();
            for (Channel channel : channels) {
                // Channel rows carry the parent device's id and name, where device rows carry -2
                // and null in those places.
                ListElement listChiledElement = new ListElement(
                        channel.getId(),
                        channel.getNum(),
                        channel.getName(),
                        true,
                        false,
                        deviceInfo.getId(),
                        deviceInfo.getDeviceName(),
                        1,
                        false,
                        1,
                        0,
                        -1);
                if (isChannelOpen(channel.getId())) {
                    listChiledElement.setSelectState(SelectState.ALL_SELECTED);
                } else {
                    listChiledElement.setSelectState(SelectState.NO_SELECTED);
                }

                // Only channels with group id -1 get a row. Grouped channels still get a select
                // state but are dropped.
                if (channel.getGroupId() == -1) {
                    list.add(listChiledElement);
                }
            }

            visibleItems.addAll(list);
        }
    }

    private void initViews() {
        // The back image gets a handler that closes this screen, but it is set to GONE.
        ImageView backImage = (ImageView) findViewById(R.id.title_left_image);
        backImage.setVisibility(View.GONE);
        backImage.setBackgroundResource(R.drawable.title_btn_back);
        backImage.setOnClickListener(new FinishClickListener(this));
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.common_dev_list);

        ImageView rightImageView = (ImageView) findViewById(R.id.title_right_image);
        rightImageView.setVisibility(View.INVISIBLE);

        treeListView = (ListView) findViewById(R.id.list_tree);
        treeAdapter = new DoorDeviceListAdapter(this, this);
        treeListView.setAdapter(treeAdapter);
        treeListView.setOnItemClickListener(new DoorDeviceItemClickListener(this));
    }

    /**
     * Empties and nulls all three lists and the selection, redrawing the adapter after allItems is
     * cleared. Afterwards the lists are null, so loadItems and onResume must not run again.
     */
    final void releaseResources() {
        if (allItems != null) {
            allItems.clear();
            allItems = null;
            if (treeAdapter != null) {
                treeAdapter.notifyDataSetChanged();
            }
        }
        if (visibleItems != null) {
            visibleItems.clear();
            visibleItems = null;
        }
        if (deviceItems != null) {
            deviceItems.clear();
            deviceItems = null;
        }

        selectedItem = null;

        System.gc();
    }

}
