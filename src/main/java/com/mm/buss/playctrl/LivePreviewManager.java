/*
 * Runs live preview in a multi-window player. Stored channels become DirectRTCamera objects, are
 * placed into window cells, and are played page by page. Player and SDK callbacks come back as
 * per-window UI states or bundle messages posted through the handler. Two modes exist: a plain
 * preview filled from a channel list or a saved layout, and a view mode in which viewIds, cellIds
 * and cellCameraLists are parallel lists indexed by currentViewIndex, loaded by loadViewCells and
 * paged by switchView. Instant playback registers a DirectPBCamera as the window's brother camera
 * under 10000, and toWindowIndex removes that offset from player ids. Talk fields feed startTalk
 * and reportState, and layouts are persisted through GroupManager, ChannelManager2 and
 * PreChannelDao.
 */
package com.mm.buss.playctrl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.config.NetConfigManager;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.player.BasePlayer;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.player.WindowState;
import com.mm.buss.talk.TalkStateManager;
import com.mm.data.KeyValuePair;
import com.mm.data.StartTalkParam;
import com.mm.data.StopTalkParam;
import com.mm.data.ValueFlagPair;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.PreChannel;
import com.mm.device.PreChannelDao;
import com.mm.device.WindowLayout;
import com.mm.logic.ProcessorInfo;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.ParamUtil;
import com.mm.uc.IWindowComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能概要：实时预览播放控制
 */
public class LivePreviewManager extends BasePlayer implements CB_fMessageCallBack, CB_fVTPCallStateCallBack {

    private static final String TAG = "LivePreviewManager";

    // 为true时不保存预览状态
    private boolean reportLocked = false;
    // 监听者，主要为用来听取播放状态事件
    PlayerCallback callback;
    // 是否为门口机(VTO)对讲
    private boolean needsDetail = false;
    // 对讲目标ID
    private String deviceName = null;
    // 呼叫ID
    private String description = null;
    private boolean suspended = false;
    // 是否有即时回放
    boolean playbackActive = false;
    // 是否需要通知对讲结束
    boolean reportEnabled = false;
    // 即时回放码流切换标识
    private boolean playbackSwitching = false;

    /** 是否处于视图模式 */
    private boolean viewMode = false;
    /**
     * Holds the view ids of view mode. It is null until startViewMode assigns it, and it is the
     * caller's own list rather than a copy, so clearViewCells empties that list.
     */
    private ArrayList<Integer> viewIds;
    /**
     * Created in the constructor and used only by submitPtzTask, so PTZ commands run off the
     * calling thread.
     */
    private ExecutorService ptzExecutor = null;
    /** 当前窗口即时回放的index */
    private int pendingWindowIndex = -1;
    /**
     * Written by setSavedIndex and read back only through getTalkId.
     */
    int savedIndex = -1;
    /**
     * Written by setTalkWinIndex and read back only through getTalkWinIndex; the paging code in
     * this class never reads it.
     */
    int currentViewPage = -1;

    /** 最后一次非单窗口的分割的数量 */
    private int lastSplitNumber = 4;

    /** 视图模式下当前视图页的序号 */
    private int currentViewIndex = 0;
    /** 视图模式的视图信息。分别表示每个视图页所保存的视图。*/
    private List<List<NumericSettings>> cellCameraLists = new ArrayList<List<NumericSettings>>();
    /**
     * Split count of each view page, at the same index as its id in viewIds and its camera list in
     * cellCameraLists.
     */
    private List<Integer> cellIds = new ArrayList<Integer>();
    /**
     * A non-empty value makes onStreamPlayed post a SnapshotTask for live players.
     */
    protected String tipText;

    //构造函数
    public LivePreviewManager(Activity activity) {
        super(activity);
        //指定功能条上按钮排列顺序
        setFunctionIndexes(PlayFunction.EPTZ, PlayFunction.TALK, PlayFunction.RECORD);
        // The pool size scales with the processor count: for example, 4 processors give 12 threads
        // for concurrent PTZ tasks.
        this.ptzExecutor = Executors.newFixedThreadPool(ProcessorInfo.processorCount * 3);
        // Registers this object for SDK device messages, which arrive through invoke(int, long,
        // Object, String, int); detach clears the registration again.
        INetSDK.SetDVRMessCallBack(this);
    }

    /** 恢复上一次保存的预览视图到播放视图中 */
    private void restoreLastPreview() {
        // Type 2 is the layout type that saveViewsState and saveViewState write on exit, so this
        // reads back the last saved preview.
        List<WindowLayout> layouts = GroupManager.getInstance().getLayoutsByType(2);
        if (layouts.size() == 0) {
            return;
        }
        // A single saved layout is restored as a plain preview (isShowmode false), so no view
        // paging is set up. Several layouts become view pages in the order getLayoutsByType
        // returns them.
        if (layouts.size() == 1) {
            List<NumericSettings> cameras = ChannelManager2.getInstance().getCells(layouts.get(0).getId());
            startPreviewCells(layouts.get(0).getSplit(), false, cameras);
        } else {
            ArrayList<Integer> viewIds = new ArrayList<Integer>();
            for (WindowLayout viewLayout : layouts) {
                viewIds.add(viewLayout.getId());
            }
            startViewMode(viewIds);
        }
    }

    //获取视图的分割和临时预览情况
    private void loadViewCells() {
        // Both lists are cleared first, so repeated calls rebuild them instead of appending. Index
        // i of cellIds and cellCameraLists then always matches viewIds.get(i).
        cellIds.clear();
        cellCameraLists.clear();
        for (Integer viewId : viewIds) {
            WindowLayout tmpLayout = GroupManager.getInstance().getLayoutById(viewId);
            cellIds.add(tmpLayout.getSplit());
            List<NumericSettings> list = ChannelManager2.getInstance().getCells(viewId);
            cellCameraLists.add(list);
        }
    }

    //实时预览时，由通道转为Camera
    private DirectRTCamera createRTCamera(Channel chn) {
        DirectRTCamera camera = new DirectRTCamera();
        DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(chn.getId());
        LogHelper.d(TAG, "设备ID：" + device.getId(), null);
        camera.loginParam = DeviceLoginManager.getInstance().buildLoginParam(device);
        //获取通道号
        if (chn.getNum() < 0) {
            if (chn.getType() == 4) {
                camera.streamType = 7;
                camera.channel = (-chn.getNum() - 1) * 4;
            } else {
                camera.streamType = 10;
                camera.channel = (-chn.getNum() - 1) * 16;
            }
        } else {
            camera.channel = chn.getNum();
            camera.streamType = ParamUtil.toStreamType(device.getStreamSetting());
        }
        return camera;
    }

    //处理实时预览的播放结果
    private void showWindowState(int iWinIndex, Integer viewid, String chnName, int error) {
        if (error == 1) {
            Bundle msgData = new Bundle();
            msgData.putInt("num", iWinIndex);
            if (viewid != null) {
                msgData.putInt("viewId", viewid);
            }
            msgData.putString("textName", "" + chnName);
            sendBundleMessage(102, msgData);
            if (this.playWindow.getSelectedWindowIndex() == iWinIndex) {
                switchAudio(iWinIndex);
            }
        } else {
            String errStr = ErrorMessages.getErrorMessage(error, activity);
            Bundle msgData = new Bundle();
            msgData.putInt("num", iWinIndex);
            if (viewid != null) {
                msgData.putInt("viewId", viewid);
            }
            msgData.putString("textName", errStr + " - " + chnName);
            sendBundleMessage(103, msgData);
        }
    }

    /**处理即时回放的播放结果**/
    private void handleWindowEvent(int iWinIndex, Integer iViewid, String chnName, int error) {
        if (error == 1) {
            Bundle msgData = new Bundle();
            msgData.putInt("num", iWinIndex);
            msgData.putString("textName", "" + chnName);
            if (iViewid != null) {
                msgData.putInt("viewId", iViewid);
            }
            sendBundleMessage(104, msgData);
            if (this.playWindow.getSelectedWindowIndex() == iWinIndex) {
                switchAudio(iWinIndex);
            }
        } else if (error == -2147483624 && !this.playbackSwitching) {
            playbackSwitching = true;
            DirectPBCamera pbCamera = (DirectPBCamera) this.playWindow.getCamera(iWinIndex);
            LogHelper.d("playback", "即时回放，切换码流", null);
            // Flips between stream types 1 and 2: 1 becomes 2, and any other value becomes 1.
            pbCamera.setStreamType(pbCamera.getStreamType() == 1 ? 2 : 1);
            this.playWindow.switchPlayer(iWinIndex, false);
            // Re-registers the changed playback camera under the same brother id 10000 between the
            // two switchPlayer calls. PlayTask then runs for this window on the UI thread.
            this.playWindow.addBrotherCamera(iWinIndex, 10000, pbCamera);
            this.playWindow.switchPlayer(iWinIndex, false);
            activity.runOnUiThread(new PlayTask(this, iWinIndex));
        } else {
            String errStr = ErrorMessages.getErrorMessage(error, activity);
            Bundle msgData = new Bundle();
            msgData.putInt("num", iWinIndex);
            if (iViewid != null) {
                msgData.putInt("viewId", iViewid);
            }
            msgData.putString("textName", errStr + " - " + chnName);
            msgData.putString("error", errStr);
            sendBundleMessage(105, msgData);
        }
    }

    /**
     * Logs in to the device of the window's camera by parsing loginParam.deviceID as an integer,
     * and returns null when the window has no camera. A caller that receives a handle must release
     * it through LoginManager, as controlPtz does.
     */
    final LoginHandle getLoginHandle(int iWinIndex, int errCode) {
        DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(iWinIndex);
        if (camera == null) {
            return null;
        }
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.parseInt(camera.loginParam.deviceID));
        return DeviceLoginManager.getInstance().loginDevice(device);
    }

    /**
     * A view id of -1, or plain mode, counts as a match. Otherwise the id must equal the id of the
     * current view page. Comparing int with the Integer from viewIds unboxes it, so values are
     * compared, not references.
     */
    private boolean isInCurrentView(int iViewid) {
        if (iViewid != -1 && this.viewMode) {
            LogHelper.d(TAG, "当前为视图模式，player的 ViewId：" + iViewid, null);
            LogHelper.d(TAG, "当前为视图模式，当前视图页的 ViewId：" + this.viewIds.get(this.currentViewIndex), null);
            return iViewid == this.viewIds.get(this.currentViewIndex);
        }
        return true;
    }


    /**
     * 设备断线时停止当前页上该设备的预览并更新ui，显示"设备不在线"
     **/
    final void notifyDeviceDisconnected(int logid) {
        int cur = this.playWindow.getCurrentPage();
        int celnum = this.playWindow.getPageCellNumber();
        int end = celnum * (cur + 1);
        for (int i = celnum * cur; i < end; i++) {
            int winIdx = this.playWindow.getWinIndex(i);
            DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(winIdx);
            // isCameraExist is checked before camera.loginParam is read, so an empty window is
            // never dereferenced.
            if (this.playWindow.isCameraExist(winIdx) && logid == Integer.parseInt(camera.loginParam.deviceID)) {
                Integer viewid = getWinCellFlag(winIdx).getWindowIndex();
                Channel chnHandle = getHandleForWindow(winIdx);
                // When the window's channel no longer resolves, only a "channel not exist" message
                // is sent and the player is left running.
                if (chnHandle == null) {
                    Bundle msgData = new Bundle();
                    msgData.putInt("num", winIdx);
                    if (viewid != null) {
                        msgData.putInt("viewId", viewid);
                    }
                    msgData.putString("textName", activity.getString(R.string.push_chn_not_exist));
                    sendBundleMessage(123, msgData);
                    continue;
                }
                this.playWindow.stopAsync(winIdx);
                // Ends any running talk before reporting the disconnect. This message carries no
                // viewId, unlike the missing-channel branch.
                reportState(true);
                DeviceInfo device = DeviceDao.getInstance().getDeviceById(chnHandle.getDeviceId());
                String chnName = device.getName() + "-" + chnHandle.getName();
                Bundle msgData = new Bundle();
                msgData.putInt("num", winIdx);
                msgData.putString("textName", activity.getString(R.string.dev_state_disconnected) + " - " + chnName);
                sendBundleMessage(123, msgData);
            }
        }
    }

    /** 清除视图中的所有设备 */
    public void clearViewCells() {
        // Does nothing outside view mode. The viewIds list is the one passed to startViewMode, so
        // clearing it also empties the caller's list.
        if (this.viewMode) {
            this.viewIds.clear();
            this.cellCameraLists.clear();
            this.cellIds.clear();
            this.viewMode = false;
        }
    }

    /** 对当前的页面，判断是否有预览设备 */
    public boolean canFavorite() {
        // Scans the same cell range as notifyDeviceDisconnected and returns true at the first
        // window holding a camera.
        int index = this.playWindow.getCurrentPage();
        int pagecel = this.playWindow.getPageCellNumber();
        int end = pagecel * (index + 1);
        for (int i = pagecel * index; i < end; i++) {
            int wini = this.playWindow.getWinIndex(i);
            if (this.playWindow.isCameraExist(wini)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前播放Camera对应的设备信息
     * @return 设备信息
     */
    public DeviceInfo getCurrentDevice() {
        // Returns null when the selected window holds no camera.
        return getDevice(this.playWindow.getSelectedWindowIndex());
    }

    @Override
    public void detach() {
        // Clears the SDK message callback and the listener before the base class detaches.
        INetSDK.SetDVRMessCallBack(null);
        this.callback = null;
        super.detach();
    }

    public void setTalkWinIndex(int page) {
        this.currentViewPage = page;
    }

    /**
     * Appends a cell to the current view page only in view mode. The mode argument fills the third
     * slot, which startPreviewCells reads with getInterval as the cell position. The stream type
     * comes from the device's stream setting, and the view id is the current page's id.
     */
    public void startAutoSnapshot(int mode, int chnid) {
        if (this.viewMode) {
            List<NumericSettings> tmp = this.cellCameraLists.get(this.currentViewIndex);
            DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(chnid);
            tmp.add(new NumericSettings(chnid, device.getId(), mode, ParamUtil.toStreamType(device.getStreamSetting()), this.viewIds.get(this.currentViewIndex)));
        }
    }

    /**
     * The submission result is only logged; the PTZ work itself runs in PtzControlTask on the
     * pool.
     */
    public void submitPtzTask(int type, int index, byte b0, byte b1) {
        PtzControlTask task = new PtzControlTask(this, type, index, b0, b1);
        LogHelper.i(TAG, "executorService.submit ret:" + ptzExecutor.submit(task), null);
    }

    /**
     * controlCode is used as a window index. The command is sent only when that window has a
     * camera and isSelectedPlaying holds, and only when login gives a non-zero handle. The third
     * parameter byte is always 0. The login is released right after the call.
     */
    public void controlPtz(int controlCode, int flag, byte b0, byte b1, boolean action) {
        DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(controlCode);
        if (camera != null && isSelectedPlaying()) {
            LoginHandle login = getLoginHandle(controlCode, 0);
            if (login != null && login.handle != 0) {
                INetSDK.SDKPTZControl(login.handle, camera.getChannel(), flag, b0, b1, (byte) 0, action);
                LoginManager.instance().release(login.deviceId);
            }
        }
    }

    /**
     * Does nothing unless instant playback is active. It tells the callback that playback ended,
     * clears pendingWindowIndex to -1 and stops timers. With startReply it also switches the
     * window's player and plays it again.
     */
    public void stopPlayback(int winidx, boolean startReply) {
        if (this.playbackActive) {
            LogHelper.d("playback", "关闭即时回放", null);
            if (this.callback != null) {
                this.callback.onPlayStateChanged(false, winidx);
            }
            this.playbackActive = false;
            this.pendingWindowIndex = -1;
            stopTimers();
            if (startReply) {
                this.playWindow.switchPlayer(winidx, true);
                this.playWindow.playAsync(winidx);
            }
        }
    }

    /** 开启预览分屏 */
    public void startPreviewCells(int span, boolean isShowmode, List<NumericSettings> camList) {
        if (this.callback != null) {
            this.callback.onViewChanging(span, isShowmode);
        }
        if (this.reportEnabled) {
            reportState(true);
        }
        this.playWindow.clearCameras();
        // Any split other than 1 is applied directly. In view mode, a split of 1 first remembers
        // the previous split in lastSplitNumber (for example 9 when leaving a 9-way layout). In
        // plain mode, a split of 1 maximizes window 0 and keeps the current split.
        if (span != 1) {
            this.playWindow.setSplitMode(span);
        } else if (isShowmode) {
            if (this.playWindow.getSplitNumber() != 1) {
                this.lastSplitNumber = this.playWindow.getSplitNumber();
            }
            this.playWindow.setSplitMode(span);
        } else {
            this.playWindow.maximizeWindow(0);
        }
        // A new view shows from its first page.
        this.playWindow.setCellSelected(this.playWindow.getWinIndex(0));
        int cellNumber = camList.size();
        // Each cell supplies its channel id through getMode, its stream type through getDuration
        // and its cell position through getInterval. Cells whose channel is gone are skipped,
        // which leaves their windows empty.
        for (int i = 0; i < cellNumber; i++) {
            NumericSettings msetting = camList.get(i);
            Channel chn = ChannelManager.getInstance().getChannelById(msetting.getMode());
            if (chn == null) {
                continue;
            }
            DirectRTCamera dCamera = createRTCamera(chn);
            dCamera.setStreamType(camList.get(i).getDuration());
            int winIndex = this.playWindow.getWinIndex(camList.get(i).getInterval());
            this.playWindow.addCamera(winIndex, dCamera);
            PlayStateHolder holder = new PlayStateHolder();
            // In view mode the holder records the cell's view id, from getCount. isInCurrentView
            // later compares that id, so callbacks from windows of another view page are ignored.
            if (isShowmode) {
                holder.setWindowIndex(Integer.valueOf(msetting.getCount()));
            }
            this.playWindow.addFlag(winIndex, "PREVIEW_WINCELL", holder);
        }
        // Only the current page starts playing.
        this.playWindow.playCurPageAsync();
        if (this.callback != null) {
            this.callback.onViewChanged(isShowmode);
        }
    }

    /** 设置回调函数 */
    public void setCallback(PlayerCallback call) {
        // The callback is registered both as the base listener and as the local field used by the
        // view and playback notifications.
        super.setListener(call);
        this.callback = call;
    }

    /**
     * 保存视图
     * @param viewName 视图名称
     * @param viewType 视图类型 1：当前页视图 2：退出时保存的预览
     * @param startCel 视图开始的cellIndex
     * @param endCel 视图结束的cellIndex
     */
    public void saveViewState(String viewName, int viewType, int startCel, int endCel) {
        // 1.修改viewList
        int pagecel = this.playWindow.getPageCellNumber();
        // The layout takes the current page's cell count as its split.
        WindowLayout view = new WindowLayout(viewName, viewType, pagecel);
        GroupManager.getInstance().addLayout(view);

        //2.修改自定义视图分组表
        ArrayList<NumericSettings> cameras = new ArrayList<NumericSettings>();
        // Relies on addLayout having just inserted the layout, so the last "view" id is that new
        // layout's id. Reordering these two steps would attach the cells to the wrong layout.
        int viewId = DatabaseHelper.getInstance().getLastId("view");
        // i is used directly as a window index over [startCel, endCel), and windows without a
        // camera or channel are skipped.
        for (int i = startCel; i < endCel; i++) {
            DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(i);
            if (camera == null) {
                continue;
            }
            Channel chn = getHandleForWindow(i);
            if (chn == null) {
                continue;
            }
            int chnId = chn.getId();
            int mode = chn.getDeviceId();
            int isLive = i;
            // A current-page view (type 1) stores positions relative to the page. For example,
            // with 4 cells per page window 9 is stored as position 1. The exit preview (type 2)
            // keeps absolute indexes.
            if (viewType == 1) {
                isLive = i % pagecel;
            }
            int interval = this.playWindow.getWinPosition(isLive);
            int duration = camera.getStreamType();
            // A window in instant playback stores its playback stream type converted back to a
            // preview stream type, so restoring the view opens a live stream.
            if (camera instanceof DirectPBCamera) {
                duration = ParamUtil.toPreviewStreamType(camera.getStreamType());
            }
            cameras.add(new NumericSettings(chnId, mode, interval, duration, viewId));
        }
        // 3.修改自定义视图和通道的对应表
        ChannelManager2.getInstance().saveCells(viewId, cameras);
    }

    /** 断线回调，转到主线程处理 */
    @Override
    public void onDisConnect(String before, int id, String after) {
        // after must be a decimal window index, or parseInt throws before anything is posted.
        int winidx = Integer.parseInt(after);
        handler.post(new PlayStateTask(this, before, id, winidx));
    }

    /** 启动视图播放模式 */
    public void startViewMode(ArrayList<Integer> viewIds) {
        this.viewIds = viewIds;
        this.viewMode = true;
        this.currentViewIndex = 0;
        loadViewCells();
        startPreviewCells(this.cellIds.get(0), true, this.cellCameraLists.get(0));
    }

    /** 按通道列表开启分屏预览 */
    public void startPreviewList(List<Integer> camList) {
        if (this.callback != null) {
            this.callback.onViewChanging(this.playWindow.getSplitNumber(), false);
        }
        clearViewCells();
        reportState(true);
        stopPlayback(this.pendingWindowIndex, false);
        this.playWindow.stopCurPageAsync();
        this.playWindow.clearCameras();
        for (int i = 0; i < camList.size(); i++) {
            Channel chn = ChannelManager.getInstance().getChannelById(camList.get(i));
            if (chn == null) {
                continue;
            }
            DirectRTCamera camera = createRTCamera(chn);
            this.playWindow.addCamera(i, camera);
            PlayStateHolder holder = new PlayStateHolder();
            this.playWindow.addFlag(i, "PREVIEW_WINCELL", holder);
        }
        this.playWindow.playCurPageAsync();
        if (this.callback != null) {
            this.callback.onViewChanged(false);
        }
    }

    /**
     * reportLocked true makes saveCurrentViewState and saveViewsState skip persisting. detail
     * switches startTalk and reportState to the VTO fields, using targetId and description.
     */
    public void setPushMode(boolean reportLocked, boolean detail, String targetId, String description) {
        this.reportLocked = reportLocked;
        this.needsDetail = detail;
        this.deviceName = targetId;
        this.description = description;
    }

    public void setSavedIndex(int idx) {
        this.savedIndex = idx;
    }

    public void setThumbDir(String text) {
        this.tipText = text;
    }

    /**
     * The flag both gates reportState and is what isTalking returns.
     */
    public void setTalking(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public boolean isPlaybackActive() {
        return this.playbackActive;
    }

    public void setPendingWindowIndex(int fileIdx) {
        this.pendingWindowIndex = fileIdx;
    }

    /** 切换播放视图
     * @param isPrevious true:显示上一个视图 false:显示下一个视图 */
    public void switchView(boolean isPrevious) {
        // Paging works only in view mode, and only when no window is maximized or the current page
        // has a split of 1. Moving past either end does nothing: with 3 views at index 2, asking
        // for the next one leaves the view unchanged.
        if (this.viewMode && (!this.playWindow.isWindowMaximized() || this.cellIds.get(this.currentViewIndex) == 1)) {
            if (!isPrevious) {
                if (this.currentViewIndex < this.viewIds.size() - 1) {
                    this.currentViewIndex++;
                    startPreviewCells(this.cellIds.get(this.currentViewIndex), true, this.cellCameraLists.get(this.currentViewIndex));
                }
            } else if (this.currentViewIndex > 0) {
                this.currentViewIndex--;
                startPreviewCells(this.cellIds.get(this.currentViewIndex), true, this.cellCameraLists.get(this.currentViewIndex));
            }
        }
    }

    public boolean isTalking() {
        return this.reportEnabled;
    }

    /**
     * 添加预览中的Camera
     * @param wnd 窗口index
     * @param chnId 设备channelId
     * @return true:添加成功;false:添加失败
     */
    public boolean addCameraToWindow(int wnd, int chnId) {
        if (this.callback != null) {
            this.callback.onViewChanging(this.playWindow.getSplitNumber(), this.viewMode);
        }
        Channel chn = ChannelManager.getInstance().getChannelById(chnId);
        if (chn == null) {
            return false;
        }
        DirectRTCamera camera = createRTCamera(chn);
        this.playWindow.addCamera(wnd, camera);
        PlayStateHolder holder = new PlayStateHolder();
        this.playWindow.addFlag(wnd, "PREVIEW_WINCELL", holder);
        this.playWindow.playAsync(wnd);
        if (this.callback != null) {
            this.callback.onViewChanged(this.viewMode);
        }
        return true;
    }

    /** 在视图信息中找到Camera */
    public NumericSettings getViewCell(int winidx) {
        if (this.viewMode) {
            if (!this.playWindow.isCameraExist(winidx)) {
                return null;
            }
            Channel chn = getHandleForWindow(winidx);
            List<NumericSettings> cameraList = this.cellCameraLists.get(this.currentViewIndex);
            for (NumericSettings msetting : cameraList) {
                if (msetting.getMode() == chn.getId()) {
                    return msetting;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Refreshes the cells of page i, from pagecel*i to pagecel*(i+1)-1, after moving audio to the
     * selected window. Player status 0 shows playing, 1 and 4 show refresh, 3 shows progress, and
     * any other status or an empty window shows normal.
     */
    public void refreshWindows(int pagecel, int i) {
        int k = pagecel * i;
        int page = k + pagecel;
        switchAudio(this.playWindow.getSelectedWindowIndex());
        for (; k < page; k++) {
            int windx = this.playWindow.getWinIndex(k);
            if (this.playWindow.getCamera(windx) == null) {
                showNormalState(windx);
                continue;
            }
            switch (this.playWindow.getPlayerStatus(windx)) {
                case 0:
                    showPlayingState(windx);
                    break;
                case 1:
                    showRefreshState(windx);
                    break;
                case 3:
                    showProgressState(windx);
                    break;
                case 4:
                    showRefreshState(windx);
                    break;
                default:
                    showNormalState(windx);
                    break;
            }
        }
    }

    /** 当切换分屏模式时，普通预览后可以保存当前所在的视图 */
    public void saveCurrentPage(String viewName) {
        int page = this.playWindow.getCurrentPage();
        int pagecel = this.playWindow.getPageCellNumber();
        // For example, page 1 with 4 cells saves windows 4 to 7 as a type 1 view.
        int startcel = pagecel * page;
        int endcel = pagecel * (page + 1);
        saveViewState(viewName, 1, startcel, endcel);
    }

    /** 保存即时预览当前的状态 */
    public void saveCurrentViewState(boolean isexist) {
        // With isexist false the state is always saved. With isexist true it is saved only when at
        // least one camera exists. A single PreChannel row stores the split and the channel ids of
        // the cameras on every page, in the key order of the camera map, and is inserted or
        // updated.
        if (!isexist || !this.playWindow.isCameraMapEmpty()) {
            if (this.reportLocked) {
                return;
            }
            PreChannel pc = new PreChannel();
            pc.setSplit(this.playWindow.getPageCellNumber());
            List<Integer> list = new ArrayList<Integer>();
            Map<Integer, Camera> cameras = this.playWindow.getAllCameras();
            for (Integer windIndex : cameras.keySet()) {
                Channel chn = resolveCameraHandle((DirectBaseCamera) cameras.get(windIndex));
                if (chn != null) {
                    list.add(chn.getId());
                }
            }
            pc.setChannels(list);
            if (PreChannelDao.getInstance().queryPreChannel() == null) {
                PreChannelDao.getInstance().insertPreChannel(pc);
            } else {
                PreChannelDao.getInstance().updatePreChannel(pc);
            }
        }
    }

    /**
     * Removes the current page's cell that getViewCell matches. When there is no match, the null
     * passed to remove finds no element.
     */
    public void removeCellCamera(int windowIndex) {
        if (this.viewMode) {
            List<NumericSettings> cellCameraList = this.cellCameraLists.get(this.currentViewIndex);
            NumericSettings cpso = getViewCell(windowIndex);
            cellCameraList.remove(cpso);
        }
    }

    /** 当关闭应用时.保存已有所有播放视图或者普通视图 */
    public void saveViewsState(boolean isexist) {
        if (isexist && this.playWindow.isCameraMapEmpty()) {
            return;
        }
        if (this.reportLocked) {
            return;
        }
        GroupManager.getInstance().deleteLayoutsByType(2);
        if (!this.viewMode) {
            if (this.playWindow.getAllCameras().size() <= 0) {
                return;
            }
            // Plain mode saves one layout covering window indexes 0 to (pageCount + 1) *
            // pageCellNumber; for example, pageCount 2 with 4 cells gives 0 to 11.
            saveViewState(System.currentTimeMillis() + "", 2, 0, (this.playWindow.getPageCount() + 1) * this.playWindow.getPageCellNumber());
            return;
        }
        for (int i = 0; i < this.cellIds.size(); i++) {
            int cel = this.cellIds.get(i);
            String viewName = System.currentTimeMillis() + "";
            WindowLayout view = new WindowLayout(viewName, 2, cel);
            GroupManager.getInstance().addLayout(view);

            // As in saveViewState, the last "view" id is taken as the layout just added. A view
            // page without cells has its layout deleted at once, so only pages with cameras are
            // restored.
            int viewId = DatabaseHelper.getInstance().getLastId("view");
            List<NumericSettings> cameras = this.cellCameraLists.get(i);
            if (cameras.size() == 0) {
                GroupManager.getInstance().deleteLayout(viewId);
            } else {
                ChannelManager2.getInstance().saveCells(viewId, cameras);
            }
        }
    }

    public boolean isWindowMatched(int winCode, int viewIndex) {
        // winCode may be a live or a playback player id, because isWindowOnCurrentPage strips the
        // 10000 offset.
        return isWindowOnCurrentPage(winCode) && isInCurrentView(viewIndex);
    }

    /** 结束对讲并通知状态 */
    public void reportState(boolean isClean) {
        if (this.reportEnabled) {
            StopTalkParam mstop = new StopTalkParam();
            mstop.targetId = this.deviceName;
            if (this.needsDetail) {
                mstop.isDisconnect = isClean;
                if (this.description != null) {
                    mstop.callId = ByteArrayUtils.toBytes(this.description, "UTF-8", 128);
                }
                mstop.isVTO = true;
            }
            TalkStateManager.getInstance().stopTalk(mstop);
        }
    }

    /**
     * Returns the holder stored under "PREVIEW_WINCELL"; isTalkFlagSet treats a null holder as
     * false.
     */
    public PlayStateHolder getWinCellFlag(int index) {
        return (PlayStateHolder) this.playWindow.getFlag(index, "PREVIEW_WINCELL");
    }

    /**
     * Sets the normal state and stops the record, talk and EPTZ button flashes.
     */
    public void showNormalState(int index) {
        setWindowState(WindowState.NORMAL, index, null);
        this.playWindow.stopToolbarBtnFlash(index, getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(index, getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(index, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
    }

    /**
     * The record, talk and EPTZ buttons flash only while recording is running, the window's holder
     * flag is set, or the window is zoomed.
     */
    public void showPlayingState(int playId) {
        setWindowState(WindowState.PLAYING, playId, null);
        if (this.playWindow.isRecording(playId)) {
            this.playWindow.startToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        } else {
            this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        }
        if (isTalkFlagSet(playId)) {
            this.playWindow.startToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
        } else {
            this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
        }
        if (isZoomed(playId)) {
            this.playWindow.startToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
        } else {
            this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
        }
    }

    public void showProgressState(int winidx) {
        setWindowState(WindowState.PROGRESS, winidx, null);
        this.playWindow.stopToolbarBtnFlash(winidx, getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(winidx, getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(winidx, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
    }

    @Override
    public void invoke(long lCallHandle, NET_VTP_CALL_STATE_INFO vtpInfo) {
        LogHelper.d("door", "VTO主动挂断,emCallState:" + vtpInfo.emCallState, null);
        if (vtpInfo.emCallState == 1
            || vtpInfo.emCallState == 7) {
            if (this.callback != null) {
                this.callback.onPlayStopped();
            }
        }
    }

    @Override
    public boolean invoke(int event, long loginHandle, Object param1, String param2, int param3) {
        LogHelper.d("door", "异常回调:" + event, null);
        switch (event) {
            case 12291:
                if (this.callback != null) {
                    this.callback.onPlayHandle(loginHandle);
                }
                return true;
            case 12299:
                if (this.callback != null) {
                    this.callback.onPlayFailed(loginHandle);
                }
                return true;
            case 12295:
                DEV_PLAY_RESULT playHandle = (DEV_PLAY_RESULT) param1;
                long playHandleLong = playHandle.lPlayHandle;
                // The play handle inside DEV_PLAY_RESULT identifies which window the event belongs
                // to.
                int codeInt = this.playWindow.getWinIndexByPlayHandle(playHandleLong);
                if (!isWindowOnCurrentPage(codeInt)) {
                    break;
                }
                DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(codeInt);
                if (camera == null) {
                    break;
                }
                int id1 = Integer.parseInt(camera.loginParam.deviceID);
                DeviceInfo device = DeviceDao.getInstance().getDeviceById(id1);
                if (device == null) {
                    break;
                }
                Channel chn = ChannelManager.getInstance().getChannel(id1, camera.channel);
                if (chn == null) {
                    break;
                }
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(activity.getString(R.string.common_msg_no_permission));
                errorBuilder.append(" - ");
                errorBuilder.append(device.getName());
                errorBuilder.append(" - ");
                errorBuilder.append(chn.getName());
                // The no-permission text is built from the localized message, the device name and
                // the channel name, and is posted to the handler instead of updating the window
                // here.
                handler.post(new ArgCallTask(this, codeInt, errorBuilder.toString()));
                return true;
        }
        return false;
    }

    public int getTalkWinIndex() {
        return this.currentViewPage;
    }

    public int getTalkId() {
        return this.savedIndex;
    }

    public int getPlaybackWinIndex() {
        return this.pendingWindowIndex;
    }

    @Override
    public void onPlayFinished(int playId) {
        // The base handling runs first; PlaybackEndTask is then posted to the handler.
        super.onPlayFinished(playId);
        handler.post(new PlaybackEndTask(this, playId));
    }

    @Override
    public void onPlayerResult(int playId, int error, int kind) {
        LogHelper.d(TAG, "onPlayerResult:" + playId + ",type:" + kind, null);
        int windx = toWindowIndex(playId);
        if (kind == 1) {
            handler.post(new ToolbarFlashStopTask(this, windx, playId));
            return;
        }
        DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(windx);
        if (camera == null) {
            return;
        }
        int logid = Integer.valueOf(camera.loginParam.deviceID);
        Channel chn = resolveCameraHandle(camera);
        if (chn == null) {
            sendNumberedMessage(103, windx, activity.getString(R.string.push_chn_not_exist));
            return;
        }
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(logid);
        String chnName = device.getName() + "-" + chn.getName();
        Integer viewid = getWinCellFlag(windx).getWindowIndex();
        if (viewid == null) {
            LogHelper.d(TAG, "当前回调不为视图模式", null);
        } else {
            LogHelper.d(TAG, "当前回调为视图模式,Viewid:" + viewid, null);
        }
        if (playId >= 10000) {
            handleWindowEvent(windx, viewid, chnName, error);
        } else {
            showWindowState(windx, viewid, chnName, error);
        }
    }

    @Override
    public void onStreamPlayed(int playId) {
        // The instant-playback player (id >= 10000) has no channel thumbnail.
        if (!TextUtils.isEmpty(this.tipText) && playId < 10000) {
            // SnapshotTask runs on the UI thread.
            activity.runOnUiThread(new SnapshotTask(this, playId));
        }
    }

    @Override
    public void onStreamStartRequest(int playId) {
        int index = toWindowIndex(playId);
        Integer viewIndex = getWinCellFlag(index).getWindowIndex();
        // Windows outside any view page have no view id and use -1, which isInCurrentView always
        // accepts. The progress state is shown only when the window is on the current page and
        // view.
        int viewid = viewIndex == null ? -1 : viewIndex;
        if (isWindowMatched(index, viewid)) {
            setWindowState(WindowState.PROGRESS, index, null);
        }
    }

    public boolean isViewMode() {
        return this.viewMode;
    }

    public ArrayList<Integer> getViewPages() {
        return this.viewIds;
    }

    public void showRefreshState(int playId) {
        setWindowState(WindowState.REFRESH, playId, null);
        this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.RECORD), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.TALK), IWindowComponent.FlashMode.Normal);
        this.playWindow.stopToolbarBtnFlash(playId, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
    }

    public List<List<NumericSettings>> getCellCameraLists() {
        return this.cellCameraLists;
    }

    /**
     * Does nothing when the split already matches. displayMode 1 saves all view pages, any other
     * mode saves the plain preview. isexist true means nothing is written while no camera is open.
     */
    public void changeSplit(int span) {
        if (this.playWindow.getPageCellNumber() != span) {
            this.playWindow.setSplitMode(span);
            if (this.displayMode == 1) {
                saveViewsState(true);
            } else {
                saveCurrentViewState(true);
            }
        }
    }

    /** Saves the preview as changeSplit does; isexist keeps the saved state when no window is open. */
    public void saveState(boolean isexist) {
        if (this.displayMode == 1) {
            saveViewsState(isexist);
        } else {
            saveCurrentViewState(isexist);
        }
    }

    public List<Integer> getViewSplitList() {
        return this.cellIds;
    }

    /**
     * mcont is a number of seconds: getCurTime is multiplied by 1000 to build a Date in
     * milliseconds. For example, current time 1000 with mcont 30 plays 970 to 1000. A second call
     * while playback is active returns to live view. Playback starts only after the live stream
     * has played.
     */
    public void toggleInstantPlayback(int mcont) {
        int index = this.playWindow.getSelectedWindowIndex();
        DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(index);
        if (camera == null) {
            return;
        }
        // Stops the EPTZ flash when the window is zoomed.
        if (isZoomed(index)) {
            this.playWindow.stopToolbarBtnFlash(index, getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
        }
        if (this.playbackActive) {
            LogHelper.d("playback", "关闭即时回放，跳转到监视", null);
            stopPlayback(index, true);
        } else if (this.playWindow.isStreamPlayed(index)) {
            LogHelper.d("playback", "开始即时回放：", null);
            this.playbackActive = true;
            // Resetting playbackSwitching allows one stream-type retry in handleWindowEvent for
            // this playback.
            this.playbackSwitching = false;
            this.pendingWindowIndex = -1;
            if (this.callback != null) {
                this.callback.onPlayStateChanged(true, index);
            }
            Camera brotherCamera = this.playWindow.getBrotherCamera(index);
            long curtime = this.playWindow.getCurTime(index);
            if (brotherCamera == null) {
                //第一次即时回放，按当前码流创建回放Camera
                LogHelper.d("playback", "第一次即时回放，添加Brothercamera", null);
                DirectPBCamera pbCamera = new DirectPBCamera();
                pbCamera.loginParam = camera.loginParam;
                pbCamera.channel = camera.channel;
                // The playback stream type is derived from the live camera's stream type.
                pbCamera.streamType = ParamUtil.toPlaybackStreamType(camera.getStreamType());
                pbCamera.beginTime = curtime - mcont;
                pbCamera.endTime = curtime;
                Date beginDate = new Date((curtime - mcont) * 1000L);
                Date endDate = new Date(curtime * 1000L);
                LogHelper.d("playback", "时间为：" + beginDate.toGMTString() + "----" + endDate.toGMTString(), null);
                this.playWindow.addBrotherCamera(index, 10000, pbCamera);
            } else {
                LogHelper.d("playback", "即时回放，修改Brothercamera时间", null);
                // An existing brother camera is reused: its time range and stream type are
                // refreshed, and it is registered again under 10000.
                DirectPBCamera pbCamera = (DirectPBCamera) brotherCamera;
                Time btime = new Time(this.playWindow.getCurTime(index) - mcont);
                Time etime = new Time(this.playWindow.getCurTime(index));
                pbCamera.beginTime = this.playWindow.getCurTime(index) - mcont;
                pbCamera.endTime = this.playWindow.getCurTime(index);
                pbCamera.streamType = ParamUtil.toPlaybackStreamType(camera.getStreamType());
                LogHelper.d("playback", "时间为：" + btime.toString() + "----" + etime.toString() + "-----码流：" + pbCamera.streamType, null);
                this.playWindow.addBrotherCamera(index, 10000, pbCamera);
            }
            // The window switches to its brother player before asynchronous playback starts.
            this.playWindow.switchPlayer(index, true);
            this.playWindow.playAsync(index);
        }
    }

    public int getViewPageIndex() {
        return this.currentViewIndex;
    }

    /**
     * True when the window holds a camera and its position lies in [page * cells, (page + 1) *
     * cells). For example, with 4 cells on page 1, position 5 is on the page and position 8 is
     * not.
     */
    public boolean isWindowOnCurrentPage(int winCode) {
        boolean onCurrentPage = false;
        int decodeCode = toWindowIndex(winCode);
        if (this.playWindow.getCamera(decodeCode) != null) {
            int windowPosition = this.playWindow.getWinPosition(decodeCode);
            int currentPage = this.playWindow.getCurrentPage();
            int pageCellNumber = this.playWindow.getPageCellNumber();
            if (windowPosition >= currentPage * pageCellNumber) {
                currentPage += 1;
                if (windowPosition < currentPage * pageCellNumber) {
                    onCurrentPage = true;
                }
            }
        }
        return onCurrentPage;
    }

    /**
     * Returns the split saved when startPreviewCells last moved from a multi-window layout to
     * single view in view mode, or 4 if that never happened.
     */
    public int getSplitMode() {
        return this.lastSplitNumber;
    }

    public boolean isTalkFlagSet(int winIndex) {
        PlayStateHolder holder = getWinCellFlag(winIndex);
        return holder == null ? false : holder.isEnabled();
    }

    /**
     * Strips the instant-playback offset: 10003 becomes window 3, while ids below 10000 are
     * already window indexes.
     */
    public int toWindowIndex(int winCode) {
        if (winCode >= 10000) {
            return winCode - 10000;
        }
        return winCode;
    }

    /**
     * Collects channel ids from windows on all pages, skipping windows whose channel no longer
     * resolves.
     */
    public ArrayList<Integer> getAllChannelIds() {
        ArrayList<Integer> channelIds = new ArrayList<Integer>();
        Map<Integer, Camera> cameraMap = this.playWindow.getAllCameras();
        for (Map.Entry<Integer, Camera> mCamera : cameraMap.entrySet()) {
            int windx = mCamera.getKey();
            Channel chn = getHandleForWindow(windx);
            if (chn != null) {
                channelIds.add(chn.getId());
            }
        }
        return channelIds;
    }

    /**
     * Returns 105 when no device is selected or the rights check reports -7777 in vfp.value.
     * Otherwise it returns 103 when the user has the "MPTZ" right and 104 when not. The check logs
     * in to the device by its current handle.
     */
    public int getMptzState() {
        DeviceInfo device = getCurrentDevice();
        int state = 105;
        if (device == null) {
            return state;
        }
        KeyValuePair kvp = new KeyValuePair();
        kvp.key = device.getUserName();
        kvp.value = new String("MPTZ");
        ValueFlagPair vfp = new ValueFlagPair();
        // This handle comes from a fresh loginDevice call, and the login is not released through
        // LoginManager in this method.
        long handle = DeviceLoginManager.getInstance().loginDevice(device).handle;
        boolean result = NetConfigManager.getInstance().hasUserOrAuthRight(handle, kvp, vfp);
        return vfp.value == -7777 ? 105 : (result ? 103 : 104);
    }

    public DeviceInfo getDevice(int windx) {
        DirectBaseCamera camera = (DirectBaseCamera) this.playWindow.getCamera(windx);
        if (camera == null) {
            return null;
        }
        // loginParam.deviceID must be a decimal device id string.
        int id0 = Integer.valueOf(camera.loginParam.deviceID);
        return DeviceDao.getInstance().getDeviceById(id0);
    }

    /** 用于用户刷新监视显示 */
    public void switchMemory() {
        // Acts as a toggle: view mode or any open camera stops everything, while an empty plain
        // preview restores the last saved preview.
        if (this.viewMode) {
            stopViewMode();
        } else if (this.playWindow.isCameraMapEmpty()) {
            restoreLastPreview();
        } else {
            stopViewMode();
        }
    }

    /**
     * Audio is stopped before the door call starts. In VTO mode the call also carries the call id,
     * registers this object for call-state changes and targets deviceName. Talking to a channel
     * needs a talk-capable device with more than one channel and a talk-capable selected channel.
     */
    public void startTalk(int windx) {
        stopAudio();
        DeviceInfo device = getCurrentDevice();
        Channel chn = getSelectedHandle();
        StartTalkParam mstart = new StartTalkParam();
        mstart.index = windx;
        mstart.loginDevice = device;
        if (this.needsDetail) {
            mstart.isVTO = true;
            if (this.description != null) {
                mstart.callId = ByteArrayUtils.toBytes(this.description, "UTF-8", 128);
            }
            if (device.supportsTalk() && device.getChannelCount() > 1 && chn.isTalkSupported()) {
                mstart.talkWithChannel = true;
                mstart.targetId = this.deviceName;
            } else {
                mstart.talkWithChannel = false;
            }
            mstart.callStateCallBack = this;
        } else {
            mstart.isVTO = false;
            mstart.talkWithChannel = false;
        }
        TalkStateManager.getInstance().startDoorCall(mstart);
    }

    /**
     * Order matters: talk, timers and instant playback are stopped before view mode is cleared and
     * every window is closed. The callback then hears onStopped. It also works in plain mode.
     */
    public void stopViewMode() {
        reportState(true);
        stopTimers();
        stopPlayback(this.pendingWindowIndex, false);
        clearViewCells();
        super.closeAllWindows();
        if (this.callback != null) {
            this.callback.onStopped();
        }
    }

    /**
     * True when any view page has at least one cell, and false when no view pages are loaded.
     */
    public boolean hasViewCamera() {
        for (List<NumericSettings> numbers : this.cellCameraLists) {
            if (numbers.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
