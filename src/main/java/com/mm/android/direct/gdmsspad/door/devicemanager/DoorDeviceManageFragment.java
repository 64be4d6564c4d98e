/*
 * Runs the door device manager screen, which has a pull-to-refresh device list with add,
 * device-card, cloud-import and sort rows, and a right pane whose fragment changes as the user
 * picks a row. onCreateView loads the device list and the stored cloud account before it builds
 * the views, then opens either the first device's settings or an empty pane. The devices list is
 * rebuilt from DeviceListCodec after every change, and selectedIndex records which row's settings
 * are shown. Numeric message codes that reach handleMessege trigger a reload or reselect, or are
 * passed on to the fragment currently in the right pane.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceDeleteDialog;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceEmptyFragment;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.init.InitEditFragment;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.pullListView.PullToRefreshListView;
import com.mm.android.direct.gdmsspad.widget.pullListView.OnRefreshListener;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.buss.ddns.DdnsLoginCallback;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.DeviceTypeHelper;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for its rows and popup buttons, the long-click listener for deleting
 * rows, the pull-refresh listener, and the callback for the cloud login.
 */
public class DoorDeviceManageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener, DdnsLoginCallback
{
    private View rootView;
    private View addDeviceBtn;
    private TextView addDeviceDesc;
    private ImageView addDeviceIcon;
    private View qrcodeBtn;
    private TextView qrcodeDesc;
    private ImageView qrcodeIcon;
    private View importDeviceBtn;
    private View importLine;
    private TextView importDesc;
    private ImageView importIcon;
    private ImageView importArrow;
    PullToRefreshListView listView;
    DoorDeviceManageAdapter adapter;
    /**
     * Set from the stored auto-login flag in initData and afterwards only by updateCloudState. It
     * decides whether a pull-to-refresh re-runs the cloud login.
     */
    boolean ddnsLoggedIn = false;
    /**
     * Index into devices of the row whose settings are shown. It is -1 after showEmptyFragment, or
     * when findDeviceAt finds the list empty.
     */
    private int selectedIndex;
    private PopupWindow popupWindow;
    /**
     * Each refresh method clears the current list and then replaces the field with a freshly
     * wrapped list from DeviceListCodec.
     */
    List<DoorDeviceSelectionItem> devices;
    private SharedPreferences prefs;
    private String ddnsName;
    private String ddnsPassword;
    private int cloudType;
    private DeviceDeleteDialog deleteDialog;
    /**
     * Passed to the delete dialog in initData, and used by onDdnsLoginResult to post the login
     * outcome as a message.
     */
    private Handler handler = new DoorDeviceManageHandler(this);

    /**
     * Marks the row first, then opens DoorDeviceSettingFragment, which looks the device up again
     * by the id sent under deviceId. The index must be valid: devices.get runs even when
     * selectItem has ignored it.
     */
    void showDeviceSetting(int index) {
        selectItem(index);

        DeviceInfo device = devices.get(index).device;
        Fragment targetFragment = new DoorDeviceSettingFragment();
        Bundle args = new Bundle();
        args.putInt("deviceId", device.getId());
        targetFragment.setArguments(args);
        showRightFragment(targetFragment);
    }

    /**
     * Replaces whatever is in right_fragment without adding to the back stack.
     * commitAllowingStateLoss lets the swap go through even after state was saved, for example
     * when an activity result arrives.
     */
    private void showRightFragment(Fragment f) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.right_fragment, f);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.door_device_manager_fragment_layout, container, false);

        // initData must run before initViews, because initViews binds the adapter, reads devices
        // and calls updateCloudState, which reads prefs.
        initData();
        initViews(rootView);
        if (devices.size() == 0) {
            showEmptyFragment();
        } else {
            showFirstDevice();
        }

        return rootView;
    }

    private void initViews(View contentView) {
        setupTitle();

        addDeviceBtn = contentView.findViewById(R.id.devicemanager_adddevice_btn);
        addDeviceDesc = ((TextView) addDeviceBtn.findViewById(R.id.device_item_desc));
        addDeviceIcon = ((ImageView) addDeviceBtn.findViewById(R.id.device_icon));
        ImageView addDeviceArrow = ((ImageView) addDeviceBtn.findViewById(R.id.device_arrow));

        qrcodeBtn = contentView.findViewById(R.id.devicemanager_qrcode_btn);
        qrcodeDesc = ((TextView) qrcodeBtn.findViewById(R.id.device_item_desc));
        qrcodeIcon = ((ImageView) qrcodeBtn.findViewById(R.id.device_icon));
        ((ImageView) qrcodeBtn.findViewById(R.id.device_arrow)).setVisibility(View.GONE);

        importDeviceBtn = contentView.findViewById(R.id.devicemanager_inportdevice_btn);
        importLine = contentView.findViewById(R.id.devicemanager_inportdevice_line);
        importDesc = ((TextView) importDeviceBtn.findViewById(R.id.device_item_desc));
        importIcon = ((ImageView) importDeviceBtn.findViewById(R.id.device_icon));
        importArrow = ((ImageView) importDeviceBtn.findViewById(R.id.device_arrow));

        this.listView = ((PullToRefreshListView) contentView.findViewById(R.id.devicemanager_listview));

        addDeviceDesc.setText(R.string.dev_add_device);
        addDeviceIcon.setBackgroundResource(R.drawable.cameralist_addcamera);
        addDeviceArrow.setVisibility(View.GONE);

        qrcodeDesc.setText(R.string.dev_create_device_card);
        qrcodeIcon.setBackgroundResource(R.drawable.devicemanager_createdev_card);

        // The import arrow gets its logout image now but stays hidden until updateCloudState(true)
        // shows it.
        importArrow.setImageResource(R.drawable.device_body_logout);
        importArrow.setVisibility(View.GONE);

        // The sort row's arrow acts as a toggle. Its selected state mirrors the stored sort mode,
        // with selected meaning sorted by time, and the tag "sort" is what onClick checks.
        View sortBtn = contentView.findViewById(R.id.devicemanager_sort_btn);
        ((ImageView) sortBtn.findViewById(R.id.device_icon)).setBackgroundResource(R.drawable.device_body_list_n);
        ImageView sortArrow = (ImageView) sortBtn.findViewById(R.id.device_arrow);
        sortArrow.setTag("sort");
        sortArrow.setOnClickListener(this);
        boolean isSortByTime = DeviceTypeHelper.isSortByTime(getActivity());
        sortArrow.setSelected(isSortByTime);

        if(isSortByTime){
            sortArrow.setImageResource(R.drawable.device_body_time_n);
        }else{
            sortArrow.setImageResource(R.drawable.device_body_name_n);
        }

        setupPopup();
        // Shows or hides the cloud import row according to the auto-login flag read in initData.
        updateCloudState(ddnsLoggedIn);

        addDeviceBtn.setOnClickListener(this);
        qrcodeBtn.setOnClickListener(this);
        importDeviceBtn.setOnClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DoorDeviceManageItemClickListener(this));
        listView.setOnItemLongClickListener(this);
        listView.setonRefreshListener(this);

        if (devices.size() > 0) {
            listView.setHeaderDividersEnabled(true);
        } else {
            listView.setHeaderDividersEnabled(false);
        }
    }

    /**
     * Stores the opposite of the arrow's current selected state as the sort mode and switches the
     * icon to match. refreshSelection then reloads the list in that order and keeps the shown
     * device marked at its new position.
     */
    private void toggleSort(ImageView sortArrow){
        boolean isSortByTime = sortArrow.isSelected();
        DeviceTypeHelper.setSortByTime(getActivity(), !isSortByTime);
        sortArrow.setSelected(!isSortByTime);
        if(!isSortByTime){
            sortArrow.setImageResource(R.drawable.device_body_time_n);
        }else{
            sortArrow.setImageResource(R.drawable.device_body_name_n);
        }

        refreshSelection();
    }

    private void setViewsEnabled(boolean enabled, View... views) {
        for (View v: views) {
            v.setEnabled(enabled);
        }
    }

    /**
     * The dss_config preferences hold the cloud account name, password, account type (default 0)
     * and the auto-login flag that counts as being logged in. The delete dialog gets handler so
     * its outcome comes back as messages.
     */
    private void initData() {
        deleteDialog = new DeviceDeleteDialog(getActivity(), handler);

        devices = DoorDeviceSelectionItem.wrapDevices(DeviceListCodec.getInstance().getDevices(1, getActivity()));

        adapter = new DoorDeviceManageAdapter(this, getActivity());
        prefs = getActivity().getSharedPreferences("dss_config", 0);
        ddnsName = prefs.getString("ddnsName", "");
        ddnsPassword = prefs.getString("ddnsPassword", "");
        cloudType = prefs.getInt("ddnsType", 0);
        ddnsLoggedIn = prefs.getBoolean("ddnsAutoLogin", false);
    }

    /**
     * On an empty list this shows the empty pane. An index outside 0..size-1 on a non-empty list
     * changes nothing. Otherwise it re-enables all three action rows, sets every item's selected
     * flag true and only the chosen item's flag false, then stores the index and scrolls to it.
     */
    private void selectItem(int index) {
        if (devices.size() == 0) {
            showEmptyFragment();
        } else if ((index < devices.size()) && (index >= 0)) {
            setViewsEnabled(true, addDeviceBtn, importDeviceBtn, qrcodeBtn);
            Iterator<DoorDeviceSelectionItem> iterator = devices.iterator();
            while (iterator.hasNext()) {
                DoorDeviceSelectionItem item = iterator.next();
                item.selected= true;
            }
            devices.get(index).selected = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            selectedIndex = index;
            listView.setSelection(selectedIndex);
        }
    }

    /**
     * Disabling only the add row marks it as the current pane, which also stops refreshSelection
     * from restoring a device mark. clearSelection leaves no device row set apart.
     */
    private void showAddDeviceFragment(View v) {
        setViewsEnabled(false, addDeviceBtn);
        setViewsEnabled(true, importDeviceBtn, qrcodeBtn);
        clearSelection();

        Fragment targetFragment = new DoorDeviceTypeFragment();
        Bundle args = new Bundle();
        args.putInt("titleTheme", 0);
        targetFragment.setArguments(args);
        showRightFragment(targetFragment);
    }

    /**
     * Reloads the list and picks a row. It uses the position of the device DeviceDao reports as
     * first, or 0 if that device is not in the list, or the old selectedIndex if DeviceDao returns
     * none. When isSelect is true it also opens that row's settings; when false it only marks the
     * row. On an empty list it returns after the adapter refresh and leaves the right pane as it
     * was.
     */
    void refreshDevices(boolean isSelect) {
        if (devices != null) {
            devices.clear();
            devices = DoorDeviceSelectionItem.wrapDevices(DeviceListCodec.getInstance().getDevices(1, getActivity()));
        }

        if ((devices != null) && (devices.size() == 0)) {
            listView.setHeaderDividersEnabled(false);
        } else {
            listView.setHeaderDividersEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if((devices == null) || (devices.size() <= 0)){
            return;
        }
        // Example: the list holds ids [5, 9, 12] and getFirstDevice returns id 9, so selectIndex
        // becomes 1.
        DeviceInfo deviceInfo = DeviceDao.getInstance().getFirstDevice();
        int selectIndex = 0;
        if(deviceInfo != null){
            Iterator<DoorDeviceSelectionItem> iterator = devices.iterator();
            while(iterator.hasNext()){
                DoorDeviceSelectionItem item = iterator.next();
                if(item.device.getId() == deviceInfo.getId()){
                    selectIndex = devices.indexOf(item);
                    break;
                }
            }
        } else {
            selectIndex = selectedIndex;
        }

        if(isSelect){
            showDeviceSetting(selectIndex);
        } else {
            selectItem(selectIndex);
        }
    }

    /**
     * The title views belong to the host activity's layout, so they are found through getActivity.
     * INVISIBLE hides the right image but keeps its space.
     */
    private void setupTitle() {
        View parentview = getActivity().findViewById(R.id.title);
        ((ImageView) parentview.findViewById(R.id.title_right_image)).setVisibility(View.INVISIBLE);
        ((TextView) parentview.findViewById(R.id.title_center)).setText(R.string.fun_dev_manage);
    }

    /**
     * Looks the device up through the adapter rather than devices, and passes it together with the
     * position to DeviceDeleteDialog, whose result returns through handler.
     */
    private void deleteDevice(int position) {
        if (deleteDialog != null) {
            DeviceInfo device = (DeviceInfo) adapter.getItem(position);
            deleteDialog.deleteDevice(device, position);
        }
    }

    /**
     * Works like showAddDeviceFragment, except that the card row is the one disabled to mark the
     * current pane.
     */
    private void showQrcodeFragment(View v) {
        setViewsEnabled(false, qrcodeBtn);
        setViewsEnabled(true, addDeviceBtn, importDeviceBtn);
        clearSelection();

        Fragment targetFragment = new DoorDeviceCardFragment();
        Bundle args = new Bundle();
        args.putInt("titleTheme", 0);
        targetFragment.setArguments(args);
        showRightFragment(targetFragment);
    }

    /**
     * Apart from initData, this is the only place that sets ddnsLoggedIn. When logged in, the
     * import row shows the stored account name with its icon and arrow. When logged out, the row
     * and its divider line are hidden, so the account popup can no longer be opened.
     */
    void updateCloudState(boolean isLogin) {
        if (isLogin) {
            String account = prefs.getString("ddnsName", "");
            importIcon.setBackgroundResource(R.drawable.devicemanager_username);
            importDesc.setText(account);
            importArrow.setVisibility(View.VISIBLE);
            ddnsLoggedIn = true;
            importDeviceBtn.setVisibility(View.VISIBLE);
            importLine.setVisibility(View.VISIBLE);
        } else {
            importIcon.setBackgroundResource(R.drawable.devicemanager_importdev);
            importDesc.setText(getString(R.string.dev_import_cloud_dev));
            importArrow.setVisibility(View.GONE);
            ddnsLoggedIn = false;
            importDeviceBtn.setVisibility(View.GONE);
            importLine.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the popup is absent or already hidden.
     */
    void dismissPopup() {
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Builds the cloud account popup each time the views are built. Its modify-password and logout
     * buttons report to this fragment's onClick. The background drawable is set because
     * PopupWindow needs one before touches outside it can dismiss it.
     */
    private void setupPopup() {
        int width = getResources().getDimensionPixelOffset(R.dimen.popup_cloud_account_setting_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_cloud_account_setting_height);
        View popupLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.device_manager_import_setting_layout, null);
        popupWindow = new PopupWindow(popupLayout, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new DoorDeviceManagePopupDismissListener(this));

        View modifyBtn = popupLayout.findViewById(R.id.devicemanager_modifypassword_btn);
        View logoutBtn = popupLayout.findViewById(R.id.devicemanager_logout_btn);
        modifyBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    /**
     * Reloads the list and treats position as the row that was removed. findDeviceAt chooses which
     * device's settings to open next. If none is left, the empty pane is shown.
     */
    final void refreshDeviceSelection(int position) {
        if (devices != null) {
            devices.clear();
            devices = DoorDeviceSelectionItem.wrapDevices(DeviceListCodec.getInstance().getDevices(1, getActivity()));
        }
        if (devices.size() == 0) {
            listView.setHeaderDividersEnabled(false);
        } else {
            listView.setHeaderDividersEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DoorDeviceSelectionItem item = findDeviceAt(position);
        if (item == null) {
            showEmptyFragment();
        } else {
            Fragment settingFragment = new DoorDeviceSettingFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", item.device.getId());
            settingFragment.setArguments(args);
            showDeviceSetting(devices.indexOf(item));
        }
    }

    // Picks the item to select after the device at delPos was removed from the list.
    private DoorDeviceSelectionItem findDeviceAt(int delPos) {
        DoorDeviceSelectionItem target = null;
        // With an empty list nothing can be selected, so selectedIndex becomes -1.
        if ((devices == null) || (devices.size() == 0)) {
            target = null;
            selectedIndex = -1;
            return target;
        }
        // Example with selectedIndex 2. Removing 0 moves the shown device to 1, so the method
        // returns devices.get(1) and decrements selectedIndex. Removing 3 returns devices.get(2).
        // Removing 2 itself returns the row that slid into index 2, or the new last row if 2 is
        // now past the end.
        if (delPos == selectedIndex) {
            if (devices.size() > delPos) {
                target = devices.get(delPos);
            } else {
                target = devices.get(-1 + devices.size());
            }
        } else if (delPos > selectedIndex){
            target = devices.get(selectedIndex);
        } else if (delPos < selectedIndex){
            target = devices.get(-1+selectedIndex);
            selectedIndex--;
        }

        return target;
    }

    /**
     * Opens the settings of row 0 when the list has at least one device.
     */
    private void showFirstDevice() {
        if (devices.size() != 0) {
            DeviceInfo device = devices.get(0).device;
            Fragment targetFragment = new DoorDeviceSettingFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", device.getId());
            targetFragment.setArguments(args);
            showDeviceSetting(0);
        }
    }

    private void showEmptyFragment() {
        // -1 records that no device row is shown, and all action rows become clickable again.
        selectedIndex = -1;
        setViewsEnabled(true, addDeviceBtn, importDeviceBtn, qrcodeBtn);
        showRightFragment(new DeviceEmptyFragment());
    }

    /**
     * Sets every item's flag true, the same state selectItem gives unchosen rows. No row stands
     * out while the add or card pane is open.
     */
    private void clearSelection() {
        if ((devices != null) && (devices.size() != 0)) {
            Iterator<DoorDeviceSelectionItem> iterator = devices.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = true;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Records the shown device before reloading, then finds it by id in the new list and moves
     * selectedIndex to its new position. This only happens while all three action rows are
     * enabled, meaning a device row rather than the add or card pane is current. Example: if the
     * reload moves id 9 from index 2 to index 0, selectedIndex becomes 0.
     */
    private void refreshSelection() {
        DeviceInfo deviceInfo = null;

        if (devices != null && devices.size() > 0) {

            DoorDeviceSelectionItem selectedItem = devices.get(selectedIndex);
            deviceInfo = selectedItem.device;
        }

        if (devices != null) {
            devices.clear();
            devices = DoorDeviceSelectionItem.wrapDevices(DeviceListCodec.getInstance().getDevices(1, getActivity()));
        }

        if (devices.size() == 0) {
            listView.setHeaderDividersEnabled(false);
        } else {
            listView.setHeaderDividersEnabled(true);
        }

        if (addDeviceBtn.isEnabled() && importDeviceBtn.isEnabled() && qrcodeBtn.isEnabled()) {
            if (devices.size() != 0) {
                for (DoorDeviceSelectionItem item : devices) {
                    item.selected = true;
                    if (item.device.getId()==deviceInfo.getId()) {
                        item.selected = false;
                        selectedIndex = devices.indexOf(item);
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        listView.setSelection(selectedIndex);
    }

    /**
     * Re-reads only the shown device from DeviceDao by its id and puts it into its existing item.
     * The other items and the order stay untouched.
     */
    private void refreshCurrentDevice() {
        if (devices == null || adapter == null) {
            return;
        }
        DoorDeviceSelectionItem selectedItem = devices.get(selectedIndex);
        if (selectedItem != null) {
            selectedItem.device = DeviceDao.getInstance().getDeviceById(selectedItem.device.getId());
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedIndex);
        }
    }

    /**
     * Re-enables all buttons, reloads the list, and highlights the device DeviceDao returns as
     * first. If that device is missing from the reloaded list, the first row is highlighted.
     */
    private void selectCurrentDevice() {
        setViewsEnabled(true, addDeviceBtn, importDeviceBtn, qrcodeBtn);
        if (devices != null) {
            devices.clear();
            devices = DoorDeviceSelectionItem.wrapDevices(DeviceListCodec.getInstance().getDevices(1, getActivity()));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // With no devices, only the buttons and the adapter are refreshed. selectedIndex and the
        // right pane stay as they were.
        if ((devices == null) || (devices.size() <= 0)) {

        } else {
            DeviceInfo deviceInfo = DeviceDao.getInstance().getFirstDevice();
            DoorDeviceSelectionItem selectedItem = null;
            Iterator<DoorDeviceSelectionItem> iterator = devices.iterator();
            while (iterator.hasNext()) {
                DoorDeviceSelectionItem item = iterator.next();
                item.selected = true;
                if (deviceInfo != null && item.device.getId() == deviceInfo.getId()) {
                    selectedIndex = devices.indexOf(item);
                    selectedItem = item;
                }
            }
            if (selectedItem == null) {
                selectedIndex = 0;
                selectedItem = devices.get(0);
            }
            selectedItem.selected = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.setSelection(selectedIndex);
        }

    }

    /**
     * Closes the popup, then opens the cloud portal through ACTION_VIEW. The address depends on
     * cloudType, and any type other than 1 keeps the default address.
     */
    private void openDdnsWebsite() {
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
        String url = "http://www.portal-one.example";
        switch (this.cloudType) {
            case 1:
                url = "http://www.portal-two.example";
                break;
            case 2:
                url = "http://www.portal-one.example";
            default:
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Clears the stored password and auto-login flag but keeps the account name. commit writes
     * synchronously before the import row is hidden.
     */
    private void logoutCloud() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ddnsPassword", "");
        editor.putBoolean("ddnsAutoLogin", false);
        editor.commit();

        updateCloudState(false);

        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * When logged in, this re-runs the cloud login with the stored credentials, and the result
     * comes back through onDdnsLoginResult. Otherwise it shows a hint toast and stops the refresh
     * indicator at once.
     */
    private void refreshCloudDevices() {
        if (ddnsLoggedIn) {
            DeviceListCodec.getInstance().startDdnsLogin(getActivity(), ddnsName, ddnsPassword, cloudType, ddnsLoggedIn, this);
        } else {
            showToast(R.string.ddns_dev_refresh);
            listView.refreshComplete();
        }
    }

    /**
     * Closes any open CommonSpinnerFragment, removes the fragment in the right pane, and pops the
     * top entry of the child back stack, which is where the settings fragment pushes its detail
     * screen.
     */
    final void removeRightFragment() {
        if (CommonSpinnerFragment.instance != null) {
            CommonSpinnerFragment.instance.closeFragment();
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragmentManager.findFragmentById(R.id.right_fragment));
        transaction.commitAllowingStateLoss();
        fragmentManager.popBackStack();
    }

    @Override
    public void onRefresh() {
        refreshCloudDevices();
    }

    @Override
    public void onDdnsLoginResult(int errorCode, List<DeviceInfo> devices) {
        if(isVisible()) {
            Message msg = new Message();
            msg.obj = (devices.size() > 0);
            msg.what = 101;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (deleteDialog != null) {
            deleteDevice(position - 1);
        }

        return true;
    }

    /**
     * Launches the scanner with request code 100, with fromDoor and fromInit set true and isWifi
     * passed through. onActivityResult turns a successful result into an InitEditFragment.
     */
    public void startCapture(boolean isWifi) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("fromDoor", true);
        extras.putBoolean("fromInit", true);
        extras.putBoolean("isWifi", isWifi);
        intent.putExtras(extras);
        startActivityForResult(intent, 100);
    }

    @Override
    public void handleMessege(Message message) {
        int requestCode = message.what;
        Bundle data = message.getData();
        switch (requestCode) {
            case 6:
                // updateCloudState reads the account name from prefs, not from the bundle, and it
                // runs before the fields are updated.
                updateCloudState(true);
                if(data != null) {
                    ddnsName = data.getString("cloudAccount");
                    cloudType = data.getInt("cloudAccountType");
                    ddnsPassword = data.getString("cloudPas");
                }
                break;
            case 7:
                deleteDevice(selectedIndex);
                break;
            case 8:
                showDeviceSetting(selectedIndex);
                break;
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
            case 1003:{
                    // The right pane's fragment is cast to BaseFragment, so whatever is placed
                    // there must extend it when these codes arrive.
                    BaseFragment currentFragment = (BaseFragment)getChildFragmentManager().findFragmentById(R.id.right_fragment);
                    Message msg = new Message();
                    msg.what = requestCode;
                    msg.setData(data);
                    currentFragment.handleMessege(msg);
                }
                break;
            case 27:
                refreshDevices(true);
                break;
            case 28:
                selectCurrentDevice();
                break;
            case 29:
                refreshCurrentDevice();
                break;
            case 1005:
                refreshDevices(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request-100 branch and the resultCode switch are independent, so a single result can
        // trigger both.
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan opens the init editor with the scan extras.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Fragment targetFragment = new InitEditFragment();
            targetFragment.setArguments(data.getExtras());
            showRightFragment(targetFragment);
        }
        switch (resultCode) {
            default:
                break;
            // Result 108 is passed on to the right pane's fragment as what 0x000e.
            case 108:
                BaseFragment currentFragment = (BaseFragment)getChildFragmentManager().findFragmentById(R.id.right_fragment);
                if (currentFragment != null) {
                    Message msg = new Message();
                    msg.what = 0x000e;
                    currentFragment.handleMessege(msg);
                }
                break;
            case 101:
                // For request 101 with result 101, the intent goes to the right pane only if it is
                // a DoorDeviceDetailFragment. For any other request with result 101, the intent is
                // read as a scanned device list.
                if (requestCode == 101){
                    Fragment fragment=getChildFragmentManager().findFragmentById(R.id.right_fragment);
                    if (fragment != null) {
                        if (fragment instanceof DoorDeviceDetailFragment) {
                            ((DoorDeviceDetailFragment) fragment).onScanResult(data);
                        }
                    }
                } else {
                    // decompressDevices turns the request string into a list of ints. -11 or -12
                    // in that list shows an error toast, but any non-empty result still reloads
                    // the list and opens the settings of DeviceDao's first device.
                    String request = data.getExtras().getString("request");
                    List<Integer> dns = DeviceListCodec.getInstance().decompressDevices(request, 1);
                    if(!dns.isEmpty()){
                        if (dns.contains(-11)) {
                            showToast(R.string.capture_module_error);
                        } else if (dns.contains(-12)) {
                            showToast("Scan failed!");
                        }
                        refreshDevices(true);
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that UIUtility.isFastClick rejects for the same id are dropped. The add and card
        // rows first clear the right pane and its back stack, then show their own fragment.
        int id = v.getId();
        if (!UIUtility.isFastClick(id)) {
            switch (id) {
                case R.id.devicemanager_adddevice_btn:
                    removeRightFragment();
                    showAddDeviceFragment(v);
                    break;
                case R.id.devicemanager_inportdevice_btn:
                    // The row shows only while logged in to the cloud: it opens the account popup.
                    popupWindow.showAsDropDown(v);
                    DoorActivity.getInstance().showPopWindow();
                    break;
                case R.id.devicemanager_modifypassword_btn:
                    openDdnsWebsite();
                    break;
                case R.id.devicemanager_logout_btn:
                    logoutCloud();
                    break;
                case R.id.devicemanager_qrcode_btn:
                    removeRightFragment();
                    showQrcodeFragment(v);
                    break;
                case R.id.device_arrow:
                    Object obj = v.getTag();
                    // Only the sort arrow carries this tag, so other arrows that share the
                    // device_arrow id are left alone.
                    if(obj != null && "sort".equals(obj)){
                        toggleSort((ImageView)v);
                    }
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is closed on configuration changes so it does not stay anchored to a layout
        // that is being rearranged.
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
