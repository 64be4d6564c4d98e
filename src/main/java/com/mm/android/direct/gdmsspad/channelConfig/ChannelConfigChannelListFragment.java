/*
 * Shows the channels of one device as a list and, when a channel is tapped, loads that channel's
 * encode configuration before opening the editor for it. The device id comes from the fragment
 * arguments. The channel list is shared with ChannelListAdapter through the package-visible
 * channels field. A tap stores selectedChannel and starts an asynchronous load on
 * EncodeConfigHolder. onEncodeResult then either reports the error or pushes a
 * ChannelConfigFragment into the right_fragment container on the back stack. The fragment
 * registers itself as the holder's listener on resume and whenever it is shown again.
 */
package com.mm.android.direct.gdmsspad.channelConfig;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.encode.EncodeConfigCallback;
import com.mm.buss.encode.EncodeConfigHolder;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.List;

public class ChannelConfigChannelListFragment extends BaseFragment implements AdapterView.OnItemClickListener, EncodeConfigCallback{

    private ListView listView;
    private ChannelListAdapter adapter;
    /**
     * Set by loadChannels. It stays null when the arguments are missing or no device matches the
     * id; the list then stays empty and onDestroy leaves the holder's listener alone.
     */
    private DeviceInfo device;

    /**
     * Calls notifyDataSetChanged, so it must run after initViews has created the adapter. A
     * missing deviceId argument defaults to -1.
     */
    private void loadChannels(){
        Bundle args = getArguments();
        if(args != null){
            int deviceId = args.getInt("deviceId", -1);
            device = DeviceDao.getInstance().getDeviceById(deviceId);
            if (device != null) {
                this.channels = ChannelManager.getInstance().getChannels(device.getId());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews(View view){
        initTitleBar(view);
        listView = (ListView)view.findViewById(R.id.common_list);
        // A blank spacer row is added before the adapter is set, so every tapped row index is
        // offset by one.
        View head = new View(getActivity());
        listView.addHeaderView(head);
        adapter = new ChannelListAdapter(this,getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initTitleBar(View view){
        CommonTitle title = (CommonTitle) view.findViewById(R.id.common_title);
        title.setLeftVisibility(View.VISIBLE);
        title.setLeftIcon(R.drawable.common_title_back);
        title.setLeftListener(new ChannelListBackListener(this));
        title.setRightVisibility(View.INVISIBLE);
        title.setTitleText(UIUtility.stripTrailingColon(getString(R.string.remote_chn_cfg)));
    }

    /**
     * Package-visible so ChannelListAdapter can read it directly. Replacing the list must be
     * followed by notifyDataSetChanged.
     */
    List<Channel> channels;
    /**
     * Remembered between onItemClick and the asynchronous onEncodeResult, which reads its number
     * and name for the editor's arguments.
     */
    private Channel selectedChannel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_sectitle_list_layout, container, false);
        // initViews runs first because loadChannels notifies the adapter created there.
        initViews(view);
        loadChannels();
        return view;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void handleMessege(Message msg) {

    }

    @Override
    public void onDestroy(){
        // Clears the holder's listener only when a device was loaded.
        if (device != null){
            EncodeConfigHolder.getInstance().setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Coming back into view, for example after the editor is popped, re-registers for
            // holder callbacks. It also rereads the channels, so a name that ChannelConfigFragment
            // wrote through ChannelManager.updateChannelName shows up.
            EncodeConfigHolder.getInstance().setListener(this);
            if (listView != null && adapter != null){
                channels = ChannelManager.getInstance().getChannels(device.getId());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts an asynchronous request; the result comes back in onEncodeResult once this fragment
     * has been registered as the holder's callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        // the list has a header view, so positions are shifted by one
        selectedChannel = (Channel)adapter.getItem(position - 1);
        int channelNum = selectedChannel.getNumber();
        EncodeConfigHolder.getInstance().loadConfig(device, channelNum);
    }

    @Override
    public void onEncodeResult(int result, CFG_ENCODE_INFO encodeInfo,DualConfigSet encodeCaps, IndexHolder indexes){
        // A result that arrives while this list is not visible only dismisses the wait dialog
        // opened in onItemClick.
        if (!isVisible()){
            hindProgressDialog();
            return;
        }
        if (result != 0){
            hindProgressDialog();
            // This one result code is shown with its own message; every other nonzero code gets
            // the generic message under code 20003.
            if (result == -2147483623){
                showToast(ErrorMessages.getErrorMessage(result, getActivity()));
            }else{
                showToast(ErrorMessages.getErrorMessage(20003, getActivity()));
            }
        }else{
            hindProgressDialog();
            // The editor reads the freshly loaded configuration from EncodeConfigHolder itself.
            // Only the device id, channel number and name travel in the arguments.
            Fragment fragment = new ChannelConfigFragment();
            Bundle args = new Bundle();
            args.putInt("deviceId", device.getId());
            args.putInt("channelNum", selectedChannel.getNumber());
            args.putString("channelName", selectedChannel.getName());
            fragment.setArguments(args);
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The current occupant of right_fragment is hidden rather than replaced, so popping
            // the back stack shows it again with its state intact.
            Fragment oldFragment = manager.findFragmentById(R.id.right_fragment);
            transaction.hide(oldFragment);
            transaction.add(R.id.right_fragment, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onEncodeError(int result) {

    }

    @Override
    public void onEncodeWarning(int result) {

    }

    @Override
    public void onResume(){
        // Re-registers on every resume, because ChannelConfigFragment also sets itself as the
        // holder's listener.
        EncodeConfigHolder.getInstance().setListener(this);
        super.onResume();
    }
}
