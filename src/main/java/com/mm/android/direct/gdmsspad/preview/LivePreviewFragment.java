/*
 * Runs the live preview screen: a grid of video windows (PlayWindow) whose playback is handled by
 * a LivePreviewManager, plus a bottom menu of popups and toggles for split layout, stream type,
 * snapshot, recording, instant playback, talk, audio, alarm output, image colour, fish-eye, PTZ
 * and favourites. Setup happens in two steps. initFields runs in onCreate and builds the manager
 * and reads local settings, then initViews runs in onCreateView and wires the views to that
 * manager. Window, player, talk, colour, encode and alarm events come back through the listener
 * methods, and queued work reaches handleMessege through mHandler, keyed by message number. Push
 * mode, entered from a push event bundle, shrinks the grid and hides most menu entries, and
 * release, called from onDestroy, unhooks every listener before clearing state.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.DeviceTalkActivity;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.GuideSettings;
import com.mm.android.direct.gdmsspad.FavoriteGroupPopup;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.android.direct.gdmsspad.list.ListViewWidget;
import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;
import com.mm.android.direct.gdmsspad.localFile.LocalFilePicFragment;
import com.mm.android.direct.gdmsspad.localFile.task.LoadFilesTask;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.android.direct.gdmsspad.widget.contrast.Contrast;
import com.mm.android.direct.gdmsspad.widget.contrast.OnResetListener;
import com.mm.android.direct.gdmsspad.widget.contrast.OnSeekChangeListener;
import com.mm.android.direct.gdmsspad.widget.rudder.CloudFunPan;
import com.mm.android.direct.gdmsspad.widget.rudder.CloudOrientation;
import com.mm.android.direct.gdmsspad.widget.rudder.Rudder;
import com.mm.buss.alarm.AlarmOutBusiness;
import com.mm.buss.alarm.AlarmOutCallback;
import com.mm.buss.encode.EncodeConfigCallback;
import com.mm.buss.encode.EncodeConfigHolder;
import com.mm.buss.talk.TalkResult;
import com.mm.buss.talk.TalkStateListener;
import com.mm.buss.talk.TalkStateManager;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.videocolor.VideoColorLoadCallback;
import com.mm.buss.videocolor.VideoColorManager;
import com.mm.buss.videocolor.VideoColorSetCallback;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.common.stats.ActivityUtils;
import com.mm.controller.player.BasePlayerFragment;
import com.mm.device.AlarmOutChannel;
import com.mm.device.AlarmOutManager;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.PushItemDao;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.SoundPlayer;
import com.mm.logic.utility.UIUtility;
import com.mm.data.DualConfigSet;
import com.mm.data.IndexHolder;
import com.mm.data.StartTalkParam;
import com.mm.data.StopTalkParam;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;
import com.mm.widgets.pagetips.PageTips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the callback for the play window, the player manager, talk
 * state, alarm output, video colour and encode config. Every callback therefore lands on the main
 * fragment object, and release must detach all of them.
 */
public class LivePreviewFragment extends BasePlayerFragment implements View.OnClickListener, OnSeekChangeListener,
        OnResetListener, com.mm.buss.playctrl.PlayerCallback, TalkStateListener, AlarmOutCallback, VideoColorLoadCallback,
        VideoColorSetCallback, EncodeConfigCallback, BaseFragment.onKeyDownLister {
    /**
     * Size in pixels given to the play window by updateLayout. A value of -1 equals MATCH_PARENT
     * in RelativeLayout.LayoutParams, so in landscape the window fills its parent.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Static handle to the live fragment, set in initFields and cleared in release. It holds a
     * reference to the fragment until release runs.
     */
    public static LivePreviewFragment instance = null;
    /**
     * Page numbers shown in the page tips are one-based, because updatePageTips adds 1 to the
     * zero-based page index.
     */
    private int currentPage = 0;
    private int pageCount = 1;
    private int cellNumber = 0;
    private HorizontalScrollView bottomScrollView;
    @InjectView(viewId = R.id.livepreview_imageadjustment_btn, flurryId = "livepreview_softkey_imageadjustment_n")
    ImageView mMenuColor;
    private View ptzButtonLayout;
    @InjectView(viewId = R.id.livepreview_ptz_btn, flurryId = "livepreview_softkey_ptz_n")
    private ImageView mMenuCloud;
    @InjectView(viewId = R.id.livepreview_favorite_btn, flurryId = "livepreview_softkey_favorite_n")
    ImageView mMenuFavorite;
    View listviewLayout;
    ListViewWidget listViewWidget;
    private int realTimeIconRes;
    private int snapFormat = 0;
    /**
     * Built once from FileUtil2.getRootDir() when the class loads. The hidden ".chnthumb" folder
     * beneath it is handed to the manager for per-channel thumbnails.
     */
    private static final String snapshotDir = FileUtil2.getRootDir() + "/snapshot/";
    private static final String thumbDir = snapshotDir + ".chnthumb/";
    /**
     * Stops a second DeviceListActivity from opening while one is pending. It is set in
     * onControlClick and cleared when request 100 returns.
     */
    private boolean deviceListOpened = false;
    /**
     * Push type read from the arguments. It is 4 outside push mode and defaults to 2 when a push
     * bundle lacks "pushType".
     */
    private int pushType = 4;
    /**
     * PTZ step read from local settings and sent as the speed byte in controlPtz. Values above 127
     * would wrap when cast to byte.
     */
    int ptzSpeed = 5;
    boolean ptzShown = false;
    boolean fullscreenMode = false;
    boolean portrait = true;
    Animation slideTopToBottomAnim;
    private Animation slideBottomToTopAnim;
    private Animation menuSlideLeftAnim;
    Animation menuSlideRightAnim;
    /**
     * Auto-hide state for the landscape fullscreen bottom menu. startSlide, stopSlide and
     * resetSlideAnim change it only when landscape and fullscreen are both true.
     */
    boolean slideActive = false;
    HideTimerThread autoSlideThread = null;
    /**
     * True when the fragment was opened for a push event. It decides the grid size, title bar,
     * hidden menu entries and several layout margins.
     */
    boolean pushMode = false;
    private String pushMessage = null;
    View rootLayout;
    int screenWidth;
    int screenHeight;
    private RelativeLayout tilteLayout;
    private TextView tilteCenter;
    com.mm.buss.playctrl.LivePreviewManager playManager;
    PlayWindow playWindow;
    private RelativeLayout windowParent;
    private RelativeLayout portraitCloudLayout;
    LinearLayout bottomMenuLayout;
    private View dividerLayout;
    private ImageView fullscreenBtn;
    Activity activity;
    private PopupWindow splitPopup;
    private ImageView sixSplitBtn;
    private ImageView fourSplitBtn;
    private ImageView nineSplitBtn;
    private ImageView sixteenSplitBtn;
    Rudder rudder;
    CloudFunPan cloudPanel;
    @InjectView(viewId = R.id.livepreview_play_btn)
    private View mHomeStart;
    @InjectView(viewId = R.id.livepreview_encoding_btn, flurryId = "livepreview_softkey_encoding_n")
    ImageView mMenuStream;
    private ImageView hdStreamBtn;
    private ImageView sdStreamBtn;
    private PopupWindow streamPopup;
    @InjectView(viewId = R.id.livepreview_audio_btn, flurryId = "livepreview_softkey_audiooff_n")
    private ImageView mMenuSound;
    @InjectView(viewId = R.id.livepreview_talk_btn, flurryId = "livepreview_softkey_talkoff_n")
    private ImageView mMenuTalk;
    @InjectView(viewId = R.id.livepreview_record_btn, flurryId = "livepreview_softkey_record_n")
    private ImageView mMenuRecord;
    @InjectView(viewId = R.id.livepreview_snapshot_btn, flurryId = "livepreview_softkey_snapshot_n")
    private ImageView mMenuSnap;
    @InjectView(viewId = R.id.livepreview_realtime_btn, flurryId = "livepreview_softkey_realtimefive_n")
    private ImageView mMenuRealTime;
    @InjectView(viewId = R.id.livepreview_fish_btn, flurryId = "livepreview_softkey_fisheye_n")
    private ImageView mMenuFish;
    @InjectView(viewId = R.id.livepreview_alarmout_btn, flurryId = "livepreview_softkey_alarmout_n")
    private ImageView mMenuAlarm;
    @InjectView(viewId = R.id.livepreview_split_btn, flurryId = "livepreview_softkey_foursplit_n")
    ImageView mMenuSplit;
    @InjectView(viewId = R.id.livepreview_closeall_btn, flurryId = "livepreview_softkey_closeall_n")
    private ImageView mMemorySwitch;
    /**
     * Index of the window the menu actions apply to. It is updated on selection, split and page
     * changes, and some handlers read playWindow.getSelectedWindowIndex() directly instead.
     */
    int selectedWindowIndex = 0;
    PopupWindow favoritePopup;
    private PopupWindow colorPopup;
    private Contrast contrast;
    PopupWindow deletePopup;
    FavoriteGroupPopup favoriteGroupPopup;
    /**
     * Default direction state, starting at Unkown_Value.
     */
    IWindowListener.Direction direction = IWindowListener.Direction.Unkown_Value;
    /**
     * Frame rate passed to toggleInstantPlayback, chosen from the pre-playback setting in
     * initFields.
     */
    private int realTimeFps = 15;//即时回放帧率
    /**
     * Count that restarts whenever the menu is touched. Resetting it to 0 restarts the auto-hide
     * countdown.
     */
    int slideCounter = 0;
    private PageTips pageTips;
    /**
     * Stream type chosen in the stream popup, stored by applyStreamType before the encode config
     * is requested. onEncodeResult later passes it to StreamCustomActivity, so it must be set
     * before that callback arrives.
     */
    private int requestedStreamType = -1;
    /**
     * Last colour config read from the device. The sliders and reset change its first stuColor
     * entry in place before sending the whole object back.
     */
    private AV_CFG_ChannelVideoColor colorConfig;
    private GuideSettings guideSettings;
    /**
     * Boxed flag guarded by sendLock. It lets message 39 be sent at most once per fragment
     * instance.
     */
    private Boolean pendingSend = true;
    private Object sendLock = new Object();
    /**
     * True while a dialog or talk activity started for a result is open. It blocks duplicate
     * launches and is cleared first thing in onActivityResult.
     */
    boolean activityBusy = false;
    /**
     * The first onStart after creation is skipped, because the preview is started by other paths
     * when the fragment is new. Later onStarts, after onStop stopped the page, replay it.
     */
    private boolean skipNextStart = true;
    /**
     * Set when the audio button is pressed during a talk. onStopped(int) then toggles audio once
     * the talk has really stopped, so audio does not start while talk still holds it.
     */
    private boolean talkStopPending = false;

    /**
     * Sends message 39 to the activity the first time a channel is placed or a view changes. Both
     * the check and the clear happen inside sendLock so two callers cannot both send. Nothing is
     * sent while guideSettings is null, that is, before initFields.
     */
    private void sendPendingPush() {
        synchronized (sendLock) {
            if (guideSettings != null && pendingSend) {
                pendingSend = false;
                sendToActivity(39, null, 0);
            }
        }
    }

    /**
     * Runs from onCreate, before any view exists. It creates the player manager, connects its
     * callback, handler and thumbnail folder, keeps the screen on, loads the menu animations, and
     * reads capture, PTZ and pre-playback settings. It ends by consuming the launch arguments, so
     * initViews can rely on pushMode already being known.
     */
    private void initFields() {
        selectedWindowIndex = 0;
        instance = this;
        activity = getActivity();
        // playManager must exist before initViews, which hands it the PlayWindow and reads its
        // state.
        playManager = new com.mm.buss.playctrl.LivePreviewManager(activity);
        playManager.setCallback(this);
        playManager.setHandler(mHandler);
        playManager.setThumbDir(thumbDir);
        guideSettings = GuideSettings.getInstance(activity);
        // FLAG_KEEP_SCREEN_ON set here is cleared again in release.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        slideTopToBottomAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_top_to_bottom);
        slideBottomToTopAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_bottom_to_top);
        menuSlideLeftAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.menu_slide_left);
        menuSlideRightAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.menu_slide_right);
        // Fills screenWidth, screenHeight and portrait, which layoutControls and updateLayoutSize
        // read later.
        readScreenSize();
        com.mm.android.direct.gdmsspad.localSetting.LocalSettings settings = com.mm.android.direct.gdmsspad.localSetting.LocalSettings.getInstance(
                activity.getSharedPreferences("dss_config", Activity.MODE_PRIVATE),
                activity.getSharedPreferences("dss_password", Activity.MODE_PRIVATE));
        snapFormat = settings.getCaptureMode();
        ptzSpeed = settings.getPtzStep();
        // Maps the pre-playback index to a frame rate and menu icon. Indexes 0 to 11 give 5 to 60
        // fps in steps of 5, so index 3 gives 20 fps. Any other value falls back to 15 fps.
        int realTimeIndex = settings.getPrePlaybackTime();
        switch (realTimeIndex) {
            case 0:
                realTimeFps = 5;
                realTimeIconRes = R.drawable.livepreview_menu_realtime5;
                break;
            case 1:
                realTimeFps = 10;
                realTimeIconRes = R.drawable.livepreview_menu_realtime10;
                break;
            case 2:
                realTimeFps = 15;
                realTimeIconRes = R.drawable.livepreview_menu_realtime15;
                break;
            case 3:
                realTimeFps = 20;
                realTimeIconRes = R.drawable.livepreview_menu_realtime20;
                break;
            case 4:
                realTimeFps = 25;
                realTimeIconRes = R.drawable.livepreview_menu_realtime25;
                break;
            case 5:
                realTimeFps = 30;
                realTimeIconRes = R.drawable.livepreview_menu_realtime30;
                break;
            case 6:
                realTimeFps = 35;
                realTimeIconRes = R.drawable.livepreview_menu_realtime35;
                break;
            case 7:
                realTimeFps = 40;
                realTimeIconRes = R.drawable.livepreview_menu_realtime40;
                break;
            case 8:
                realTimeFps = 45;
                realTimeIconRes = R.drawable.livepreview_menu_realtime45;
                break;
            case 9:
                realTimeFps = 50;
                realTimeIconRes = R.drawable.livepreview_menu_realtime50;
                break;
            case 10:
                realTimeFps = 55;
                realTimeIconRes = R.drawable.livepreview_menu_realtime55;
                break;
            case 11:
                realTimeFps = 60;
                realTimeIconRes = R.drawable.livepreview_menu_realtime60;
                break;
            default:
                realTimeFps = 15;
                realTimeIconRes = R.drawable.livepreview_menu_realtime15;
                break;
        }
        // The capture sound is loaded once and given to the manager as its progress listener.
        SoundPlayer soundPlayer = new SoundPlayer(activity);
        soundPlayer.load(0, R.raw.capture);
        playManager.setProgressListener(soundPlayer);

        // Runs before the arguments are read, so the delayed prompt refresh is queued regardless
        // of push mode.
        checkPushRecord();
        Bundle bundle = getArguments();
        // A fragment created without arguments keeps pushMode false and the default pushType.
        if (bundle != null) {
            handlePushArgs(bundle);
            postChannelIds(bundle);
        }
    }

    /**
     * Reads the registration state before calling register. The delayed prompt refresh is posted
     * only if push was already registered and stored push records exist, so a first-time
     * registration never triggers it.
     */
    private void checkPushRecord() {
        boolean isOn = com.mm.buss.facepush.PushRegisterManager.getInstance().isRegistered(activity);
        com.mm.buss.facepush.PushRegisterManager.getInstance().register(activity);
        if (isOn == true && PushItemDao.getInstance().hasRecords() == true) {
            postDelayedRefresh();
        }
    }

    /**
     * Waits 500 ms on mHandler before running UpdatePromptRunnable.
     */
    private void postDelayedRefresh() {
        mHandler.postDelayed(new UpdatePromptRunnable(this), 500L);
    }

    /**
     * Reads "isPushEvent" and, when it is set, the message text and type. It posts RefreshRunnable
     * to run after creation, and always tells the manager which mode it is in.
     */
    private void handlePushArgs(Bundle bundle) {
        pushMode = bundle.getBoolean("isPushEvent", false);
        if (pushMode) {
            pushMessage = bundle.getString("msg");
            pushType = bundle.getInt("pushType", 2);
            LogHelper.d("pushType", "pushType:" + pushType, null);
            mHandler.post(new RefreshRunnable(this));
        } else {
            pushType = 4;
        }
        playManager.setPushMode(pushMode, false, null, null);
    }

    /**
     * Parses a push message split on "::", where field 1 is a device id and field 2 a channel
     * index. An index past the end is clamped to the last channel: with 4 channels and index 7,
     * channel 3 is used. A message with fewer fields or non-numeric parts throws here.
     */
    final void handlePushChannel() {
        LogHelper.d("pushReaPlay", "监视推送信息：" + pushMessage, null);
        String[] strs = pushMessage.split("::");
        String deviceId = strs[1];
        int index = Integer.parseInt(strs[2]);
        List<Channel> channelList = ChannelManager.getInstance().getChannelsByDeviceId(Integer.parseInt(deviceId));
        int allSize = channelList.size();
        Channel chnn;
        // a device without channels is handled like a missing channel
        chnn = allSize == 0 ? null : channelList.get(index > allSize - 1 ? allSize - 1 : index);

        if (chnn == null) {
            // the window is empty, so the text is shown directly (message 103 needs a camera)
            playManager.showRefresh(selectedWindowIndex, activity.getString(R.string.push_chn_not_exist));
        } else {
            // Message 39 goes out before the camera is placed, as it does for every channel
            // placement.
            sendPendingPush();
            int id = chnn.getId();
            playManager.addCameraToWindow(selectedWindowIndex, id);
        }
    }

    /**
     * Order matters. The title bar and the window grid are set up before the rudder, menu, list
     * and page tips, and layoutControls runs last because it sizes views that all the earlier
     * steps created.
     */
    private void initViews(View view) {
        if (!pushMode)
            initTitleBar();
        initWindowViews(view);
        initRudder(view);
        initBottomMenu(view);
        initListView(view);
        initPageTips(view);
        layoutControls();
    }

    //初始化windows
    private void initWindowViews(View view) {
        // windowParent and dividerLayout are kept so fullscreen toggling and push-mode layout can
        // change their margins and visibility.
        rootLayout = view.findViewById(R.id.root_layout);
        dividerLayout = view.findViewById(R.id.preview_didiver_layout);
        windowParent = (RelativeLayout) view.findViewById(R.id.preview_window_parent);
        portraitCloudLayout = (RelativeLayout) view.findViewById(R.id.preview_portrait_cloud_layout);
        playWindow = (PlayWindow) view.findViewById(R.id.preview_window);
        playWindow.setToolbarHeight(getResources().getDimensionPixelOffset(R.dimen.common_window_toolbar_height));
        playWindow.setWindowPolicy(new SwapColorWindowPolicy(this));
        // Push mode initialises the grid with smaller arguments than normal preview. In both modes
        // cell 0 starts selected, matching selectedWindowIndex reset in initFields.
        if (pushMode)
            playWindow.init(1, 1, 0);
        else
            playWindow.init(16, 4, 0);
        playWindow.setCellSelected(0);
        playWindow.setWindowListener(this);
        // From here on the manager drives playback in this PlayWindow.
        playManager.setPlayWindow(playWindow);
    }

    /**
     * Applies the size chosen by updateLayoutSize to the play window. In portrait the window is
     * centred in its parent, and in landscape it keeps the default top-left anchoring.
     */
    private void updateLayout() {
        updateLayoutSize();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        if (portrait) {
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        playWindow.setLayoutParams(param);
        playWindow.requestLayout();

    }

    /**
     * The rudder gives direction drags and the cloud panel gives PTZ function buttons. Both route
     * to this fragment through small listener objects that receive it.
     */
    private void initRudder(View view) {
        rudder = (Rudder) view.findViewById(R.id.rudder);
        rudder.setRudderListener(new RudderDirectionHandler(this));
        cloudPanel = (CloudFunPan) view.findViewById(R.id.cloud_fun_layout);
        cloudPanel.setOnPTZControlClickListener(new RudderActionListener(this));
    }

    /**
     * Turns a drag direction into a PTZ command on the selected window. The four straight
     * directions send the speed only in the last byte, while the diagonals send it in both bytes
     * so both axes move. The stop flag ends a running move, and unknown directions send nothing.
     */
    void controlPtz(IWindowListener.Direction direction, boolean stop) {
        switch (direction) {
            case Left:
                playManager.controlPtz(selectedWindowIndex, 2, (byte) 0, (byte) ptzSpeed, stop);
                break;
            case Right:
                playManager.controlPtz(selectedWindowIndex, 3, (byte) 0, (byte) ptzSpeed, stop);
                break;
            case Up:
                playManager.controlPtz(selectedWindowIndex, 0, (byte) 0, (byte) ptzSpeed, stop);
                break;
            case Down:
                playManager.controlPtz(selectedWindowIndex, 1, (byte) 0, (byte) ptzSpeed, stop);
                break;
            case Left_up:
                playManager.controlPtz(selectedWindowIndex, 32, (byte) ptzSpeed, (byte) ptzSpeed, stop);
                break;
            case Left_down:
                playManager.controlPtz(selectedWindowIndex, 34, (byte) ptzSpeed, (byte) ptzSpeed, stop);
                break;
            case Right_up:
                playManager.controlPtz(selectedWindowIndex, 33, (byte) ptzSpeed, (byte) ptzSpeed, stop);
                break;
            case Right_down:
                playManager.controlPtz(selectedWindowIndex, 35, (byte) ptzSpeed, (byte) ptzSpeed, stop);
                break;
            default:
                break;
        }
    }

    /**
     * Only the last two arguments reach refreshWindows. Fish-eye is left whenever the window is
     * not maximised, because it works only in a single enlarged window.
     */
    public void onWindowChanged(int w, int x, int y, int z) {
        if (!playWindow.isWindowMaximized())
            playManager.exitFishEye(false);
        playManager.refreshWindows(y, z);
    }

    @Override
    public void onSplitNumber(int row, int col, int total, int pageCount) {
        LogHelper.d("LivePreview", "onSplitNumber", null);
        onWindowChanged(total, pageCount, row, col);
        if (!playManager.isViewMode() || playWindow.isWindowMaximized())
            updatePageTips(false);
        selectedWindowIndex = playWindow.getSelectedWindowIndex();
    }

    @Override
    public void onStop() {
        super.onStop();
        playManager.stopTimers();
        playManager.exitFishEye(false);
        playManager.reportState(true);
        playWindow.stopCurPageAsync();
        hidePopups();
        setHomeStartSelected(false);
        if (favoriteGroupPopup != null) {
            favoriteGroupPopup.hidePopup();
        }
    }

    @Override
    public void onStart() {
        if (skipNextStart) {
            skipNextStart = false;
        } else {
            mHandler.post(new PlayPageRunnable(this));
        }
        super.onStart();
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        LogHelper.d("LivePreview", "oldWinIndex:" + oldWinIndex + ",newWinIndex:" + newWinIndex, null);
        if (playManager.isSelectedPlaying()) {
            setHomeStartSelected(true);
        } else {
            setHomeStartSelected(false);
        }
        selectedWindowIndex = newWinIndex;
        if (newWinIndex == oldWinIndex) {
            if (!portrait && fullscreenMode) {
                if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                    bottomMenuLayout.startAnimation(slideTopToBottomAnim);
                    bottomMenuLayout.setVisibility(View.GONE);
                    stopSlide();
                } else {
                    bottomMenuLayout.startAnimation(slideBottomToTopAnim);
                    bottomMenuLayout.setVisibility(View.VISIBLE);
                    startSlide();
                }
            }
        } else {
            if (!portrait && fullscreenMode) {
                if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                    resetSlideAnim();
                }
            }
            updateMenuState(playManager.isPlaybackActive(), newWinIndex);
        }
        playManager.switchAudio(newWinIndex);
    }

    @Override
    public void onWindowUnSelected(int windowIndex) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hidePopups();
        readScreenSize();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
            cloudPanel.setControlsEnabled(true);
            rudder.setControlEnabled(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            ptzShown = false;
            mMenuCloud.setSelected(false);
            if (playManager.isFishEyeOn()) {
                cloudPanel.setControlsEnabled(false);
                rudder.setControlEnabled(false);
            }
        }
        layoutControls();
    }

    /**
     * Places the rudder, cloud panel and page tips for the current orientation. In portrait the
     * horizontal margin is 3% of the screen width, at least 25 px, or in push mode 3% of (width
     * minus 100dp) with a 20 px floor. An 800 px wide screen gives 24 px, raised to 25. The cloud
     * panel then gets the leftover width after both margins and a fixed 250dp (320dp in push
     * mode), capped at 380dp.
     */
    private void layoutControls() {
        updateLayout();
        if (portrait) {
            //计算上下空白, (屏幕高度－状态栏－标题栏－播放区域－云台面板－控制栏高度)/2
            int middleHeight = computeCenterOffset(layoutHeight);
            //隐藏水平PTZ，仅显示垂直PTZ按钮
            mMenuCloud.setVisibility(View.GONE);
            ptzButtonLayout.setVisibility(View.GONE);
            //横向位置(推送模式不同设置)
            int horizontalMargin = 0;
            if (pushMode) {
                horizontalMargin = (screenWidth - UIUtility.dipToPx(getActivity(), 100)) * 3 / 100;
                horizontalMargin = horizontalMargin < 20 ? 20 : horizontalMargin;
            } else {
                horizontalMargin = screenWidth * 3 / 100;
                horizontalMargin = horizontalMargin < 25 ? 25 : horizontalMargin;
            }
            RelativeLayout.LayoutParams rudderParams = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
            //设定rudder布局
            if (pushMode) {
                rudderParams.setMargins(UIUtility.dipToPx(getActivity(), 20), rudderParams.topMargin, rudderParams.rightMargin, UIUtility.dipToPx(getActivity(), 10));
            } else {
                rudderParams.setMargins(horizontalMargin, rudderParams.topMargin, rudderParams.rightMargin, UIUtility.dipToPx(getActivity(), 10));
            }
            rudder.setLayoutParams(rudderParams);
            rudder.setVisibility(View.VISIBLE);
            rudder.bringToFront();
            //设定云台大小,最大380
            RelativeLayout.LayoutParams cloudParams = (RelativeLayout.LayoutParams) cloudPanel.getLayoutParams();
            int cloudWidth = 0;
            if (pushMode) {
                cloudWidth = screenWidth - horizontalMargin * 2 - UIUtility.dipToPx(getActivity(), 320);
            } else {
                cloudWidth = screenWidth - horizontalMargin * 2 - UIUtility.dipToPx(getActivity(), 250);
            }
            // The cap stops the panel growing past 380dp on wide portrait screens. The subtraction
            // is not floored, so very narrow screens can produce a small or negative width.
            cloudWidth = cloudWidth > UIUtility.dipToPx(getActivity(), 380) ? UIUtility.dipToPx(getActivity(), 380) : cloudWidth;
            cloudParams.setMargins(cloudParams.leftMargin, cloudParams.topMargin, horizontalMargin, UIUtility.dipToPx(getActivity(), 10));
            cloudParams.addRule(RelativeLayout.ALIGN_RIGHT, rudder.getId());
            cloudParams.width = cloudWidth;
            cloudParams.height = UIUtility.dipToPx(getActivity(), 250);
            cloudPanel.setLayoutParams(cloudParams);
            cloudPanel.setVisibility(View.VISIBLE);
            cloudPanel.bringToFront();
            //设定pagetips位置不重叠云台
            RelativeLayout.LayoutParams pageTipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pageTipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The page tips go under the window when the gap fits the tips plus 12dp. Otherwise
            // they are pinned to the bottom and lifted by 27dp plus the gap.
            if (middleHeight > pageTips.getViewHeight() + UIUtility.dipToPx(getActivity(), 12)) {//竖屏空白空间高度大于pagetips位置的高度＋12dp，放播放窗口下边
                pageTipsParams.addRule(RelativeLayout.BELOW, R.id.preview_window);
                pageTipsParams.setMargins(0, UIUtility.dipToPx(getActivity(), 12), 0, 0);
            } else {
                pageTipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pageTipsParams.setMargins(0, 0, 0, UIUtility.dipToPx(getActivity(), 27) + middleHeight);
            }
            pageTips.setLayoutParams(pageTipsParams);
            portraitCloudLayout.setVisibility(View.VISIBLE);
            cloudPanel.setCloudType(CloudOrientation.Ver_Cloud);
            if (pushMode) {
                dividerLayout.setVisibility(View.GONE);
            }
        } else {
            mMenuCloud.setVisibility(View.VISIBLE);
            ptzButtonLayout.setVisibility(View.VISIBLE);
            //设定rudder边距
            RelativeLayout.LayoutParams rudderParams = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
            rudderParams.setMargins(rudderParams.leftMargin, rudderParams.topMargin, rudderParams.rightMargin, UIUtility.dipToPx(getActivity(), 50));
            rudder.setLayoutParams(rudderParams);

            //设定云台大小为200dp
            RelativeLayout.LayoutParams cloudParams = (RelativeLayout.LayoutParams) cloudPanel.getLayoutParams();
            cloudParams.height = UIUtility.dipToPx(getActivity(), 200);
            cloudParams.width = UIUtility.dipToPx(getActivity(), 200);
            cloudParams.setMargins(cloudParams.leftMargin, cloudParams.topMargin, cloudParams.rightMargin, UIUtility.dipToPx(getActivity(), 50));
            cloudPanel.setLayoutParams(cloudParams);
            if (mMenuCloud.isSelected()) {
                rudder.setVisibility(View.VISIBLE);
                rudder.bringToFront();
                cloudPanel.setVisibility(View.VISIBLE);
                cloudPanel.bringToFront();
            } else {
                rudder.setVisibility(View.GONE);
                cloudPanel.setVisibility(View.GONE);
            }
            //设定pagetips位置不重叠云台
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.setMargins(0, 0, 0, UIUtility.dipToPx(getActivity(), 27));
            pageTips.setLayoutParams(param);
            portraitCloudLayout.setVisibility(View.GONE);
            cloudPanel.setCloudType(CloudOrientation.Hor_Cloud);
            if (pushMode) {
                dividerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the deprecated Display width and height. A square screen counts as portrait because the
     * test is <=.
     */
    private void readScreenSize() {
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        portrait = screenWidth <= screenHeight;
    }

    /**
     * Fullscreen takes the whole display. Portrait gives a 13:10 area, for example 1300 px wide by
     * 1000 px high, with push mode first taking off its left margin. Landscape outside fullscreen
     * returns -1 for both, meaning match parent.
     */
    private void updateLayoutSize() {
        if (fullscreenMode) {
            layoutWidth = screenWidth;
            layoutHeight = screenHeight;
        } else {
            if (pushMode) {
                if (portrait) {
                    //确认播放区域大小
                    layoutWidth = screenWidth - getResources().getDimensionPixelOffset(R.dimen.push_mode_margin_left);
                    layoutHeight = layoutWidth * 10 / 13;
                } else {
                    layoutWidth = -1;
                    layoutHeight = -1;
                }
            } else {
                if (portrait) {
                    layoutHeight = screenWidth * 10 / 13;
                    layoutWidth = screenWidth;
                } else {
                    layoutHeight = -1;
                    layoutWidth = -1;
                }
            }
        }
    }

    /**
     * Hands a list of channel ids from a bundle to FragmentListRefresher, posted on mHandler. A
     * null or empty list does nothing.
     */
    private void postChannelIds(Bundle bundle) {
        ArrayList<Integer> channelIds = bundle.getIntegerArrayList("channelIds");
        if (channelIds == null || channelIds.isEmpty()) {
            return;
        }

        mHandler.post(new FragmentListRefresher(this, channelIds));
    }

    private void initPageTips(final View view) {
        pageTips = (PageTips) view.findViewById(R.id.preview_pageTips);
        pageTips.setMaxConntInDrawType(1);
        updatePageTips(false);
    }

    /**
     * With hasPlayWindow true the page numbers come from the manager's saved view pages, otherwise
     * from the grid's own paging. View page index 0 of 3 shows as 1/3. A single page hides the
     * tips entirely.
     */
    private void updatePageTips(boolean hasPlayWindow) {
        if (hasPlayWindow) {
            currentPage = playManager.getViewPageIndex() + 1;
            pageCount = playManager.getViewPages().size();
        } else {
            currentPage = playWindow.getCurrentPage() + 1;
            pageCount = playWindow.getPageCount();
        }
        pageTips.setPageInfo(pageCount, currentPage);
        if (pageCount == 1)
            pageTips.setVisibility(View.GONE);
        else
            pageTips.setVisibility(View.VISIBLE);
    }

    /**
     * The list layout gets its own click listener separate from the list widget, which reports to
     * this fragment's onClick.
     */
    private void initListView(View view) {
        listviewLayout = view.findViewById(R.id.listview_layout);
        listViewWidget = (ListViewWidget) view.findViewById(R.id.listview);
        listViewWidget.updateAddDeviceType("CCTV");
        listViewWidget.setOnAddDeviceListener(new AddDeviceClickListener(this));
        listViewWidget.setOnClickListener(this);
        listviewLayout.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * The title bar belongs to the activity, not this fragment's view, so it is looked up through
     * activity. It is skipped in push mode, and exitFullscreen and enterFullscreen assume it was
     * set up.
     */
    private void initTitleBar() {
        tilteLayout = (RelativeLayout) activity.findViewById(R.id.title_layout);
        tilteCenter = (TextView) tilteLayout.findViewById(R.id.title_center);
        tilteCenter.setText(R.string.fun_preview);
        ImageView listView = (ImageView) tilteLayout.findViewById(R.id.title_right);
        listView.setImageResource(R.drawable.common_title_list);
        listView.setVisibility(View.VISIBLE);
        listView.setOnClickListener(new CameraListClickListener(this));
        ImageView imageWebHelp = (ImageView) tilteLayout.findViewById(R.id.title_right_ex);
        imageWebHelp.setImageResource(R.drawable.common_title_help);
        imageWebHelp.setVisibility(View.VISIBLE);
        imageWebHelp.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Builds every popup before fields such as ptzButtonLayout are read, since layoutControls uses
     * them later. The memory switch icon shows "open all" only when group type 2 has entries. Push
     * mode hides play, split, instant playback, favourite, colour, close-all and fullscreen
     * entries.
     */
    private void initBottomMenu(final View view) {
        bottomMenuLayout = (LinearLayout) view.findViewById(R.id.preview_bottom_menu_layout);
        bottomScrollView = (HorizontalScrollView) bottomMenuLayout.findViewById(R.id.hscroll_layout);
        initSplitPopup(view);
        initStreamPopup(view);
        initFavoritePopup(view);
        initColorPopup(view);
        initDeletePopup();
        mMenuRealTime.setImageResource(realTimeIconRes);
        ptzButtonLayout = view.findViewById(R.id.livepreview_ptz_btn_ly);
        fullscreenBtn = (ImageView) view.findViewById(R.id.livepreview_fullscreen_btn);
        if (GroupManager.getInstance().getGroups(2).size() > 0) {
            mMemorySwitch.setImageResource(R.drawable.livepreview_menu_openall);
        } else {
            mMemorySwitch.setImageResource(R.drawable.livepreview_menu_closeall);
        }
        fullscreenBtn.setOnClickListener(this);
        if (pushMode) {
            view.findViewById(R.id.play_parent).setVisibility(View.GONE);
            view.findViewById(R.id.split_parent).setVisibility(View.GONE);
            view.findViewById(R.id.realtime_parent).setVisibility(View.GONE);
            view.findViewById(R.id.favorite_parent).setVisibility(View.GONE);
            view.findViewById(R.id.color_parent).setVisibility(View.GONE);
            view.findViewById(R.id.closeall_parent).setVisibility(View.GONE);
            view.findViewById(R.id.fullscreen_parent).setVisibility(View.GONE);
        }
        mMenuTalk.setOnLongClickListener(new LongClickListener(this));
    }

    /**
     * The four split choices each have their own listener. They presumably lead to applySplit,
     * which closes this popup and updates the icon and page tips.
     */
    private void initSplitPopup(View view) {
        View contentView = View.inflate(activity, R.layout.livepreview_choose_split_layout, null);
        splitPopup = new PopupWindow(contentView, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width),
                getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
        // An empty BitmapDrawable background is set on each popup alongside setOutsideTouchable,
        // so touches outside close them.
        splitPopup.setBackgroundDrawable(new BitmapDrawable());
        splitPopup.setOutsideTouchable(true);
        splitPopup.setFocusable(true);
        splitPopup.setOnDismissListener(new SplitMenuDismissListener(this));

        fourSplitBtn = (ImageView) contentView.findViewById(R.id.livepreview_foursplit_btn);
        fourSplitBtn.setOnClickListener(new SplitModeClickListener(this));
        sixSplitBtn = (ImageView) contentView.findViewById(R.id.livepreview_sixsplit_btn);
        sixSplitBtn.setOnClickListener(new SixWindowModeClickListener(this));
        nineSplitBtn = (ImageView) contentView.findViewById(R.id.livepreview_ninesplit_btn);
        nineSplitBtn.setOnClickListener(new NineWindowModeClickListener(this));
        sixteenSplitBtn = (ImageView) contentView.findViewById(R.id.livepreview_sixteensplit_btn);
        sixteenSplitBtn.setOnClickListener(new SixteenWindowModeClickListener(this));
    }

    /**
     * The favourite popup offers adding a channel or saving the current view. The view option
     * leads to openFavoriteDialog, whose result 103 saves the page under the chosen name.
     */
    private void initFavoritePopup(View view) {
        final View contentView = View.inflate(activity, R.layout.livepreview_choose_favorite_layout, null);
        favoritePopup = new PopupWindow(contentView, getResources()
                .getDimensionPixelOffset(R.dimen.popup_up_favorite_width), getResources()
                .getDimensionPixelOffset(R.dimen.popup_up_favorite_height));
        favoritePopup.setBackgroundDrawable(new BitmapDrawable());
        favoritePopup.setOutsideTouchable(true);
        favoritePopup.setFocusable(true);
        favoritePopup.setOnDismissListener(new FavoriteMenuDismissListener(this));
        final ImageView addChannel = (ImageView) contentView.findViewById(R.id.livepreview_favchn_btn);
        addChannel.setOnClickListener(new ShowPopupClickListener(this));
        final ImageView addViewBtn = (ImageView) contentView.findViewById(R.id.livepreview_favview_btn);
        addViewBtn.setOnClickListener(new ConditionalClickListener(this));
    }

    /**
     * The Contrast widget reports slider changes and reset to this fragment through onSeekChange
     * and onReset.
     */
    private void initColorPopup(final View view) {
        final View contentView = View.inflate(activity, R.layout.livepreview_choose_color_layout, null);
        contrast = (Contrast) contentView.findViewById(R.id.contrast);
        contrast.setParentView(view);
        contrast.setOnSeekChangeListener(this);
        contrast.setOnResetListener(this);
        colorPopup = new PopupWindow(contentView, getResources().getDimensionPixelOffset(
                R.dimen.popup_contrast_width), getResources().getDimensionPixelOffset(
                R.dimen.popup_contrast_height));
        colorPopup.setBackgroundDrawable(new BitmapDrawable());
        colorPopup.setOutsideTouchable(true);
        colorPopup.setFocusable(true);
        colorPopup.setOnDismissListener(new ColorMenuDismissListener(this));
    }

    /**
     * Four buttons, main or sub stream each with a custom variant. hdStreamBtn and sdStreamBtn are
     * kept so onStreamSwitchClick and setStreamType can mark the active one.
     */
    private void initStreamPopup(View view) {
        final View contentView = View.inflate(activity, R.layout.livepreview_choose_stream_layout, null);
        int width = getResources().getDimensionPixelOffset(R.dimen.popup_up_stream_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_up_stream_height);
        streamPopup = new PopupWindow(contentView, width, height);
        streamPopup.setBackgroundDrawable(new BitmapDrawable());
        streamPopup.setOutsideTouchable(true);
        streamPopup.setFocusable(true);
        streamPopup.setOnDismissListener(new StreamMenuDismissListener(this));
        hdStreamBtn = (ImageView) contentView.findViewById(R.id.livepreview_HD_btn);
        hdStreamBtn.setOnClickListener(new StreamClickListener(this));
        ImageView hdCustomSteam = (ImageView) contentView.findViewById(R.id.livepreview_HD_custom_btn);
        hdCustomSteam.setOnClickListener(new SwitchWindowClickListener(this));
        sdStreamBtn = (ImageView) contentView.findViewById(R.id.livepreview_SD_btn);
        sdStreamBtn.setOnClickListener(new StreamSecondaryClickListener(this));
        ImageView sdCustomSteam = (ImageView) contentView.findViewById(R.id.livepreview_SD_custom_btn);
        sdCustomSteam.setOnClickListener(new SwitchSecondaryWindowClickListener(this));
    }

    /**
     * Shown above the grid while a window is dragged. Dropping onto it removes that window's
     * camera in onMoveWindowEnd.
     */
    private void initDeletePopup() {
        View popupView = View.inflate(activity, R.layout.delete_window_popupwindow_layout, null);
        deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setOnDismissListener(new ContentDismissListener(this));
    }

    void setHomeStartSelected(boolean playing) {
        mHomeStart.setSelected(playing);
    }

    /**
     * Opens the dialog for naming a favourite view, request 103. activityBusy blocks a second
     * launch until onActivityResult runs.
     */
    final void openFavoriteDialog() {
        if (!activityBusy) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);// 添加画面
            intent.setClass(activity, DialogActivity.class);
            startActivityForResult(intent, 103);
            mMenuFavorite.setSelected(true);
            activityBusy = true;
        }
    }

    /**
     * During instant playback, the playback window, when it is also selected, enables only the
     * instant-playback button among these, and other windows enable the rest and disable it.
     * Outside playback all are enabled, but instant playback stays unchanged while fish-eye is on.
     */
    private void updateMenuState(boolean playback, int windowIndex) {
        if (playback) {
            if (playManager.getPlaybackWinIndex() == windowIndex && selectedWindowIndex == windowIndex) {
                mMenuRealTime.setSelected(true);
                UIUtility.setViewEnabled(mMenuRealTime, true);
                UIUtility.setViewEnabled(mMenuStream, false);
                UIUtility.setViewEnabled(mMenuAlarm, false);
                UIUtility.setViewEnabled(mMenuColor, false);
                UIUtility.setViewEnabled(mMenuFish, false);
            } else {
                mMenuRealTime.setSelected(false);
                UIUtility.setViewEnabled(mMenuRealTime, false);
                UIUtility.setViewEnabled(mMenuStream, true);
                UIUtility.setViewEnabled(mMenuAlarm, true);
                UIUtility.setViewEnabled(mMenuColor, true);
                UIUtility.setViewEnabled(mMenuFish, true);
            }
        } else {
            mMenuRealTime.setSelected(false);
            if (!playManager.isFishEyeOn()) {
                UIUtility.setViewEnabled(mMenuRealTime, true);
            }
            UIUtility.setViewEnabled(mMenuStream, true);
            UIUtility.setViewEnabled(mMenuAlarm, true);
            UIUtility.setViewEnabled(mMenuColor, true);
            UIUtility.setViewEnabled(mMenuFish, true);
        }
    }

    @Override
    public void onResumeWindowSize(int index, int width, int height) {
        if (playManager.isViewMode()) {
            updatePageTips(true);
        } else {
            updatePageTips(false);
        }
        playManager.saveState(true);
    }

    @Override
    public void onMaximineWindowSize(int index, int width, int height) {
        updatePageTips(false);
        playManager.saveState(true);
    }

    @Override
    public void onNoMorePage(boolean front) {
        playManager.switchView(front);
    }

    @Override
    public void onControlClick(int index, IWindowListener.ControlType type) {
        if (type == IWindowListener.ControlType.Control_Open) {
            if (!pushMode && !deviceListOpened) {
                deviceListOpened = true;
                openDeviceList("single");
            }
        } else if (type == IWindowListener.ControlType.Control_Reflash) {
            playWindow.playAsync(index);
        }
    }

    /**
     * Passes the ids already open so the list can reflect them. The chosen channel returns through
     * request 100 with result code 100.
     */
    private void openDeviceList(String deviceType) {
        ArrayList<Integer> channelIds = playManager.getAllChannelIds();
        Intent intent = new Intent();
        intent.putExtra("type", deviceType);
        intent.putIntegerArrayListExtra("openChannels", channelIds);
        intent.setClass(activity, DeviceListActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onPageChange(int newPage, int oldPage, int pageCount) {
        LogHelper.d("changepage", "onpaggeChange： newPage：" + newPage + " ,  oldPage:" + oldPage, null);
        if (newPage != oldPage)//页面发生了变化跳转，停止定时
        {
            playManager.stopTimers();
        }
        currentPage = playWindow.getCurrentPage();
        cellNumber = playWindow.getPageCellNumber();
        onWindowChanged(cellNumber, oldPage, cellNumber, newPage);
        if (playManager.isViewMode() && !playWindow.isWindowMaximized()) {
            updatePageTips(true);
        } else {
            updatePageTips(false);
        }
        selectedWindowIndex = playWindow.getSelectedWindowIndex();
    }

    @Override
    public void onPlayStateChanged(boolean playback, int index) {
        updateMenuState(playback, index);
    }

    @Override
    public void onViewChanging(int splitNumber, boolean hasPlayWindow) {
        sendPendingPush();
        hideListView();
        mMemorySwitch.setImageResource(R.drawable.livepreview_menu_closeall);
        updatePageTips(hasPlayWindow);
        updateSplitIcon(splitNumber);
    }

    @Override
    public void onViewChanged(boolean viewMode) {
        playManager.saveState(true);
    }

    @Override
    public void onStopped() {
        if (GroupManager.getInstance().getGroups(2).size() > 0) {
            mMemorySwitch.setImageResource(R.drawable.livepreview_menu_openall);
        }
        updatePageTips(false);
        setHomeStartSelected(false);
    }

    @Override
    public void onRecordStopped(int windowIndex, int reason) {
        LogHelper.d("LivePreview", "录像停止，窗口：" + windowIndex + ",停止原因："
                + (reason == 0 ? "正常停止" : "SD卡异常停止"), null);
        int winIndex = playManager.toWindowIndex(windowIndex);
        getString(R.string.pb_record_finish);
        postTextMessage(winIndex, reason == 0 ? getString(R.string.pb_record_finish)
                : getString(R.string.common_msg_sdcard_full), 124);
    }

    @Override
    public void onRecordResult(int windowIndex, boolean success, String errorMessage) {
        if (!success) {
            showToast(errorMessage);
        } else {
            new LoadFilesTask(LocalFileManager.getInstance(activity), "video", null).execute(new Integer[0]);
        }
    }

    @Override
    public boolean onEvent(IWindowListener.EventType eventType, String param1, String param2) {
        if (eventType == IWindowListener.EventType.Event_Remove_All_Camera) {
            if (playManager.isViewMode()) {
                updatePageTips(true);
            } else {
                updatePageTips(false);
            }
        }
        return false;
    }

    @Override
    public void onMovingWindow(int index, float x, float y) {
        int[] location = new int[2];
        playWindow.getLocationOnScreen(location);
        if (y <= location[1] + deletePopup.getContentView().getHeight()) {
            deletePopup.getContentView().setSelected(true);
        } else {
            deletePopup.getContentView().setSelected(false);
        }
    }

    @Override
    public boolean onMoveWindowEnd(int index, float x, float y) {
        if (playManager == null || activity.isFinishing()) {
            dismissPopup(deletePopup);
            return false;
        }

        final int curWinIndex = index;
        if (!playWindow.isCameraExist(curWinIndex)) {//无设备时,不允许删除
            dismissPopup(deletePopup);
            return false;
        }

        if (deletePopup != null && (deletePopup.getContentView().isSelected())) {
            playManager.removeCellCamera(curWinIndex);
            if (playManager.getTalkWinIndex() == curWinIndex) {
                stopTalkIfActive();
            }
            playManager.closeWindow(curWinIndex, "");
            if (playManager.isPlaybackActive() && playManager.getPlaybackWinIndex() == curWinIndex) {
                playManager.stopPlayback(curWinIndex, false);
            }
            playManager.saveState(false);
            if (playManager.isViewMode() && !playManager.hasViewCamera()) {
                playManager.clearViewCells();
                onStopped();
            }
            dismissPopup(deletePopup);
            return true;
        }
        dismissPopup(deletePopup);

        return false;
    }

    @Override
    public void onMoveWindowBegin(int index) {
        if (playManager == null || activity.isFinishing()) {
            return;
        }
        final int curWinIndex = index;
        if (!playWindow.isCameraExist(curWinIndex)) {//无设备时,不允许拖动
            return;
        }

        deletePopup.showAsDropDown(playWindow, 0, -playWindow.getHeight());
    }

    @Override
    public void onSwapCell(int moveWinIndex, int desWinIndex) {
        int desPosition = playWindow.getWinPosition(desWinIndex);
        int movePosition = playWindow.getWinPosition(moveWinIndex);
        LogHelper.d("LivePreview", "moveWinIndex:" + moveWinIndex + ",desWinIndex:" + desWinIndex, null);
        LogHelper.d("LivePreview", "moveWinPosition:" + desPosition + ",desWinPosition:" + movePosition, null);
        if (playManager.isViewMode()) {
            NumericSettings moveCell = playManager.getViewCell(moveWinIndex);
            if (moveCell != null) {
                LogHelper.d("LivePreview", "设置老窗口位置：" + movePosition, null);
                moveCell.setInterval(movePosition);
            }
            NumericSettings desCell = playManager.getViewCell(desWinIndex);
            if (desCell != null) {
                LogHelper.d("LivePreview", "设置被交换窗口位置：" + desPosition, null);
                desCell.setInterval(desPosition);
            }
        }
        playManager.saveState(true);
    }

    @Override
    public void onPlayHandle(long handle) {
    }

    @Override
    public void onPTZZoomEnd(int index, IWindowListener.ZoomType type) {
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction direction) {
    }

    @Override
    public void onAudioChanged(boolean audioOn) {
        mMenuSound.setSelected(audioOn);
    }

    @Override
    public void onSnapshotResult(boolean success, String errorMessage) {
        if (!success) {
            showToast(errorMessage);
        } else {
            LocalFilePicFragment.needsRefresh = true;
        }
    }

    @Override
    public void onEZooming(int index, float aspect) {
        if (playManager.isWindowPlaying(index)) {
            if (aspect <= 1.0f) {
                playWindow.stopToolbarBtnFlash(index, playManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
            } else {
                playWindow.startToolbarBtnFlash(index, playManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
            }
        }
    }

    @Override
    public void onFishEyeChanged(boolean started) {
        mMenuFish.setSelected(started);
        UIUtility.setViewEnabled(mMenuRealTime, !started);
        UIUtility.setViewEnabled(mMenuStream, !started);
        UIUtility.setViewEnabled(mMenuColor, !started);
        UIUtility.setViewEnabled(mMenuCloud, !started);
        UIUtility.setViewEnabled(mMenuSplit, !started);
        if (portrait) {
            cloudPanel.setControlsEnabled(!started);
            rudder.setControlEnabled(!started);
        }
    }

    @Override
    public void onZoomChanged(boolean started) {
        playManager.saveState(false);
    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlayFailed(long handle) {

    }

    @Override
    public boolean onWindowDBClick(int index, int streamType) {
        if (playWindow.getScale(index) > 1) {
            playWindow.setIdentity(index);
            playWindow.stopToolbarBtnFlash(index, playManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
            return true;
        }
        if (pushMode) {
            return true;
        }
        if (!playManager.isViewMode() || playManager.getViewSplitList().get(playManager.getViewPageIndex()).intValue() != 1) {
            if (playWindow.getSplitNumber() == 1 && !playManager.isViewMode()) {
                playWindow.setSplitMode(playManager.getSplitMode());
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onWindowLongPressed(int index) {
        // Long press is consumed only in push mode.
        return pushMode;
    }

    @Override
    public void onFileProgress(String param1, int param2, int reason) {
        LogHelper.d("LivePreview","回调到界面层：设备已掉线：" + param1, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!pushMode) {
            setOnBackKeyLister(this);
        }
        EncodeConfigHolder.getInstance().setListener(this);
    }

    private void hidePopups() {
        dismissPopup(splitPopup);
        dismissPopup(favoritePopup);
        dismissPopup(streamPopup);
        dismissPopup(colorPopup);
    }

    /**
     * Starts the talk target picker, request 112, passing the manager's talk id. The result starts
     * the talk in onActivityResult.
     */
    final void openTalk() {
        if (!activityBusy) {
            Intent intent = new Intent();
            intent.putExtra("talkId", playManager.getTalkId());
            intent.setClass(activity, DeviceTalkActivity.class);
            startActivityForResult(intent, 112);
            activityBusy = true;
        }
    }

    /**
     * Closes the popup before the grid changes, then keeps the icon and tips in step with the new
     * split.
     */
    void applySplit(int splitNumber) {
        dismissPopup(splitPopup);
        playManager.changeSplit(splitNumber);
        updateSplitIcon(splitNumber);
        updatePageTips(false);
    }

    @InjectClickListener(viewId1 = R.id.livepreview_closeall_btn)
    private void onMemorySwitchClick(View v) {
        playManager.switchMemory();//内存切换
    }

    @InjectClickListener(viewId1 = R.id.livepreview_imageadjustment_btn)
    private void onColorClick(View v) {
        if (playManager == null || activity.isFinishing() || !playManager.isWindowPlaying(selectedWindowIndex)) {// 未防止后台删除所有再点击弹窗黑屏
            return;
        }
        stopSlide();
        showProgressDialog(getString(R.string.common_msg_wait), false);
        DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
        DeviceInfo device = playManager.getCurrentDevice();
        VideoColorManager.getInstance().getColor(device, camera.getChannel(), this);
        showPopupAt(colorPopup, v, bottomMenuLayout, -colorPopup.getWidth() / 2, -4);
    }

    /**
     * Four-way is the default icon, so unknown split numbers show it. A split of 1 returns without
     * changing the icon.
     */
    private void updateSplitIcon(int splitNumber) {
        int resource = R.drawable.livepreview_menu_window4;// 四分屏
        switch (splitNumber) {
            case 1:
                return;
            case 6:
                resource = R.drawable.livepreview_menu_window6;
                break;
            case 9:
                resource = R.drawable.livepreview_menu_window9;
                break;
            case 16:
                resource = R.drawable.livepreview_menu_window16;
                break;
        }
        mMenuSplit.setImageResource(resource);
    }

    /**
     * Half of the screen height left after the status bar, title, play area, portrait PTZ panel
     * and bottom menu. For example (2000 - 50 - 100 - 1000 - 500 - 150) / 2 = 100. It is never
     * below 0.
     */
    private int computeCenterOffset(int yOffset) {
        int middleHeight = (screenHeight - UIUtility.getStatusBarHeight(getActivity()) - getResources()
                .getDimensionPixelOffset(R.dimen.common_title_height) - yOffset
                - getResources().getDimensionPixelOffset(R.dimen.portrait_cloud_pannel_height) - getResources()
                .getDimensionPixelOffset(R.dimen.common_bottom_menu_height)) / 2;
        middleHeight = middleHeight < 0 ? 0 : middleHeight;
        return middleHeight;
    }

    private void dismissPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_split_btn)
    private void onSplitClick(View v) {
        // 分屏菜单
        if (!playManager.isViewMode()) {
            stopSlide();
            showPopupAt(splitPopup, mMenuSplit, bottomMenuLayout, -splitPopup.getWidth() / 2, -4);
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_play_btn)
    private void onStartOrStopClick(View v) {
        if (playWindow.isCameraExist(playWindow.getSelectedWindowIndex())) {
            if (playManager.isSelectedPlaying()) {
                playManager.refreshWindow(playWindow.getSelectedWindowIndex(), "");
                v.setSelected(!v.isSelected());
                playManager.exitFishEye(false);
                hideCloudPanel();
            } else {
                if (!playWindow.getWindow(playWindow.getSelectedWindowIndex()).isWaitProgressVisibility()) {
                    playWindow.playAsync(playWindow.getSelectedWindowIndex());
                    v.setSelected(!v.isSelected());
                }
            }
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_encoding_btn)
    private void onStreamSwitchClick(View v) {
        DirectBaseCamera cam = (DirectBaseCamera) playWindow.getCamera(selectedWindowIndex);
        if (cam != null && playManager.isSelectedPlaying()) {
            hdStreamBtn.setSelected(false);// 大码流
            sdStreamBtn.setSelected(false);// 小码流

            if (cam.getStreamType() == 2) {
                hdStreamBtn.setSelected(true);// 大码流
            } else {// 小码流
                sdStreamBtn.setSelected(true);
            }
            stopSlide();
            showPopupAt(streamPopup, mMenuStream, bottomMenuLayout, -streamPopup.getWidth() / 2, -4);
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_record_btn)
    private void onRecordClick(View v) {
        playManager.toggleRecording();
    }

    @InjectClickListener(viewId1 = R.id.livepreview_snapshot_btn)
    private void onSnapClick(View v) {
        playManager.onSnapshotRequest(snapFormat, selectedWindowIndex);
    }

    @InjectClickListener(viewId1 = R.id.livepreview_realtime_btn)
    private void onRealTimeClick(View v) {
        //即时回放
        if (!playManager.hasDeviceHandle() && playManager.isSelectedPlaying()) {
            playManager.toggleInstantPlayback(realTimeFps);
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_talk_btn)
    private void onTalkClick(View v) {
        int talkIndex = playWindow.getSelectedWindowIndex();
        if (playManager.isTalking()) {// 关闭
            showProgressDialog(R.string.common_msg_wait, false);
            playManager.reportState(false);
        } else {
            if (playManager.isSelectedPlaying()) {
                showProgressDialog(getString(R.string.common_msg_wait), false);
                playManager.startTalk(talkIndex);
            }
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_audio_btn)
    private void onAudioClick(View v) {
        if (playManager.isTalking()) {
            stopTalkIfActive();
            talkStopPending = true;
        } else {
            playManager.toggleAudio(playWindow.getSelectedWindowIndex());
        }
    }

    private void stopTalkIfActive() {
        if (playManager.isTalking()) {
            StopTalkParam stopInfo = new StopTalkParam();
            TalkStateManager.getInstance().stopTalk(stopInfo);
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_alarmout_btn)
    private void onAlarmOutClick(View v) {
        if (playManager == null || activity.isFinishing()) {// 未防止后台删除所有再点击弹窗黑屏
            return;
        }
        if (playManager.isWindowPlaying(selectedWindowIndex)) {
            showProgressDialog(getString(R.string.common_msg_wait), false);
            DeviceInfo device = playManager.getCurrentDevice();
            AlarmOutBusiness.getInstance().requestAlarmOut(device, this);
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_fish_btn)
    private void onFishEyeClick(View v) {
        if (playManager.isFishEyeOn()) {
            playManager.exitFishEye(true);
        } else {
            hideCloudPanel();
            playManager.enterFishEye();
        }
    }

    /**
     * Does nothing unless the PTZ panel is showing, so it can be called freely before fish-eye or
     * stop.
     */
    private void hideCloudPanel() {
        if (ptzShown) {
            mMenuCloud.setSelected(false);
            rudder.setVisibility(View.GONE);
            cloudPanel.setVisibility(View.GONE);
            ptzShown = false;
        }
    }

    @InjectClickListener(viewId1 = R.id.livepreview_ptz_btn)
    private void onPTZClick(View v) {
        if (ptzShown) {
            hideCloudPanel();
        } else {
            showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
            new Thread(new WindowStatusRunnable(this, v)).start();
        }
    }

    /**
     * Starts the auto-hide countdown only in landscape fullscreen. A timer thread is created only
     * when none is recorded, so repeated calls just restart the count.
     */
    final void startSlide() {
        if (!portrait && fullscreenMode) {
            slideCounter = 0;
            slideActive = true;
            if (autoSlideThread == null) {
                autoSlideThread = new HideTimerThread(this);
                autoSlideThread.start();
            }
        }
    }

    /**
     * Drops the reference to the timer thread and clears the active flag. A later startSlide
     * creates a new thread.
     */
    private void stopSlide() {
        if (!portrait && fullscreenMode) {
            slideActive = false;
            slideCounter = 0;
            autoSlideThread = null;
        }
    }

    private void resetSlideAnim() {
        if (!portrait && fullscreenMode) {
            slideTopToBottomAnim.reset();
            slideCounter = 0;
        }
    }

    /**
     * Fullscreen forces landscape, and leaving it returns to sensor orientation. Screen size is
     * re-read right away, and onConfigurationChanged re-reads it again when rotation completes.
     */
    private void toggleFullscreen() {
        if (fullscreenMode) {
            fullscreenMode = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//纵向横向自动切换
            readScreenSize();
            exitFullscreen();
        } else {
            fullscreenMode = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
            readScreenSize();
            enterFullscreen();
        }
    }

    /**
     * Restores the system bars and puts the window area back above the bottom menu, using the menu
     * height as its bottom margin. It stops auto-hide because the menu stays visible outside
     * fullscreen.
     */
    private void exitFullscreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) windowParent.getLayoutParams();
        param.setMargins(param.leftMargin, param.topMargin, param.rightMargin, bottomMenuLayout.getHeight());
        param.addRule(RelativeLayout.ABOVE, R.id.preview_bottom_menu_layout);
        windowParent.setLayoutParams(param);
        tilteLayout.setVisibility(View.VISIBLE);
        bottomMenuLayout.startAnimation(slideBottomToTopAnim);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        fullscreenBtn.setImageResource(R.drawable.livepreview_menu_fullscreen);
        stopSlide();
        updateLayout();
    }

    /**
     * Hides the system bars and stretches the window area to the bottom. The menu is slid back in
     * over the video and brought to front. Rudder and panel are lifted 50dp, and the auto-hide
     * countdown starts.
     */
    private void enterFullscreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        bottomMenuLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) windowParent.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        windowParent.setLayoutParams(params);
        tilteLayout.setVisibility(View.GONE);
        bottomMenuLayout.startAnimation(slideBottomToTopAnim);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        fullscreenBtn.setImageResource(R.drawable.livepreview_menu_normalscreen);
        RelativeLayout.LayoutParams rudderParams = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        rudderParams.setMargins(rudderParams.leftMargin, rudderParams.topMargin, rudderParams.rightMargin, UIUtility.dipToPx(activity, 50));
        rudder.setLayoutParams(rudderParams);

        //设定云台边距
        RelativeLayout.LayoutParams cloudParams = (RelativeLayout.LayoutParams) cloudPanel.getLayoutParams();
        cloudParams.setMargins(cloudParams.leftMargin, cloudParams.topMargin, cloudParams.rightMargin, UIUtility.dipToPx(activity, 50));
        cloudPanel.setLayoutParams(cloudParams);
        startSlide();
        bottomMenuLayout.bringToFront();
        updateLayout();
    }

    @Override
    public void handleMessege(Message msg) {
        if (isVisible()) {
            Bundle bundle = msg.getData();
            int index = msg.getData().getInt("num");
            int channelId = msg.getData().getInt("viewId", -1);
            String titleName = msg.getData().getString("textName");
            try {
                switch (msg.what) {
                    case 0:
                        if (bundle != null && bundle.getIntegerArrayList("playchannels") != null) {
                            playManager.startPreviewList((List<Integer>) bundle.getIntegerArrayList("playchannels"));
                        }
                        break;
                    case 1:
                        if (bundle != null && bundle.getIntegerArrayList("playviews") != null) {
                            playManager.startViewMode(bundle.getIntegerArrayList("playviews"));
                        }
                        break;
                    case 43: //关闭报警弹窗
                        mMenuAlarm.setSelected(false);
                        MainActivity.getInstance().hidePopWindowBg();
                        break;
                    case 44: //关闭码流弹窗
                        mMenuStream.setSelected(false);
                        MainActivity.getInstance().hidePopWindowBg();
                        break;
                    case 102:
                        // The play state is marked, and enableEZoom allows digital zoom on the
                        // window.
                        if (playManager.isWindowMatched(index, channelId)) {
                            getActivity().runOnUiThread(new SelectedWindowRunnable(LivePreviewFragment.this, index));
                            playWindow.enableEZoom(index);
                            playManager.onPlaying(index, titleName);
                        }
                        break;
                    case 103:
                        if (playManager.isWindowMatched(index, channelId)) {
                            playManager.refreshWindow(index, titleName);
                        }
                        break;
                    case 104:
                        // Instant playback has started in this window. The manager records it as
                        // the pending playback window and the menu switches to playback state.
                        if (playManager.isWindowMatched(index, channelId)) {
                            playWindow.enableEZoom(index);
                            playManager.onPlaying(index, titleName);
                            LogHelper.d("playback", "即时回放成功", null);
                            playManager.setPendingWindowIndex(index);
                            updateMenuState(true, index);
                        }
                        break;
                    case 105:
                        // Instant playback failed. The window is refreshed, the error shown, and
                        // playback stopped.
                        if (playManager.isWindowMatched(index, channelId)) {
                            playManager.refreshWindow(index, titleName);
                            showToast(msg.getData().getString("error"));
                            playManager.stopPlayback(index, true);
                            LogHelper.d("playback", "即时回放失败，跳转到监视----" + titleName, null);
                        }
                        break;
                    case 108: {
                        // Talk failed to start. The saved talk index is cleared and the talk
                        // button deselected.
                        hindProgressDialog();
                        playManager.setSavedIndex(-1);//记录最后一次打开对讲index
                        int realErrorCode = msg.arg1;
                        showToast(ErrorMessages.getTalkErrorMessage(realErrorCode, activity));
                        LogHelper.d("LivePreview", "对讲失败  原因：" + ErrorMessages.getTalkErrorMessage(realErrorCode, activity) + "errorCode:" + ErrorMessages.getErrorMessage(INetSDK.GetLastError(), activity), null);
                        mMenuTalk.setSelected(false);
                        break;
                    }
                    case 110: {
                        hindProgressDialog();
                        LogHelper.d("LivePreview", "停止对讲失败", null);
                        break;
                    }
                    case 114://设备配置失败
                        hindProgressDialog();
                        showToast(R.string.common_msg_save_cfg_failed);
                        dismissPopup(colorPopup);
                        break;
                    case 123:
                        // If this window was in instant playback, playback stops and the window's
                        // player is switched before the refresh.
                        if (playManager.isWindowMatched(index, channelId)) {
                            if (playManager.isPlaybackActive() && index == playManager.getPlaybackWinIndex()) {
                                playManager.stopPlayback(index, false);
                                playWindow.switchPlayer(index, false);
                            }
                            playManager.refreshWindow(index, titleName);
                        }
                        break;
                    case 124:
                        playWindow.stopToolbarBtnFlash(index, playManager.getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
                        showToast(titleName);
                        break;
                    case 200:
                        String msg_str = msg.getData().getString("msg");
                        // An empty or missing text does nothing, and the progress dialog stays.
                        if (msg_str != null && !msg_str.isEmpty()) {
                            showToast(msg_str);
                            hindProgressDialog();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (listviewLayout.getVisibility() == View.VISIBLE) {
            hideListView();
            return true;
        }
        return false;
    }

    /** Closes the channel drawer and the menu popups (MainActivity calls it when its menu opens). */
    public void dismissMenus() {
        hideListView();
        hidePopups();
    }

    /**
     * Reloads the list widget on close so it is fresh the next time it opens.
     */
    public void hideListView() {
        if (listviewLayout.getVisibility() == View.VISIBLE) {
            listviewLayout.setVisibility(View.GONE);
            listviewLayout.setClickable(false);
            listViewWidget.reload();
        }
    }

    @Override
    public void onClick(View v) {
        if (!ActivityUtils.isFastDoubleClick()) {
            int resId = v.getId();
            switch (resId) {
                case R.id.livepreview_split_btn:
                    onSplitClick(v);
                    break;
                case R.id.livepreview_snapshot_btn:
                    onSnapClick(v);
                    break;
                case R.id.livepreview_record_btn:
                    onRecordClick(v);
                    break;
                case R.id.livepreview_realtime_btn:
                    onRealTimeClick(v);
                    break;
                case R.id.livepreview_ptz_btn:
                    onPTZClick(v);
                    break;
                case R.id.livepreview_fish_btn:
                    onFishEyeClick(v);
                    break;
                case R.id.livepreview_encoding_btn:
                    onStreamSwitchClick(v);
                    break;
                case R.id.livepreview_talk_btn:
                    onTalkClick(v);
                    break;
                case R.id.livepreview_audio_btn:
                    onAudioClick(v);
                    break;
                case R.id.livepreview_alarmout_btn:
                    onAlarmOutClick(v);
                    break;
                case R.id.livepreview_imageadjustment_btn:
                    onColorClick(v);
                    break;
                case R.id.livepreview_favorite_btn:
                    onFavoriteClick(v);
                    break;
                case R.id.livepreview_closeall_btn:
                    onMemorySwitchClick(v);
                    break;
                case R.id.livepreview_fullscreen_btn:
                    toggleFullscreen();
                    break;
                default:
                    break;
            }
            resetSlideAnim();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d("LivePreview", this.toString() + ":onDestroy", null);
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResult(int result, AV_CFG_ChannelVideoColor data) {
        hindProgressDialog();
        if (result == 0) {
            colorConfig = data;
            applyColorConfig();
        } else if (result == -2147483623) {
            showToast(R.string.common_msg_no_permission);
            dismissPopup(colorPopup);
        } else {
            showToast(R.string.common_msg_get_cfg_failed);
            dismissPopup(colorPopup);
        }
    }

    /**
     * 恢复默认颜色值
     * **/
    @Override
    public void onReset() {
        // Needs a playing window and a config already loaded. All four values are written into the
        // cached config before the device replies. onColorSet updates the sliders only on success
        // and otherwise closes the popup.
        if (!playManager.isWindowPlaying(selectedWindowIndex) || colorConfig == null) {
            return;
        }
        showProgressDialog(getString(R.string.common_msg_wait), false);
        AV_CFG_VideoColor videoColor = colorConfig.stuColor[0];
        videoColor.nBrightness = 0x32;
        videoColor.nContrast = 0x32;
        videoColor.nHue = 0x32;
        videoColor.nSaturation = 0x32;
        int seletedWinIndex = playWindow.getSelectedWindowIndex();
        int channelNum = ((DirectBaseCamera) playWindow.getCamera(seletedWinIndex)).channel;
        VideoColorManager.getInstance().setColor(playManager.getDevice(seletedWinIndex), channelNum, colorConfig, this);
    }

    @Override
    public void onSeekChange(int seekId, SeekBar seek) {
        if (!playManager.isSelectedPlaying() || colorConfig == null) {
            return;
        }
        showProgressDialog(getString(R.string.common_msg_wait), false);
        AV_CFG_VideoColor videoColor = colorConfig.stuColor[0];
        int progress = seek.getProgress();
        switch (seekId) {
            case 1:
                videoColor.nBrightness = progress;
                break;
            case 2:
                videoColor.nContrast = progress;
                break;
            case 3:
                videoColor.nHue = progress;
                break;
            case 4:
                videoColor.nSaturation = progress;
                break;
        }
        int seletedWinIndex = playWindow.getSelectedWindowIndex();
        int channelNum = ((DirectBaseCamera) playWindow.getCamera(seletedWinIndex)).channel;
        VideoColorManager.getInstance().setColor(playManager.getDevice(seletedWinIndex), channelNum, colorConfig, this);
    }

    private void applyColorConfig() {
        if (colorConfig != null) {
            // Only the first entry of stuColor is read or edited here.
            AV_CFG_VideoColor color = colorConfig.stuColor[0];
            contrast.setValues(color.nBrightness, color.nContrast, color.nHue, color.nSaturation);
        }
    }

    @Override
    public void onColorSet(int result) {
        hindProgressDialog();
        if (result == 0) {
            applyColorConfig();
        } else {
            showToast(R.string.common_msg_save_cfg_failed);
            dismissPopup(colorPopup);
        }
    }

    @Override
    public void onEncodeResult(int result, CFG_ENCODE_INFO encodeInfo, DualConfigSet encodeBufferEx, IndexHolder subCfgIndex) {
        if (isVisible()) {
            hindProgressDialog();
            if (result != 0) {
                if (result == -2147483623) {
                    showToast(R.string.common_msg_no_permission);
                } else {
                    showToast(R.string.common_msg_get_cfg_failed);
                }
            } else {
                dismissPopup(streamPopup);
                int winIndex = playWindow.getSelectedWindowIndex();
                DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(winIndex);
                if (camera != null) {
                    int streamType = requestedStreamType;
                    int channelNum = camera.channel;
                    int deviceId = Integer.parseInt(camera.loginParam.deviceID);
                    mMenuStream.setSelected(true);
                    Intent intent = new Intent();
                    intent.putExtra("streamType", streamType);
                    intent.putExtra("channelNum", channelNum);
                    intent.putExtra("deviceId", deviceId);
                    intent.setClass(activity, StreamCustomActivity.class);
                    startActivityForResult(intent, 102);
                }
            }
        }
    }

    /**
     * Stores the chosen type first, even if the guards below return. It then loads the encode
     * config for the selected playing camera, and the reply comes back through onEncodeResult.
     */
    protected void applyStreamType(int streamType) {
        requestedStreamType = streamType;
        if (playManager == null || activity.isFinishing()) {
            return;
        }
        if (!playManager.isSelectedPlaying()) {
            return;
        }
        showProgressDialog(getString(R.string.common_msg_wait), false);
        DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
        DeviceInfo device = playManager.getCurrentDevice();
        EncodeConfigHolder.getInstance().loadConfig(device, camera.channel);
    }

    /**
     * No change happens when the camera is missing or already on that stream type. The cell is
     * stopped, re-added and replayed so the new type takes effect. In view mode the type is also
     * stored in the view cell through setDuration, then state is saved.
     */
    void setStreamType(final int currCam, int streamType, View v) {

        DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(currCam);
        if (camera == null) {
            return;
        }

        if (camera.getStreamType() == streamType) {
            return;
        }

        hdStreamBtn.setSelected(false);
        sdStreamBtn.setSelected(false);
        v.setSelected(true);
        camera.setStreamType(streamType);

        playWindow.stop(currCam);
        playWindow.addCamera(currCam, camera);
        playWindow.playAsync(currCam);

        // 实时的直接修改码流
        if (playManager.isViewMode()) {
            NumericSettings cellFlag = playManager.getViewCell(currCam);
            if (cellFlag != null) {
                cellFlag.setDuration(streamType);
            }
        }

        playManager.saveState(false);
    }

    @Override
    public void onEncodeError(int errorCode) {

    }

    @Override
    public void onEncodeWarning(int errorCode) {

    }

    /**
     * Shows a popup above the bottom menu, centred on the button. A button scrolled partly off
     * either side is first scrolled into view and its x adjusted. In push landscape the popup is
     * lowered by the timebar height. The arrow is moved under the button. On a 1000 px screen with
     * a 400 px popup, a button centred at 150 is less than half the width from the left, so the
     * arrow margin is 150 minus half the arrow. Centred at 900 it is 300 minus half the arrow, and
     * otherwise 200 minus half.
     */
    public void showPopupAt(PopupWindow popup, View v, View v1, int xOffset, int yOffset) {
        v.setSelected(true);
        View arrow = popup.getContentView().findViewById(R.id.poptriangle);
        int[] dm = getImageSize(R.drawable.common_body_poptriangle_bg);
        final int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int[] viewInParent = new int[2];
        int[] viewInScreen = new int[2];
        v.getLocationOnScreen(viewInScreen);
        if (viewInScreen[0] < 0) {
            int scrollX = bottomScrollView.getScrollX();
            bottomScrollView.smoothScrollTo(scrollX + viewInScreen[0], 0);
            viewInScreen[0] = 0;
        }
        if (viewInScreen[0] + v.getWidth() > screenWidth) {
            int scrollX = bottomScrollView.getScrollX();
            int overflow = (viewInScreen[0] + v.getWidth()) - screenWidth;
            bottomScrollView.smoothScrollTo(scrollX + overflow, 0);
            viewInScreen[0] -= overflow;
        }
        int[] bottomLocation = new int[2];
        v1.getLocationOnScreen(bottomLocation);
        viewInParent[0] = viewInScreen[0] + v.getWidth() / 2;
        if (pushMode && !portrait) {
            viewInParent[1] = bottomLocation[1] + getResources().getDimensionPixelOffset(R.dimen.landscape_timebar_pannel_height);
        } else {
            viewInParent[1] = bottomLocation[1];
        }
        popup.showAtLocation(v, Gravity.NO_GRAVITY, viewInParent[0] + xOffset, viewInParent[1] - popup.getHeight() + yOffset);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        if (viewInParent[0] < popup.getWidth() / 2) {
            param.leftMargin = viewInParent[0] - dm[0] / 2;
        } else if ((screenWidth - viewInParent[0] < popup.getWidth() / 2)) {
            param.leftMargin = popup.getWidth() - (screenWidth - viewInParent[0]) - dm[0] / 2;
        } else {
            param.leftMargin = popup.getWidth() / 2 - dm[0] / 2;
        }
        arrow.setLayoutParams(param);
        MainActivity.getInstance().showPopWindowBg();
    }

    @InjectClickListener(viewId1 = R.id.livepreview_favorite_btn)
    private void onFavoriteClick(View v) {
        if (playManager.canFavorite()) {
            showPopupAt(favoritePopup, v, bottomMenuLayout, -favoritePopup.getWidth() / 2, -4);
            stopSlide();
        }
    }

    @Override
    public void onTalkResult(final int result, int talkType, int ret_val, TalkResult pBaseTalkInfo) {
        if (isVisible()) {
            LogHelper.d("door", "onStartTalkResult:" + result, null);
            hindProgressDialog();
            if (result == 0) {//对讲成功
                playManager.setTalking(true);
                mMenuTalk.setSelected(true);
                if (talkType == -1) {
                    if (playManager.getTalkWinIndex() != -1) {
                        playWindow.stopToolbarBtnFlash(playManager.getTalkWinIndex(), playManager.getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
                    }
                } else {
                    playManager.getWinCellFlag(talkType).setTalking(true);
                    playWindow.startToolbarBtnFlash(talkType, playManager.getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
                }
                playManager.setTalkWinIndex(talkType);
                playManager.setSavedIndex(ret_val);
            } else {//对讲失败
                playManager.setTalking(false);
                mMenuTalk.setSelected(false);
                if (playManager.getTalkWinIndex() != -1) {
                    playWindow.stopToolbarBtnFlash(playManager.getTalkWinIndex(), playManager.getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
                }
                if (result == -3) {
                    showToast(ErrorMessages.getErrorMessage(pBaseTalkInfo.errorCode, activity));
                } else {
                    showToast(ErrorMessages.getTalkErrorMessage(pBaseTalkInfo.errorCode, activity));
                }
                playManager.setTalkWinIndex(-1);
                playManager.setSavedIndex(-1);
            }
        }
    }

    @Override
    public void onStopped(final int result) {
        if (isVisible()) {
            LogHelper.d("door", "onStopTalkResult:" + result, null);
            hindProgressDialog();
            if (result == 0) {
                playManager.setTalking(false);
                mMenuTalk.setSelected(false);
                int oldTalkWinIndex = playManager.getTalkWinIndex();
                if (oldTalkWinIndex != -1) {
                    playManager.getWinCellFlag(oldTalkWinIndex).setTalking(false);
                    playWindow.stopToolbarBtnFlash(oldTalkWinIndex, playManager.getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
                }
                playManager.setSavedIndex(-1);
                playManager.setTalkWinIndex(-1);
                if (talkStopPending) {
                    playManager.toggleAudio(playWindow.getSelectedWindowIndex());
                    talkStopPending = false;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityBusy = false;
        if (requestCode == 100) {
            deviceListOpened = false;
            if (resultCode == 100) {
                sendPendingPush();
                int channelId = data.getIntExtra("channelId", -1);
                playManager.addCameraToWindow(selectedWindowIndex, channelId);
                playManager.startAutoSnapshot(selectedWindowIndex, channelId);
                playManager.saveState(false);
                mMemorySwitch.setImageResource(R.drawable.livepreview_menu_closeall);
            }
        } else if (resultCode == 1) {
            // "gIds" may be absent, and then nothing is played.
            ArrayList<Integer> favIds = data.getIntegerArrayListExtra("gIds");
            if (favIds != null) {
                playManager.startPreviewList((List<Integer>) favIds);
            }
        } else if (requestCode == 103) {
            if (data != null) {
                String nameStr = data.getStringExtra("viewname");
                if (nameStr != null) {
                    playManager.saveCurrentPage(nameStr);
                }
            }
            mMenuFavorite.setSelected(false);
        } else if (requestCode == 109) {
            if (resultCode == 110) {
                Bundle extras = data.getExtras();
                postChannelIds(extras);
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            // Audio stops before talk starts, and the wait dialog is closed by the talk callbacks.
            showProgressDialog(getString(R.string.common_msg_connecting), false);
            playManager.stopAudio();
            int talkId = data.getIntExtra("talkId", -1);
            DeviceInfo deviceInfo = DeviceDao.getInstance().getDeviceById(talkId);
            boolean flag = playManager.isTalking();
            if (flag) {
                TalkStateManager.getInstance().startTalk(deviceInfo, -1);
            } else {
                StartTalkParam startTalkParam = new StartTalkParam();
                startTalkParam.callStateCallBack = null;
                startTalkParam.index = -1;
                startTalkParam.loginDevice = deviceInfo;
                startTalkParam.isVTO = false;
                startTalkParam.talkWithChannel = false;
                startTalkParam.targetId = null;
                TalkStateManager.getInstance().startDoorCall(startTalkParam);
            }
        } else if (requestCode == 119) {
            mMenuAlarm.setSelected(false);
            MainActivity.getInstance().hidePopWindowBg();
        } else if (requestCode == 102) {
            mMenuStream.setSelected(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(int result, int deviceId, ALARM_CONTROL[] controls) {
        hindProgressDialog();
        if (result == 0) {
            hindProgressDialog();
            if (controls != null && controls.length != 0) {
                List<AlarmOutChannel> remoteOutChannels = new ArrayList<AlarmOutChannel>();
                for (int i = 0; i < controls.length; i++) {
                    AlarmOutChannel remoteAlarmChannel = new AlarmOutChannel();
                    remoteAlarmChannel.setIndex(controls[i].index);
                    remoteAlarmChannel.setState(controls[i].state);
                    remoteOutChannels.add(remoteAlarmChannel);
                }
                AlarmOutManager.getInstance().saveAlarmOutChannels(deviceId, remoteOutChannels, activity.getString(R.string.remote_alarm_out));
                List<AlarmOutChannel> alarmoutChannels = AlarmOutManager.getInstance().getAlarmOutChannels(deviceId);
                int popupX = 0;
                int popupY = 0;
                int[] bottomLocation = new int[2];
                int[] alarmLocation = new int[2];
                mMenuAlarm.getLocationOnScreen(alarmLocation);
                bottomMenuLayout.getLocationOnScreen(bottomLocation);
                final int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Only a right-side overflow is corrected here, by scrolling the menu and shifting
                // the x value the same amount.
                if (alarmLocation[0] + mMenuAlarm.getWidth() > screenWidth) {
                    int scrollX = bottomScrollView.getScrollX();
                    int overflow = alarmLocation[0] + mMenuAlarm.getWidth() - screenWidth;
                    bottomScrollView.smoothScrollTo(scrollX + overflow, 0);
                    alarmLocation[0] -= overflow;
                }
                popupX = alarmLocation[0];
                popupX += mMenuAlarm.getWidth() / 2;
                popupY = bottomLocation[1] - 4 - getResources().getDimensionPixelOffset(R.dimen.popup_alarmout_height) / 2;
                if (!fullscreenMode) {
                    popupY -= UIUtility.getStatusBarHeight(activity) / 2;
                }
                if (pushMode && !portrait) {
                    popupY += getResources().getDimensionPixelOffset(R.dimen.landscape_timebar_pannel_height);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmChannels", (Serializable) alarmoutChannels);
                bundle.putInt("deviceId", deviceId);
                bundle.putInt("titleTheme", 2);
                bundle.putInt("winX", popupX);
                bundle.putInt("winY", popupY);
                intent.putExtras(bundle);
                intent.setClass(activity, AlarmOutActivity.class);
                startActivityForResult(intent, 119);
                mMenuAlarm.setSelected(true);
                MainActivity.getInstance().showPopWindowBg();
            } else {
                showToast(ErrorMessages.getErrorMessage(20005, activity));
            }
        } else if (result == -2147483623) {
            showToast(ErrorMessages.getErrorMessage(result, activity));
        } else {
            showToast(ErrorMessages.getErrorMessage(20003, activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        TalkStateManager.getInstance().setListener(this);
        return view;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.livepreview_fragment_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    /**
     * Listeners are detached first so no callback reaches the fragment while it is torn down.
     * Audio and view mode then stop, the list controller and database close, and the
     * keep-screen-on flag is cleared. The manager detaches, rudder bitmaps are freed, all pending
     * mHandler work is dropped, and the static instance is cleared.
     */
    public void release() {
        EncodeConfigHolder.getInstance().setListener(null);
        TalkStateManager.getInstance().setListener((TalkStateListener) null);
        playWindow.setWindowListener(null);
        playManager.setCallback((com.mm.buss.playctrl.PlayerCallback) null);
        playManager.stopAudio();
        playManager.stopViewMode();
        listViewWidget.reload();
        ChannelListController.getInstance((FragmentActivity) activity).release();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DatabaseHelper.getInstance().close();
        setOnBackKeyLister(null);
        playManager.detach();
        rudder.releaseBitmaps();
        mHandler.removeCallbacksAndMessages(null);
        instance = null;
        System.gc();
    }
}
