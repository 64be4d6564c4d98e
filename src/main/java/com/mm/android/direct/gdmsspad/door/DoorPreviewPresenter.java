/*
 * Drives a single-window door-station video preview. attachView binds the PlayWindow from the
 * fragment's layout and registers this object for window, player and SDK message events. After
 * that, onDeviceSelected or startPreview builds a DirectRTCamera for a stored device and plays it
 * asynchronously in window 0. Player callbacks become PlayerHandler messages that update the
 * cell's controls, or reopen the replay channel in replay mode. Talk state lives in isIdle, and
 * startTalk, hangUp and resumeTalk stop and restart audio sampling around door calls started by
 * requestStream and stopped by sendRequest. Snapshots, recording, door opening and a one-second
 * refresh timer report through PreviewCallbacks and the fragment, and release unhooks the
 * listeners.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.SoundPlayer;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.talk.TalkManager;
import com.mm.buss.talk.TalkStateManager;
import com.mm.data.StartTalkParam;
import com.mm.data.StopTalkParam;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.Channel;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.UIUtility;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DoorPreviewPresenter implements CB_fMessageCallBack, CB_fVTPCallStateCallBack, OpenDoorCallback, IPlayerEventListener, IWindowListener {

    /**
     * The single-cell player view, set in attachView. Every method that touches it needs
     * attachView to have run first, and preview methods use only window index 0.
     */
    PlayWindow playWindow;
    private DoorPreviewFragment previewFragment;

    private SoundPlayer soundHelper;
    /**
     * When non-empty, each onStreamPlayed queues a SnapshotRunnable that saves window 0 under this
     * prefix. It is set through setSnapshotPrefix.
     */
    protected String snapshotPrefix;
    /**
     * Owned by startRefresh and stopRefresh, which replace or cancel both together.
     */
    public Timer refreshTimer = null;
    public TimerTask refreshTask = null;
    /**
     * closeAudio acts only while this is true, and it clears the flag before notifying
     * controlCallback.
     */
    protected boolean audioEnabled = false;
    private Activity activity;
    /**
     * Cleared by release, so most uses check it for null first.
     */
    PreviewCallbacks controlCallback;

    /**
     * True while no talk is in progress: startTalk clears it, and hangUp and resumeTalk set it
     * again.
     */
    boolean isIdle = true;

    /**
     * The activity is kept only to run SnapshotRunnable on its UI thread. Views, listeners and
     * sound are set up later in attachView.
     */
    public DoorPreviewPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * When true, record paths are prepared from an empty root and takeSnapshot passes an empty
     * file name.
     */
    private boolean noStorage;

    /**
     * Binds the player views from rootView and registers this object as window and player
     * listener. The capture sound is loaded into slot 0, which takeSnapshot plays.
     */
    public void attachView(DoorPreviewFragment previewFragment, View rootView, PreviewCallbacks callback) {
        this.previewFragment = previewFragment;
        this.controlCallback = callback;
        playWindowParent = (RelativeLayout) rootView.findViewById(R.id.playwindow_parent);
        playWindow = (PlayWindow) rootView.findViewById(R.id.playwindow);
        playWindow.setSplitMode(1);
        // Freeze mode stays on until startPreview clears it, and stopPreview turns it back on.
        playWindow.setFreezeMode(true);
        playWindow.enableEZoom(0);
        playWindow.setWindowListener(this);
        playWindow.setPlayerEventListener(this);
        // SDK messages then reach invoke(int, long, Object, String, int).
        INetSDK.SetDVRMessCallBack(this);
        soundHelper = new SoundPlayer(previewFragment.getActivity());
        soundHelper.loadSound(0, R.raw.capture);
    }

    /**
     * 关闭视频流
     */
    public void stopPreview() {
        // Recording state is read before removeCamera, so onItemToggled gets the state the camera
        // had while it was still in the window.
        boolean recording = isRecording(0);
        playWindow.removeCamera(0);
        if (controlCallback != null) controlCallback.onItemToggled(0, recording);
        playWindow.hidePlayRander(0);
        playWindow.setFreezeMode(true);
    }

    /**
     * 登录设备并打开视频流
     *
     * @param deviceId
     * @param streamType
     */
    public void onDeviceSelected(int deviceId, int streamType) {
        LogHelper.d("door_tag", "DeviceID：" + deviceId, null);
        // Three cases: with no camera yet, a new preview starts; for the same device, playback
        // restarts only when the player status is not 0; for a different device, the camera is
        // replaced.
        boolean exist = playWindow.isCameraExist(0);
        if (!exist) {
            startPreview(deviceId, streamType);
        } else {
            DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(0);
            // The device id is kept as a string in the login parameters and is parsed back to
            // compare it with deviceId.
            int id = Integer.valueOf(camera.getLoginParam().getDeviceID());
            if (id == deviceId) {
                if (playWindow.getPlayerStatus(0) != 0) {
                    playWindow.getWindow(0).showWaitProgress();
                    playWindow.playAsync(0);
                }
            } else {
                boolean recording = isRecording(0);
                playWindow.removeCamera(0);
                if (controlCallback != null) controlCallback.onItemToggled(0, recording);
                startPreview(deviceId, streamType);
            }
        }
    }

    /**
     * Takes a pooled Message from the handler and queues it, so handleMessage runs later on the
     * handler's thread rather than inside the caller.
     */
    protected void postMessage(Handler handler, int what, int arg1, int ag2) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = ag2;
        handler.sendMessage(message);
    }

    /**
     * Starts a door call on window 0 through TalkStateManager. For a VTO, the person name becomes
     * callId via ByteArrayUtils.encode with UTF-8 and 128, and this object receives call-state
     * changes in invoke(long, NET_VTP_CALL_STATE_INFO).
     */
    public void requestStream(DeviceInfo device, boolean isVto, String person) {
        StartTalkParam param = new StartTalkParam();
        param.index = 0;
        param.loginDevice = device;
        if (isVto) {
            param.isVTO = true;
            if(person != null) {
                param.callId = ByteArrayUtils.encode(person, "UTF-8", 128);
            }
            param.talkWithChannel = false;
            param.callStateCallBack = this;
        } else {
            param.isVTO = false;
            param.talkWithChannel = false;
        }
        TalkStateManager.getInstance().startDoorCall(param);
    }

    /**
     * 启动一个异步任务，执行开门命令
     *
     * @param config  当前视频通道对应的设备信息
     * @param channel 通道编号
     */
    public void openDoor(ChannelConfig config, int channel) {
        // A null config is ignored without any callback. The thread-pool executor lets the task
        // run alongside other AsyncTasks, and its result comes back through onOpenResult.
        if (config != null) {
            new OpenDoorTask(config, channel, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setPreviewFragment(DoorPreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    /**
     * Set in attachView; setLayoutSize resizes this container rather than the player itself.
     */
    private RelativeLayout playWindowParent;
    /**
     * Horizontal layouts get a box as wide as the display, 45 pixels shorter on small displays;
     * other layouts fill the parent. Example: a 320 by 480 display gives value 45, so the box is
     * 320 by 275, while an 800 by 1280 display gives 800 by 800. Nothing happens before a fragment
     * is set.
     */
    public void setLayoutSize(boolean isHorizontal) {
        if (previewFragment != null) {
            Display defaultDisplay = previewFragment.getActivity().getWindowManager().getDefaultDisplay();
            int widthP = defaultDisplay.getWidth();
            int heightP = defaultDisplay.getHeight();
            int value = 0;
            // A display counts as small when it is under 480 by 800 in either orientation, with
            // both sides checked together.
            if ((widthP < 480 && heightP < 800) || (widthP < 800 && heightP < 480)) {
                value = 45;
            }
            RelativeLayout.LayoutParams layoutParams = null;
            if (isHorizontal) {
                layoutParams = new RelativeLayout.LayoutParams(widthP, widthP - value);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            playWindowParent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Static, so shared by all presenters. PlayerHandler reads them when a player result arrives
     * and, in replay mode, reopens replayChannel with stream type 3 instead of showing the window.
     */
    static boolean replayMode = false;
    static int replayChannel = -1;

    public void setReplayMode(boolean is, int channel) {
        replayMode = is;
        replayChannel = channel;
    }

    /**
     * Stops the current talk through TalkStateManager with no target id. For a VTO, isHangUp
     * decides isDisconnect and the person name is encoded as in requestStream.
     */
    public void sendRequest(boolean isHangUp, boolean isVto, String person) {
        StopTalkParam param = new StopTalkParam();
        param.targetId = null;
        if (isVto) {
            param.isDisconnect = isHangUp;
            if(person != null) {
                param.callId = ByteArrayUtils.encode(person, "UTF-8", 128);
            }
            param.isVTO = true;
        }
        TalkStateManager.getInstance().stopTalk(param);
    }

    public boolean snapshotToFile(int index, String filePath) {
        boolean bSuccess = false;
        // Short-circuits: nothing is captured unless the stream has played and external storage is
        // mounted, and success needs snapShot to return 1.
        bSuccess = playWindow.isStreamPlayed(index) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && playWindow.snapShot(index, filePath) == 1;
        return bSuccess;
    }

    /**
     * 获取指定设备和画面码流类型，对应的视频流
     *
     * @param device     设备
     * @param streamType 码流类型
     */
    public DirectRTCamera buildCamera(ChannelConfig device, int streamType) {
        // Builds a camera for channel 0 of the device with login parameters from
        // DeviceLoginManager. The camera is not added to the window here.
        DirectRTCamera camera = new DirectRTCamera();
        camera.loginParam = DeviceLoginManager.getInstance().buildLoginParam(device);
        camera.channel = 0;
        camera.streamType = streamType;
        return camera;
    }

    /**
     * Audio sampling restarts only if a talk was active and the fragment is still previewing; the
     * state ends idle either way.
     */
    public void resumeTalk() {
        if (!isIdle && previewFragment != null && previewFragment.isPreviewing()) {
            TalkManager.getInstance().startSampleAudio();
        }
        isIdle = true;
    }

    /**
     * 开始打开指定设备的视频流
     *
     * @param deviceId
     * @param streamType
     */
    public void startPreview(int deviceId, int streamType) {
        // The stored device must be a ChannelConfig for the cast to succeed. The camera is added
        // before playAsync, and freeze mode is cleared so live frames show.
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(deviceId);
        DirectRTCamera camera = buildCamera((ChannelConfig) device, streamType);
        playWindow.addCamera(0, camera);
        playWindow.getWindow(0).showWaitProgress();
        playWindow.playAsync(0);
        playWindow.setFreezeMode(false);
    }

    public boolean isStreamPlayed(int channelId){
        return playWindow.isStreamPlayed(channelId);
    }

    public boolean isIdle() {
        return isIdle;
    }

    public boolean isRecording(int index) {
        return playWindow.isRecording(index);
    }

    /**
     * Call-state callback registered by requestStream. States 1 and 7 reset the controls through
     * onReset; other states are only logged.
     */
    @Override
    public void invoke(long arg0, NET_VTP_CALL_STATE_INFO arg1) {
        LogHelper.d("door", "VTO主动挂断,emCallState:" + arg1.emCallState, null);
        if ((arg1.emCallState == 1 || arg1.emCallState == 7) && controlCallback != null) {
            controlCallback.onReset();
        }
    }

    @Override
    public boolean invoke(int messageType, long loginHandler, Object pState, String pAlarmInfo, int alarmCout) {
        boolean handled = true;
        LogHelper.d("door", "VTO异常挂断", null);
        if (messageType == 12291) {
            if (controlCallback != null) controlCallback.onReset();
        } else if (messageType == 12299) {
            if (controlCallback != null) controlCallback.onTimeChanged(loginHandler);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void notifyStop(int index) {
    }
    /**
     * Stops audio sampling while a talk runs; hangUp or resumeTalk restarts it.
     */
    public void startTalk() {
        TalkManager.getInstance().stopSampleAudio();
        isIdle = false;
    }

    /**
     * Unlike resumeTalk, restarts sampling without checking the previous state.
     */
    public void hangUp() {
        TalkManager.getInstance().startSampleAudio();
        isIdle = true;
    }

    /**
     * Prepares a pair of paths: a still is saved to the second path before recording, and its
     * result is ignored, while the video goes to the first. Only a return of 1 from startRecordEx
     * counts as success, and the start time is stored as the window flag startTime for stopRecord.
     */
    public boolean startRecord(int index) {
        boolean bSuccess = false;
        String[] recordPaths = FileUtil2.prepareRecordPaths(noStorage ? "" : FileUtil2.getRootPath() + "/snapshot/door/video/");
        playWindow.snapShot(index, recordPaths[1]);
        long fileTime = FileUtil2.getCurrentTime();
        if (playWindow.startRecordEx(index, recordPaths[0], 0, fileTime) == 1) {
            long start = System.currentTimeMillis();
            playWindow.addFlag(index, "startTime", start);
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * 停止录像
     *
     * @param index
     * @return
     */
    public boolean stopRecord(int index) {
        // Refuses to stop within one second of startRecord. Started at 10000 ms and stopped at
        // 10600 ms gives 600, so it returns false and keeps recording; at 11200 ms it stops and
        // returns true. Without a startTime flag it stops at once.
        long start;
        if (playWindow.getFlag(index, "startTime") != null) {
            start = (Long) playWindow.getFlag(index, "startTime");
            if (System.currentTimeMillis() - start < 1000) {
                return false;
            }
        }
        playWindow.stopRecord(index);
        return true;
    }

    public void closeAudio() {
        if (audioEnabled) {
            playWindow.closeAllAudio();
            audioEnabled = false;
            if (controlCallback != null) controlCallback.onEnabledChanged(audioEnabled);
        }
    }

    /**
     * 执行开门异步任务完成时回调，显示开门执行结果
     *
     * @param result 0代表执行成功，其他代表错误码
     */
    @Override
    public void onOpenResult(int result) {
        // Runs from OpenDoorTask.onPostExecute and is skipped when no fragment is attached.
        if (previewFragment != null) {
            previewFragment.onOpenDoorResult(result);
        }
    }

    /**
     * 切换码流类型，辅助码流<=========>主码流
     */
    public void switchStreamType() {
        // Requires a camera in window 0. Type 3 becomes 2 and any other type becomes 3. The same
        // camera object is removed and added back, so playback restarts with the new type.
        DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(0);
        if (camera.streamType == 3) {
            camera.streamType = 2;
        } else {
            camera.streamType = 3;
        }
        if (previewFragment != null) {
            previewFragment.updateImageMode(camera.streamType);
        }
        boolean recording = isRecording(0);
        playWindow.removeCamera(0);
        if (controlCallback != null) controlCallback.onItemToggled(0, recording);
        playWindow.addCamera(0, camera);
        playWindow.getWindow(0).showWaitProgress();
        playWindow.playAsync(0);
    }
    /**
     * Shows the renderer with only the refresh button. PlayerHandler calls it on a player result
     * outside replay mode.
     */
    public void showStreamWindow(int index){
        playWindow.showPlayRander(index);
        CellWindow window = playWindow.getWindow(index);
        window.showRefreshBtn();
        window.hideWaitProgress();
        window.hideOpenBtn();
    }

    @Override
    public void onPlayerResult(int windowId, int successType, int errorCode) {
        if (errorCode == 1) {
            postMessage(playerHandler, HANDLE_MESSAGE_PLAYER_RESULT, windowId, 0);
        } else if (successType != 1){
            postMessage(playerHandler, HANDLE_MESSAGE_PLAYER_RESULT, windowId, 0);
        }
    }

    /**
     * Message codes read by PlayerHandler.
     */
    static final int HANDLE_MESSAGE_STREAM_PLAYED = 1001;
    static final int HANDLE_MESSAGE_PLAYER_RESULT = 1002;
    /**
     * Created with the presenter, and PlayerHandler's constructor uses the no-argument Handler
     * constructor, so messages run on the Looper of the thread that constructs the presenter.
     */
    private PlayerHandler playerHandler = new PlayerHandler(this);

    /**
     * The listener and callback are cleared so that SDK and player callbacks no longer reach the
     * UI, and the shutter sound's pool is freed.
     */
    public void release() {
        playWindow.setWindowListener(null);
        controlCallback = null;
        INetSDK.SetDVRMessCallBack(null);
        soundHelper.release();
    }
    public void hideControls(int windId){
        // Clears every overlay once a stream is playing; called from PlayerHandler.
        CellWindow window = playWindow.getWindow(windId);
        window.hideWaitProgress();
        window.hideOpenBtn();
        window.hideReplayBtn();
        window.hideRefreshBtn();
    }

    /**
     * Stops any previous timer first so only one runs. The task fires at once and then every 1000
     * ms, calling onIndexChanged(1003) on the timer's own thread.
     */
    public void startRefresh() {
        stopRefresh();
        refreshTimer = new Timer();
        refreshTask = new RefreshTimerTask(this, 1003);
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, 1000);
    }
    public void showWaitingControls(int index){
        CellWindow window = playWindow.getWindow(index);
        window.showWaitProgress();
        window.hideOpenBtn();
        window.hideReplayBtn();
        window.hideRefreshBtn();
    }

    /**
     * Null checks make repeated calls no-ops.
     */
    public void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    public void showOpenControls(int index){
        CellWindow window = playWindow.getWindow(index);
        window.hideWaitProgress();
        window.showOpenBtn();
        window.hideReplayBtn();
        window.hideRefreshBtn();
    }

    /**
     * Needs a camera at index, and parses its device id back to look the device up.
     */
    public DeviceInfo getDevice(int index) {
        String deviceID = ((DirectBaseCamera) playWindow.getCamera(index)).getLoginParam().getDeviceID();
        return DeviceDao.getInstance().getDeviceById(Integer.parseInt(deviceID));
    }

    /**
     * If the device has no channel 0, one channel named channel1 is created and looked up again.
     */
    public Channel getChannel(int index) {
        int deviceID = Integer.parseInt(((DirectBaseCamera) playWindow.getCamera(index)).getLoginParam().getDeviceID());
        Channel channel = ChannelManager.getInstance().getChannel(deviceID, 0);
        if (channel == null) {
            ChannelManager.getInstance().createChannels(deviceID, new String[]{"channel1"});
            channel = ChannelManager.getInstance().getChannel(deviceID, 0);
        }
        return channel;
    }

    @Override
    public boolean onTranslateBegin(int index) {
        return true;
    }

    @Override
    public void onTranslate(int index, float xOffset, float yOffset) {
    }

    @Override
    public boolean onTranslateEnd(int index) {
        return false;
    }

    @Override
    public boolean onWindowDBClick(int index, int surfaceIndex) {
        if (playWindow.getScale(index) > 1f) {
            playWindow.setIdentity(index);
            return true;
        }
        return false;
    }

    @Override
    public void onFileTime(int i, Time time, Time time1) {
    }

    @Override
    public void onWindowSelected(int index) {
    }

    @Override
    public void onWindowUnSelected(int index) {
    }

    @Override
    public void onPTZZoomEnd(int index, ZoomType type) {
    }

    @Override
    public void onControlClick(int windId, ControlType controlType) {
        // Controls act only when UIUtility.isFastDoubleClick() returns false.
        if (!UIUtility.isFastDoubleClick()) {
            // Refresh restarts the stream in the tapped window, and the open control passes the
            // window index to onPageSelected.
            if (controlType == ControlType.Control_Reflash) {//刷新
                playWindow.getWindow(windId).showWaitProgress();
                playWindow.playAsync(windId);
            } else if (controlType == ControlType.Control_Open) {//开门
                controlCallback.onPageSelected(windId);
            }
        }
    }

    @Override
    public boolean onWindowLongPressed(int index) {
        return false;
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressBegin(int index, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int index, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd(int index, Direction direction) {
        return false;
    }

    @Override
    public void onMoveWindowBegin(int windId) {
        // Window drag events go to the fragment's popup: begin shows it, moving highlights a
        // target, and end hands over the offsets.
        if (previewFragment != null) previewFragment.showPopupAt(windId);
    }

    @Override
    public boolean onMoveWindowEnd(int windId, float xOffset, float yOffset) {
        if (previewFragment != null) previewFragment.onPopupTouch(windId, xOffset, yOffset);
        return false;
    }

    @Override
    public void onMovingWindow(int windId, float xOffset, float yOffset) {
        if (previewFragment != null) previewFragment.highlightOnDrag(windId, xOffset, yOffset);
    }

    @Override
    public void onResumeWindowSize(int i, int i1, int i2) {

    }

    @Override
    public void onMaximineWindowSize(int i, int i1, int i2) {

    }

    @Override
    public void onSwapCell(int i, int i1) {

    }

    @Override
    public void onSplitNumber(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onSlippingBegin(Direction direction) {

    }

    @Override
    public void onSlippingEnd(Direction direction) {

    }

    @Override
    public void onEZoomBegin(int index) {
    }

    @Override
    public void onEZooming(int index, float xOffset) {
    }

    @Override
    public void onEZoomEnd(int windId) {
    }

    @Override
    public void onSurfaceCreated(CellWindow cellWindow, int i) {
    }

    @Override
    public void onSurfaceChanged(CellWindow cellWindow, int i) {
    }

    @Override
    public void onSelectWinIndexChange(int i, int i1) {
    }

    @Override
    public void onResolutionChanged(int i, int i1, int i2) {

    }

    @Override
    public boolean onEvent(EventType eventType, String paramName, String paramValue) {
        return false;
    }

    @Override
    public void onPageChange(int newPage, int oldPage, int pageCount) {
    }

    @Override
    public void onNoMorePage(boolean b) {

    }

    @Override
    public void onPlayFinished(int i) {

    }

    @Override
    public void onPlayerTime(int i, Time time) {

    }

    @Override
    public void onStreamPlayed(int windId) {
        // The stream-played message hides controls on the handler's thread. An automatic snapshot
        // is queued on the UI thread only when a prefix is set.
        postMessage(playerHandler, HANDLE_MESSAGE_STREAM_PLAYED, windId, 0);
        if (!TextUtils.isEmpty(snapshotPrefix)) {
            activity.runOnUiThread(new SnapshotRunnable(this));
        }
    }

    @Override
    public void onStreamStartRequest(int windId) {
        // Shows the wait spinner, with the other controls hidden, as soon as a stream is
        // requested.
        showWaitingControls(windId);
    }

    @Override
    public void onFrameLost(int i) {
    }

    @Override
    public void onPTZZooming(int windId, float wheelOffest) {

    }

    @Override
    public void onPTZZoomBegin(int windId) {

    }

    @Override
    public void onRecordStop(int windId, int result) {
        // Record-stop results go to onRangeChanged with the window index.
        if (controlCallback != null) controlCallback.onRangeChanged(windId, result);
    }

    @Override
    public void onReceiveData(int i, int i1) {
    }

    @Override
    public void onNetworkDisconnected(int i) {
    }

    @Override
    public void onBadFile(int i) {
    }

    /**
     * Returns 0 on success and -1 otherwise, and the shutter sound plays only on success. Names
     * use second resolution (yyyyMMddHHmmss), so two snapshots in one second share a file name.
     */
    public int takeSnapshot(int windowId) {
        int bSuccess = -1;
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = "";
        if (!noStorage) {
            name = FileUtil2.getRootPath() + "/snapshot/door/" + simpleDateFormat.format(date) + ".jpg";
        }
        if (this.playWindow.snapShot(windowId, name) == 1) {
            soundHelper.playSound(0, 0);
            bSuccess = 0;
        }
        return bSuccess;
    }

    /**
     * A null or empty prefix turns off the automatic snapshot in onStreamPlayed.
     */
    public void setSnapshotPrefix(String prefix) {
        this.snapshotPrefix = prefix;
    }
}
