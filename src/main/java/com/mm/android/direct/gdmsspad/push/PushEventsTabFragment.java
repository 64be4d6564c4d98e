/*
 * Shows one push event under three tabs: recorded video, recorded photos and live view. Each tab
 * swaps its child fragment into fragment_content. The "msg" argument is a "::"-separated push
 * message. buildPlaybackArgs takes a device id, a channel index and an event time from it and
 * turns them into a playback window. While locked, tab switches are ignored. Portrait state is
 * reported to the activity on creation and on each rotation, and incoming messages are passed to
 * whichever child is showing.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettings;
import com.mm.android.direct.gdmsspad.playback.PlaybackFragment;
import com.mm.android.direct.gdmsspad.playback.PlaybackImageFragment;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.android.direct.gdmsspad.utility.DateUtils;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements onKeyDownLister so the back key pops this fragment while it is registered.
 */
public class PushEventsTabFragment extends BaseFragment implements BaseFragment.onKeyDownLister{

    Button liveTab;
    private Activity activity;
    View tabContainer;

    Button photoTab;

    Button videoTab;
    /**
     * Push message from the arguments. When it is null, only the live tab opens at start, because
     * the video and photo tabs parse it.
     */
    private String msg;
    /**
     * Starting tab: 0 is video, 1 is photos, 2 is live (the default). showLiveTab keeps 3 and
     * turns every other value into 2.
     */
    private int pushType;

    View.OnClickListener tabClickListener = new TabClickListener(this);
    ImageView backButton;
    private RelativeLayout topBar;

    /**
     * Set through setLocked. While it is true, the three show methods return without changing the
     * tab.
     */
    private boolean locked;

    @Override

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.push_events_tab_layout, container, false);

        boolean isPort = getArguments().getBoolean("is_port");
        // Orientation 1 is ORIENTATION_PORTRAIT. In portrait the state sent is always true.
        // Otherwise the "is_port" argument is used.
        sendPortraitState(getActivity().getResources().getConfiguration().orientation != 1 ? isPort : true);
        bindViews(mView);
        readArguments();
        setOnBackKeyLister(this);
        return mView;
    }

    /**
     * The pushType argument is read only when a message exists. Unknown values fall back to the
     * live tab.
     */
    private void readArguments()
    {
        this.msg = getArguments().getString("msg");
        if (this.msg != null) {
            this.pushType = getArguments().getInt("pushType", 2);
            switch (this.pushType) {
                case 0:
                    showVideoTab();
                    break;

                case 1:
                    showPhotoTab();
                    break;

                case 2:
                    showLiveTab();
                    break;

                default:
                showLiveTab();
            }
        } else {
            showLiveTab();
        }
    }

    private void bindViews(View mView)
    {
        this.topBar = (RelativeLayout)mView.findViewById(R.id.push_top);
        this.backButton = ((ImageView)mView.findViewById(R.id.title_back));

        this.videoTab = ((Button)mView.findViewById(R.id.tag_video));
        this.photoTab = ((Button)mView.findViewById(R.id.tag_photo));
        this.liveTab = ((Button)mView.findViewById(R.id.tag_live));

        this.backButton.setOnClickListener(this.tabClickListener);

        this.videoTab.setOnClickListener(this.tabClickListener);
        this.photoTab.setOnClickListener(this.tabClickListener);
        this.liveTab.setOnClickListener(this.tabClickListener);
    }

    /**
     * Marks the video tab selected and replaces the current child with playback of the event
     * window. It needs a non-null msg.
     */
    final void showVideoTab()
    {
        if (this.locked)
        {
            return;
        }
        this.videoTab.setSelected(true);
        this.photoTab.setSelected(false);
        this.liveTab.setSelected(false);
        PlaybackFragment fragment = new PlaybackFragment();
        fragment.setArguments(buildPlaybackArgs(this.msg));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

    /**
     * Reports orientation to the activity with code 31, aimed at main_fragment.
     */
    private void sendPortraitState(boolean isPort)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_port", isPort);
        sendToActivity(31, bundle, R.id.main_fragment);
    }

    /**
     * Same as showVideoTab, but shows recorded images built from the same event window.
     */
    final void showPhotoTab()
    {
        if (this.locked)
        {
            return;
        }
        this.videoTab.setSelected(false);
        this.photoTab.setSelected(true);
        this.liveTab.setSelected(false);
        PlaybackImageFragment fragment = PlaybackImageFragment.newInstance(buildPlaybackArgs(this.msg));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

    /**
     * Hands the live child the message, the push type and the configured duration in seconds.
     */
    final void showLiveTab()
    {
        if (this.locked)
        {
            return;
        }
        this.videoTab.setSelected(false);
        this.photoTab.setSelected(false);
        this.liveTab.setSelected(true);
        Bundle args = new Bundle();
        LivePreviewFragment fragment = new LivePreviewFragment();
        args.putString("msg", this.msg);
        if (this.pushType != 3) {
            this.pushType = 2;
        }
        int i = getPushDelaySeconds();
        args.putBoolean("isPushEvent", true);
        args.putInt("pushType", this.pushType);
        args.putInt("pushTime", i);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();
    }

    /**
     * Maps the stored push-duration setting to seconds: 1 gives 30, 2 gives 60, 3 gives 120, 4
     * gives 300, and any other value gives 15.
     */
    private int getPushDelaySeconds()
    {
        int i = 15;
        switch (LocalSettings.getInstance(this.activity.getSharedPreferences("dss_config", 0), this.activity.getSharedPreferences("dss_password", 0)).getPushDuration())
        {
            case 1:
                i = 30;
            break;
            case 2:
                i = 60;
            break;
            case 3:
                i = 120;
            break;
            case 4:
                i = 300;
            break;
            default:
                i = 15;
        }
        return i;
    }

    /**
     * Splits the message on "::" and uses field 1 as the device id, field 2 as the channel index
     * and field 4 as the event time. The message therefore needs at least five fields, and fields
     * 1 and 2 must be integers.
     */
    private Bundle buildPlaybackArgs(String pushMessage)
    {
        Bundle args = new Bundle();
        String[] arrayOfString = pushMessage.split("::");
        int i = Integer.parseInt(arrayOfString[1]);
        String str1 = arrayOfString[2];String str2 = arrayOfString[4];

        List<Channel> channels = ChannelManager.getInstance().getChannelsByDeviceId(i);
        int j = Integer.parseInt(str1);
        // Indices past the end are clamped to the last channel. An empty channel list gives -1,
        // and then no channel is looked up.
        if (j > channels.size() - 1) {
            j = channels.size() - 1;
        }
        Channel channel = j >= 0 ? channels.get(j) : null;
        args.putInt("channelId", channel != null ? channel.getId() : -1);
        try {
            // channelNum receives the clamped index. For example, index 3 on a device with two
            // channels becomes 1.
            args.putInt("channelNum", j);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Locale.US keeps parsing independent of the device language. A parse failure only prints
        // the stack trace, and eventDate stays null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date eventDate = null;
        try {
            eventDate = dateFormat.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int k = getPushDelaySeconds();
        // The window spans ±k seconds. For example, an event at
        // 10:00:00 with the 30 s setting plays 09:59:30 to 10:00:30.
        Date startDate = DateUtils.addToDate(eventDate, Calendar.SECOND, -k);
        Date endDate = DateUtils.addToDate(eventDate, Calendar.SECOND, k);
        String str3 = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
        String str4 = DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss");
        args.putString("startTime", str3);
        args.putString("endTime", str4);
        LogHelper.d("playback", "pushTime: startTime:" + str3 + ",endTime:" + str4, null);
        args.putBoolean("isPushEvent", true);
        return args;
    }

    @Override
    public void handleMessege(Message message)
    {
        ((BaseFragment)getChildFragmentManager().findFragmentById(R.id.fragment_content)).handleMessege(message);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed()
    {
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config)
        {
            super.onConfigurationChanged(config);
            // Orientation 2 is landscape. The top bar stays visible either way, and only the
            // reported portrait flag changes.
            if (config.orientation == 2) {
                this.topBar.setVisibility(View.VISIBLE);
                sendPortraitState(false);
            } else {
                this.topBar.setVisibility(View.VISIBLE);
                sendPortraitState(true);
            }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        setOnBackKeyLister(null);
    }

    /**
     * Lets callers stop tab changes, for example while a child is busy. It does not change the tab
     * already showing.
     */
    public void setLocked(boolean isLocked)
    {
        this.locked = isLocked;
    }
}
