/*
 * Loads the stored alarm messages of one alarm type into row maps and keeps them sorted for the
 * list. onCreateChildView sets up four alarm types with "all" selected, then wires the title and
 * list listeners. Each listener is handed this fragment and calls back into its package-private
 * methods. refreshList rebuilds the shared messages list from PushMessageStore and then notifies
 * the adapter. The caller decides whether the empty layout shows.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.emptyLayout.CommonEmptyLayout;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.PushMessageStore;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.FileUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored alarm messages of the chosen alarm type, newest first. A tap opens the message's
 * events, a long press deletes it; the title picks the type and deletes all messages of it.
 */
public class PushMessageFragment extends BaseFragment {
    Activity activity;
    List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** Where face pictures are kept, one folder per push item id. */
    String currentUser;
    Bitmap bitmap;
    ImageView centerImage;
    AlarmTypePopup alarmTypePopup;
    CommonTitle titleBar;
    AlarmType selectedAlarmType;
    ProgressDialog progressDialog;
    private ListView listView;
    private View emptyView;
    private PushMessageAdapter adapter;

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        currentUser = FileUtil2.getStoragePath(activity);
        View view = inflater.inflate(R.layout.common_sectitle_list_layout, container, false);

        ArrayList<AlarmType> types = new ArrayList<AlarmType>();
        types.add(new AlarmType("all", getString(R.string.push_alarm_type_all)));
        types.add(new AlarmType("VideoMotion", ByteArrayUtils.getEventName(activity, "VideoMotion")));
        types.add(new AlarmType("FaceDetection", ByteArrayUtils.getEventName(activity, "FaceDetection")));
        types.add(new AlarmType("other", getString(R.string.push_alarm_type_other)));
        // The first type, "all", is selected at start. Its key is what refreshList passes to the
        // store.
        selectedAlarmType = types.get(0);
        alarmTypePopup = new AlarmTypePopup(activity, types, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alarmTypePopup.setSelectListener(new PushTypeSelectListener(this));

        titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        titleBar.setLeftVisibility(View.INVISIBLE);
        titleBar.setRightExVisibility(View.INVISIBLE);
        titleBar.setRightIcon(R.drawable.common_title_delete);
        titleBar.setRightListener(new DeleteAllClickListener(this));
        titleBar.setCenterIconVisibility(View.VISIBLE);
        titleBar.setCenterListener(new PushMessageMenuClickListener(this));
        // The title shows the name of the selected type, so a new selection should also reset this
        // text.
        titleBar.setTitleText(selectedAlarmType.getName());
        centerImage = (ImageView) titleBar.findViewById(R.id.title_center_image);

        listView = (ListView) view.findViewById(R.id.common_list);
        emptyView = view.findViewById(R.id.empty_layout);
        ((CommonEmptyLayout) emptyView).setFirstText(getString(R.string.push_no_data));
        adapter = new PushMessageAdapter(this, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PushMessageItemClickListener(this));
        listView.setOnItemLongClickListener(new PushMessageLongClickListener(this));
        // This must run after the adapter is created at 79, because refreshList ends with
        // adapter.notifyDataSetChanged.
        refreshList();
        // refreshList does not touch the empty layout, so every caller that rebuilds the list has
        // to call setEmptyVisible itself.
        setEmptyVisible(messages.isEmpty());
        return view;
    }

    /** Reads the messages again (fields as PushMessageStore describes them). */
    void refreshList() {
        // The list is cleared first, so a rebuild replaces the rows rather than adding to them.
        messages.clear();
        for (String raw : PushMessageStore.getInstance(activity).getMessagesByType(selectedAlarmType.getKey())) {
            // The "::" fields are read by position: 1 device id, 2 zero-based channel, 3 event
            // code, 4 time, 5 alarm id, 6 push type and 7 running index. An entry with fewer than
            // eight fields throws an ArrayIndexOutOfBoundsException, and a non-numeric id throws a
            // NumberFormatException.
            String[] fields = raw.split("::");
            DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.parseInt(fields[1]));
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("alarmMsg", raw);
            // A device that is no longer in DeviceDao gives an empty name, not null.
            row.put("alarmDevice", device == null ? "" : device.getName());
            row.put("alarmTime", fields[4]);
            row.put("alarmKeyType", fields[3]);
            row.put("alarmShowType", ByteArrayUtils.getEventName(activity, fields[3]));
            row.put("alarmRead", fields[fields.length - 1]);
            row.put("alarmId", fields[5]);
            row.put("deviceId", fields[1]);
            // The channel is shown 1-based, so a stored "0" appears as channel 1.
            row.put("channelNum", Integer.parseInt(fields[2]) + 1);
            row.put("alarmPushType", fields[6]);
            // The index is kept as an Integer because the comparator below casts it.
            row.put("index", Integer.valueOf(fields[7]));
            messages.add(row);
        }
        // Newest first: the store's running index gives the order of arrival.
        Collections.sort(messages, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                // Comparing b to a gives descending order: indices 3, 7, 5 sort to 7, 5, 3.
                return ((Integer) b.get("index")).compareTo((Integer) a.get("index"));
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * The parent fragment must be a PushFragment; otherwise the cast throws.
     */
    void openEventsTab(String msg, int pushType) {
        ((PushFragment) getParentFragment()).openEventsTab(this, msg, pushType);
    }

    void confirmDelete(int position) {
        // The delete key is the running index as text, not the alarm id in field 5.
        String pushId = messages.get(position).get("index").toString();
        showConfirmAndCancelDialog(activity, R.string.common_msg_del_confirm, new PushMessageDeleteCallback(this, pushId));
    }

    void setEmptyVisible(boolean empty) {
        // The list and the empty layout are always set to opposite visibilities.
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Called by the delete-all worker; the dialog dismisses itself on its own thread. */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void handleMessege(Message message) {
    }
}
