/*
 * Lists the devices whose pushes can be configured. When the view is created, expired push records
 * are purged, then one PushItemData is built per device from the device list codec: it is checked
 * when push records exist and carries a summary of the event names. A tap goes to
 * DeviceItemClickListener. loginDevice and openPushConfig are called off the UI thread, and
 * openPushConfig moves to the UI thread to show PushConfigFragment over this list in the parent
 * PushFragment. handleMessege updates a device's rows when its pushes are switched on or off.
 */
package com.mm.android.direct.gdmsspad.push;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ErrorMessages;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The devices whose pushes can be set: each shows the events it pushes, or "off". A tap logs in,
 * reads the device's alarm inputs and opens its push settings.
 */
public class PushListFragment extends BaseFragment {
    /**
     * Holds one entry per device, in the codec's order; loadDevices clears and refills it, and
     * handleMessege edits entries in place.
     */
    List<PushItemData> items = new ArrayList<PushItemData>();
    /**
     * True from onDestroyView until the next onCreateChildView.
     */
    boolean isViewDestroyed;
    private DeviceListAdapter adapter;

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_sectitle_list_layout, container, false);
        CommonTitle title = (CommonTitle) view.findViewById(R.id.common_title);
        title.setLeftVisibility(View.INVISIBLE);
        title.setRightVisibility(View.INVISIBLE);
        title.setRightExVisibility(View.INVISIBLE);
        title.setTitleText(getString(R.string.push_config));
        loadDevices();
        ListView listView = (ListView) view.findViewById(R.id.common_list);
        adapter = new DeviceListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        isViewDestroyed = false;
        return view;
    }

    private void loadDevices() {
        items.clear();
        // Purging expired records first means the checked flags and summaries below count only
        // records still in force.
        PushItemDao.getInstance().deleteExpired(System.currentTimeMillis());
        for (DeviceInfo device : DeviceListCodec.getInstance().getDevices(0, getActivity())) {
            PushItemData item = new PushItemData();
            item.setId(device.getId());
            item.setName(device.getName());
            item.setEnabled(true);
            item.setChecked(PushItemDao.getInstance().hasRecordsForDevice(device.getId()));
            item.setSummary(summaryOf(device.getId()));
            items.add(item);
        }
    }

    /** The names of the events the device pushes. */
    private String summaryOf(int deviceId) {
        // LinkedHashSet drops repeated names when several records share one event type, and keeps
        // the order in which the records came.
        Set<String> names = new LinkedHashSet<String>();
        for (PushItem pushItem : PushItemDao.getInstance().findByDeviceId(deviceId)) {
            names.add(ByteArrayUtils.getEventName(getActivity(), pushItem.getType()));
        }
        // A device with no records gets an empty summary.
        return TextUtils.join(", ", names);
    }

    /** Runs on a worker thread; a failed login is told in a toast. */
    LoginHandle loginDevice(int deviceId) {
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(DeviceDao.getInstance().getDeviceById(deviceId));
        // A zero handle means the login failed; the handle is returned either way, so the caller
        // checks it again.
        if (handle.handle == 0L) {
            showToast(ErrorMessages.getErrorMessage(handle.errorCode, getActivity()));
        }
        return handle;
    }

    /** Called from the worker thread once the device's alarm inputs are known. */
    void openPushConfig(final int deviceId, final Integer alarmInCount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushConfigFragment config = new PushConfigFragment();
                Bundle args = new Bundle();
                args.putInt("deviceId", deviceId);
                // alarmInCount is unboxed here, so a null value would throw on the UI thread.
                args.putInt("alarmInCount", alarmInCount);
                config.setArguments(args);
                ((PushFragment) getParentFragment()).showOnTop(PushListFragment.this, config);
            }
        });
    }

    /** 41: the device's pushes were switched on; 42: off. */
    @Override
    public void handleMessege(Message message) {
        if (message.what != 41 && message.what != 42) {
            return;
        }
        int deviceId = message.getData().getInt("deviceId", -1);
        for (PushItemData item : items) {
            if (item.getId() == deviceId) {
                // Every row with this id is updated, and its summary is read again from the stored
                // records so it matches the new state.
                item.setChecked(message.what == 41);
                item.setSummary(summaryOf(deviceId));
            }
        }
        // Refreshes the list once, after all matching rows have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        isViewDestroyed = true;
        super.onDestroyView();
    }
}
