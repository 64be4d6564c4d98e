/*
 * Base player that drives a PlayWindow's per-window streams: it turns snapshot, recording, audio
 * and fish-eye requests into PlayWindow calls and reports the results to a PlayerCallback.
 * setPlayWindow has to run first, since it registers this object as the window's event listener
 * and most methods dereference playWindow; the constructor registers with DeviceLoginManager and
 * detach undoes that. Window looks change through setWindowState, which closeWindow, refreshWindow
 * and onPlaying call after stopping or starting streams. Auto snapshots share timer, timerTask and
 * timerRunning with SnapshotTimerTask, which calls saveSnapshot each second until its count runs
 * out or stopTimers clears the flag.
 */
package com.mm.buss.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.ddns2.LoginStateListener;
import com.mm.logic.LevelStore;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.SoundPlayer;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayer implements LoginStateListener,
        IPlayerEventListener {
    /**
     * Set by setPlayWindow; several methods return early while it is null, but setWindowState, the
     * fish-eye methods and the audio and lookup helpers dereference it directly.
     */
    public PlayWindow playWindow;
    /**
     * Target of sendNumberedMessage and sendBundleMessage; setHandler must be called before
     * either.
     */
    protected Handler handler;
    protected Activity activity;
    /**
     * Set in enterFishEye on success and cleared only in exitFishEye.
     */
    protected boolean fishEyeOn;
    /**
     * When true, onPlaying opens audio for the selected window and switchAudio moves it;
     * toggleAudio and stopAudio flip it.
     */
    protected boolean audioOn;
    protected int displayMode;
    /**
     * Auto-snapshot state, package-private so SnapshotTimerTask can cancel and clear it; while
     * timerRunning is true, onSnapshotRequest ignores new requests.
     */
    Timer timer;
    TimerTask timerTask;
    boolean timerRunning;
    /**
     * Receives results; every call site checks it for null, so it may stay unset.
     */
    private PlayerCallback listener;
    /**
     * Played with play(0, 0) after each successful saveSnapshot and released in detach.
     */
    private SoundPlayer progressListener;

    /**
     * Prepended to the timestamp in file names built by saveSnapshot.
     */
    private String fileNamePrefix;
    /**
     * Maps each toolbar function to the button index given by setFunctionIndexes, used to flash or
     * stop flashing toolbar buttons.
     */
    private Map<PlayFunction, Integer> channelIndexMap;

    protected BasePlayer(Activity activity) {
        this.audioOn = false;
        this.timerRunning = false;
        this.fileNamePrefix = "";
        this.channelIndexMap = new HashMap();
        this.fishEyeOn = false;

        this.activity = activity;
        this.displayMode = LevelStore.getLevel();
        // Paired with removeListener in detach.
        DeviceLoginManager.getInstance().addListener(this);
    }

    /**
     * Takes one snapshot of a playing window to external storage and reports through the listener;
     * does nothing when the window has no playing stream. Used for one-off requests and by
     * SnapshotTimerTask on each tick.
     */
    void saveSnapshot(int channelNumber) {
        if (this.playWindow == null) {
            return;
        }

        boolean isPlaying = playWindow.isStreamPlayed(channelNumber);
        if (!isPlaying) {
            return;
        }

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Date date = new Date();
            // Builds storageDir/snapshot/<prefix><14-digit yyyyMMddHHmmss>.jpg; Locale.US keeps
            // the digits ASCII whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.US);
            String fileName = String.format("%s/snapshot/%s%s.jpg", FileUtil2
                    .getStorageDir(), this.fileNamePrefix, sdf.format(date));
            int res = playWindow.snapShot(channelNumber, fileName);

            // Any snapShot result other than 1 is reported as a full card.
            if (res != 1) {
                if (listener != null) {
                    listener.onSnapshotResult(false, activity
                            .getString(R.string.common_msg_sdcard_full));
                }

            } else {
                if (progressListener != null) {
                    progressListener
                            .play(0, 0);
                }
                if (listener != null) {
                    listener.onSnapshotResult(true, null);
                }

            }
        } else {
            if (listener != null) {
                listener.onSnapshotResult(false, activity
                        .getString(R.string.common_msg_no_sdcard));
            }

        }
    }

    /**
     * Starts a repeating task that fires at once and then every 1000 ms, with the snapshot count
     * taken from frequency by SnapshotTimerTask. Returns without starting when a task already
     * exists.
     */
    private void startAutoSnapshot(int frequency, int channelNumber) {
        if (playWindow == null) {
            return;
        }

        boolean isPlaying = playWindow.isStreamPlayed(channelNumber);
        if (!isPlaying) {
            return;
        }

        if (this.timerTask != null) {
            return;
        }

        // Set before scheduling so onSnapshotRequest ignores new requests until the task or
        // stopTimers clears it.
        this.timerRunning = true;
        this.timer = new Timer();
        this.timerTask = new SnapshotTimerTask(this, frequency, channelNumber);
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Returns the toolbar button index registered for function, or 0 when none was registered.
     */
    public int getFunctionIndex(PlayFunction function) {
        if (channelIndexMap == null || !channelIndexMap.containsKey(function)) {
            return 0;
        }
        return this.channelIndexMap.get(function);
    }

    /**
     * Maps a live camera to its Channel in ChannelManager by numeric device id and channel number;
     * grouped stream types use a group index in place of the channel.
     */
    public Channel resolveCameraHandle(DirectBaseCamera camera) {
        int channel = camera.channel;
        // Grouped stream types are addressed by a negative group index
        if (camera.streamType == 7) {
            // E.g. channel 5 gives -(5/4 + 1) = -2; channels 0 to 3 all give -1.
            channel = -(channel / 4 + 1);
        } else if (camera.streamType == 10) {
            // E.g. channel 20 gives -(20/16 + 1) = -2; channels 0 to 15 all give -1.
            channel = -(channel / 16 + 1);
        }

        // deviceID is parsed as a decimal int, so a non-numeric id throws NumberFormatException.
        int deviceId = Integer.parseInt(camera.loginParam.deviceID);
        Channel channelObj = ChannelManager.getInstance().getChannel(deviceId,
                channel);
        return channelObj;
    }

    /**
     * Drops the callback, releases the sound player and unregisters from DeviceLoginManager; it
     * does not stop streams or timers.
     */
    protected void detach() {
        this.listener = null;
        if (this.progressListener != null) {
            this.progressListener.release();
        }
        this.progressListener = null;
        DeviceLoginManager.getInstance().removeListener(this);
    }

    /**
     * This and the listener hooks below are no-ops in this class.
     */
    @Override
    public void onBeforeLogout(String s) {

    }

    @Override
    public void onPlayerTime(int windowIndex, Time time) {

    }

    @Override
    public void onResolutionChanged(int windowIndex, int width, int height) {

    }

    @Override
    public void onReceiveData(int windowIndex, int frameRate) {

    }

    @Override
    public void onNetworkDisconnected(int channelNumber) {

    }

    @Override
    public void notifyStop(int windowIndex) {

    }

    @Override
    public void onPlayFinished(int windowIndex) {

    }

    @Override
    public void onFileTime(int windowIndex, Time startTime, Time endTime) {

    }

    @Override
    public void onBadFile(int channelNumber) {

    }

    @Override
    public void onFrameLost(int channelNumber) {

    }

    /**
     * Posts a message to handler carrying num and text under the Bundle keys num and textName,
     * which the receiving handler has to read.
     */
    public void sendNumberedMessage(int what, int num, String text) {
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        Bundle data = new Bundle();
        data.putInt("num", num);
        data.putString("textName", text);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    protected void sendBundleMessage(int what, Bundle data) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.setData(data);
        this.handler.sendMessage(message);
    }

    /**
     * Stops a window's stream, recording and audio, then shows the refresh button with text; does
     * nothing for a window with no camera.
     */
    public void refreshWindow(int channelNumber, String text) {
        if (playWindow == null) {
            return;
        }

        Camera cameraObj = playWindow.getCamera(channelNumber);
        if (cameraObj == null) {
            return;
        }

        playWindow.stopAsync(channelNumber);
        playWindow.stopRecord(channelNumber);
        playWindow.stopAudio(channelNumber);
        setWindowState(WindowState.REFRESH, channelNumber, text);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets which overlay controls a window shows. NORMAL and default show the open button and hide
     * rendering; PROGRESS shows only the wait spinner and clears the toolbar text; REFRESH and
     * REPLAY show their own button; PLAYING and NONE show no button, but only PLAYING shows
     * rendering. PROGRESS and REPLAY ignore titleText, and elsewhere a null titleText leaves the
     * toolbar text as it was.
     */
    public void setWindowState(WindowState state, int channelNumber,
            String titleText) {
        // Indexes with no window are skipped.
        if (playWindow.getWindow(channelNumber) == null) {
            return;
        }

        switch (state) {
        case NORMAL:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();
            playWindow.getWindow(channelNumber).showOpenBtn();
            if (titleText != null) {
                playWindow.setToolbarText(channelNumber, titleText);
            }
            playWindow.hidePlayRander(channelNumber);
            return;
        case PROGRESS:
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideOpenBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();
            playWindow.getWindow(channelNumber).showWaitProgress();
            playWindow.cleanToolbarText(channelNumber);
            playWindow.showPlayRander(channelNumber);
            return;
        case REFRESH:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideOpenBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();
            playWindow.getWindow(channelNumber).showRefreshBtn();
            if (titleText != null) {
                playWindow.setToolbarText(channelNumber, titleText);
            }
            playWindow.showPlayRander(channelNumber);
            return;
        case REPLAY:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideOpenBtn();
            playWindow.getWindow(channelNumber).showReplayBtn();
            playWindow.showPlayRander(channelNumber);
            return;
        case PLAYING:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideOpenBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();

            if (titleText != null) {
                playWindow.setToolbarText(channelNumber, titleText);
            }
            playWindow.showPlayRander(channelNumber);
            return;
        case NONE:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();
            playWindow.getWindow(channelNumber).hideOpenBtn();

            if (titleText != null) {
                playWindow.setToolbarText(channelNumber, titleText);
            }
            playWindow.hidePlayRander(channelNumber);
            return;

        // Mirrors NORMAL; every current WindowState value has its own case above.
        default:
            playWindow.getWindow(channelNumber).hideWaitProgress();
            playWindow.getWindow(channelNumber).hideRefreshBtn();
            playWindow.getWindow(channelNumber).hideReplayBtn();
            playWindow.getWindow(channelNumber).showOpenBtn();
            if (titleText != null) {
                playWindow.setToolbarText(channelNumber, titleText);
            }
            playWindow.hidePlayRander(channelNumber);
            break;
        }

    }

    public void setProgressListener(SoundPlayer player) {
        this.progressListener = player;
    }

    /**
     * Registers this player as the window's event listener, so its IPlayerEventListener callbacks
     * arrive here; a null argument throws NullPointerException.
     */
    public void setPlayWindow(PlayWindow playWindow) {
        this.playWindow = playWindow;
        this.playWindow.setPlayerEventListener(this);
    }

    /**
     * Leaves fish-eye on the selected window: turns fish-eye off, re-enables e-zoom, resumes the
     * window when restart is true and notifies the listener. With fish-eye already off, calling it
     * has no effect.
     */
    public void exitFishEye(boolean restart) {
        int channelNumber = playWindow.getSelectedWindowIndex();
        if (this.fishEyeOn) {
            playWindow.disableFishEye(channelNumber);
            playWindow.enableEZoom(channelNumber);
            if (restart) {
                playWindow.resumeWindow(channelNumber);
            }
            this.fishEyeOn = false;

            if (this.listener != null) {
                this.listener.onFishEyeChanged(false);
            }
        }
    }

    /**
     * Rebuilds the map from argument positions: setFunctionIndexes(RECORD, EPTZ) maps RECORD to 0
     * and EPTZ to 1, and a function passed twice keeps its last position.
     */
    public void setFunctionIndexes(PlayFunction... functions) {
        channelIndexMap.clear();
        int index = 0;
        for (PlayFunction function : functions) {
            channelIndexMap.put(function, index);
            index++;
        }
    }

    /**
     * Saves one snapshot to an explicit path and returns true only when snapShot returns 1. flag
     * chooses whether failures reach the listener; success is not reported and no sound plays,
     * unlike saveSnapshot.
     */
    public boolean snapshotTo(int channelNumber, String fileName, boolean flag) {
        boolean isPlaying = playWindow.isStreamPlayed(channelNumber);
        if (!isPlaying) {
            return false;
        }

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            int res = playWindow.snapShot(channelNumber, fileName);

            if (res != 1) {

                if (flag && this.listener != null) {
                    listener.onSnapshotResult(false, activity
                            .getString(R.string.common_msg_sdcard_full));
                }

            } else {
                return true;
            }
        } else {
            if (flag && this.listener != null) {
                listener.onSnapshotResult(false, activity
                        .getString(R.string.common_msg_no_sdcard));
            }

        }

        return false;
    }

    /**
     * A positive timerType starts an auto sequence and zero or less takes one snapshot; requests
     * are ignored while a sequence runs.
     */
    public void onSnapshotRequest(int timerType, int channelNumber) {
        if (timerRunning) {
            return;
        }

        if (timerType > 0) {
            this.startAutoSnapshot(timerType, channelNumber);
        } else {
            this.saveSnapshot(channelNumber);
        }
    }

    /**
     * Tears down one window: stops stream and recording, removes its camera, stops audio, leaves
     * fish-eye with a window resume, then shows NORMAL with titleText.
     */
    public void closeWindow(int channelNumber, String titleText) {
        if (playWindow == null) {
            return;
        }

        playWindow.stopAsync(channelNumber);
        playWindow.stopRecord(channelNumber);
        playWindow.removeCamera(channelNumber);
        playWindow.stopAudio(channelNumber);
        this.exitFishEye(true);
        setWindowState(WindowState.NORMAL, channelNumber, titleText);
    }

    /**
     * Opens audio only when audio is on and this is the selected window, then shows PLAYING and
     * enables e-zoom.
     */
    public void onPlaying(int channelNumber, String titleText) {
        if (playWindow == null) {
            return;
        }

        if (audioOn && channelNumber == playWindow.getSelectedWindowIndex()) {
            playWindow.playAudio(channelNumber);
        }
        this.setWindowState(WindowState.PLAYING, channelNumber, titleText);
        playWindow.enableEZoom(channelNumber);
    }

    public void setFileNamePrefix(String name) {
        this.fileNamePrefix = name;
    }

    /**
     * Closes audio, resets every window holding a camera to NORMAL with an empty title, then
     * clears the cameras; the reset has to come first because the window list is read from the
     * camera map.
     */
    public void closeAllWindows() {
        if (playWindow == null) {
            return;
        }

        this.playWindow.closeAllAudio();
        for (Integer index : playWindow.getAllCameras().keySet()) {
            setWindowState(WindowState.NORMAL, index, "");
        }
        this.playWindow.clearCameras();
    }

    /**
     * Shows REFRESH without stopping anything, unlike refreshWindow.
     */
    public void showRefresh(int windowIndex, String text) {
        if (playWindow == null) {
            return;
        }

        this.setWindowState(WindowState.REFRESH, windowIndex, text);
    }

    /**
     * Starts recording a window into paths built by FileUtil2 from path. Returns -1 with no
     * window, no card or too little space, otherwise the startRecordEx result, where 1 is success;
     * each outcome goes to the listener, and success starts the RECORD button flashing.
     */
    public int startRecording(int channelNumber, String path) {
        if (playWindow == null) {
            return -1;
        }

        int ret = -1;
        boolean isSDCardMounted = FileUtil2.isSdCardAvailable();
        if (!isSDCardMounted) {
            if (listener != null) {
                listener.onRecordResult(channelNumber, false,
                        activity.getString(R.string.common_msg_no_sdcard));
            }
        } else {
            if (!FileUtil2.hasEnoughSpace()) {
                if (listener != null) {
                    listener.onRecordResult(channelNumber, false,
                            activity.getString(R.string.common_msg_sdcard_full));
                }
            } else {
                String[] paths = FileUtil2.buildRecordPaths(path);
                // A still of the window goes to paths[1] before recording into paths[0]; its
                // result is not checked.
                playWindow.snapShot(channelNumber, paths[1]);
                long sizeLimit = FileUtil2.getRecordSizeLimit();

                int res = playWindow.startRecordEx(channelNumber, paths[0],
                        0, sizeLimit);
                ret = res;
                if (res != 1) {
                    if (listener != null) {
                        listener.onRecordResult(channelNumber, false, activity
                                .getString(R.string.common_msg_sdcard_full));
                    }
                } else {
                    playWindow.startToolbarBtnFlash(channelNumber,
                            getFunctionIndex(PlayFunction.RECORD),
                            IWindowComponent.FlashMode.Normal);
                    if (listener != null) {
                        listener.onRecordResult(channelNumber, true, "");
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Switches the selected window into fish-eye when its stream plays and enableFishEye succeeds:
     * resets the view, stops the EPTZ button flash, turns off e-zoom and maximizes the window. The
     * listener hears only of success.
     */
    public void enterFishEye() {
        int channelNumber = playWindow.getSelectedWindowIndex();
        // Fish-eye is refused when the selected window's channel has no device.
        if (hasDeviceHandle()) {
            return;
        }

        boolean isPlaying = playWindow.isStreamPlayed(channelNumber);
        if (!isPlaying) {
            return;
        }

        if (playWindow.enableFishEye(channelNumber)) {
            playWindow.setIdentity(channelNumber);
            playWindow.stopToolbarBtnFlash(channelNumber, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
            playWindow.disableEZoom(channelNumber);
            playWindow.maximizeWindow(channelNumber);
            this.fishEyeOn = true;

        } else {
            return;
        }
        if (listener != null) {
            listener.onFishEyeChanged(true);
        }
    }

    /**
     * Ends any auto-snapshot sequence; clearing timerRunning also makes SnapshotTimerTask stop
     * itself if it runs once more.
     */
    public void stopTimers() {
        this.timerRunning = false;

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Toggles recording on the selected window. It first asks the device for a key frame through a
     * login handle that is released right after, then starts recording and stamps startTime when
     * the window is not recording and plays, and otherwise stops it.
     */
    public void toggleRecording() {
        if (playWindow.getCamera(playWindow.getSelectedWindowIndex()) == null) {
            return;
        }
        DeviceInfo device = this.getLoginForWindow(this.playWindow
                .getSelectedWindowIndex());

        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(device);
        Camera camera = playWindow.getCamera(playWindow.getSelectedWindowIndex());
        // Uses the camera's own channel, not the grouped index from resolveCameraHandle.
        INetSDK.MakeKeyFrame(handle.handle, ((DirectBaseCamera)camera).channel, 0);
        LoginManager.instance().release(String.valueOf(device.getId()));

        int channelNumber = playWindow.getSelectedWindowIndex();
        if (!playWindow.isRecording(channelNumber) && playWindow.isStreamPlayed(channelNumber)) {
            startRecording(channelNumber,  FileUtil2.getStorageDir() + "/snapshot/video/");
            long time = System.currentTimeMillis();
            playWindow.addFlag(channelNumber, "startTime", time);
        } else {
            // Stop requests within 1000 ms of the start are dropped: a start at 0 ms and a toggle
            // at 600 ms returns without stopping.
            if (playWindow.getFlag(channelNumber, "startTime")  != null) {
                long startTime = (Long) playWindow.getFlag(channelNumber, "startTime");
                long timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff < 1000) {
                    return;
                }
            }

            this.stopRecordAt(channelNumber);
        }
    }

    /**
     * Turns audio off on every window and notifies the listener; no effect when audio is already
     * off.
     */
    public void stopAudio() {
        if (audioOn) {
            playWindow.closeAllAudio();
            audioOn = false;
            if (listener != null) {
                this.listener.onAudioChanged(audioOn);
            }
        }
    }

    public Channel getSelectedHandle() {
        Channel handle = this.getHandleForWindow(this.playWindow
                .getSelectedWindowIndex());
        return handle;
    }

    public void stopRecordAt(int channelNumber) {
        if (playWindow == null) {
            return;
        }
        playWindow.stopRecord(channelNumber);
    }

    /**
     * True only when the selected window maps to a Channel whose device id is -1; empty and file
     * playback windows give false.
     */
    public boolean hasDeviceHandle() {
        Channel handle = getSelectedHandle();
        boolean res = handle != null && handle.getDeviceId() == -1;
        return res;
    }

    /**
     * Moves open audio to channel; with audio off nothing is opened.
     */
    public void switchAudio(int channel) {
        if (audioOn) {
            playWindow.closeAllAudio();
            playWindow.playAudio(channel);
        }
    }

    public boolean isSelectedPlaying() {
        int selectedWindowIndex = this.playWindow.getSelectedWindowIndex();
        boolean state = this.playWindow.isStreamPlayed(selectedWindowIndex);
        return state;
    }

    /**
     * Flips audioOn. closeAllAudio runs in both directions, and audio is reopened on channelNumber
     * only when turning on; the listener gets the new value.
     */
    public void toggleAudio(int channelNumber) {
        if (playWindow == null) {
            return;
        }

        this.playWindow.closeAllAudio();
        if (this.audioOn) {
            this.audioOn = false;
        } else {
            this.audioOn = true;
            this.playWindow.playAudio(channelNumber);
        }
        if (this.listener != null) {
            this.listener.onAudioChanged(audioOn);
        }

    }

    public boolean isFishEyeOn() {
        return this.fishEyeOn;
    }

    /**
     * Returns the Channel behind a window, or null for an empty window or a FileCamera; any other
     * camera must be a DirectBaseCamera for the cast.
     */
    public Channel getHandleForWindow(int channelNumber) {
        Camera cameraObj = playWindow.getCamera(channelNumber);
        if (cameraObj == null) {
            return null;
        }
        if (cameraObj instanceof FileCamera) {
            return null;
        }

        DirectBaseCamera camera = (DirectBaseCamera) cameraObj;
        Channel channel = this.resolveCameraHandle(camera);
        return channel;
    }

    /**
     * Looks up the DeviceInfo by the camera's numeric device id; the window must hold a
     * DirectBaseCamera, as the cast and field read are unchecked.
     */
    public DeviceInfo getLoginForWindow(int channelNumber) {
        DirectBaseCamera camera = (DirectBaseCamera) playWindow
                .getCamera(channelNumber);
        String deviceID = camera.loginParam.deviceID;
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(
                Integer.parseInt(deviceID));
        return device;
    }

    public boolean isWindowPlaying(int channelNumber) {
        return playWindow.isStreamPlayed(channelNumber);
    }

    /**
     * Stops the RECORD button flash that startRecording began, then forwards the result.
     */
    @Override
    public void onRecordStop(int channelNumber, int recordResult) {
        playWindow.stopToolbarBtnFlash(channelNumber, channelIndexMap
                .get(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        if (this.listener != null) {
            this.listener.onRecordStopped(channelNumber, recordResult);
        }
    }

    /**
     * True when the window's scale is above 1.0.
     */
    public boolean isZoomed(int channelNumber) {
        float ratio = this.playWindow.getScale(channelNumber);
        boolean res = ratio > 1.0f;
        return res;
    }
}
