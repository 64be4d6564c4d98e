/*
 * Shows and edits the channels stored in one favorite group, whose id comes from the fragment's
 * "groupId" argument. Channel entries are read from ChannelManager2 and handed to
 * ChannelListAdapter. The title's add icon opens FavTreeDialogFragment preloaded with the current
 * ids, and FavTreeCallbackImpl writes the chosen channels back and calls refreshChannels. The
 * treeShowing flag is set when the dialog opens and cleared when it is dismissed, which keeps a
 * second dialog from opening.
 */
package com.mm.android.direct.gdmsspad.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGroupChannelFragment extends BaseFragment implements BaseFragment.onKeyDownLister {

    private ListView listView;
    private FragmentActivity activity;

    private FavTreeDialogFragment treeDialog;

    List<NumericSettings> channels = new ArrayList<NumericSettings>();
    WindowLayout groupInfo;
    int groupId;

    ChannelListAdapter adapter = null;

    /**
     * Set by TitleRightClickListener before the dialog opens and cleared by
     * FavTreeCallbackImpl.onDismissed.
     */
    boolean treeShowing = false;

    private void initData() {
        activity = getActivity();
        // Bundle.getInt yields 0 when the key is absent, so whoever creates this fragment must set
        // the argument.
        groupId = getArguments().getInt("groupId");
        groupInfo = GroupManager.getInstance().getGroup(groupId);
        channels.clear();
        channels = ChannelManager2.getInstance().getChannels(groupId);
    }

    private void initViews(View v) {
        initTitle(v);
        listView = (ListView) v.findViewById(R.id.fav_list);
        adapter = new ChannelListAdapter(this, activity, channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChannelItemClickListener(this));
        listView.setOnItemLongClickListener(new ChannelLongClickListener(this));
    }

    /**
     * Returns {device name, channel name} for a channel id; either entry stays null when its
     * lookup finds nothing.
     */
    String[] getNamePair(int channel) {
        Channel vo = ChannelManager.getInstance().getChannel(channel);
        DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channel);
        String[] names = new String[2];
        if (device != null) {
            names[0] = device.getName();
        }
        if (vo != null) {
            names[1] = vo.getName();
        }
        return names;
    }

    final void showTreeDialog() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (NumericSettings ns : channels) {
            // Each stored entry's getMode value becomes one preselected id for the dialog.
            ids.add(ns.getMode());
        }
        treeDialog = new FavTreeDialogFragment(activity, ids);
        treeDialog.setListener(new FavTreeCallbackImpl(this));
        treeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        treeDialog.show(getFragmentManager(), "dialog");
    }

    private void initTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title_layout);
        title.setTheme(1);
        title.setLeftVisibility(View.VISIBLE);
        title.setLeftIcon(R.drawable.common_title_back);
        title.setLeftListener(new TitleLeftClickListener(this));

        title.setRightVisibility(View.VISIBLE);
        title.setRightIcon(R.drawable.common_title_add);
        title.setRightListener(new TitleRightClickListener(this));

        title.setRightExVisibility(View.INVISIBLE);
        title.setTitleText(groupInfo.getName());
    }

    final void refreshChannels() {
        // Empties the old list, replaces the reference with a fresh query result and gives the new
        // list to the adapter.
        channels.clear();
        channels = ChannelManager2.getInstance().getChannels(groupId);
        adapter.setChannels(channels);
    }

    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Pops this fragment's manager back stack, the same step the title's back icon takes, and
        // returns true.
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View v = inflater.inflate(R.layout.favorite_channel_fragment_layout, container, false);
        // initData must run first, because initViews needs groupInfo for the title and channels
        // for the adapter.
        initData();
        initViews(v);
        // Registered here and removed in onDestroyView, so back handling applies only while the
        // view exists.
        setOnBackKeyLister(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setOnBackKeyLister(null);
    }
}
