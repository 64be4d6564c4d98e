/*
 * Drives record playback across the cells of a PlayWindow. searchRecordFiles starts a ReplayTask
 * per window, and onQueryFinished turns the records found into a PlaybackState flag and a
 * DirectPBCamera that is then started. The player reports back through onPlayerResult,
 * onPlayerTime and onPlayFinished. Play, pause, resume and seek each go through one helper, which
 * either calls the asynchronous window method or, when playMode is not 0, calls the blocking one
 * and passes its result to onPlayerResult. Pending searches live in a map keyed by window index
 * and guarded by lock, and the controller is registered for SDK messages from construction until
 * detach.
 */
package com.mm.buss.playback2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.LoginParam;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.player.BasePlayer;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.player.WindowState;
import com.mm.buss.playback3.RecordFileCallback;
import com.mm.buss.playback3.ReplayTask;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.FileNameUtility;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.progressbar.timebar.TimeSegment;
import com.mm.uc.IWindowComponent.FlashMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PlaybackController extends BasePlayer implements
        CB_fMessageCallBack, RecordFileCallback {
    /**
     * Set through setListener and cleared in detach; every use checks it for null.
     */
    PlaybackCallback callback;
    /**
     * 0 selects the asynchronous player calls; any other value selects the blocking calls, whose
     * results are passed to onPlayerResult.
     */
    private int playMode = 0;
    /**
     * Record searches still running, keyed by window index; put replaces, so each window has at
     * most one entry. Every access is inside synchronized (lock).
     */
    private Map<Integer, ReplayTask> tasks = new HashMap<>();
    /**
     * Empty array used only as the monitor for tasks.
     */
    private byte[] lock;

    public PlaybackController(Activity activity) {
        super(activity);
        setFunctionIndexes(new PlayFunction[] { PlayFunction.EPTZ,
                PlayFunction.RECORD, PlayFunction.SPEED });
        lock = new byte[0];
        // Registers this controller for SDK device messages, which arrive in invoke; detach clears
        // the registration.
        INetSDK.SetDVRMessCallBack(this); 
    }

    /**
     * In mode 0 the asynchronous seek is issued and nothing more is done here. In any other mode
     * the blocking seek's result is reported to onPlayerResult with reason 4, but only when a
     * listener is set.
     */
    private void seekTo(int winIndex, Time time) {
        if (playMode == 0) {
            playWindow.seekAsync(winIndex, time);
        } else {
            int result = playWindow.seek(winIndex, time);
            if (callback != null) {
                onPlayerResult(winIndex, result, 4);
            }
        }
    }

    /**
     * Ends the single-frame stepping started by stepFrame. When the framePlay flag is true, the
     * window goes back to continuous frames and the flag is set to false, so later calls do
     * nothing until stepFrame runs again.
     */
    private void resumeFrameStepping(int winIndex) {
        if (playWindow.getFlag(winIndex, "framePlay") != null
                && (Boolean) playWindow.getFlag(winIndex, "framePlay")) {
            playWindow.playContinuousFrame(winIndex);
            playWindow.addFlag(winIndex, "framePlay", Boolean.valueOf(false));
        }
    }

    /**
     * Same pattern as seekTo, with reason 0 passed to onPlayerResult.
     */
    private void startPlay(int winIndex) {
        if (playMode == 0) {
            playWindow.playAsync(winIndex);
        } else {
            int result = playWindow.play(winIndex);
            if (callback != null) {
                onPlayerResult(winIndex, result, 0);
            }
        }
    }

    /**
     * Same pattern as seekTo, with reason 2.
     */
    private void pausePlay(int winIndex) {
        if (playMode == 0) {
            playWindow.pauseAsync(winIndex);
        } else {
            int result = playWindow.pause(winIndex);
            if (callback != null) {
                onPlayerResult(winIndex, result, 2);
            }
        }
    }

    /**
     * Same pattern as seekTo, with reason 3.
     */
    private void resumePlay(int winIndex) {
        if (playMode == 0) {
            playWindow.resumeAsync(winIndex);
        } else {
            int result = playWindow.resume(winIndex);
            if (callback != null) {
                onPlayerResult(winIndex, result, 3);
            }
        }
    }

    /**
     * Maps the selected record type index to the camera record type: 0 to 1, 1 to 2, 2 to 3, and
     * any other index to 0.
     */
    private int toRecordType(int state) {
        int result = 0;
        switch (state) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            default:
        }
        return result;
    }

    /**
     * Moves a time in seconds onto recorded footage and relies on the records being sorted by
     * time. With records 100-200 and 300-400: 50 gives 100, 150 stays 150, 250 jumps to 300, and
     * 450 gives -1. Also returns -1 for a null state or an empty list.
     */
    public long adjustToRecordTime(long time, PlaybackState info) {
        if (info == null) {
            return -1;
        }
        List<NET_RECORDFILE_INFO> records = info.getRecords();
        if (records == null || records.size() == 0) {
            return -1;
        }
        // A time before the first record snaps to its start; a time after the last record's end
        // has nothing to play.
        if (time < FileNameUtility.toSeconds(records.get(0).starttime)) {
            return FileNameUtility.toSeconds(records.get(0).starttime);
        }
        if (time > FileNameUtility
                .toSeconds(records.get(records.size() - 1).endtime)) {
            return -1;
        }
        for (int i = 0; i < records.size(); i++) {
            NET_RECORDFILE_INFO rec = records.get(i);
            if (time >= FileNameUtility.toSeconds(rec.starttime) && time <= FileNameUtility.toSeconds(rec.endtime)) {
                return time;
            }
            // A time in the gap between this record and the next snaps forward to the next start.
            // The last record has no next record, hence the bound check.
            if (i < records.size() - 1) {
                NET_RECORDFILE_INFO nextrec = records.get(i + 1);
                if (time > FileNameUtility.toSeconds(rec.endtime)
                        && time < FileNameUtility.toSeconds(nextrec.starttime)) {
                    return FileNameUtility.toSeconds(nextrec.starttime);
                }
            }
        }

        return -1;
    }

    /**
     * Converts each record to a TimeSegment of offsets in seconds from day. With day at midnight,
     * a record from 01:00:00 to 01:30:00 becomes 3600 to 5400. Returns null for a null list and an
     * empty list for an empty one.
     */
    public ArrayList<TimeSegment> buildTimeBars(List<NET_RECORDFILE_INFO> recs, Date day) {
        if (recs == null) {
            return null;
        }
        ArrayList<TimeSegment> result = new ArrayList<>();
        long fileStart, fileEnd;
        for (NET_RECORDFILE_INFO rec : recs) {
            fileStart = (FileNameUtility.toDate(rec.starttime).getTime() - day
                    .getTime()) / 1000L;
            fileEnd = (FileNameUtility.toDate(rec.endtime).getTime() - day
                    .getTime()) / 1000L;
            result.add(new TimeSegment(fileStart, fileEnd));
        }
        return result;
    }
 
    /**
     * The SDK registration is cleared before teardown. Windows are closed while callback is still
     * set, so the listener still gets the reset and status events sent by closeAllWindows.
     */
    @Override
    public void detach() {
        INetSDK.SetDVRMessCallBack(null); 
        cancelAllTasks();
        closeAllWindows();
        callback = null;
        super.detach();
    }

    /**
     * Puts the window in the NORMAL state, stops the RECORD and EPTZ flashes and hides the speed
     * image by resetting it to 1.0; no image is written here.
     */
    public void saveSnapshot(int winIndex) {
        setWindowState(WindowState.NORMAL, winIndex, null);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                1.0f);
    }

    /**
     * Refreshes the toolbar state of every cell on one page, where a page holds column cells;
     * column 4 and page 1 cover cells 4 to 7. Audio is switched to the selected window first.
     * Empty cells and unlisted player statuses get the NORMAL reset. Statuses 0 and 2 get the
     * playing toolbars, 1 gets REPLAY, 3 gets PROGRESS and 4 gets REFRESH.
     */
    public void startAutoSnapshot(int column, int curPage) {
        int start = curPage * column;
        int end = (curPage + 1) * column;
        int selected = playWindow.getSelectedWindowIndex();
        switchAudio(selected);
        int winIndex;
        for (int i = start; i < end; i++) {
            winIndex = playWindow.getWinIndex(i);
            if (playWindow.getCamera(winIndex) == null) {
                saveSnapshot(winIndex);
            } else {
                switch (playWindow.getPlayerStatus(winIndex)) {
                    case 0:
                    case 2:
                        updateToolbarsPlaying(winIndex);
                        break;
                    case 1:
                        showReplayState(winIndex);
                        break;
                    case 3:
                        showProgressState(winIndex);
                        break;
                    case 4:
                        showRefreshState(winIndex);
                        break;
                    default:
                        saveSnapshot(winIndex);
                }
            }
        }
    }

    /**
     * The image is made visible first and hidden again at speed 1.0, so normal speed shows no
     * image. Each listed speed from 0.125 to 8 registers its drawable under a string key and shows
     * it; any other speed only makes the item visible. Speeds made by doubling or halving 1.0 are
     * exact in float, so the == tests match them.
     */
    public void setSpeedToolbarImage(int winIndex, int itemIndex, float speed) {
        playWindow.setToolbarImageVisible(winIndex, itemIndex, View.VISIBLE);
        if (speed == 1.0f) {
            playWindow.setToolbarImageVisible(winIndex, itemIndex, View.GONE);
        } else if (speed == 0.5f) {
            playWindow.setToolbarImage("R.drawable.playback_1_2x_h",
                    R.drawable.playback_body_1_2x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_1_2x_h");
        } else if (speed == 0.25f) {
            playWindow.setToolbarImage("R.drawable.playback_1_4x_h",
                    R.drawable.playback_body_1_4x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_1_4x_h");
        } else if (speed == 0.125f) {
            playWindow.setToolbarImage("R.drawable.playback_1_8x_h",
                    R.drawable.playback_body_1_8x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_1_8x_h");
        } else if (speed == 2.0f) {
            playWindow.setToolbarImage("R.drawable.playback_2x_h",
                    R.drawable.playback_body_2x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_2x_h");
        } else if (speed == 4.0f) {
            playWindow.setToolbarImage("R.drawable.playback_4x_h",
                    R.drawable.playback_body_4x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_4x_h");
        } else if (speed == 8.0f) {
            playWindow.setToolbarImage("R.drawable.playback_8x_h",
                    R.drawable.playback_body_8x_h);
            playWindow.showToolbarImage(winIndex, itemIndex,
                    "R.drawable.playback_8x_h");
        }
    }

    /**
     * Starts an asynchronous record search for a channel in a window; this controller is passed to
     * the task as its RecordFileCallback. A missing channel or device is reported as onPlayFailed
     * with 20001 when a listener is set. The task is stored before execute, so hasPendingTask,
     * closeWindow and cancelAllTasks can reach it while it runs.
     */
    public void searchRecordFiles(int winIndex, int chnId, NET_TIME beginTime,
            NET_TIME endTime, int streamType) {
        LogHelper.d("playback", "time:" + beginTime.toString() + ","
                + endTime.toString(), null);
        Channel chn = ChannelManager.getInstance().getChannelById(chnId);
        if (chn == null && callback != null) {
            callback.onPlayFailed(winIndex, 20001);
            return;
        }
        DeviceInfo info = DeviceDao.getInstance().getDeviceByChannelId(chnId);
        if (info == null && callback != null) {
            callback.onPlayFailed(winIndex, 20001);
            return;
        }
        ReplayTask task = new ReplayTask(winIndex, info, chn, beginTime,
                endTime, streamType, this);
        synchronized (lock) {
            tasks.put(winIndex, task); 
        }
        task.execute(new String[0]);
    }

    /**
     * On success, the first record's start and the last record's end bound the playback, so
     * records must be non-empty and in time order. A PlaybackState is stored, message 108 is sent
     * and the playback camera is added and started. In every case the window's task entry is then
     * removed.
     */
    @Override
    public void onQueryFinished(int result, int winIndex, DeviceInfo d, int magic, int chnIdx,
            List<NET_RECORDFILE_INFO> records, int streamType, int recordTypeIndex) {
        if (result == 0) {
            NET_TIME startTime = records.get(0).starttime;
            NET_TIME endTime = records.get(records.size() - 1).endtime;

            Date start = FileNameUtility.toDate(startTime);
            Date end = FileNameUtility.toDate(endTime);

            PlaybackState state = new PlaybackState();
            state.setDate(FileNameUtility.toDayStart(startTime));
            state.setRecords(records);
            // Progress starts at the seconds from the start of the day to the first record; a
            // first record at 08:00:00 gives 28800.
            state.setProgress((start.getTime() - state.getDate()
                    .getTime()) / 1000.0F);
            // Speed is timeline length units per second of recording. A span of 0 seconds is
            // treated as 1, so the division never divides by zero. For a 3600 second span the
            // speed is DateSeekBar.totalLength / 3600.
            long interval = (end.getTime() - start.getTime()) / 1000;
            interval = interval == 0 ? 1 : interval;
            state.setSpeed((float) DateSeekBar.totalLength / interval);
            state.setSelectedIndex(recordTypeIndex);

            // The winCell flag is read again by onPlayerTime and onPlayFinished to update
            // progress.
            playWindow.addFlag(winIndex, "winCell", state);
            sendNumberedMessage(108, winIndex, "");
            addPlaybackCamera(winIndex, d, chnIdx, startTime, endTime, streamType, recordTypeIndex);
        } else if (callback != null) {
            callback.onPlayFailed(winIndex, result);
        }
        synchronized (lock) {
            tasks.remove(winIndex);
        }
    }

    /**
     * Seeks a window to a time in seconds, starting or resuming it as needed; windows with no
     * camera are ignored. The status is read once, after frame stepping ends, so the branches
     * below act on the status from before any start.
     */
    public void playAtTime(int winIndex, long time) {
        if ((this.playWindow == null)
                || (this.playWindow.getCamera(winIndex) == null)) {
            return;
        }
        resumeFrameStepping(winIndex);
        int state = playWindow.getPlayerStatus(winIndex);
        // A stopped window is started first, and the seek follows at once.
        if (state == 1) {
            startPlay(winIndex);
            if (audioOn) {
                playWindow.playAudio(winIndex);
            }
        }
        seekTo(winIndex, new Time(time));
        // A window in status 2 is resumed only after the seek, so it continues from the new time.
        if (state == 2) {
            resumePlay(winIndex);
        }
        if (callback != null) {
            callback.onPlayStateChanged(winIndex, 0);
        }
    }

    /**
     * Builds a DirectPBCamera from the device's login parameters, channel and stream type, with
     * begin and end in seconds and the record type mapped by toRecordType. It adds the camera to
     * the window and starts it through startPlay, so the playMode rules apply.
     */
    public void addPlaybackCamera(int winIndex, DeviceInfo d, int chnIndex, NET_TIME startTime,
            NET_TIME endTime,int streamType, int recordTypeIndex) {
        LoginParam loginParam = DeviceLoginManager.getInstance()
                .buildLoginParam(d);
        DirectPBCamera camera = new DirectPBCamera();
        camera.loginParam = loginParam;
        camera.channel = chnIndex;
        camera.streamType = streamType;
        camera.beginTime = FileNameUtility.toSeconds(startTime);
        camera.endTime = FileNameUtility.toSeconds(endTime);
        camera.recordType = toRecordType(recordTypeIndex);
        playWindow.addCamera(winIndex, camera);
        startPlay(winIndex);
    }
 
    @Override
    public void refreshWindow(int winIndex, String deviceNo) {
        super.refreshWindow(winIndex, deviceNo);
        // A refreshed window starts at normal speed, so the speed image is hidden.
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED), 1.0f);
    }

    /**
     * Doubles or halves the play speed within 0.125 to 8. At 8, speeding up keeps 8; at 0.125,
     * slowing keeps 0.125; 1 slowed three times gives 0.125. Frame stepping is ended first.
     * Nothing changes when the stream has not played or the status is 1, and a window in status 2
     * is resumed after the change.
     */
    public void changeSpeed(int winIndex, boolean isAccelerate) {
        if ((this.playWindow == null)
                || (!this.playWindow.isCameraExist(winIndex))) {
            return;
        }
        resumeFrameStepping(winIndex);
        if ((!playWindow.isStreamPlayed(winIndex))
                || (playWindow.getPlayerStatus(winIndex) == 1)) {
            return;
        }
        float speed = playWindow.getPlaySpeed(winIndex);
        if (isAccelerate) {
            if (speed * 2.0f <= 8.0f) {
                speed *= 2.0f;
            }
        } else if (speed / 2.0f >= 0.125f) {
            speed /= 2.0f;
        }
        playWindow.setPlaySpeed(winIndex, speed);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                speed);
        if (callback != null) {
            callback.onPlayStateChanged(winIndex, 0);
        }
        if (playWindow.getPlayerStatus(winIndex) == 2) {
            resumePlay(winIndex);
        }
    }

    /**
     * Stores the listener in the base and in callback, the field this class reads.
     */
    public void setListener(PlaybackCallback callback) {
        super.setListener(callback);
        this.callback = callback;
    }

    @Override
    public void onDisConnect(String param, int resultCode, String flag) {
        int deviceId = Integer.parseInt(flag);
        handler.post(new NotifyTask(this,param, resultCode, deviceId));
    }

    /**
     * Cancels each pending search with interruption allowed, then empties the map, all under lock.
     */
    public void cancelAllTasks() {
        synchronized (lock) {
            for (Map.Entry<Integer, ReplayTask> entry : tasks
                    .entrySet()) {
                entry.getValue().cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * Shows the PLAYING state; the RECORD button flashes only while the window is recording, and
     * the EPTZ button only while it is zoomed.
     */
    public void updateToolbarsPlaying(int winIndex) {
        setWindowState(WindowState.PLAYING, winIndex, null);
        if (playWindow.isRecording(winIndex)) {
            playWindow.startToolbarBtnFlash(winIndex,
                    getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        } else {
            playWindow.stopToolbarBtnFlash(winIndex,
                    getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        }
        if (isZoomed(winIndex)) {
            playWindow.startToolbarBtnFlash(winIndex,
                    getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        } else {
            playWindow.stopToolbarBtnFlash(winIndex,
                    getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        }
    }

    @Override
    public void closeWindow(int winIndex, String msg) {
        synchronized (lock) {
            if (tasks.containsKey(winIndex)) {
                tasks.get(winIndex).cancel(true);
                tasks.remove(winIndex);
            }
        }
        super.closeWindow(winIndex, msg);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                1.0f);
        if (callback != null) {
            callback.onWindowReset(winIndex);
            callback.onPlayStateChanged(winIndex, 1);
        }
    }

    /**
     * Collects the device id for each window index from 0 to 255 that holds a camera, then for
     * each pending search. A device with several windows or tasks appears once for each of them.
     */
    public ArrayList<Integer> getBusyWindowIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            if (playWindow.getCamera(i) != null) {
                ids.add(getHandleForWindow(i).getId());
            }
        }
        synchronized (lock) {
            for (Map.Entry<Integer, ReplayTask> entry : tasks
                    .entrySet()) {
                ids.add(entry.getValue().deviceInfo.getId());
            }
        }
        return ids;
    }

    /**
     * Shows the PROGRESS state with the RECORD and EPTZ flashes stopped and the speed image
     * hidden; showRefreshState and showReplayState take the same steps with their own states.
     */
    public void showProgressState(int winIndex) {
        setWindowState(WindowState.PROGRESS, winIndex, null);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                1.0f);
    }

    @Override
    public void closeAllWindows() {
        // Pending searches are cancelled and fish-eye is left before the base closes the windows.
        cancelAllTasks();
        if (fishEyeOn) {
            exitFishEye(true);
        }
        super.closeAllWindows();
        int page = this.playWindow.getCurrentPage();
        int pageStart = page * this.playWindow.getPageCellNumber();
        // Only the cells on the current page are put back in the empty state.
        for (int i = pageStart; i < pageStart
                + this.playWindow.getPageCellNumber(); ++i) {
            saveSnapshot(i);
        }
        // -1 is passed in place of a window index to report that all windows were reset.
        if (callback != null) {
            callback.onWindowReset(-1);
            callback.onPlayStateChanged(-1, 1);
        }
    }

    public void showRefreshState(int winIndex) {
        setWindowState(WindowState.REFRESH, winIndex, null);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                1.0f);
    }

    public void showReplayState(int winIndex) {
        setWindowState(WindowState.REPLAY, winIndex, null);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.RECORD), FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(winIndex,
                getFunctionIndex(PlayFunction.EPTZ), FlashMode.Normal);
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED),
                1.0f);
    }

    /**
     * Read by the play, pause, resume and seek helpers on each call, so a change applies from the
     * next call.
     */
    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    /**
     * True while tasks holds an entry for the window. Entries are removed by onQueryFinished,
     * onPlayerResult, closeWindow and cancelAllTasks.
     */
    public boolean hasPendingTask(int winIndex) {
        synchronized (lock) {
            return tasks.containsKey(winIndex);
        }
    }

    /**
     * Frame stepping takes precedence: it is ended, play starts if the status is 1, and 0 is
     * reported. Otherwise status 0 is paused and reported as 2, while status 2 is resumed and
     * status 1 is started, both reported as 0. Any other status changes nothing and is reported as
     * 1. Audio is restarted on start when audioOn is set.
     */
    public void togglePlayback(int winIndex) {
        if ((this.playWindow == null)
                || (this.playWindow.getCamera(winIndex) == null)) {
            return;
        }
        int playerState = this.playWindow.getPlayerStatus(winIndex);
        int eventType = 1;
        boolean isFramePlay = playWindow.getFlag(winIndex, "framePlay") != null ? ((Boolean) playWindow
                .getFlag(winIndex, "framePlay")).booleanValue() : false;
        if (isFramePlay) {
            resumeFrameStepping(winIndex);
            if (playerState == 1) {
                startPlay(winIndex);
                if (audioOn) {
                    playWindow.playAudio(winIndex);
                }
            }
            eventType = 0;
        } else if (playerState == 0) {
            pausePlay(winIndex);
            eventType = 2;
        } else if (playerState == 2) {
            resumePlay(winIndex);
            eventType = 0;
        } else if (playerState == 1) {
            startPlay(winIndex);
            if (audioOn) {
                playWindow.playAudio(winIndex);
            }
            eventType = 0;
        }
        if (callback != null) {
            callback.onPlayStateChanged(winIndex, eventType);
        }
    }

    /**
     * Advances the window by one frame unless its status is 1. It sets framePlay so that the next
     * play, toggle or speed change ends stepping through resumeFrameStepping. The speed image is
     * hidden and listeners get 2.
     */
    public void stepFrame(int winIndex) {
        if ((this.playWindow == null)
                || (!this.playWindow.isCameraExist(winIndex))) {
            return;
        }
        if (playWindow.getPlayerStatus(winIndex) == 1) {
            return;
        }
        playWindow.playNextFrame(winIndex);
        playWindow.addFlag(winIndex, "framePlay", Boolean.valueOf(true));
        setSpeedToolbarImage(winIndex, getFunctionIndex(PlayFunction.SPEED), 1.0f);
        if (callback != null) {
            callback.onPlayStateChanged(winIndex, 2);
        }
    }

    @Override
    public boolean invoke(int msgType, long arg2, Object msgObject,
            String logidCode, int requestId) {
        boolean result = false;
        switch (msgType) {
            case 12296:
                long playHandle = ((DEV_PLAY_RESULT) msgObject).lPlayHandle;
                int winIndex = playWindow.getWinIndexByPlayHandle(playHandle);
                int position = playWindow.getWinPosition(winIndex);
                int pageStart = playWindow.getCurrentPage()
                        * playWindow.getPageCellNumber();
                int pageEnd = pageStart + playWindow.getPageCellNumber();
                // With 4 cells per page, page 2 accepts only positions 8 to 11.
                if (position < pageStart || position >= pageEnd) {
                    return false;
                }

                DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(winIndex);
                if (camera == null) {
                    return false;
                }
                int deviceId = Integer
                        .parseInt(camera.loginParam.deviceID);
                DeviceInfo deviceInfo = DeviceDao.getInstance().getDeviceById(
                        deviceId);
                if (deviceInfo == null) {
                    return false;
                }
                int chnIndex = camera.channel;
                Channel channel = ChannelManager.getInstance().getChannel(deviceId,
                        chnIndex);
                if (channel == null) {
                    return false;
                }
                String deviceAndChnName = activity
                        .getString(R.string.common_msg_no_permission) + " - "
                        + deviceInfo.getDeviceName() + " - " + channel.getName();
                handler.post(new DelayedCallTask(this, winIndex,
                        deviceAndChnName));
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onPlayFinished(int winIndex) {
        super.onPlayFinished(winIndex);
        PlaybackState state = (PlaybackState) playWindow.getFlag(winIndex, "winCell");
        if (state != null) {
            state.setProgress(FileNameUtility.toSeconds(state.getRecords().get(0)
                    .starttime)
                    - state.getDate().getTime() / 1000);
        }
        handler.post(new PlaybackStopTask(this, winIndex));
    }

    @Override
    public void onPlayerResult(int winIndex, int errCode, int reason) {
        DirectPBCamera camera = (DirectPBCamera) playWindow.getCamera(winIndex);
        if (camera == null) {
            return;
        }
        int deviceId = Integer
                .valueOf(camera.loginParam.deviceID);
        int chnIndex = camera.channel;
        Channel chn = ChannelManager.getInstance().getChannel(deviceId, chnIndex);
        DeviceInfo info = DeviceDao.getInstance().getDeviceById(deviceId);
        if (chn == null || info == null) {
            sendNumberedMessage(103, winIndex,
                    activity.getString(R.string.push_chn_not_exist));
        } else {
            String name = info.getDeviceName() + "-" + chn.getName();
            if (errCode == 1) {
                if (reason == 0
                        || reason == 4) {
                    sendNumberedMessage(
                            102, winIndex, name);
                }
            } else {
                String errMsg = ErrorMessages.getErrorMessage(errCode,
                        activity);
                sendNumberedMessage(103, winIndex,
                        errMsg + " - " + name);
            }
            synchronized (lock) {
                tasks.remove(winIndex);
            }
        }
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
        super.onPlayerTime(winIndex, time);
        PlaybackState state = (PlaybackState) playWindow.getFlag(winIndex, "winCell");
        if (state != null) {
            state.setProgress(time.toSeconds()
                    - state.getDate().getTime() / 1000);
        }
        if (callback != null) {
            callback.onPlayTimeChanged(winIndex, time);
        }
    }

    @Override
    public void onStreamPlayed(int winIndex) {
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
        setWindowState(WindowState.PROGRESS, winIndex, null);
    }
}
