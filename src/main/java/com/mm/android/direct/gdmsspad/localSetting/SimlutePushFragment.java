/*
 * Lists the saved devices so one can be picked for simulated push, and starts that push through
 * PushTestService after a device login succeeds. onCreateChildView loads the devices and the last
 * chosen id from the simlutePush prefs, then builds the list with PushDeviceAdapter and
 * PushItemClickListener. onLoginResult commits the choice. It saves deviceId, and when
 * pendingDeviceId is set it unchecks that row and stops push. It then checks the new row, starts
 * push for it and releases the login. handleMessege disables the rows named by messages 41 and 42.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.c.a.LoginCallback;
import com.mm.android.direct.gdmsspad.push.PushItemData;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItemDao;

import java.util.ArrayList;
import java.util.List;

public class SimlutePushFragment extends BaseFragment implements LoginCallback {
    /**
     * Cached in loadDevices and used by initViews and onLoginResult, so loadDevices must run
     * first.
     */
    private Activity activity;

    private ListView listView;
    private static String prefsName = "simlutePush";
    private SharedPreferences prefs;

    /**
     * Package-visible state shared with the adapter and click listener, which both receive this
     * fragment.
     */
    List<PushItemData> deviceList;
    PushDeviceAdapter adapter = null;
    /**
     * The device to push to: it starts as the saved id, -1 if none, and is written back after a
     * successful login.
     */
    int deviceId = -1;
    /**
     * -1 when unset; otherwise names a device whose row is unchecked and whose push is stopped
     * when a login succeeds.
     */
    int pendingDeviceId = -1;

    /**
     * Linear search returning the first item with that id, or null when none matches.
     */
    private PushItemData findDeviceById(int deviceId) {
        PushItemData item = null;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getId() == deviceId) {
                item = deviceList.get(i);
                break;
            }
        }

        return item;
    }

    /**
     * Re-reads the saved id and reuses deviceList by clearing it rather than replacing it. Expired
     * push records are deleted first, using the current time. Every device becomes a disabled
     * item; only the one matching the saved id is checked.
     */
    private void loadDevices() {
        activity = getActivity();
        prefs = getActivity().getSharedPreferences(prefsName, 0);
        deviceId = prefs.getInt("deviceId", -1);
        if (deviceList == null) {
            deviceList = new ArrayList<PushItemData>();
        } else {
            deviceList.clear();
        }

        long now = System.currentTimeMillis();
        PushItemDao.getInstance().deleteExpired(now);

        List<DeviceInfo> deviceInfos = DeviceListCodec.getInstance().getDevices(0,
                activity);

        for (DeviceInfo deviceInfo : deviceInfos) {
            PushItemData item = new PushItemData();
            if (deviceInfo.getId() == deviceId) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }

            item.setId(deviceInfo.getId());
            item.setName(deviceInfo.getName());
            item.setEnabled(false);
            deviceList.add(item);
        }
    }

    private void initViews(View view) {
        // 标题的设置与更新
        initTitle(view);
        // The adapter needs activity, which loadDevices has set.
        listView = (ListView) view.findViewById(R.id.common_list);
        adapter = new PushDeviceAdapter(this, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PushItemClickListener(this));
    }

    private void initTitle(View view) {
        CommonTitle mTitle = (CommonTitle) view.findViewById(R.id.common_title);
        mTitle.setTheme(1);
        mTitle.setLeftVisibility(View.INVISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);
        mTitle.setRightExVisibility(View.INVISIBLE);
        mTitle.setTitleText(getResources().getString(R.string.fun_push_config));
    }

    /**
     * The progress dialog is hidden first, even when the fragment is no longer visible and the
     * result is then dropped. Result code 0 means success; any other code is shown as a toast with
     * its message from ErrorMessages.
     */
    @Override
    public void onLoginResult(final int nResultCode, LoginHandle loginHandle, final int errorCode) {
        hindProgressDialog();
        if (!isVisible()) {
            return;
        }
        if (nResultCode == 0) { // 登录成功
            // 保存选中的设备
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("deviceId", deviceId);
            editor.commit();

            if (pendingDeviceId != -1) {
                PushItemData itemData = findDeviceById(pendingDeviceId);
                if (itemData != null) itemData.setChecked(false);
                // 停止当前设备推送
                PushTestService.getInstance().stopPush();
            }
            // The new row is checked after the old one is unchecked, so one notifyDataSetChanged
            // redraws both.
            PushItemData selItem = findDeviceById(deviceId);
            selItem.setChecked(true);
            adapter.notifyDataSetChanged();
            // 开始当前设备推送
            PushTestService.getInstance().startPush(deviceId);
            // 释放当前设备登录
            LoginManager.instance().release(String.valueOf(deviceId));
        } else {
            // 登录失败
            showToast(ErrorMessages.getErrorMessage(nResultCode, activity));
        }
    }

    /**
     * Reads deviceId from the bundle, -1 if absent, and -1 skips the lookup. Codes 41 and 42 both
     * mark that row disabled; other codes are ignored.
     */
    @Override
    public void handleMessege(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }

        int devId = bundle.getInt("deviceId", -1);
        switch (msg.what) {
        case 41: {
            if (devId != -1) {
                PushItemData itemData = findDeviceById(devId);
                itemData.setEnabled(false);
            }
            break;
        }
        case 42: {
            if (devId != -1) {
                PushItemData itemData = findDeviceById(devId);
                itemData.setEnabled(false);
            }
            break;
        }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_sectitle_list_layout, container, false);
        // Devices load before the views because the adapter and the activity field depend on them.
        loadDevices();
        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
