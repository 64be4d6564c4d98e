/*
 * Drives a two-pane device management screen. The left column holds add-device, device-card,
 * cloud-import and sort controls above a pull-to-refresh device list, and the right pane shows a
 * child fragment for whatever is picked. Device rows are rebuilt from DeviceListCodec and wrapped
 * as DeviceItem objects, whose enabled flag marks the selection (false means selected), while
 * selectedIndex tracks its position; the left buttons use setEnabled the same way. Cloud account
 * name, password, type and auto-login flag come from the "dss_config" preferences and decide how
 * the import row looks and what a pull-refresh does. Events from the handler, the delete dialog
 * and other activities arrive through handleMessege and onActivityResult, which either rebuild the
 * list or pass the message on to the right-pane fragment.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.init.InitEditFragment;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.pullListView.OnRefreshListener;
import com.mm.android.direct.gdmsspad.widget.pullListView.PullToRefreshListView;
import com.mm.buss.ddns.DdnsLoginCallback;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.DeviceTypeHelper;

import java.util.List;

/**
 * Acts as its own click listener for the left buttons, the sort arrow and both popup buttons, and
 * as the login callback given to startDdnsLogin.
 */
public class DeviceManagerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener, DdnsLoginCallback {
    private View rootView;
    /**
     * Each refresh clears the old list and assigns a newly wrapped one, so anything still holding
     * the previous reference is left with an empty list.
     */
    List<DeviceItem> deviceItems;
    DeviceListAdapter deviceAdapter;
    PullToRefreshListView deviceListView;
    View importDeviceButton;
    private View addDeviceButton;
    private TextView addDeviceDesc;
    private ImageView addDeviceIcon;
    private View qrCodeButton;
    private TextView qrCodeDesc;
    private ImageView qrCodeIcon;
    private ImageView importDeviceIcon;
    private TextView importDeviceDesc;
    private ImageView importDeviceArrow;
    private View importDeviceLine;
    /**
     * Position of the selected row in deviceItems; set to -1 when the list is empty or the empty
     * panel is shown.
     */
    private int selectedIndex;
    private SharedPreferences configPrefs;
    private PopupWindow settingPopup;
    private String ddnsName;
    private String ddnsPassword;
    /**
     * Cloud account type; 0 and 4 hide the password-change entry in the popup, and 1 or 2 choose
     * which website openDdnsWebsite opens.
     */
    private int ddnsType;
    /**
     * Also serves as the logged-in flag: updateCloudLoginState sets it, and loginDdns only starts
     * a cloud login while it is true.
     */
    boolean ddnsAutoLogin = false;
    /**
     * Delete dialog that reports its results back through messageHandler.
     */
    private DeviceDeleteDialog deviceOperator;
    // 界面消息处理
    private Handler messageHandler = new DeviceManagerHandler(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is placed at screen coordinates computed in showSettingPopup, so it is closed
        // on a configuration change rather than left at the old position.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null because this fragment builds its whole layout in onCreateView.
        return null;
    }

    // 选择第一个设备
    private void selectFirstDevice() {
        if (deviceItems.size() != 0) {
            DeviceItem deviceItem = deviceItems.get(0);
            DeviceInfo deviceInfo = deviceItem.device;

            Fragment fragment = new DeviceSettingFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", deviceInfo.getId());
            fragment.setArguments(args);
            // openDeviceSetting marks row 0 as selected and shows that device's settings in the
            // right pane; for an empty list nothing happens here.
            openDeviceSetting(0);
        }

    }


    // 选择一个设备
    void selectDevice(int position) {
        // An empty list shows the empty panel. An out-of-range position is ignored and leaves the
        // current selection unchanged.
        if (deviceItems.size() == 0) {
            showEmptyFragment();
            return;
        }

        if (position >= deviceItems.size() || position < 0) {
            return;
        }

        // 使得item全都为可点击
        setViewsEnabled(true, addDeviceButton, importDeviceButton, qrCodeButton);
        boolean enabled = true;
        // Every row is re-enabled first so that exactly the chosen row ends up disabled; e.g.
        // selecting position 2 of 4 leaves rows 0, 1 and 3 enabled and row 2 disabled.
        for (DeviceItem item : deviceItems) {
            item.enabled = enabled;
        }

        // 选中项设为不可点击
        deviceItems.get(position).enabled = false;

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        selectedIndex = position;
        // Scrolls the list so the selected row is visible.
        deviceListView.setSelection(selectedIndex);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.device_manager_fragment_layout, container, false);
        // initData must run before initViews, because initViews reads deviceItems, deviceAdapter,
        // configPrefs and ddnsAutoLogin.
        initData();
        initViews(rootView);
        // The right pane starts with either the empty panel or the first device's settings.
        if (deviceItems.size() == 0) {
            showEmptyFragment();
        } else {
            selectFirstDevice();
        }
        return rootView;
    }

    // 更新密码修改按钮
    private void updatePasswordButton(int cloudAccount) {
        // Builds the popup if it does not exist yet, so the lookup below always has a content
        // view.
        if (settingPopup == null) {
            createSettingPopup();
        }
        View modifyView = settingPopup.getContentView().findViewById(R.id.devicemanager_modifypassword_btn);
        // Types 0 and 4 hide the password-change entry and every other type shows it;
        // showSettingPopup calls this with ddnsType just before showing.
        switch (cloudAccount) {
            case 0:
            case 4:
                modifyView.setVisibility(View.GONE);
                break;
            default:
                modifyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 显示右边fragment
    void showRightFragment(Fragment fragment) {
        // The child fragment manager makes the right pane belong to this fragment.
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // but the change is then not restored with that state.
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.replace(R.id.right_fragment, fragment);// 这样被替换
        ft.commitAllowingStateLoss();
    }

    /**
     * 初始化
     */
    private void initViews(View parent) {
        setupTitleBar();
        // The add, card and import buttons reuse one row layout, so each button's text, icon and
        // arrow are found by the same child ids inside it.
        addDeviceButton = parent.findViewById(R.id.devicemanager_adddevice_btn);
        addDeviceDesc = (TextView) addDeviceButton.findViewById(R.id.device_item_desc);
        addDeviceIcon = (ImageView) addDeviceButton.findViewById(R.id.device_icon);
        ImageView addDeviceArrow = (ImageView) addDeviceButton.findViewById(R.id.device_arrow);

        qrCodeButton = parent.findViewById(R.id.devicemanager_qrcode_btn);
        qrCodeDesc = (TextView) qrCodeButton.findViewById(R.id.device_item_desc);
        qrCodeIcon = (ImageView) qrCodeButton.findViewById(R.id.device_icon);
        qrCodeButton.findViewById(R.id.device_arrow).setVisibility(View.GONE);

        importDeviceButton = parent.findViewById(R.id.devicemanager_inportdevice_btn);
        importDeviceLine = parent.findViewById(R.id.devicemanager_inportdevice_line);
        importDeviceDesc = (TextView) importDeviceButton.findViewById(R.id.device_item_desc);
        importDeviceIcon = (ImageView) importDeviceButton.findViewById(R.id.device_icon);
        importDeviceArrow = (ImageView) importDeviceButton.findViewById(R.id.device_arrow);
        deviceListView = (PullToRefreshListView) parent.findViewById(R.id.devicemanager_listview);

        addDeviceDesc.setText(R.string.dev_add_device);
        addDeviceIcon.setBackgroundResource(R.drawable.cameralist_addcamera);
        addDeviceArrow.setVisibility(View.GONE);

        qrCodeDesc.setText(R.string.dev_create_device_card);
        qrCodeIcon.setBackgroundResource(R.drawable.devicemanager_createdev_card);

        // The import row's arrow shows a logout image and stays hidden until updateCloudLoginState
        // shows it for a logged-in account; onClick checks its visibility to choose between the
        // popup and the import screen.
        importDeviceArrow.setImageResource(R.drawable.device_body_logout);
        importDeviceArrow.setVisibility(View.GONE);

        {
            // The sort arrow carries the tag "sort", which onClick checks because it shares the
            // device_arrow id with the arrows of the other rows.
            View sortView = parent.findViewById(R.id.devicemanager_sort_btn);
            ImageView imageView = (ImageView) sortView.findViewById(R.id.device_icon);
            imageView.setBackgroundResource(R.drawable.device_body_list_n);
            ImageView arrow = (ImageView) sortView.findViewById(R.id.device_arrow);
            arrow.setTag("sort");
            arrow.setOnClickListener(this);
            // The arrow's selected state mirrors the stored sort mode: selected means sort by
            // time, with the time image, and unselected uses the name image.
            boolean isSortTime = DeviceTypeHelper.isSortByTime(getActivity());
            arrow.setSelected(isSortTime);
            if (isSortTime) {
                arrow.setImageResource(R.drawable.device_body_time_n);
            } else {
                arrow.setImageResource(R.drawable.device_body_name_n);
            }

        }

        // The popup is built here so that updatePasswordButton and showSettingPopup can use it
        // later.
        createSettingPopup();
        // Applies the stored auto-login flag so the import row starts in its logged-in or
        // logged-out form.
        updateCloudLoginState(ddnsAutoLogin);
        // 添加按钮
        addDeviceButton.setOnClickListener(this);
        // 二维码设备添加
        qrCodeButton.setOnClickListener(this);
        // 导入设备按钮
        importDeviceButton.setOnClickListener(this);

        deviceListView.setAdapter(deviceAdapter);
        // Taps go to DeviceItemClickListener, long presses to onItemLongClick and pull gestures to
        // onRefresh.
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        deviceListView.setOnItemLongClickListener(this);
        deviceListView.setonRefreshListener(this);
        // Header dividers are shown only while there are devices; every refresh path repeats this
        // check.
        if (deviceItems.size() > 0) {
            deviceListView.setHeaderDividersEnabled(true);
        } else {
            deviceListView.setHeaderDividersEnabled(false);

        }
    }

    // 设置排序按钮选中或者未选中
     private void toggleSort(ImageView arrow) {
        // Stores the opposite of the arrow's current state and updates the arrow to match; e.g. a
        // selected (time) arrow switches both the stored mode and the image to name order. It then
        // calls refreshSelection to re-sort and find the selected device again.
        boolean enabled = arrow.isSelected();
        DeviceTypeHelper.setSortByTime(getActivity(), !enabled);
        arrow.setSelected(!enabled);
        if (!enabled) {
            arrow.setImageResource(R.drawable.device_body_time_n);
        } else {
            arrow.setImageResource(R.drawable.device_body_name_n);
        }

        // 改变选中的项
        refreshSelection();
    }

    // 设置view的状态可点击或者不可点击
    private void setViewsEnabled(boolean enabled, View... views) {
        // Varargs let callers enable or disable one or several left buttons in a single call.
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    // 初始化数据
    private void initData() {
        // The delete dialog gets messageHandler so that its outcome comes back into handleMessege.
        deviceOperator = new DeviceDeleteDialog(getActivity(), messageHandler);
        // Devices are read from DeviceListCodec with the argument 0, the same call that every
        // refresh path uses.
        deviceItems = DeviceItem.wrapDevices(DeviceListCodec.getInstance().getDevices(0, getActivity()));
        deviceAdapter = new DeviceListAdapter(this, getActivity());
        // Cloud credentials come from the private "dss_config" preferences with empty, 0 or false
        // defaults, so a first launch starts logged out with type 0.
        configPrefs = getActivity().getSharedPreferences("dss_config", getActivity().MODE_PRIVATE);
        ddnsName = configPrefs.getString("ddnsName", "");
        ddnsPassword = configPrefs.getString("ddnsPassword", "");
        ddnsType = configPrefs.getInt("ddnsType", 0);
        ddnsAutoLogin = configPrefs.getBoolean("ddnsAutoLogin", false);
    }

    // 选中设备并打开该设备的设置界面
    void openDeviceSetting(int positon) {
        // selectDevice returns early on a bad position without selecting anything (an empty list
        // shows the empty panel), so nothing is opened for it.
        selectDevice(positon);
        if (positon < 0 || positon >= deviceItems.size()) {
            return;
        }
        // The settings fragment receives only the device id, under the key "deviceId".
        DeviceItem deviceItem = deviceItems.get(positon);
        DeviceInfo deviceInfo = deviceItem.device;
        Fragment fragment = new DeviceSettingFragment();
        Bundle args = new Bundle();
        int temDeviceId = deviceInfo.getId();
        args.putInt("deviceId", temDeviceId);
        fragment.setArguments(args);
        showRightFragment(fragment);
    }

    // 跳转到添加设备界面
    private void showAddDevice(View view) {
        Fragment fragment;
        // The disabled left button marks the active entry. The other two buttons are re-enabled
        // and every device row is reset, so no row looks selected.
        setViewsEnabled(false, addDeviceButton);
        setViewsEnabled(true, importDeviceButton, qrCodeButton);
        resetDeviceSelection();
        fragment = new AddDeviceTypeFragment();
        Bundle args = new Bundle();
        args.putInt("titleTheme", 0);
        fragment.setArguments(args);
        showRightFragment(fragment);
    }

    // 刷新设备列表,openDevice表示是否需要打开某一个设备
    void refreshDeviceList(boolean openDevice) {

        // The list is only rebuilt when one already exists; the null checks that follow cover the
        // case where it was never built.
        if (deviceItems != null) {
            deviceItems.clear();
            deviceItems = DeviceItem.wrapDevices(DeviceListCodec.getInstance().getDevices(0, getActivity()));
        }
        if ((deviceItems != null) && deviceItems.size() == 0) {
            deviceListView.setHeaderDividersEnabled(false);
        } else {
            deviceListView.setHeaderDividersEnabled(true);
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        if ((deviceItems != null) && deviceItems.size() > 0) {
            // 允许选中设备
            DeviceInfo lastDeviceInfo = DeviceDao.getInstance().getFirstDevice();
            int selectPosition;
            if (lastDeviceInfo != null) {
                selectPosition = 0;
                for (DeviceItem deviceItem : deviceItems) {
                    if (deviceItem.device.getId() == lastDeviceInfo.getId()) {
                        int index = deviceItems.indexOf(deviceItem);
                        selectPosition = index;
                        break;
                    }
                }

            } else {
                selectPosition = selectedIndex;
            }
            // 是否需要打开这个设备
            if (openDevice) {
                openDeviceSetting(selectPosition);
            } else {
                selectDevice(selectPosition);
            }

        }

    }

    // 设置标题栏
    private void setupTitleBar() {
        // The title bar is part of the activity layout, so it is found through getActivity(). Its
        // two right-hand icons are hidden while this screen is shown.
        View view = getActivity().findViewById(R.id.title_layout);
        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right);
        titleRight.setVisibility(View.INVISIBLE);
        ImageView titleRightEx = (ImageView) view.findViewById(R.id.title_right_ex);
        titleRightEx.setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fun_dev_manage);
    }

    /*
     * 左边选中二维码按钮
     *
     * @param view
     */
    private void showQrCodeFragment(View view) {
        // Same pattern as showAddDevice: the card button becomes the active entry, the other two
        // are enabled, and the device rows are cleared of selection.
        setViewsEnabled(false, qrCodeButton);
        setViewsEnabled(true, addDeviceButton, importDeviceButton);
        resetDeviceSelection();

        Fragment fragment = new DeviceCardFragment();
        Bundle args = new Bundle();
        args.putInt("titleTheme", 0);
        fragment.setArguments(args);
        showRightFragment(fragment);
    }

    // 更新云登陆的状态
    void updateCloudLoginState(boolean isLogin) {
        // Logged in: the import row shows the account name, read again from preferences, and a
        // visible arrow, so a tap opens the account popup. Logged out: the import row and its
        // divider are hidden entirely.
        if (isLogin) {
            String name = configPrefs.getString("ddnsName", "");
            importDeviceIcon.setBackgroundResource(R.drawable.devicemanager_username);
            importDeviceDesc.setText(name);
            importDeviceArrow.setVisibility(View.VISIBLE);
            // ddnsAutoLogin is kept in step with the shown state, which loginDdns relies on.
            ddnsAutoLogin = true;

            importDeviceButton.setVisibility(View.VISIBLE);
            importDeviceLine.setVisibility(View.VISIBLE);

        } else {
            importDeviceIcon.setBackgroundResource(R.drawable.devicemanager_importdev);
            importDeviceDesc.setText(getString(R.string.dev_import_cloud_dev));
            importDeviceArrow.setVisibility(View.GONE);
            ddnsAutoLogin = false;

            importDeviceButton.setVisibility(View.GONE);
            importDeviceLine.setVisibility(View.GONE);
        }
    }

    // 创建右边弹出设置项pop
    private void createSettingPopup() {
        // The popup size comes from dimension resources; showSettingPopup reuses the same height
        // to centre the popup on its anchor.
        int width = getResources().getDimensionPixelOffset(R.dimen.popup_cloud_account_setting_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_cloud_account_setting_height);

        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.device_manager_import_setting_layout, null);

        settingPopup = new PopupWindow(menuView, width, height);

        settingPopup.setOutsideTouchable(true);
        // 设置背景图片
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        settingPopup.setOnDismissListener(new DeviceManagerDismissListener(this));
        View btn1 = menuView.findViewById(R.id.devicemanager_modifypassword_btn);
        View btn2 = menuView.findViewById(R.id.devicemanager_logout_btn);
        // Both popup buttons lead to onClick, which tells them apart by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    // 显示删除设备对话框
    private void showDeviceMenu(int postion) {
        // The position is a list index with the header already excluded. The device at that
        // position is fetched through the adapter and handed, together with the position, to the
        // delete dialog.
        if (deviceOperator != null) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceAdapter.getItem(postion);
            deviceOperator.deleteDevice(deviceInfo, postion);
        }

    }

    // 显示导入云设备界面
    private void showImportCloud(View view) {
        Fragment fragment;
        setViewsEnabled(false, importDeviceButton);
        setViewsEnabled(true, addDeviceButton, qrCodeButton);
        resetDeviceSelection();
        fragment = new DeviceImportCloudFragment();
        Bundle args = new Bundle();
        args.putInt("titleTheme", 0);
        fragment.setArguments(args);
        showRightFragment(fragment);
    }

    // 刷新某一个设备,并且显示某一个设备的详细信息
    void refreshDeviceAt(int position) {
        // Rebuilds the list after a change, then uses getDeviceAt to pick the device to show, or
        // the empty panel when none is left.
        if (deviceItems != null) {
            deviceItems.clear();
            deviceItems = DeviceItem.wrapDevices(DeviceListCodec.getInstance().getDevices(0, getActivity()));
        }
        if (deviceItems.size() == 0) {
            deviceListView.setHeaderDividersEnabled(false);
        } else {
            deviceListView.setHeaderDividersEnabled(true);
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        DeviceItem deviceItem = getDeviceAt(position);// 获得删除前选中的设备
        if (deviceItem == null) {
            showEmptyFragment();
        } else {
            Fragment fragment = new DeviceSettingFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", deviceItem.device.getId());
            fragment.setArguments(args);
            // indexOf turns the picked item back into its position in the new list for
            // openDeviceSetting.
            openDeviceSetting(deviceItems.indexOf(deviceItem));
        }

    }

    // 弹出右边的popup
    private void showSettingPopup(View parent) {
        // Refreshes the password entry for the current account type before the popup is shown.
        updatePasswordButton(ddnsType);
        int arr[] = new int[2];
        parent.getLocationOnScreen(arr);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_cloud_account_setting_height);
        // The popup sits 5 px beyond the anchor's right edge.
        int x = parent.getRight() + 5;
        // Centres the popup vertically on the anchor; e.g. anchor top at 300 on screen, anchor
        // height 60 and popup height 200 give y = 300 - (200 - 60) / 2 = 230.
        int y = arr[1] - (height - parent.getHeight()) / 2;
        settingPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
        // Also asks MainActivity to show its popup background.
        MainActivity.getInstance().showPopWindowBg();
    }

    // 根据位置获得对应的设备deviceItem
    private DeviceItem getDeviceAt(int postion) {
        // Chooses the row to show after the list changed by comparing the position with
        // selectedIndex. An equal position keeps that index, moved to the last row if the list
        // became shorter. A later position keeps the current selection. An earlier position
        // decrements selectedIndex; e.g. selectedIndex 3 and position 1 give row 2.
        DeviceItem deviceItem = null;
        if (deviceItems == null || deviceItems.size() == 0) {
            // Empty list: no item is returned and selectedIndex becomes -1.
            selectedIndex = -1;
        } else {
            if (postion == selectedIndex) {
                deviceItem = (deviceItems.size() > postion) ? deviceItems.get(postion) : deviceItems.get(deviceItems.size() - 1);
            } else if (postion > selectedIndex) {
                deviceItem = deviceItems.get(selectedIndex);
            } else if (postion < selectedIndex) {
                selectedIndex--;
                deviceItem = deviceItems.get(selectedIndex);
            }
        }
        return deviceItem;
    }

    // 显示一个空fragment
    private void showEmptyFragment() {
        // With no device selected, selectedIndex becomes -1, and the import arrow, the import row
        // and the card row are enabled.
        selectedIndex = -1;
        setViewsEnabled(true, importDeviceArrow, importDeviceButton, qrCodeButton);
        Fragment fragment = new DeviceEmptyFragment();
        showRightFragment(fragment);
    }

    // 密码修改错误
    final void showPasswordModifyError() {
        // Shows a confirm/cancel dialog whose result is handled by DeviceManagerCallback.
        showConfirmAndCancelDialog(getActivity(), R.string.common_msg_pwd_modify_login_error, new DeviceManagerCallback(this));
    }

    // 设置所有选项可点击,处于未选中的状态
    private void resetDeviceSelection() {
        // Marks every row enabled so that no row appears selected; used whenever a left button
        // becomes the active entry.
        if (deviceItems != null && deviceItems.size() != 0) {
            for (DeviceItem deviceItem : deviceItems) {
                deviceItem.enabled = true;
            }

            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }

        }

    }

    // 刷新设备列表,并且设置当前选中的选项
    private void refreshSelection() {
        // Remembers the selected row before the rebuild, so it can be found again by device id in
        // the newly sorted order.
        DeviceItem lastItem = (deviceItems != null && deviceItems.size() > 0) ? deviceItems.get(selectedIndex) : null;

        if (deviceItems != null) {
            deviceItems.clear();
            deviceItems = DeviceItem.wrapDevices(DeviceListCodec.getInstance().getDevices(0, getActivity()));

        }
        if (deviceItems.size() == 0) {
            deviceListView.setHeaderDividersEnabled(false);
        } else {
            deviceListView.setHeaderDividersEnabled(true);
        }
        // Rows are marked again only while all three left buttons are enabled, that is while a
        // device row rather than a left entry is active; otherwise the rows stay as wrapDevices
        // built them.
        if (addDeviceButton.isEnabled() && importDeviceButton.isEnabled() && qrCodeButton.isEnabled()) {
            if (deviceItems.size() != 0) {
                for (DeviceItem deviceItem : deviceItems) {
                    deviceItem.enabled = true;
                    // For example, if the selected device moves from row 0 to row 2 after sorting
                    // by name, selectedIndex becomes 2 and row 2 is disabled.
                    if (deviceItem.device.getId() == lastItem.device.getId()) {
                        deviceItem.enabled = false;
                        int index = deviceItems.indexOf(deviceItem);
                        selectedIndex = index;
                    }

                }
            }
        }

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        deviceListView.setSelection(selectedIndex);

    }

    // 刷新当前设备deviceItem,并且选中
    private void refreshCurrentDevice() {
        // Reloads only the selected device from DeviceDao by its id and puts it into the same row,
        // keeping the position and the selection.
        if (deviceItems != null && deviceAdapter != null) {
            DeviceItem deviceItem = deviceItems.get(selectedIndex);
            if (deviceItem != null) {
                DeviceInfo deviceInfoNew = DeviceDao.getInstance().getDeviceById(deviceItem.device.getId());
                deviceItem.device = deviceInfoNew;
                deviceAdapter.notifyDataSetChanged();
                deviceListView.setSelection(selectedIndex);

            }
        }
    }

    // 选择刷新后的deviceItem
    private void selectCurrentDevice() {
        // Re-enables all left buttons, rebuilds the list and marks the device that DeviceDao
        // reports as first as selected. If that device is not found, every row stays enabled and
        // selectedIndex keeps its old value.
        setViewsEnabled(true, addDeviceButton, importDeviceButton, qrCodeButton);
        if (deviceItems != null) {
            deviceItems.clear();
            deviceItems = DeviceItem.wrapDevices(DeviceListCodec.getInstance().getDevices(0, getActivity()));
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        if ((deviceItems != null) && deviceItems.size() > 0) {
            // 允许选中设备
            DeviceInfo lastDeviceInfo = DeviceDao.getInstance().getFirstDevice();
            DeviceItem lastItem = null;
            for (DeviceItem deviceItem : deviceItems) {
                deviceItem.enabled = true;
                if (lastDeviceInfo != null && deviceItem.device.getId() == lastDeviceInfo.getId()) {
                    lastItem = deviceItem;
                    int index = deviceItems.indexOf(lastItem);
                    selectedIndex = index;

                }
            }
            if (lastItem != null) {
                lastItem.enabled = false;
            }

            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
            deviceListView.setSelection(selectedIndex);
        }

    }


    // 点击事件
    @Override
    public void onClick(View v) {
        // isFastClick is keyed by view id, so a rapid repeated tap on the same control is dropped.
        int viewId = v.getId();
        // 快速点击
        if (UIUtility.isFastClick(viewId)) {
            return;
        }
        switch (viewId) {
            case R.id.device_arrow:
                Object tag = v.getTag();
                // Several row layouts share the device_arrow id; only the arrow tagged "sort"
                // reacts.
                if ("sort".equals(tag)) {
                    toggleSort((ImageView) v);
                }

                break;
            case R.id.devicemanager_qrcode_btn:
                // The current right fragment is removed before the new one is put in.
                removeRightFragment();
                showQrCodeFragment(v);

                break;
            case R.id.devicemanager_adddevice_btn:
                removeRightFragment();
                showAddDevice(v);

                break;
            case R.id.devicemanager_inportdevice_btn:
                // A visible arrow means an account is logged in, so the tap opens the account
                // popup instead of the import screen.
                if (importDeviceArrow.getVisibility() == View.VISIBLE) {
                    showSettingPopup(v);
                } else {
                    removeRightFragment();
                    showImportCloud(v);
                }
                break;
            case R.id.devicemanager_modifypassword_btn:
                openDdnsWebsite();
                break;
            case R.id.devicemanager_logout_btn:
                logoutDdns();
                break;
        }

    }

    // 打开ddns
    private void openDdnsWebsite() {
        // Closes the popup, then opens the account website for ddnsType in a browser through an
        // ACTION_VIEW intent; any type other than 1 keeps the default address.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
        String url = "http://www.service-one.example";
        switch (ddnsType) {
            case 1:
                url = "http://www.service-two.example";
                break;
            case 2:
                url = "http://www.service-one.example";
                break;

        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        startActivity(intent);
    }

    // 注销DDns
    final void logoutDdns() {
        // Clears only the stored password and the auto-login flag, while the account name and type
        // stay in preferences. commit writes synchronously before the row switches to its
        // logged-out form.
        SharedPreferences.Editor spEditor = configPrefs.edit();
        spEditor.putString("ddnsPassword", "");
        spEditor.putBoolean("ddnsAutoLogin", false);
        spEditor.commit();
        updateCloudLoginState(false);
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    // 登陆DDNS
    private void loginDdns() {
        // A pull-refresh only contacts the cloud service when logged in, passing this fragment as
        // the callback. Otherwise a toast is shown and the refresh indicator is stopped at once.
        if (ddnsAutoLogin) {
            DeviceListCodec.getInstance().startDdnsLogin(getActivity(), ddnsName, ddnsPassword, ddnsType, ddnsAutoLogin, this);
        } else {
            showToast(R.string.ddns_dev_refresh);
            deviceListView.refreshComplete();
        }
    }

    // 删除右边fragment
    final void removeRightFragment() {
        // Closes any open spinner fragment first, then removes the current right fragment and pops
        // the child back stack.
        if (CommonSpinnerFragment.instance != null) {
            CommonSpinnerFragment.instance.closeFragment();
        }

        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.remove(this.getChildFragmentManager().findFragmentById(R.id.right_fragment));
        ft.commitAllowingStateLoss();
        this.getChildFragmentManager().popBackStack();
    }

    @Override
    public void onRefresh() {
        loginDdns();
    }

    @Override
    public void onDdnsLoginResult(int errcode, List<DeviceInfo> deviceList) {
        // The result goes to messageHandler as message 101, with arg1 holding the error code and
        // obj telling whether any devices came back. Nothing is posted while the fragment is not
        // visible.
        if (this.isVisible()) {
            Message msg = new Message();
            msg.obj = deviceList.size() > 0 ? true : false;
            msg.what = 101;
            msg.arg1 = errcode;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long-press positions count the pull-to-refresh header as row 0, so the list index is one
        // less; a press on the header itself (-1) is ignored.
        if (deviceOperator != null && position > 0) {
            // head的position为0,需要-1
            showDeviceMenu(position - 1);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }



    //开启二维码扫描
    public void startCaptureActivity(boolean isOpenWifi) {
        // Starts CaptureActivity with request code 100. An OK result comes back in
        // onActivityResult, where the returned extras become InitEditFragment's arguments.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromInit", true);
        bundle.putBoolean("isWifi", isOpenWifi);
        intent.putExtras(bundle);

        startActivityForResult(intent, 100);
    }

    @Override
    public void handleMessege(Message msg) {
        // Dispatches on msg.what: 7 opens the delete dialog for the selected row, 8 reopens its
        // settings, 27 and 1005 rebuild the list with and without opening a device, and 28 and 29
        // reselect or reload the current device.
        int what = msg.what;
        Bundle bundle = msg.getData();
        switch (what) {
            case 7:
                showDeviceMenu(selectedIndex);
                break;
            case 8:
                openDeviceSetting(selectedIndex);
                break;
            case 27:
                refreshDeviceList(true);
                break;
            case 28:
                selectCurrentDevice();
                break;
            case 29:
                refreshCurrentDevice();
                break;
            case 1005:
                refreshDeviceList(false);
                break;
            // 转发给右边的fragment
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
            case 26:
            case 30:
            case 1001:
            case 1002:
            case 1003: {
                // The listed codes are passed on to whatever fragment fills the right pane, as a
                // new Message with the same what and data; that fragment is cast to BaseFragment.
                Fragment settingFragment = this.getChildFragmentManager().findFragmentById(R.id.right_fragment);
                Message message = new Message();
                message.what = what;
                message.setData(bundle);
                ((BaseFragment) settingFragment).handleMessege(message);
            }
            break;
            case 6:
                // Code 6 marks the account as logged in and, when a bundle is present, takes name,
                // type and password from it for later refreshes.
                updateCloudLoginState(true);
                if (bundle != null) {
                    ddnsName = bundle.getString("cloudAccount");
                    ddnsType = bundle.getInt("cloudAccountType");
                    ddnsPassword = bundle.getString("cloudPas");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Capture result with RESULT_OK: the returned extras are given to InitEditFragment, which
        // is shown in the right pane.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 显示配置
            Fragment initEditFragment = new InitEditFragment();
            Bundle args = data.getExtras();
            initEditFragment.setArguments(args);
            showRightFragment(initEditFragment);
        }
        // This switch on resultCode runs independently of the request-code check above.
        switch (resultCode) {
            case 101: {
                // Result code 101 with request code 101 passes the returned serial number to a
                // DeviceEditFragment in the right pane. With any other request code, the scanned
                // text is decoded into devices instead.
                if (requestCode == 101) {
                    Fragment editFragment = this.getChildFragmentManager().findFragmentById(R.id.right_fragment);
                    // EditFragment
                    if (null != editFragment && editFragment instanceof DeviceEditFragment) {
                        String sn = data.getStringExtra("request");
                        ((DeviceEditFragment) editFragment).setSerialNumber(sn);
                    }
                } else {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("request");
                    Log.i("info", "scanResult 2 =" + scanResult);
                    List<Integer> list = DeviceListCodec.getInstance().decompressDevices(scanResult, 0);

                    if (!list.isEmpty()) {
                        // A non-empty result list triggers a refresh that opens a device; -11 or
                        // -12 in the list also show an error toast first.
                        if (list.contains(-11)) {
                            showToast(R.string.capture_module_error);
                        } else if (list.contains(-12)) {
                            showToast("Scan failed!");
                        }
                        refreshDeviceList(true);
                    }
                }
            }

            break;
            case 108:
                // Result code 108 forwards message 14 to the right-pane fragment, if one is
                // present.
                Fragment detleFragment = this.getChildFragmentManager().findFragmentById(R.id.right_fragment);
                if (detleFragment != null) {
                    Message msg = new Message();
                    msg.what = 14;
                    ((BaseFragment) detleFragment).handleMessege(msg);
                }
                break;
            default:
                break;
        }
    }

}
