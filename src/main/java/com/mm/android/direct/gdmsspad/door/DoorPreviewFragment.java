/*
 * Runs a door-station preview screen: it shows one device's stream in a PlayWindow, rings for an
 * incoming push call that can be answered or hung up, and offers talk, sound, snapshot, record and
 * a confirmed lock opening. Nearly all stream, talk and door work is handed to
 * DoorPreviewPresenter, which onCreate creates and onCreateView attaches before initViews fills
 * the view fields. Results come back through the PreviewCallbacks, LoginStateListener,
 * CapsCallback and TalkStateListener methods, and several of them post their UI work with
 * runOnUiThread. A pushed call reaches the fragment through the arguments and the activity intent
 * ("type", "msg"). onViewCreated resolves channelConfig and callId, startPreview starts the
 * ringing phase with a one-second timer, and onAnswerCall or onHangUpCall ends it. Devices picked
 * on other screens come back through onActivityResult or handler message 0, and both paths end in
 * showDevice.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MyApplication;
import com.mm.android.direct.gdmsspad.door.eventmassage.EventMessage;
import com.mm.android.direct.gdmsspad.door.eventmassage.PushMessageManager;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorDeviceListActivity;
import com.mm.android.direct.gdmsspad.list.ListViewWidget;
import com.mm.buss.accesscontrol.CapsCallback;
import com.mm.buss.accesscontrol.CapsQueryTask;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.ddns2.LoginStateListener;
import com.mm.buss.talk.TalkResult;
import com.mm.buss.talk.TalkStateListener;
import com.mm.buss.talk.TalkStateManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.MessageEvent;
import com.mm.device.Channel;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.SoundPlayer;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorPreviewFragment extends BaseFragment implements PreviewCallbacks, LoginStateListener, CapsCallback, TalkStateListener
{
    /**
     * Computed once when the class loads. thumbDir is a dot-prefixed subfolder of snapshotDir, and
     * onCreate hands it to the presenter as the snapshot prefix.
     */
    private static final String snapshotDir = FileUtil2.getRootPath() + "/snapshot/";
    private static final String thumbDir = snapshotDir + ".chnthumb/";
    /**
     * The device last opened by showDevice. It stays null when the id lookup failed, and
     * toggleRecord needs it non-null to fetch a login handle.
     */
    private ChannelConfig currentChannel;
    /**
     * When true, showPopupAt does not show the delete strip over the play window.
     */
    private boolean hidePopup;
    View listviewLayout;
    private RelativeLayout answerLayout;
    DoorPreviewPresenter presenter;
    RelativeLayout rlMenuLayout;
    LinearLayout menuLayout;
    PopupWindow openMenuWindow;
    ImageView unlockButton;
    ListViewWidget listView;
    PlayWindow playWindow;
    private RelativeLayout titleHint;
    private ImageView closeDeviceIcon;
    PopupWindow deleteWindow;
    ImageView recordIcon;
    private TextView deviceTitle;
    ImageView startTalkButton;
    TextView unlockNumText;
    /**
     * The call id taken from the pushed event message and sent with every presenter stream or stop
     * request. It is reset to null when talk stops or fails, and when the call was opened from the
     * background status.
     */
    String callId;
    ImageView soundButton;
    ImageView streamButton;
    /**
     * Read from the "NoAnswerCall" argument when a call is answered. While it is true and no talk
     * is open, answering requests the stream at once.
     */
    boolean noAnswerCall = false;
    /**
     * Read through isTalking. It decides whether startTalk opens or closes talk, whether onStop
     * sends a stop request, and which device confirmOpenDoor targets.
     */
    boolean talking = false;
    boolean titleHintShown = true;
    private boolean firstStart = true;
    /**
     * Channel of the open talk, recorded on a successful talk result. -1 means none.
     */
    int talkChannel = -1;
    /**
     * Reset to 0 every time refreshTimer is cancelled.
     */
    int timerTick = 0;
    /**
     * Device of the pushed call. It is set in onViewCreated from the arguments and again in
     * loadCallState from the activity intent, and it becomes null there when the intent carries no
     * "msg".
     */
    private ChannelConfig channelConfig;
    /**
     * Assigned to each newly created fragment in onCreate, so it refers to the most recent one.
     */
    public static DoorPreviewFragment instance = null;

    private View titleLayout;
    private ImageView titleLeftImage;
    private TextView titleCenter;

    private ImageView titleRightImage;
    private ImageView answerButton;
    private ImageView hangUpButton;
    /**
     * True only between startPreview and an answer or hang-up. While it is true, onMessageEvent
     * may hang the call up.
     */
    private boolean previewActive = false;

    /**
     * Drives CountdownTask once per second while ringing. startPreview, answer, hang-up and
     * onDestroy each cancel it, set it to null and zero timerTick.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private View rootView;
    /**
     * Exists only while a pushed call's message was loaded. startPreview stops and drops an old
     * one before creating another, and clearPage does nothing when it is null.
     */
    SoundPlayer soundPlayer;

    /**
     * Carries the 200 ms delayed request, the countdown, the restart runnable and the messages
     * sent from onIndexChanged.
     */
    Handler handler = new PreviewHandler(this);

    /**
     * The first argument is always true, together with the current noAnswerCall and callId.
     * startTalk's stop branch and onStop send the same request.
     */
    private void sendPreviewRequest()
    {
        this.presenter.sendRequest(true, this.noAnswerCall, this.callId);
    }

    private void stopTalkIfActive()
    {
        // Acts only when the presenter reports idle. It then calls presenter.startTalk and clears
        // the sound button. It runs after the current device has been closed or switched.
        if (this.presenter.isIdle())
        {
            this.presenter.startTalk();
            Log.i("info", "11");
            this.soundButton.setSelected(false);
        }
    }

    private void handleDeviceArgs(Bundle args)
    {
        // "gIds" may hold a single int or a list of ints. getInt returns the -1 default when the
        // key is missing or holds another type, and that sends the code to the list branch. For
        // example {"gIds": 7} calls showDevice(7) directly.
        int channelId = args.getInt("gIds", -1);
        if (channelId != -1)
        {
            showDevice(channelId);
        }
        else
        {
            // Only the first id of the list is used and it is looked up as a channel id, so the
            // list must be non-empty. For example [12, 15] shows the device owning channel 12.
            ArrayList<Integer> ids = args.getIntegerArrayList("gIds");
            if (ids != null)
            {
                DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(ids.get(0).intValue());
                if (device != null) {
                    showDevice(device.getId());
                }
            }
        }
    }

    void dismissPopup(PopupWindow window)
    {
        // Does nothing for null or hidden windows. It also clears the content view's selection so
        // the delete strip's highlight does not carry over to its next showing.
        if ((window != null) && (window.isShowing()))
        {
            window.dismiss();
            window.getContentView().setSelected(false);
        }
    }

    /**
     * Lock 1 or 2 was picked in the lock popup.
     */
    void switchTab(int lock)
    {
        // The chosen lock number becomes the windowIndex for confirmOpenDoor and, after
        // confirmation, for presenter.openDoor.
        dismissPopup(this.openMenuWindow);
        confirmOpenDoor(lock);
    }

    /**
     * The close icon: same as dropping the window on the delete strip.
     */
    void closeDevice()
    {
        // Follows the same order as dropping the window on the delete strip: stop the preview and
        // clear the title, hide the hint, reset menus, send the stop request, then call
        // stopTalkIfActive.
        resetDeviceTitle();
        hideTitleHint();
        resetMenus();
        sendPreviewRequest();
        stopTalkIfActive();
    }

    /**
     * The side menu is opening over this screen.
     */
    public void onMenuShown()
    {
        // Hiding the list also reloads it, and the open-lock popup is dismissed so neither stays
        // over the menu.
        hideDeviceList();
        dismissPopup(this.openMenuWindow);
    }

    boolean isPreviewing()
    {
        // Reflects only whether the fragment is visible, not whether a stream is playing.
        return isVisible();
    }

    final void showPopupAtView(PopupWindow window, View anchorView, View boundaryView, int xOffset, int yOffset)
    {
        int[] windowPos = new int[2];
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int[] boundaryPos = new int[2];
        boundaryView.getLocationOnScreen(boundaryPos);
        // x is the anchor's horizontal centre and y is the boundary view's top edge, both in
        // screen coordinates.
        windowPos[0] = (anchorPos[0] + anchorView.getWidth() / 2);
        windowPos[1] = boundaryPos[1];

        // Gravity 0 measures from the top-left, and subtracting the popup height puts its bottom
        // on the boundary's top. Example: anchor at x=100 with width 60, boundary top 500, popup
        // height 120 and zero offsets place it at (130, 380).
        window.showAtLocation(anchorView, 0, windowPos[0] + xOffset, windowPos[1] - window.getHeight() + yOffset);

        DoorActivity.getInstance().showPopWindow();
    }

    private void initOpenMenu(View rootView)
    {
        // The popup holds the two lock icons, open1 and open2, sized from dimension resources.
        View menuView = View.inflate(getActivity(), R.layout.menu_second_open, null);

        int width = getResources().getDimensionPixelOffset(R.dimen.popup_up_favorite_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_up_favorite_height);

        this.openMenuWindow = new PopupWindow(menuView, width, height);
        // A background drawable together with focusable true lets the popup take key events and
        // close on back, and outside touches are not passed through.
        this.openMenuWindow.setBackgroundDrawable(new BitmapDrawable());
        this.openMenuWindow.setOutsideTouchable(false);
        this.openMenuWindow.setFocusable(true);
        this.openMenuWindow.setOnDismissListener(new PopupDismissActivityListener(this));

        ImageView imageTag = (ImageView) menuView.findViewById(R.id.open1);
        ImageView openTag2 = (ImageView) menuView.findViewById(R.id.open2);
        imageTag.setOnClickListener(new FirstTabClickListener(this));
        openTag2.setOnClickListener(new SecondTabClickListener(this));
    }

    private void initListView(View rootView)
    {
        // The list only offers adding devices of type "DOOR". Tapping the surrounding layout goes
        // to HideClickListener, while taps on the list itself go to a listener that ignores them.
        this.listviewLayout = rootView.findViewById(R.id.door_listview_layout);
        this.listView = ((ListViewWidget)rootView.findViewById(R.id.door_listview));
        this.listView.updateAddDeviceType("DOOR");
        this.listView.setOnAddDeviceListener(new AddDeviceListener(this));
        this.listView.setOnClickListener(new NoOpClickListener(this));
        this.listviewLayout.setOnClickListener(new HideClickListener(this));
    }

    private DeviceInfo getDeviceAt(int index)
    {
        // Callers check isStreamPlayed first because a missing camera cannot be cast and read.
        // deviceID is a string and must parse as an int. The method returns null when the DAO has
        // no such device.
        DirectBaseCamera camera = (DirectBaseCamera)this.playWindow.getCamera(index);
        int deviceId = Integer.valueOf(camera.loginParam.deviceID).intValue();
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(deviceId);
        return device;
    }

    private void startPreview()
    {
        // Starts the ringing phase. The flag is set and controls are disabled even when
        // channelConfig is null and the rest is skipped.
        this.previewActive = true;

        disableControls();
        if (this.channelConfig != null)
        {
            // Cancelling any earlier timer and sound first means a second call does not run two
            // countdowns or two players.
            if (this.refreshTimer != null)
            {
                this.refreshTimer.cancel();
                this.refreshTimer = null;
                this.timerTick = 0;
            }
            if (this.soundPlayer != null)
            {
                this.soundPlayer.stop(0);
                this.soundPlayer = null;
            }
            // Re-reads the call from the activity intent rather than the arguments, which may
            // replace channelConfig. It then marks the push message unread and shows the caller's
            // name.
            loadCallState();
            markMessageUnread();
            showCallTitle();

            // scheduleAtFixedRate with delay 0 and period 1000 runs CountdownTask at once and then
            // every second on the Timer's own thread. The stream request follows 200 ms later
            // through the handler.
            this.refreshTimer = new Timer();
            this.refreshTask = new CountdownTask(this);
            this.refreshTimer.scheduleAtFixedRate(this.refreshTask, 0L, 1000L);
            this.handler.postDelayed(new DelayedRequestRunnable(this), 200L);
        }
    }

    private void clearPage()
    {
        // Runs ClearPageRunnable on a new thread, and only while a sound player exists.
        if (soundPlayer != null)
        {
            new Thread(new ClearPageRunnable(this)).start();
        }
    }

    private void markMessageUnread()
    {
        boolean isMsgCall = getActivity().getIntent().getBooleanExtra("type", false);
        String eventMsg = getActivity().getIntent().getStringExtra("msg");
        if ((isMsgCall) && (eventMsg != null))
        {
            // The message id is the text before the first "::". "42::x::y" gives "42", and a
            // string without "::" is used whole.
            String msgId = eventMsg.split("::")[0];
            PushMessageManager.getInstance().markAsUnread(getActivity(), msgId);
        }
    }

    private void markMessageRead()
    {
        boolean isMsgCall = getActivity().getIntent().getBooleanExtra("type", false);
        String eventMsg = getActivity().getIntent().getStringExtra("msg");
        if ((isMsgCall) && (eventMsg != null))
        {
            String msgId = eventMsg.split("::")[0];
            PushMessageManager.getInstance().markAsRead(getActivity(), msgId);
        }
    }

    private void loadCallState()
    {
        // Without a "msg" extra, channelConfig is cleared and no sound is loaded. Otherwise the
        // parsed device id is looked up, the result must be a ChannelConfig, and sound 0 is loaded
        // from the raw resource c.
        String eventMsg = getActivity().getIntent().getStringExtra("msg");
        if (eventMsg == null)
        {
            this.channelConfig = null;
        }
        else
        {
            EventMessage message = PushMessageManager.getInstance().parseMessage(eventMsg);
            int deviceId = message.deviceId;
            DeviceInfo info = DeviceDao.getInstance().getDeviceById(deviceId);
            this.channelConfig = ((ChannelConfig)info);
            this.soundPlayer = new SoundPlayer(getActivity());
            this.soundPlayer.load(0, R.raw.c);
        }
    }

    private void showCallTitle()
    {
        // Needs a non-null channelConfig.
        this.titleCenter.setText(this.channelConfig.getName());
        // The answer and hang-up bar is shown only while a call is ringing.
        this.answerLayout.setVisibility(View.VISIBLE);
    }

    private void showPreviewTitle()
    {
        // Restores the generic preview title and hides the answer bar.
        this.titleLeftImage.setVisibility(View.VISIBLE);
        this.titleCenter.setText(getResources().getString(R.string.fun_preview));
        this.answerLayout.setVisibility(View.GONE);
    }

    final void showMenu()
    {
        // Only changes visibility when needed. resetMenus calls hideMenu and then this, so the
        // menu always ends up visible.
        if (this.menuLayout.getVisibility() != View.VISIBLE)
        {
            this.menuLayout.setVisibility(View.VISIBLE);
        }
    }

    final void hideMenu()
    {
        this.menuLayout.setVisibility(View.GONE);
    }

    final void onAnswerCall()
    {
        // Sound-only devices (window index 1) get their open controls shown once the call is answered.
        if (this.channelConfig.getWindowIndex() == 1) {
            this.presenter.showOpenControls(0);
        }
        // Ends the ringing phase before re-enabling controls.
        this.previewActive = false;
        enableControls();
        // Recording the uid as TRUE in the switch cache makes onMessageEvent ignore later events
        // for this uid.
        MyApplication.getInstance().getSwitchCache().put(this.channelConfig.getUid(), Boolean.valueOf(true));
        this.presenter.setReplayMode(false, -1);
        showPreviewTitle();
        // The timer is stopped and the sound cleared before the message is marked read.
        if (this.refreshTimer != null)
        {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.timerTick = 0;
        }
        clearPage();
        markMessageRead();
        // noAnswerCall is read from the arguments here, at answer time. The stream is requested
        // only when it is true and no talk is open, and the wait dialog stays up until a talk or
        // stream result hides it.
        this.noAnswerCall = getArguments().getBoolean("NoAnswerCall", false);
        if ((this.noAnswerCall) && (!isTalking()))
        {
            showProgressDialog(R.string.common_msg_wait, false);
            this.presenter.requestStream(this.channelConfig, this.noAnswerCall, this.callId);
        }
    }

    final void onHangUpCall()
    {
        // Works like onAnswerCall but records nothing in the switch cache and leaves the message
        // unread. It also stops the preview, clears the title and hint, and hides the unlock
        // count.
        if (this.channelConfig.getWindowIndex() == 1) {
            this.presenter.showOpenControls(0);
        }
        this.previewActive = false;
        enableControls();
        this.presenter.setReplayMode(false, -1);
        showPreviewTitle();
        if (this.refreshTimer != null)
        {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.timerTick = 0;
        }
        clearPage();
        resetDeviceTitle();
        hideTitleHint();
        this.unlockNumText.setVisibility(View.GONE);
    }

    private void resetMenus()
    {
        // Hiding the unlock count and cycling the menu leave the menu visible and the count hidden
        // until a new capability result.
        this.unlockNumText.setVisibility(View.GONE);
        hideMenu();
        showMenu();
    }

    @Override
    public void onReset()
    {
        // Ignored while hidden. Otherwise the talk channel is cleared and WaitingRunnable runs on
        // the UI thread.
        if (isVisible())
        {
            this.talkChannel = -1;
            getActivity().runOnUiThread(new WaitingRunnable(this));
        }
    }

    @Override
    public void onIndexChanged(int position)
    {
        // Forwards the new position through the handler using BaseFragment.sendMessage.
        sendMessage(this.handler, position, null);
    }

    public void highlightOnDrag(int windowIndex, float x, float y)
    {
        // Only reacts while the delete strip is showing. y is compared in screen coordinates with
        // the strip's height below the play window's top. Example: window top 200 and strip height
        // 80 select it at y=250 and clear it at y=300.
        if (this.deleteWindow.isShowing())
        {
            int[] myWindowPos = new int[2];
            this.playWindow.getLocationOnScreen(myWindowPos);
            if (y <= myWindowPos[1] + this.deleteWindow.getContentView().getHeight()) {
                this.deleteWindow.getContentView().setSelected(true);
            } else {
                this.deleteWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public void onRangeChanged(int beginIndex, int endIndex)
    {
        // Returns early when hidden or detached, since getActivity() would be null.
        if ((!isVisible()) || (getActivity() == null)) {
            return;
        }
        getActivity().runOnUiThread(new DelayedSwitchRunnable(this, beginIndex, endIndex));
    }

    @Override
    public void onTalkResult(int ret, int cameraIndex, int channel, TalkResult CU_SE_Result)
    {
        if (isVisible())
        {
            LogHelper.d("door", "onStartTalkResult:" + ret, null);
            hindProgressDialog();
            // ret 0 means talk opened, -4 means talk is already open, and any other value is an
            // error that also clears talkChannel, noAnswerCall and callId.
            if (ret == 0)
            {
                onStartTalkResult(ret);
                this.talkChannel = channel;
            }
            else if (ret == -4)
            {
                showToast(getResources().getString(R.string.preview_talk_already_opend));
                // Video devices (sound-only flag 0) keep their menus as they are. Sound-only ones are reset.
                if ((this.channelConfig != null) && (this.channelConfig.getWindowIndex() != 0)) {
                    resetMenus();
                }
            }
            else
            {
                this.talkChannel = -1;
                showToast(ErrorMessages.getErrorMessage(ret, getActivity()));
                this.noAnswerCall = false;
                this.callId = null;
                if ((this.channelConfig != null) && (this.channelConfig.getWindowIndex() != 0)) {
                    resetMenus();
                }
            }
        }
    }

    @Override
    public void onItemToggled(int idx, boolean checked)
    {
        // Only a checked toggle is handled. It reports recording as finished, which stops refresh,
        // hides the record icon and shows the finish toast.
        if (checked) {
            setRecordState(false, idx, 0);
        }
    }

    @Override
    public void onTimeChanged(long times)
    {
        // Posts a single CountdownTask one second later on the handler, separate from the Timer
        // schedule.
        this.handler.postDelayed(new CountdownTask(this), 1000L);
    }

    public void initPlayWindowViews(View rootView)
    {
        this.answerLayout = ((RelativeLayout)rootView.findViewById(R.id.door_answer_layout));

        this.menuLayout = ((LinearLayout)rootView.findViewById(R.id.menu_layout));
        this.rlMenuLayout = ((RelativeLayout)rootView.findViewById(R.id.rl_menu_layout));
        this.playWindow = ((PlayWindow)rootView.findViewById(R.id.playwindow));
        // Registers with the login manager, where onDestroy removes it again, and becomes the talk
        // manager's listener. startTalk registers it once more before each talk action.
        DeviceLoginManager.getInstance().addListener(this);
        TalkStateManager.getInstance().setListener(this);
        this.answerButton = ((ImageView)rootView.findViewById(R.id.answer));
        // The answer and hang-up buttons sit in the bar that showCallTitle shows while ringing.
        this.answerButton.setOnClickListener(new PreviewXClickListener(this));
        this.hangUpButton = ((ImageView)rootView.findViewById(R.id.hang_up));
        this.hangUpButton.setOnClickListener(new PreviewYClickListener(this));
    }

    public void openDoor(ChannelConfig config, int windowIndex)
    {
        // The progress dialog stays up until onOpenDoorResult hides it.
        showProgressDialog(getString(R.string.common_msg_wait), false);
        this.presenter.openDoor(config, windowIndex);
    }

    @Override
    public void onBeforeLogout(String devid) {}

    @Override
    public void onDisConnect(String uid, int ip, String port)
    {
        if (isVisible()) {
            // The port string is parsed as an int and passed on as the disconnected id, so it must
            // be numeric.
            onDeviceDisconnected(Integer.parseInt(port));
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {}

    public void setRecordState(boolean isRecording, int windowIndex, int errorCode)
    {
        if (isRecording)
        {
            this.presenter.startRefresh();
        }
        else
        {
            // A finish with error code 0 shows the finish message, and any other code shows the
            // storage-full message.
            String hintText = getString(R.string.pb_record_finish);
            if (errorCode == 0) {
                hintText = getString(R.string.pb_record_finish);
            } else {
                hintText = getString(R.string.common_msg_sdcard_full);
            }
            this.presenter.stopRefresh();
            this.recordIcon.setVisibility(View.GONE);
            showToast(hintText);
        }
    }

    public void enableControls()
    {
        // Mirrors disableControls: the menu bar is shown and both title buttons are enabled again
        // after ringing.
        this.rlMenuLayout.setVisibility(View.VISIBLE);
        this.titleLeftImage.setEnabled(true);
        this.titleRightImage.setEnabled(true);
    }

    @Override
    public void onPageSelected(int position)
    {
        // Opens the device list in single-open mode whatever the position.
        openDeviceList("singleopen");
    }

    public void initViews(View rootView)
    {
        // The title views belong to the activity layout rather than rootView, so the activity must
        // contain R.id.title.
        this.titleLayout = ((RelativeLayout)getActivity().findViewById(R.id.title));
        this.titleLeftImage = ((ImageView)this.titleLayout.findViewById(R.id.title_left_image));
        this.titleRightImage = ((ImageView)this.titleLayout.findViewById(R.id.title_right_image));
        this.titleRightImage.setVisibility(View.VISIBLE);
        this.titleRightImage.setImageResource(R.drawable.title_door_dev_list_btn);
        this.titleCenter = ((TextView)this.titleLayout.findViewById(R.id.title_center));
        this.titleCenter.setVisibility(View.VISIBLE);
        this.titleCenter.setText(R.string.fun_preview);
        this.titleLayout.findViewById(R.id.door_tag).setVisibility(View.GONE);
        this.titleRightImage.setOnClickListener(new ChannelPanelClickListener(this));
        // Play-window views and listeners come first. initTitleHint creates deleteWindow before
        // anything can show it, and the list comes last.
        initPlayWindowViews(rootView);
        initSoundAndSnapButtons(rootView);
        initMenuButtons(rootView);
        initTitleHint(rootView);
        initOpenMenu(rootView);
        initListView(rootView);
    }

    public void openDeviceList(String source)
    {
        Intent intent = new Intent();
        // In multi-open mode, channel 0 of the device in window 0 is preselected. Any other source
        // sends only the type.
        if ("multiopen".equals(source))
        {
            DirectBaseCamera camera = (DirectBaseCamera)this.playWindow.getCamera(0);
            if (camera != null)
            {
                int deviceId = Integer.parseInt(camera.loginParam.deviceID);
                Channel channel = ChannelManager.getInstance().getChannel(deviceId, 0);
                if (channel == null)
                {
                    // no channel known yet: register a default one and look it up again
                    ChannelManager.getInstance().addChannels(deviceId, new String[] { "channel1" });
                    channel = ChannelManager.getInstance().getChannel(deviceId, 0);
                }
                if (channel != null)
                {
                    ArrayList<Integer> channelIds = new ArrayList<>();
                    channelIds.add(Integer.valueOf(channel.getId()));
                    intent.putIntegerArrayListExtra("openChannels", channelIds);
                }
            }
        }
        intent.putExtra("type", source);
        intent.setClass(getActivity(), DoorDeviceListActivity.class);
        // Request code 120 is handled in onActivityResult by channel id and then by device id.
        startActivityForResult(intent, 120);
    }

    public void updateTalkUi(boolean talking)
    {
        // Callers include the SDK talk callbacks, so the update is moved to the UI thread.
        getActivity().runOnUiThread(new CallStateUpdater(this, talking));
    }

    public boolean onPopupTouch(int whichPeep, float x, float y)
    {
        // Checks whether the window was released over the highlighted delete strip, then always
        // clears the highlight and dismisses the strip. The selection is read before it is
        // cleared. Always returns false.
        if (this.deleteWindow != null)
        {
            // released over the delete area: close the current device
            if (this.deleteWindow.getContentView().isSelected())
            {
                resetDeviceTitle();
                hideTitleHint();
                resetMenus();

                sendPreviewRequest();

                stopTalkIfActive();
            }
            this.deleteWindow.getContentView().setSelected(false);
            dismissPopup(this.deleteWindow);
        }
        return false;
    }

    public void disableControls()
    {
        // Used while ringing so only the answer and hang-up buttons act.
        this.rlMenuLayout.setVisibility(View.GONE);
        this.titleLeftImage.setEnabled(false);

        this.titleRightImage.setEnabled(false);
    }

    public void onStartTalkResult(int ret)
    {
        if (ret == 0) {
            updateTalkUi(true);
        } else {
            updateTalkUi(false);
            showToast(ErrorMessages.getErrorMessage(ret, getActivity()));
        }
        // The presenter resumes talk handling whether the result is success or failure.
        this.presenter.resumeTalk();
        hindProgressDialog();
    }

    public void startTalk(View view)
    {
        TalkStateManager.getInstance().setListener(this);
        // When no talk is open, a talk stream is requested only if window 0 is playing a known
        // device, and audio is closed first. The view argument is not read, so onMessageEvent
        // passes null.
        if (!isTalking())
        {
            if (this.presenter.isStreamPlayed(0))
            {
                DeviceInfo device = getDeviceAt(0);
                if (device != null)
                {
                    this.presenter.closeAudio();
                    showProgressDialog(R.string.common_msg_connecting, false);
                    this.presenter.requestStream(device, this.noAnswerCall, this.callId);
                }
            }
        }
        else
        {
            // When talk is open, this branch sends the stop request, and onStopped later resets
            // the state.
            showProgressDialog(R.string.common_msg_connecting, false);
            this.presenter.sendRequest(true, this.noAnswerCall, this.callId);

            if ((this.channelConfig != null) && (this.channelConfig.getWindowIndex() != 0)) {
                resetMenus();
            }
        }
    }

    @Override
    public void onResult(boolean success)
    {
        // Result of the capability query started by showDevice or onViewCreated: success shows the
        // unlock count and failure hides it.
        if (success)
        {
            this.unlockNumText.setVisibility(View.VISIBLE);
        }
        else
        {
            this.unlockNumText.setVisibility(View.GONE);
        }
    }

    public void hideDeviceList()
    {
        // Only reloads the list when it was actually visible.
        if (this.listviewLayout.getVisibility() == View.VISIBLE)
        {
            this.listviewLayout.setVisibility(View.GONE);
            this.listviewLayout.setClickable(false);
            this.listView.reload();
        }
    }

    public void resetTalkUi(int ret)
    {
        // Sets the talk UI back to idle, resumes the presenter and deselects the sound button.
        updateTalkUi(false);
        this.presenter.resumeTalk();
        this.soundButton.setSelected(false);
        hindProgressDialog();
    }

    public void initSoundAndSnapButtons(View rootView)
    {
        // snapImg is reused for the snapshot and record buttons, while the sound and stream
        // buttons are kept as fields.
        ImageView snapImg = null;

        this.soundButton = ((ImageView)rootView.findViewById(R.id.preview_sound));
        this.soundButton.setOnClickListener(new FirstControlClickListener(this));

        snapImg = (ImageView)rootView.findViewById(R.id.preview_snapshot);
        snapImg.setOnClickListener(new SecondControlClickListener(this));

        snapImg = (ImageView)rootView.findViewById(R.id.preview_record);
        snapImg.setOnClickListener(new ThirdControlClickListener(this));

        this.streamButton = ((ImageView)rootView.findViewById(R.id.preview_stream));
        this.streamButton.setOnClickListener(new FourthControlClickListener(this));
    }

    public void showStartTalkButton()
    {
        this.startTalkButton.setVisibility(View.VISIBLE);
        // Called once from onCreateView after the views exist.
        this.presenter.setLayoutSize(false);
    }

    public void onOpenDoorResult(int ret)
    {
        hindProgressDialog();
        // 0 means the door opened, and any other value shows the failure toast.
        if (ret == 0) {
            showToast(R.string.open_door_success);
        } else {
            showToast(R.string.open_door_failed);
        }
    }

    public void initMenuButtons(View rootView)
    {
        this.unlockNumText = ((TextView)rootView.findViewById(R.id.unlock_num));
        this.unlockNumText.setVisibility(View.GONE);

        this.startTalkButton = ((ImageView)rootView.findViewById(R.id.menu_starttalk));
        // Sets the start-talk button to the idle state before its listener is attached.
        updateTalkUi(false);
        this.startTalkButton.setOnClickListener(new ViewClickListener(this));

        this.unlockButton = ((ImageView)rootView.findViewById(R.id.menu_unlock));
        this.unlockButton.setOnClickListener(new PopupToggleClickListener(this));
    }

    public void resetDeviceTitle()
    {
        // Stops the preview stream as well as clearing the device name.
        this.presenter.stopPreview();
        this.deviceTitle.setText("");
    }

    public void confirmOpenDoor(int windowIndex)
    {
        // The target is the talk device when talking, otherwise the device in window 0 if
        // streaming. Without either, nothing is shown.
        DeviceInfo deviceInfo = null;
        if (this.talking) {
            deviceInfo = DeviceDao.getInstance().getDeviceById(TalkStateManager.getInstance().getTalkDeviceId());
        } else if (this.presenter.isStreamPlayed(0)) {
            deviceInfo = getDeviceAt(0);
        }
        if (deviceInfo != null)
        {
            // The device must be a ChannelConfig. Final copies let the confirm listener pass the
            // channel and lock index to openDoor.
            final ChannelConfig channel = (ChannelConfig)deviceInfo;
            final int index = windowIndex;
            new AlertDialog.Builder(getActivity()).setMessage(R.string.door_open_makesure).setTitle(R.string.common_msg_title).setCancelable(false).setPositiveButton(R.string.common_confirm, new ConfirmDialogListener(this, channel, index)).setNegativeButton(R.string.common_cancel, new DismissDialogListener(this)).show();
        }
    }

    public void initTitleHint(View rootView)
    {
        this.titleHint = ((RelativeLayout)rootView.findViewById(R.id.title_hint));
        this.deviceTitle = ((TextView)rootView.findViewById(R.id.device_title));
        this.recordIcon = ((ImageView)rootView.findViewById(R.id.record_icon));
        this.closeDeviceIcon = ((ImageView)rootView.findViewById(R.id.close_device_icon));
        this.closeDeviceIcon.setOnClickListener(new ResetClickListener(this));
        View deleteLayout = View.inflate(getActivity(), R.layout.door_preview_delete_window, null);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.deleteWindow = new PopupWindow(deleteLayout, -1, -2);
        this.deleteWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    public void showTitleHint()
    {
        this.titleHint.setVisibility(View.VISIBLE);
        // titleHintShown mirrors the hint's visibility and is updated alongside it.
        this.titleHintShown = true;
    }

    public void updateImageMode(int mode)
    {
        // Posted to the UI thread.
        getActivity().runOnUiThread(new ImageModeUpdater(this, mode));
    }

    public void hideTitleHint()
    {
        this.titleHint.setVisibility(View.INVISIBLE);
        this.titleHintShown = false;
    }

    public void showDevice(int deviceId)
    {
        // -1 means no device and is ignored.
        if (deviceId == -1) {
            return;
        }
        // The current device is closed before the lookup, so an unknown id still leaves the screen
        // empty with currentChannel null.
        resetMenus();
        sendPreviewRequest();
        stopTalkIfActive();

        ChannelConfig device = (ChannelConfig)DeviceDao.getInstance().getDeviceById(deviceId);
        this.currentChannel = device;
        if (device != null)
        {
            // The capability query runs asynchronously and reports to onResult. The preview is
            // then opened with image mode 3 and the name shown in the hint.
            new CapsQueryTask(device, this).execute(new String[0]);
            updateImageMode(3);
            this.presenter.onDeviceSelected(deviceId, 3);
            this.deviceTitle.setText(device.getName());
            showTitleHint();
        }
    }

    @Override
    public void handleMessege(Message message)
    {
        // Messages that arrive while hidden are dropped. Only what 0 is handled.
        if (!isVisible()) {
            return;
        }
        switch (message.what)
        {
            case 0:
                Bundle selected = message.getData();
                hideDeviceList();
                if (selected == null) {
                    break;
                }
                // getInt returns 0 when "channelId" is missing, and that is then looked up like
                // any other channel.
                int channelId = selected.getInt("channelId");
                DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channelId);
                if (device == null) {
                    break;
                }
                showDevice(device.getId());
        }
    }

    public void showPopupAt(int xOffset)
    {
        if (!this.hidePopup) {
            // showAsDropDown places the popup below the anchor, and shifting it up by the play
            // window's height moves it to the window's top edge.
            this.deleteWindow.showAsDropDown(this.playWindow, 0, -this.playWindow.getHeight());
        }
    }

    public boolean isTalking()
    {
        return this.talking;
    }

    public void toggleSound()
    {
        // Only acts while talking: an idle presenter starts talk and selects the sound button,
        // otherwise the presenter hangs up and the button is cleared.
        if (isTalking())
        {
            if (this.presenter.isIdle())
            {
                this.presenter.startTalk();
                Log.i("info", "222");
                this.soundButton.setSelected(true);
            }
            else
            {
                this.presenter.hangUp();
                this.soundButton.setSelected(false);
            }
        }
    }

    public void onDeviceDisconnected(int id)
    {
        // The visibility check runs before posting to the UI thread.
        if (isVisible()) {
            getActivity().runOnUiThread(new DisconnectRunnable(this, id));
        }
    }

    public void resumeTalkIfNeeded()
    {
        // Switches stream type only when window 0 is playing.
        if (this.presenter.isStreamPlayed(0)) {
            this.presenter.switchStreamType();
        }
    }

    @Override
    public void onStopped(int ret)
    {
        if (isVisible())
        {
            LogHelper.d("door", "onStopTalkResult:" + ret, null);
            hindProgressDialog();
            // The talk UI is reset only on ret 0, but the talk channel, noAnswerCall and callId
            // are cleared for every result.
            if (ret == 0) {
                resetTalkUi(ret);
            }
            this.talkChannel = -1;
            this.noAnswerCall = false;
            this.callId = null;
        }
    }

    public void checkSnapshot()
    {
        // Storage is checked only when window 0 is playing. A snapshot result of -1 shows the
        // failure toast.
        if ((this.presenter.isStreamPlayed(0)) && (checkStorage()))
        {
            int ret = this.presenter.takeSnapshot(0);
            if (ret == -1) {
                showToast(R.string.preview_snapshot_failed);
            }
        }
    }

    public void toggleRecord()
    {
        if (this.presenter.isStreamPlayed(0))
        {
            // A running recording is stopped. Otherwise storage is checked before starting.
            if (this.presenter.isRecording(0))
            {
                this.presenter.stopRecord(0);
            }
            else if (checkStorage())
            {
                DirectBaseCamera camera = (DirectBaseCamera)this.playWindow.getCamera(this.playWindow.getSelectedWindowIndex());
                if ((this.currentChannel != null) && (camera != null))
                {
                    // request a key frame so the recording starts with a full picture
                    INetSDK.MakeKeyFrame(DeviceLoginManager.getInstance().getLoginHandle(this.currentChannel).handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(this.currentChannel.getId()));
                }
                // The record state is updated only when startRecord reports success.
                if (this.presenter.startRecord(0)) {
                    setRecordState(true, 0, 0);
                }
            }
        }
    }

    public boolean checkStorage()
    {
        // The card's presence is checked before free space, and each failure shows its own toast.
        if (!FileUtil2.isSdcardAvailable())
        {
            showToast(R.string.common_msg_no_sdcard);
            return false;
        }
        if (!FileUtil2.hasFreeSpace())
        {
            showToast(R.string.common_msg_sdcard_full);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 109 with result 110 reads the device arguments from the returned extras, so data
        // must be present.
        if (requestCode == 109)
        {
            if (resultCode == 110) {
                handleDeviceArgs(data.getExtras());
            }
        }
        else
        {
            if ((requestCode == 120) && (data != null))
            {
                // For request 120 the channel id is tried first, then "gIds" as a device id.
                // getInt returns 0 when a key is missing. Example: unknown channel id and gIds 5
                // shows device 5. If neither is found, the result-code checks below still run.
                int channelId = data.getExtras().getInt("channelId");
                DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channelId);
                if (device != null)
                {
                    showDevice(device.getId());
                    return;
                }
                int deviceId = data.getExtras().getInt("gIds");
                device = DeviceDao.getInstance().getDeviceById(deviceId);
                if (device != null)
                {
                    showDevice(device.getId());
                    return;
                }
            }
            if ((200 == resultCode) && (data != null))
            {
                // Result 200 carries a list, and only its first id is resolved through
                // ChannelManager.findChannel before the device lookup.
                ArrayList<Integer> gIds = data.getExtras().getIntegerArrayList("gIds");
                if (gIds != null)
                {
                    Channel channel = ChannelManager.getInstance().findChannel(gIds.get(0).intValue());
                    if (channel != null)
                    {
                        DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channel.getId());
                        if (device != null) {
                            showDevice(device.getId());
                        }
                    }
                }
            }
            else if ((100 == resultCode) && (data != null))
            {
                // Result 100 carries a single device id, and a missing one becomes -1, which
                // showDevice ignores.
                int deviceId = data.getIntExtra("gIds", -1);
                showDevice(deviceId);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The presenter is created here so onCreateView can attach it to the views, and it is
        // given the hidden thumbnail folder as its snapshot prefix.
        this.presenter = new DoorPreviewPresenter(getActivity());
        this.presenter.setSnapshotPrefix(thumbDir);
        instance = this;

        // keep the screen on while previewing
        getActivity().getWindow().setFlags(128, 128);
    }

    @Override
    protected View onCreateChildView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Returns null because this fragment builds its view in onCreateView instead.
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The static door flag is set before the layout containing the PlayWindow is inflated.
        PlayWindow.isDoorMode = true;
        this.rootView = inflater.inflate(R.layout.door_previewfragment, container, false);

        // The presenter is attached before initViews, because view setup already calls into it.
        this.presenter.attachView(this, this.rootView, this);
        initViews(this.rootView);

        showStartTalkButton();

        return this.rootView;
    }

    @Override
    public void onDestroy()
    {
        // Tears down in order: stop preview, detach the fragment from the presenter, close audio,
        // release it, unregister the login listener, cancel the ringing timer, clear sound and
        // dismiss the lock popup.
        this.presenter.stopPreview();
        this.presenter.setPreviewFragment(null);
        this.presenter.closeAudio();
        this.presenter.release();
        DeviceLoginManager.getInstance().removeListener(this);
        if (this.refreshTimer != null)
        {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.timerTick = 0;
        }
        clearPage();
        dismissPopup(this.openMenuWindow);
        System.gc();

        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        super.onMessageEvent(event);
        // The event text is treated as a device uid.
        String eventTag = event.getmMessage();
        Log.i("nxw_type", "receiver uid:" + eventTag);
        // Only uids not marked accepted in the switch cache, and only during ringing, cause the
        // call to be hung up.
        boolean isFilter = Boolean.TRUE.equals(MyApplication.getInstance().getSwitchCache().get(eventTag));
        if ((!isFilter) && (this.previewActive))
        {
            Log.i("nxw_type", "receiver uid and close");
            onHangUpCall();
            // After hanging up, an open talk is closed through startTalk's stop branch.
            if (isTalking()) {
                startTalk(null);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.i("nxw_times", "first" + this.firstStart);
        // The first start is skipped because onViewCreated already opened the device. Later starts
        // follow an onStop that stopped window 0, so PlayRunnable is posted then.
        if (this.firstStart) {
            this.firstStart = false;
        } else {
            this.handler.post(new PlayRunnable(this));
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Audio is closed and window 0 is stopped asynchronously. An open talk is closed with the
        // same request startTalk uses.
        this.presenter.closeAudio();
        this.playWindow.stopAsync(0);
        if (this.talking) {
            this.presenter.sendRequest(true, this.noAnswerCall, this.callId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
        {
            // Device ids in the arguments are shown first, and the pushed-call handling follows.
            handleDeviceArgs(getArguments());
            boolean isMsgCall = getArguments().getBoolean("type", false);
            if (isMsgCall)
            {
                String eventMsg = getArguments().getString("msg");
                if (eventMsg != null)
                {
                    // The parsed result is treated as an EventMessage. Its device id selects
                    // channelConfig, and a device the DAO does not know stops the call handling.
                    Object message = PushMessageManager.getInstance().parseMessage(eventMsg);
                    int deviceId = ((EventMessage)message).deviceId;
                    DeviceInfo info = DeviceDao.getInstance().getDeviceById(deviceId);
                    this.channelConfig = ((ChannelConfig)info);
                    if (this.channelConfig != null)
                    {
                        this.callId = ((EventMessage)message).callId;
                        System.out.println("mCallID------------------" + this.callId);
                        // Video devices (sound-only flag 0) start replay and preview directly.
                        // Sound-only ones only query capabilities and hide the controls until the
                        // call is answered.
                        if (this.channelConfig.getWindowIndex() == 0)
                        {
                            // With window index 0, replay mode is set for the device before
                            // showDevice opens it, and the sound button starts deselected.
                            this.presenter.setReplayMode(true, ((EventMessage)message).deviceId);
                            Log.i("nxw_door_play", "onViewCreated");
                            showDevice(((EventMessage)message).deviceId);
                            this.soundButton.setSelected(false);
                        }
                        else
                        {
                            // Any other window index only starts the capability query and hides
                            // the presenter's controls for window 0.
                            new CapsQueryTask(this.channelConfig, this).execute(new String[0]);
                            this.presenter.hideControls(0);
                        }
                        boolean isStatusBgCall = getArguments().getBoolean("status_background", false);
                        // A call opened from the background status drops its call id, so later
                        // requests are sent without one.
                        if (isStatusBgCall)
                        {
                            this.noAnswerCall = false;
                            this.callId = null;
                        }
                        else
                        {
                            Log.i("nxw_answer", "ready answer");
                            // Ringing starts only for uids flagged true in the answer cache (the
                            // application's switch states).
                            boolean isInList = Boolean.TRUE.equals(MyApplication.getInstance().getSwitchStates().get(this.channelConfig.getUid()));
                            // Ringing starts only when the device's uid maps to TRUE in the switch
                            // states. A missing entry counts as false.
                            if (isInList)
                            {
                                Log.i("nxw_answer", "do answer");
                                startPreview();
                            }
                        }
                    }
                }
            }
        }
    }
}
