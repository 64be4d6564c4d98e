/*
 * Edits which device events push notifications for one device, as a tree of PushTreeNode entries.
 * initData reads the device, alarm-input count and stored registration token, then initViews
 * builds the screen. If push records already exist, a background LoadDeviceRunnable is started.
 * The load methods build the tree, and loadIntelligentItems, loadAlarmItems and loadStorageItems
 * must run before loadPushTypes, which attaches their lists as children. loadConfig then checks
 * nodes from the stored PushItem records, and collectSelectedKeys turns the checked nodes back
 * into an event-key map. Child selection fragments are opened with showFragment, and their results
 * come back through handleMessege, routed by the event type held in config.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.facepush.EventSelection;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.device.Channel;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushItem;
import com.mm.device.PushItemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements onKeyDownLister so that, while registered through setOnBackKeyLister, the back key
 * reaches onBackPressed.
 */
public class PushConfigFragment extends BaseFragment implements BaseFragment.onKeyDownLister {
    View switchOpenLayout;
    private ListView listView;
    private View pushTypeLayout;
    private TextView deviceNameText;
    PushDeviceAdapter mPushDeviceAdapter = null;
    CommonTitle titleBar;
    TextView pushTypeText;
    /**
     * Stored PushItem records for deviceId. loadConfig replaces this list, and markCheckedChannels
     * reads it to decide which nodes start checked.
     */
    private ArrayList<PushItem> devicePushConfigs;
    @InjectView(viewId = R.id.push_config_enable_img, flurryId = "common_body_switchoff_n")
    ImageView mSwitchBtn;
    /**
     * Set to -1 when the "deviceId" argument is absent, and then no device lookup is made.
     */
    int deviceId;
    /**
     * Number of alarm inputs. When it is zero, loadPushTypes adds no alarm node and loadAlarmItems
     * builds no children.
     */
    private int alarmInCount;
    DeviceInfo device;
    /**
     * Entries 0 to 3 are read by loadPushTypes and loadAlarmItems, so the push_type array needs at
     * least four items.
     */
    private String[] pushTypeNames;
    /**
     * Null when no token is stored or when the stored one is older than the 30-day limit in
     * initData.
     */
    String registrationId = null;
    /**
     * Its event type picks the branch in handleMessege, and its position indexes pushTypes when a
     * node selection comes back.
     */
    EventSelection config;
    Activity activity;
    /**
     * Top-level push type nodes in display order. Their index is the position that handleMessege
     * reads from config.
     */
    ArrayList<PushTreeNode> pushTypes;
    private ArrayList<PushTreeNode> intelligentItems;
    private ArrayList<PushTreeNode> alarmLocalItems;
    private ArrayList<PushTreeNode> storageItems;
    /**
     * Index k pairs with storageItems.get(k), both in loadStorageItems and in loadConfig.
     */
    private static final String[] storageErrorKeys = { "StorageNotExist", "StorageLowSpace", "StorageFailure" };
    /**
     * Read by buildPushItems, markCheckedChannels and loadStorageItems, so it must be set before
     * they run. loadStorageItems also needs at least one entry.
     */
    List<Channel> channels;
    /**
     * One SelectItem per displayTypeNames entry, in the same order.
     */
    ArrayList<SelectItem> displayTypeItems;
    String[] displayTypeNames;
    /**
     * Index into displayTypeNames, set from the stored records in loadConfig or from the user's
     * choice in handleMessege.
     */
    int selectedPushType;
    /**
     * Joined in onDestroyView when it is still alive.
     */
    Thread loadThread;
    /**
     * When true, onStart leaves this screen and hands deviceId to the activity, then clears the
     * flag.
     */
    boolean pendingNavigate;
    boolean destroyed;
    boolean pushUpdate;

    /**
     * Packs the title, the multi-select flag and the event id under the keys that the spinner
     * fragment receives as arguments.
     */
    private Bundle buildSpinnerArgs(String str1, boolean str2, int str3) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMutSelect", str2);
        bundle.putInt("eventId", str3);
        bundle.putString("title", str1);
        return bundle;
    }

    /**
     * Static forwarder to toDeviceItems.
     */
    static ArrayList access$3700(PushConfigFragment fragment, ArrayList nodes)
    {
        return fragment.toDeviceItems(nodes);
    }

    /**
     * Runs from onCreate, before any view exists, so the device and the display types are ready
     * when initViews and initTitleBar read them.
     */
    private void initData(){
        this.activity = getActivity();
        this.deviceId = getArguments().getInt("deviceId", -1);
        this.alarmInCount = getArguments().getInt("alarmInCount", 0);
        if (this.deviceId != -1) {
            this.device = DeviceDao.getInstance().getDeviceById(this.deviceId);
        }
        this.config = new EventSelection(0, 0);
        this.pushTypeNames = getResources().getStringArray(R.array.push_type);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = this.activity.getSharedPreferences("com.google.android.c2dm", 0);
        this.registrationId = prefs.getString("dm_registration", null);
        this.pushUpdate = prefs.getBoolean("push_update", false);
        // A missing "time" defaults to now, so the age comes out as about zero and the token is
        // kept.
        long savedTime = prefs.getLong("time", System.currentTimeMillis());
        // the registration token is treated as expired after 30 days
        if (System.currentTimeMillis() - savedTime - 2592000000L > 0L) {
            this.registrationId = null;
        }
        this.initDisplayTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data); }

    /**
     * Hides the fragment currently in right_fragment instead of replacing it, so this screen keeps
     * its state. Adding the transaction to the back stack lets popBackStack return here.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    private void showFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.right_fragment);
        transaction.hide(currentFragment);
        transaction.add(R.id.right_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the preview label followed by every push_display_type entry, so the array has n+1
     * names. Each SelectItem gets code index+1. For example, two resource entries give [preview,
     * a, b] with codes 1, 2 and 3.
     */
    private void initDisplayTypes() {
        this.displayTypeNames = new String[getResources().getStringArray(R.array.push_display_type).length + 1];
        this.displayTypeItems = new ArrayList();
        this.displayTypeNames[0] = getString(R.string.fun_preview);
        int i3 = 0;
        // The resource array is fetched again on every pass and on every read. The result is the
        // same each time.
        while (i3 < getResources().getStringArray(R.array.push_display_type).length){
        this.displayTypeNames[(1 + i3)] = getResources().getStringArray(R.array.push_display_type)[i3];
        i3 ++;
    }
        int i2 = 0;
        while (i2 < this.displayTypeNames.length)
        {
            SelectItem item = new SelectItem(this.displayTypeNames[i2], i2 + 1);
            this.displayTypeItems.add(item);
            i2++;
        }
    }

    /**
     * Maps a display-type index to a push type: 0 becomes 2, 2 becomes 1, and every other value
     * becomes 0. toConfig performs the reverse mapping, so index 1 and push type 0 pair up.
     */
    int changeDisplayType(int i){
        int type = 0;
        switch (i) {
            case 0:
                type = 2;
                break;
            case 2:
                type = 1;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Copies each node's title, code and checked flag into a new SelectItem. Later changes to the
     * items are not written back to the nodes.
     */
    ArrayList<SelectItem> toDeviceItems(ArrayList<PushTreeNode> nodes) {
        ArrayList<SelectItem> items = new ArrayList();

        for (PushTreeNode pushTreeNode : nodes) {
            SelectItem selectItem = new SelectItem(pushTreeNode.getTitle(), pushTreeNode.getCode());
            selectItem.selected = pushTreeNode.isChecked();
            items.add(selectItem);
        }
        return items;
    }

    /**
     * The node list goes under "data" as a Serializable. handleMessege reads "data" back when a
     * grouped node's selection returns.
     */
    private Bundle buildSelectArgs(ArrayList<PushTreeNode> nodes, String title, int eventId) {
        Bundle args = new Bundle();
        args.putSerializable("data", nodes);
        args.putInt("eventId", eventId);
        args.putString("title", title);
        return args;
    }

    /**
     * Clears every checked flag first, so only the indexes in indexList stay checked afterwards,
     * and then refreshes the list. A duplicate index has no extra effect, and an index past the
     * list end throws IndexOutOfBoundsException.
     */
    private void applyCheckedIndexes(ArrayList<PushTreeNode> list, ArrayList<Integer> indexList) {
        for (PushTreeNode node : list) {
            node.setChecked(false);
        }
        for (int index : indexList) {
            list.get(index).setChecked(true);
        }
        this.mPushDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Needs device to be non-null, because its name is shown here and in the title bar.
     */
    private void initViews(View rootView) {
        initTitleBar(rootView);
        switchOpenLayout = rootView.findViewById(R.id.switch_open_layout);

        deviceNameText = (TextView) rootView.findViewById(R.id.push_config_device_name);
        deviceNameText.setText(this.device.getDeviceName());
        // Loading only starts automatically when push records are already stored for this device.
        // Otherwise the switch in onSwitchClick starts it.
        if (PushItemDao.getInstance().hasRecordsForDevice(this.deviceId)) {
            startLoadThread();
        }

        pushTypeLayout = rootView.findViewById(R.id.push_config_pushtype_layout);
        pushTypeText = (TextView) rootView
                .findViewById(R.id.push_config_pushtype_text);

        pushTypeLayout.setOnClickListener(new PushTypeClickListener(this));

        listView = (ListView) rootView.findViewById(R.id.common_list);
        mPushDeviceAdapter = new PushDeviceAdapter(this, activity);
        listView.setAdapter(mPushDeviceAdapter);
        listView.setOnItemClickListener(new PushConfigItemClickListener(this));
        listView
                .setOnItemLongClickListener(new PushConfigItemLongClickListener(
                        this));
    }

    /**
     * Static forwarder to showPushSelectFragment.
     */
    static void access$4200(PushConfigFragment fragment, ArrayList nodes, String title, int eventId)
    {
        fragment.showPushSelectFragment(nodes, title, eventId);
    }

    /**
     * Checks the children of one type node against devicePushConfigs in three ways. A grouped node
     * is handled per subtype and per channel. An AlarmLocal node uses alarm-input indexes. Any
     * other node is matched by channel id. A child is checked when a stored record has the same
     * channel id and a type equal to the node's key text. For example, a record (channel 2,
     * "VideoMotion") checks the VideoMotion child whose id is 2.
     */
    private void markCheckedChannels(PushTreeNode pushTreeNode) {
        if (pushTreeNode.isHasType()) {
            ArrayList<PushTreeNode> arr_node = pushTreeNode.getChildren();
            for (PushTreeNode pushTreeNode1 : arr_node) {

                for (int i = 0;i<this.channels.size();i++) {
                    Channel channel = this.channels.get(i);
                    for (PushItem pushItem : this.devicePushConfigs) {
                        if ((channel.getId() == pushItem.getChannelId()) && (pushItem.getType().equals(pushTreeNode1.getText()))) {
                            pushTreeNode1.findChild(channel.getId()).setChecked(true);
                        }
                    }
                }
            }
        }else {
            String type = pushTreeNode.getText();
            if ("AlarmLocal".equals(type))
            {
                // Alarm inputs have no Channel objects. Indexes 0 to alarmInCount-1 stand for
                // channel ids here, matching the ids that loadAlarmItems gave its nodes.
                for (int i = 0; i < this.alarmInCount; i++) {
                    Iterator iterator =  this.devicePushConfigs.iterator();
                    while (true) {
                        if (!iterator.hasNext())
                            break;
                        PushItem pushItem = (PushItem)iterator.next();
                        if ((i == pushItem.getChannelId()) && (pushItem.getType().equals(type))) {
                            pushTreeNode.findChild(i).setChecked(true);
                        }
                    }
                }
            }else {
                for (int i = 0; i < this.channels.size(); i++) {
                    Channel channel = this.channels.get(i);
                    Iterator iterator = this.devicePushConfigs.iterator();
                    while (true) {
                        if (!iterator.hasNext())
                            break;
                        PushItem pushItem = (PushItem)iterator.next();
                        if ((channel.getId() != pushItem.getChannelId()) || (!pushItem.getType().equals(type)))
                            continue;
                        pushTreeNode.findChild(channel.getId()).setChecked(true);
                    }
                }
            }
        }
    }

    void showPushSelectFragment(ArrayList<PushTreeNode> arrPush_node, String title, int eventId) {
        CommonPushSelectFragment selectFragment = new CommonPushSelectFragment();
        selectFragment.setArguments(buildSelectArgs(arrPush_node, title, eventId));
        showFragment(selectFragment);
    }
    /**
     * The right (submit) button starts with visibility 4, and onSwitchClick sets it back to that
     * value when push is turned off without stored records.
     */
    private void initTitleBar(View v) {
        this.titleBar = ((CommonTitle) v.findViewById(R.id.title_layout));
        this.titleBar.setTheme(0);
        this.titleBar.setLeftVisibility(0);
        this.titleBar.setLeftListener(new PushConfigBackListener(this));
        this.titleBar.setRightVisibility(4);
        this.titleBar.setRightListener(new PushSubmitListener(this));
        this.titleBar.setRightExVisibility(4);
        this.titleBar.setTitleText(this.device.getDeviceName());
    }
    /**
     * arr_title and arr_text are parallel lists. Each pair becomes one node, and each node gets
     * one child per channel that carries the same key text. For example, five keys and four
     * channels append five nodes with four children each. arr_text must be at least as long as
     * arr_title.
     */
    private void buildPushItems(ArrayList<PushTreeNode> arr_node, ArrayList<String> arr_title, ArrayList<String> arr_text) {
        int size = arr_title.size();

         for (int i = 0;i<size;i++) {
            PushTreeNode node = new PushTreeNode();
             node.setTitle(arr_title.get(i));
             node.setText(arr_text.get(i));
            ArrayList<PushTreeNode> arr_child = new ArrayList<PushTreeNode>();
             for (int j = 0;j<this.channels.size();j++) {
                 Channel channel = this.channels.get(j);
                PushTreeNode child = new PushTreeNode(channel.getId(), channel.getName(), arr_text.get(i), channel.getNum());
                arr_child.add(child);
             }
            node.setChildren(arr_child);
            arr_node.add(node);
         }
    }

    /**
     * Wraps the items in a SelectListAdapter and shows the spinner over this screen. Its result is
     * expected back in handleMessege under the same event id.
     */
    final void  showSpinner(ArrayList<SelectItem> arrItems, boolean isMutSelect, String title, int eventId) {
        SelectListAdapter selectListAdapter = new SelectListAdapter(arrItems, isMutSelect, activity);
        CommonSpinnerFragment spinnerFragment = CommonSpinnerFragment.newInstance(selectListAdapter);
        spinnerFragment.setArguments(buildSpinnerArgs(title, isMutSelect, eventId));
        showFragment(spinnerFragment);
    }

    /**
     * Builds the tree in a fixed order: the intelligent group, five detection types, the alarm
     * node only when inputs exist, and the disk node last. That gives seven nodes without alarm
     * inputs and eight with them. The order must stay stable, because positions in config index
     * this list.
     */
    final void  loadPushTypes() {
        this.pushTypes = new ArrayList();
        PushTreeNode intelligentNode = new PushTreeNode();
        intelligentNode.setTitle(getResources().getString(R.string.push_type_intelligent));
        intelligentNode.setChildren(this.intelligentItems);
        this.pushTypes.add(intelligentNode);
        ArrayList keys = new ArrayList();
        ArrayList titles = new ArrayList();
        keys.add("VideoMotion");
        titles.add(this.pushTypeNames[0]);
        keys.add("VideoBlind");
        titles.add(this.pushTypeNames[1]);
        keys.add("VideoUnFocus");
        titles.add(getString(R.string.push_type_unfocus_detection));
        keys.add("FaceDetection");
        titles.add(this.pushTypeNames[2]);
        keys.add("AudioAnomaly");
        titles.add(getString(R.string.push_type_audio_detection));
        buildPushItems(this.pushTypes, titles, keys);
        if (this.alarmInCount > 0) {
            PushTreeNode alarmNode = new PushTreeNode();
            alarmNode.setTitle(this.pushTypeNames[3]);
            alarmNode.setText("AlarmLocal");
            // collectSelectedKeys and loadConfig single out the disk node by code 42. No code is
            // tested for the alarm node, which is found by its "AlarmLocal" text instead.
            alarmNode.setCode(1);
            alarmNode.setChildren(this.alarmLocalItems);
            this.pushTypes.add(alarmNode);
        }
        PushTreeNode diskNode = new PushTreeNode();
        diskNode.setTitle(getResources().getString(R.string.push_type_disk_alarm));
        diskNode.setText("HDD Alarm");
        diskNode.setCode(42);
        diskNode.setChildren(this.storageItems);
        this.pushTypes.add(diskNode);
    }

    /**
     * Pairs each push_storage_type title with storageErrorKeys at the same index and binds every
     * node to the first channel's id. The resource array therefore must not have more than three
     * entries.
     */
    final void  loadStorageItems() {
        this.storageItems = new ArrayList();
        String[] titles = getResources().getStringArray(R.array.push_storage_type);
        for (int i = 0; i < titles.length; i++) {
            PushTreeNode node = new PushTreeNode(this.channels.get(0).getId(), titles[i], storageErrorKeys[i]);
            this.storageItems.add(node);
        }
    }

    /**
     * Five intelligent-detection subtypes, each with one child per channel, built through
     * buildPushItems.
     */
    final void  loadIntelligentItems() {
        this.intelligentItems = new ArrayList();
        ArrayList keys = new ArrayList();
        ArrayList titles = new ArrayList();
        keys.add("CrossLineDetection");
        titles.add(getString(R.string.push_type_crossLine_detection));
        keys.add("CrossRegionDetection");
        titles.add(getString(R.string.push_type_crossregion_detection));
        keys.add("LeftDetection");
        titles.add(getString(R.string.push_type_left_detection));
        keys.add("TakenAwayDetection");
        titles.add(getString(R.string.push_type_takenaway_detection));
        keys.add("SceneChange");
        titles.add(getString(R.string.push_type_scenechange));
        buildPushItems(this.intelligentItems, titles, keys);
    }

    final void  loadAlarmItems() {
        this.alarmLocalItems = new ArrayList();
        for (int i = 0; i < this.alarmInCount; i++) {
            // Builds labels such as "<alarm name> 01" for input 0 and "<alarm name> 12" for input
            // 11. Locale.US keeps the digits ASCII whatever the device language.
            String title = this.pushTypeNames[3] + " " + String.format(Locale.US, "%02d", new Object[] { Integer.valueOf(i + 1) });
            PushTreeNode node = new PushTreeNode(i, title, "AlarmLocal", i);
            this.alarmLocalItems.add(node);
        }
    }

    /**
     * A handle of 0 means the login failed. The error toast is posted with runOnUiThread, so this
     * method can be called off the main thread. The handle is returned either way, so callers must
     * check it themselves.
     */
    final LoginHandle ensureLogin() {
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(this.device);
        if (loginHandle.handle == 0L) {
            this.activity.runOnUiThread(new LoginErrorToastRunnable(this, loginHandle));
        }
        return loginHandle;
    }

    /**
     * Each call starts a new thread. This method does not store it in loadThread.
     */
    private void startLoadThread() {
        new Thread(new LoadDeviceRunnable(this)).start();
    }

    /**
     * Unselects every display type and empties the child lists of every type node. For grouped
     * nodes, the grandchild lists are emptied first. The tree must be rebuilt before it can be
     * checked again.
     */
    final void  clearSelections() {
        Iterator setFalse = this.displayTypeItems.iterator();
        while (setFalse.hasNext()) {
            SelectItem selectItem = (SelectItem)setFalse.next();
            selectItem.selected = false;
        }
        for (PushTreeNode node : this.pushTypes) {
            if (node.isHasType()) {
                for (PushTreeNode childNode : node.getChildren()) {
                    childNode.getChildren().clear();
                }
            }
            node.getChildren().clear();
        }
    }
    /**
     * Reads the device's stored records. For the disk node, it checks the storage item whose key
     * equals a record's type. Every other node goes through markCheckedChannels. Finally, the
     * display type comes from the first record's push type.
     */
    final void  loadConfig() {
       devicePushConfigs = new ArrayList<PushItem>();
        this.devicePushConfigs = (ArrayList)PushItemDao.getInstance().findByDeviceId(this.deviceId);

        for (int i = 0; i < this.pushTypes.size(); i++) {
            PushTreeNode typeNode = this.pushTypes.get(i);
            switch (typeNode.getCode()) {
                case 42:
                    Iterator iterator = this.devicePushConfigs.iterator();
                    while (iterator.hasNext())  {
                        PushItem pushItem = (PushItem)iterator.next();
                        for (int k = 0; k < storageErrorKeys.length; k++) {
                            if (!pushItem.getType().equals(storageErrorKeys[k]))
                                continue;
                            this.storageItems.get(k).setChecked(true);
                        }
                    }
                    break;
                default:
                    markCheckedChannels(typeNode);
                    break;
            }
        }
        if (this.devicePushConfigs.size() == 0){
            this.selectedPushType = 0;
        } else
            this.selectedPushType = toConfig(this.devicePushConfigs.get(0).getPushType());
    }

    /**
     * Maps a stored push type to a display-type index: 0 becomes 1, 1 becomes 2, and anything else
     * becomes 0.
     */
    private int toConfig(int pushType) {
        int result = 0;
        switch (pushType)  {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Builds a map from event key to the kinds of its checked children. Disk keys map to null.
     * Grouped nodes contribute one entry per subtype, and keys with nothing checked are left out.
     * For example, VideoMotion with two checked children gives "VideoMotion" mapped to those two
     * kinds. HashMap does not keep the tree order.
     */
    final HashMap<String, ArrayList<Integer>> collectSelectedKeys() {
        HashMap<String, ArrayList<Integer>> cur_device = new HashMap();
        Iterator typeIterator = this.pushTypes.iterator();
        PushTreeNode typeNode;
        while (typeIterator.hasNext()) {
            typeNode = (PushTreeNode)typeIterator.next();
            ArrayList<PushTreeNode> children = typeNode.getChildren();
            if (typeNode.getCode() == 42) {
                Iterator childIterator = children.iterator();
                while (childIterator.hasNext())  {
                    PushTreeNode child = (PushTreeNode)childIterator.next();
                    if (child.isChecked()) {
                        cur_device.put(child.getText(), null);
                    }
                }
            } else if (typeNode.isHasType()) {
                Iterator subTypeIterator = children.iterator();
                while (subTypeIterator.hasNext()) {
                    PushTreeNode subTypeNode = (PushTreeNode)subTypeIterator.next();
                    ArrayList selectedKinds = new ArrayList();
                    Iterator childIterator = subTypeNode.getChildren().iterator();
                    while (childIterator.hasNext())  {
                        PushTreeNode child = (PushTreeNode)childIterator.next();
                        if (child.isChecked()) {
                            selectedKinds.add(Integer.valueOf(child.getKind()));
                        }
                    }
                    if (selectedKinds.size() > 0) {
                        cur_device.put(subTypeNode.getText(), selectedKinds);
                    }
                }
            } else {
                ArrayList selectedKinds = new ArrayList();
                Iterator childIterator = children.iterator();
                while (childIterator.hasNext())  {
                    PushTreeNode child = (PushTreeNode)childIterator.next();
                    if (child.isChecked()) {
                        selectedKinds.add(Integer.valueOf(child.getKind()));
                    }
                    if (selectedKinds.size() > 0) {
                        cur_device.put(typeNode.getText(), selectedKinds);
                    }
                }
            }
        }
        return cur_device;
    }

    @InjectClickListener(viewId1 = R.id.push_config_enable_rl)

    private void onSwitchClick(View view) {
        // The switch being selected means push is on. Turning it off asks for confirmation when
        // stored records exist. Without records, only the local tree and views are reset.
        if (this.mSwitchBtn.isSelected()) {
            if (PushItemDao.getInstance().hasRecordsForDevice(this.deviceId))
            {
                showConfirmAndCancelDialog(getActivity() , R.string.push_delete_push, new PushConnectCallback(this));
            }else {
                clearSelections();
                this.mSwitchBtn.setSelected(false);
                this.switchOpenLayout.setVisibility(View.GONE);
                this.titleBar.setRightVisibility(4);
                this.mPushDeviceAdapter.notifyDataSetChanged();
            }
        } else {
            // Turning the switch on shows a non-cancelable wait dialog and loads the device in the
            // background.
            showProgressDialog(getString(R.string.common_msg_wait), false);
            startLoadThread();
        }
    }

    /**
     * Handles a result from a child selection fragment, chosen by config's event type, so config
     * must be set before that fragment is opened. A message without data is ignored.
     */
    @Override
    public void handleMessege(Message msg)
    {
        Bundle data = msg.getData();
        if (data == null){
            return;
        }
        switch (this.config.getEventType())
        {
            case 1:
                ArrayList<Integer> arrInt = data.getIntegerArrayList("indexList");
                ArrayList<PushTreeNode> arrLoadPushTypes = (ArrayList<PushTreeNode>)data.getSerializable("data");
                PushTreeNode typeNode = this.pushTypes.get(this.config.getPosition());
                // A grouped node takes the whole edited list sent back under "data". A flat node
                // only has its checked flags reset from "indexList".
                if (typeNode.isHasType()) {
                    typeNode.setChildren(arrLoadPushTypes);
                } else {
                    applyCheckedIndexes(this.pushTypes.get(this.config.getPosition()).getChildren(), arrInt);
                }
                break;
            case 0:
                int position = data.getInt("position");
                // Display-type selection is single choice: everything is cleared, then only the
                // item at "position" is selected and shown.
                Iterator iterator = this.displayTypeItems.iterator();
                while (iterator.hasNext()) {
                    SelectItem item = (SelectItem)iterator.next();
                    item.selected = false;
                }
                this.displayTypeItems.get(position).selected = true;
                this.pushTypeText.setText(this.displayTypeNames[position]);
                this.selectedPushType = position;
                break;
        }
    }

    @Override
    public boolean onBackPressed()
    {
        getFragmentManager().popBackStack();
        // Returns true so the back key is consumed after this fragment is popped.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.push_config_layout, container,
                false);

        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        this.initViews(view);
        // Registers for the back key once the view exists. onDestroyView and onHiddenChanged
        // remove the registration again.
        setOnBackKeyLister(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Set before waiting on the load thread. join blocks the main thread until that thread
        // finishes.
        this.destroyed = true;

        if ((this.loadThread != null) && (this.loadThread.isAlive())) {
            try {
                this.loadThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        hindProgressDialog();
        setOnBackKeyLister(null);
        super.onDestroyView();
    }

    /**
     * The back listener is held only while this screen is visible. When showFragment hides it
     * under a child, the child receives the back key instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if (!hidden)
        {
            setOnBackKeyLister(this);
        }
        else {
            setOnBackKeyLister(null);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once per set flag: this fragment is popped and deviceId is sent to the activity
        // with code 41.
        if (this.pendingNavigate) {
            getFragmentManager().popBackStack();
            Bundle args = new Bundle();
            args.putInt("deviceId", this.deviceId);
            sendToActivity(41, args, R.id.main_fragment);
            this.pendingNavigate = false;
        }
    }

    /**
     * Static forwarder to changeDisplayType.
     */
    static int access$5300(PushConfigFragment fragment, int index)
    {
        return fragment.changeDisplayType(index);
    }
}
