package com.mm.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.LoginParam;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import sim.Media;
import sim.SimDevice;
import sim.SimNet;

/**
 * Stand-in for the player component's play window: a View that draws nothing but keeps the model
 * of its windows (cells, pages, selection, cameras, flags, toolbar state) and of their players. It
 * plays device channels of the simulated devices (sim.SimNet; live, or their recordings from
 * beginTime to endTime) and local record files (sim.Media), and reports through
 * IPlayerEventListener on the main thread: a second of playing time per tick at speed 1.
 * Player states: 0 playing, 1 stopped, 2 paused, 3 opening, 4 failed. onPlayerResult(id, 1 or an
 * error code, kind 0 play, 2 pause, 3 resume, 4 seek); the synchronous calls return that result
 * instead. A window's brother camera (instant playback) plays under the id window + offset once
 * switchPlayer turned to it. Snapshots are JPEG files; recordings are record files of sim.Media.
 * Touches: a tap selects a cell (a tap on the selected cell is reported again) and presses the
 * control it shows (an empty cell shows its open control); a fling turns the page; a double tap that
 * the app leaves unhandled maximises the cell or restores the split; a pinch zooms a cell that has
 * e-zoom on; a long press then a move drags a cell (onMoveWindowBegin, onMovingWindow with screen
 * coordinates, onMoveWindowEnd), and a drop on another cell that the app leaves unhandled swaps the
 * two. Cells that a page turn, a bigger split or a restore brings into view play their cameras.
 */
public class PlayWindow extends FrameLayout {
	public static boolean isDoorMode;

	private final Handler main = new Handler(Looper.getMainLooper());
	private IWindowListener windowListener;
	private IPlayerEventListener playerListener;
	private WindowPolicy windowPolicy;
	private int totalCells = 1;
	private int pageCells = 1;
	private int currentPage;
	private int selected;
	private boolean maximized;
	private boolean freezeMode;
	private boolean cellMove = true;
	private int toolbarHeight;
	private final Map<Integer, Camera> cameras = new ConcurrentSkipListMap<Integer, Camera>();
	private final Map<Integer, Camera> brothers = new HashMap<Integer, Camera>();
	private final Map<Integer, Integer> brotherOffsets = new HashMap<Integer, Integer>();
	private final Set<Integer> onBrother = new HashSet<Integer>();
	private final Map<Integer, Map<String, Object>> flags = new HashMap<Integer, Map<String, Object>>();
	private final Map<Integer, Player> players = new ConcurrentHashMap<Integer, Player>();
	private final Map<Integer, CellWindow> cells = new HashMap<Integer, CellWindow>();
	private final Map<Integer, String> toolbarTexts = new HashMap<Integer, String>();
	private final Map<String, Integer> toolbarImages = new HashMap<String, Integer>();
	private final Map<String, String> shownImages = new HashMap<String, String>();
	private final Map<String, Integer> imageVisibility = new HashMap<String, Integer>();
	private final Set<String> flashing = new HashSet<String>();
	private final Set<Integer> hiddenRender = new HashSet<Integer>();
	private final Set<Integer> eZoom = new HashSet<Integer>();
	private final Map<Integer, IWindowListener.Direction> ptzDirections = new HashMap<Integer, IWindowListener.Direction>();
	private final Map<Integer, int[]> strategies = new HashMap<Integer, int[]>();
	private final GestureDetector gestures;
	private final ScaleGestureDetector pinch;
	/** The position of each window index (windows change places when swapped). */
	private int[] positions = { 0 };
	/** The window being dragged, or -1. */
	private int moving = -1;

	/** One player: what a window (or its brother) plays. */
	private final class Player implements Runnable {
		final int id;
		final int window;
		final Camera camera;
		int status = 1;
		boolean streamPlayed;
		long playHandle;
		String deviceId;
		long session;
		SimDevice device;
		int channel;
		int stream = 1;
		List<SimDevice.RecordFile> files;
		Media.Clip clip;
		long position;
		long begin;
		long end;
		float speed = 1f;
		boolean frameStep;
		boolean audio;
		boolean fishEye;
		float scale = 1f;
		Media.Writer recorder;

		Player(int id, int window, Camera camera) {
			this.id = id;
			this.window = window;
			this.camera = camera;
		}

		boolean live() {
			return device != null && files == null;
		}

		@Override
		public void run() {
			tick(this);
		}
	}

	public PlayWindow(Context context) {
		this(context, null);
	}

	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap(cellAt(e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				int index = cellAt(e.getX(), e.getY());
				IWindowListener l = windowListener;
				if (l == null || l.onWindowDBClick(index, 0)) {
					return true;
				}
				List<Integer> before = shown();
				boolean maximize = !maximized;
				maximized = maximize;
				setCellSelected(index);
				playShown(before);
				int side = maximize ? 1 : (int) Math.ceil(Math.sqrt(pageCells));
				if (maximize) {
					l.onMaximineWindowSize(index, getWidth(), getHeight());
				} else {
					l.onResumeWindowSize(index, getWidth() / side, getHeight() / side);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = cellAt(e.getX(), e.getY());
				IWindowListener l = windowListener;
				if (l != null && !l.onWindowLongPressed(index) && cellMove && !pinch.isInProgress()) {
					moving = index;
					l.onMoveWindowBegin(index);
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > Math.abs(vy) && !freezeMode && !pinch.isInProgress()) {
					turnPage(vx > 0 ? -1 : 1);
				}
				return true;
			}
		});
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			private int zooming = -1;

			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				int index = cellAt(d.getFocusX(), d.getFocusY());
				IWindowListener l = windowListener;
				zooming = eZoom.contains(index) && isStreamPlayed(index) ? index : -1;
				if (l != null && zooming >= 0) {
					l.onEZoomBegin(zooming);
				}
				return zooming >= 0;
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				Player p = player(zooming);
				IWindowListener l = windowListener;
				if (p != null) {
					p.scale = Math.max(1f, p.scale * d.getScaleFactor());
					if (l != null) {
						l.onEZooming(zooming, p.scale);
					}
				}
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector d) {
				IWindowListener l = windowListener;
				if (l != null) {
					l.onEZoomEnd(zooming);
				}
				zooming = -1;
			}
		});
		pinch.setQuickScaleEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinch.onTouchEvent(event);
		gestures.onTouchEvent(event);
		IWindowListener l = windowListener;
		int action = event.getActionMasked();
		if (moving >= 0 && l != null && action == MotionEvent.ACTION_MOVE) {
			l.onMovingWindow(moving, event.getRawX(), event.getRawY());
		} else if (moving >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			int from = moving;
			moving = -1;
			boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth() && event.getY() < getHeight();
			int to = cellAt(event.getX(), event.getY());
			if (l != null && !l.onMoveWindowEnd(from, event.getRawX(), event.getRawY()) && inside && to != from
					&& action == MotionEvent.ACTION_UP) {
				swap(from, to);
			}
		}
		return true;
	}

	/** Swaps the places of two windows and reports it. */
	private void swap(int from, int to) {
		int position = positions[from];
		positions[from] = positions[to];
		positions[to] = position;
		IWindowListener l = windowListener;
		if (l != null) {
			l.onSwapCell(from, to);
		}
	}

	/** The window indexes shown now: the maximised cell, or the cells of the current page. */
	private List<Integer> shown() {
		List<Integer> shown = new ArrayList<Integer>();
		if (maximized) {
			shown.add(selected);
			return shown;
		}
		for (int pos = currentPage * pageCells; pos < Math.min(totalCells, (currentPage + 1) * pageCells); pos++) {
			shown.add(getWinIndex(pos));
		}
		return shown;
	}

	/** Plays the cameras of the cells that came into view and have no player. */
	private void playShown(List<Integer> before) {
		for (Integer index : shown()) {
			if (!before.contains(index) && cameras.containsKey(index) && player(index) == null) {
				playAsync(index);
			}
		}
	}

	// ---- layout: cells, pages, selection ----

	public void init(int totalCells, int pageCells, int mode) {
		this.totalCells = Math.max(1, totalCells);
		this.pageCells = Math.max(1, pageCells);
		currentPage = 0;
		selected = 0;
		maximized = false;
		positions = new int[this.totalCells];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = i;
		}
	}

	public void setWindowListener(IWindowListener listener) {
		windowListener = listener;
	}

	public void setPlayerEventListener(IPlayerEventListener listener) {
		playerListener = listener;
	}

	public void setWindowPolicy(WindowPolicy policy) {
		windowPolicy = policy;
	}

	public void setSplitMode(int cellsPerPage) {
		if (cellsPerPage < 1) {
			return;
		}
		int oldPage = currentPage;
		List<Integer> before = shown();
		pageCells = Math.min(cellsPerPage, totalCells);
		maximized = false;
		currentPage = getWinPosition(selected) / pageCells;
		playShown(before);
		final int side = (int) Math.ceil(Math.sqrt(pageCells));
		final int count = getPageCount();
		final int page = currentPage;
		final int cellsShown = pageCells;
		IWindowListener l = windowListener;
		if (l != null) {
			l.onSplitNumber(side, side, cellsShown, count);
			if (page != oldPage) {
				l.onPageChange(page, oldPage, count);
			}
		}
	}

	public int getSplitNumber() {
		return pageCells;
	}

	public int getPageCellNumber() {
		return pageCells;
	}

	public int getPageCount() {
		return (totalCells + pageCells - 1) / pageCells;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getSelectedWindowIndex() {
		return selected;
	}

	public void setCellSelected(int index) {
		if (index < 0 || index >= totalCells) {
			return;
		}
		int old = selected;
		int oldPage = currentPage;
		List<Integer> before = shown();
		selected = index;
		currentPage = getWinPosition(index) / pageCells;
		playShown(before);
		IWindowListener l = windowListener;
		if (l != null && old != index) {
			l.onWindowUnSelected(old);
			l.onWindowSelected(index);
			l.onSelectWinIndexChange(index, old);
		}
		if (l != null && oldPage != currentPage) {
			l.onPageChange(currentPage, oldPage, getPageCount());
		}
	}

	private void turnPage(int step) {
		int page = currentPage + step;
		IWindowListener l = windowListener;
		if (page < 0 || page >= getPageCount() || maximized) {
			if (l != null) {
				l.onNoMorePage(step < 0);
			}
			return;
		}
		setCellSelected(getWinIndex(page * pageCells));
	}

	private int cellAt(float x, float y) {
		int side = maximized ? 1 : (int) Math.ceil(Math.sqrt(pageCells));
		if (maximized) {
			return selected;
		}
		int col = Math.min(side - 1, (int) (x * side / Math.max(1, getWidth())));
		int row = Math.min(side - 1, (int) (y * side / Math.max(1, getHeight())));
		return getWinIndex(Math.min(currentPage * pageCells + row * side + col, totalCells - 1));
	}

	private void tap(int index) {
		IWindowListener l = windowListener;
		if (index != selected) {
			setCellSelected(index);
		} else if (l != null) {
			l.onSelectWinIndexChange(index, index);
		}
		CellWindow cell = getWindow(index);
		if (l != null && cell != null && cell.openButton) {
			l.onControlClick(index, IWindowListener.ControlType.Control_Open);
		} else if (l != null && cell != null && cell.refreshButton) {
			l.onControlClick(index, IWindowListener.ControlType.Control_Reflash);
		} else if (l != null && cell != null && cell.replayButton) {
			l.onControlClick(index, IWindowListener.ControlType.Control_Replay);
		}
	}

	public void setCellMoveFlag(boolean canMove) {
		cellMove = canMove;
	}

	public void setFreezeMode(boolean freeze) {
		freezeMode = freeze;
	}

	public void setUIControlMode(int mode, int value) {
	}

	public void setToolbarHeight(int height) {
		toolbarHeight = height;
	}

	public void addStrategy(int event, int state, int action) {
		strategies.put(event * 10 + state, new int[] { event, state, action });
	}

	/** The window index at a position (positions and indexes differ once cells are swapped). */
	public int getWinIndex(int position) {
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] == position) {
				return i;
			}
		}
		return position;
	}

	public int getWinPosition(int index) {
		return index >= 0 && index < positions.length ? positions[index] : index;
	}

	public CellWindow getWindow(int index) {
		if (index < 0 || index >= totalCells) {
			return null;
		}
		CellWindow cell = cells.get(index);
		if (cell == null) {
			cell = new CellWindow(getContext());
			cells.put(index, cell);
		}
		return cell;
	}

	public boolean isWindowMaximized() {
		return maximized;
	}

	public void maximizeWindow(int index) {
		maximized = true;
		setCellSelected(index);
	}

	public void resumeWindow(int index) {
		List<Integer> before = shown();
		maximized = false;
		playShown(before);
	}

	// ---- cameras and flags ----

	public void addCamera(int index, Camera camera) {
		stopWindow(index);
		brothers.remove(index);
		onBrother.remove(index);
		cameras.put(index, camera);
	}

	/** The camera that switchPlayer turns the window to; it plays under the id index + offset. */
	public void addBrotherCamera(int index, int offset, Camera camera) {
		for (Player p : new ArrayList<Player>(players.values())) {
			if (p.window == index && p.id != index) {
				players.remove(p.id);
				stopPlayer(p);
			}
		}
		brothers.put(index, camera);
		brotherOffsets.put(index, offset);
	}

	/** The camera the window plays now (its brother once switched to it). */
	public Camera getCamera(int index) {
		return onBrother.contains(index) ? brothers.get(index) : cameras.get(index);
	}

	public Camera getBrotherCamera(int index) {
		return brothers.get(index);
	}

	public Map<Integer, Camera> getAllCameras() {
		Map<Integer, Camera> all = new LinkedHashMap<Integer, Camera>();
		for (Integer index : cameras.keySet()) {
			all.put(index, getCamera(index));
		}
		return all;
	}

	public void removeCamera(int index) {
		stopWindow(index);
		cameras.remove(index);
		brothers.remove(index);
		onBrother.remove(index);
	}

	public void clearCameras() {
		for (Integer index : new ArrayList<Integer>(cameras.keySet())) {
			removeCamera(index);
		}
	}

	public boolean isCameraExist(int index) {
		return cameras.containsKey(index);
	}

	public boolean isCameraMapEmpty() {
		return cameras.isEmpty();
	}

	/** Turns the window between its camera and its brother camera; stopCurrent stops the one left. */
	public void switchPlayer(int index, boolean stopCurrent) {
		if (!brothers.containsKey(index)) {
			return;
		}
		if (stopCurrent) {
			Player p = players.remove(playId(index));
			if (p != null) {
				stopPlayer(p);
			}
		}
		if (!onBrother.remove(index)) {
			onBrother.add(index);
		}
	}

	public void addFlag(int index, String key, Object value) {
		Map<String, Object> map = flags.get(index);
		if (map == null) {
			map = new HashMap<String, Object>();
			flags.put(index, map);
		}
		map.put(key, value);
	}

	public Object getFlag(int index, String key) {
		Map<String, Object> map = flags.get(index);
		return map == null ? null : map.get(key);
	}

	private int playId(int index) {
		return onBrother.contains(index) ? index + brotherOffsets.getOrDefault(index, 0) : index;
	}

	private Player player(int index) {
		return players.get(playId(index));
	}

	public int getWinIndexByPlayHandle(long playHandle) {
		for (Player p : players.values()) {
			if (p.playHandle == playHandle) {
				return p.window;
			}
		}
		return -1;
	}

	// ---- playing ----

	/** Plays the window's camera now; returns 1 or an error code (no onPlayerResult). */
	public int play(int index) {
		Player p = newPlayer(index);
		if (p == null) {
			return SimNet.ERR_ILLEGAL_PARAM;
		}
		IPlayerEventListener l = playerListener;
		if (l != null) {
			l.onStreamStartRequest(p.id);
		}
		int result = open(p);
		started(p, result, false);
		return result;
	}

	/** Plays the window's camera on the main thread; the result comes through onPlayerResult. */
	public void playAsync(int index) {
		final Player p = newPlayer(index);
		if (p == null) {
			return;
		}
		p.status = 3;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (players.get(p.id) != p) {
					return;
				}
				IPlayerEventListener l = playerListener;
				if (l != null) {
					l.onStreamStartRequest(p.id);
				}
				started(p, open(p), true);
			}
		});
	}

	public void playCurPageAsync() {
		for (int pos = currentPage * pageCells; pos < Math.min(totalCells, (currentPage + 1) * pageCells); pos++) {
			if (cameras.containsKey(getWinIndex(pos))) {
				playAsync(getWinIndex(pos));
			}
		}
	}

	public void stopCurPageAsync() {
		for (int pos = currentPage * pageCells; pos < Math.min(totalCells, (currentPage + 1) * pageCells); pos++) {
			stopAsync(getWinIndex(pos));
		}
	}

	private Player newPlayer(int index) {
		Camera camera = getCamera(index);
		if (camera == null) {
			return null;
		}
		Player old = players.remove(playId(index));
		if (old != null) {
			stopPlayer(old);
		}
		Player p = new Player(playId(index), index, camera);
		players.put(p.id, p);
		return p;
	}

	/** Opens the player's source; 1 or an error code. */
	private int open(Player p) {
		if (p.camera instanceof FileCamera) {
			p.clip = Media.read(((FileCamera) p.camera).getFilePath());
			if (p.clip == null) {
				return SimNet.ERR_BAD_FILE;
			}
			p.begin = p.clip.begin;
			p.end = p.clip.end;
			p.position = p.begin;
			return 1;
		}
		if (!(p.camera instanceof DirectBaseCamera)) {
			return SimNet.ERR_ILLEGAL_PARAM;
		}
		DirectBaseCamera camera = (DirectBaseCamera) p.camera;
		LoginParam lp = camera.loginParam;
		if (lp == null) {
			return SimNet.ERR_ILLEGAL_PARAM;
		}
		LoginHandle login = LoginManager.instance().login(lp.deviceID, lp.loginType, lp.deviceSequence, lp.domain, lp.port, lp.user, lp.passWord, null);
		if (login.handle == 0) {
			return login.errorCode;
		}
		p.deviceId = lp.deviceID;
		p.session = login.handle;
		SimNet.Session s = SimNet.get().session(login.handle);
		int error = s == null ? SimNet.lastError() : s.device.channel(camera.channel) == null ? SimNet.ERR_ILLEGAL_PARAM : 0;
		boolean playback = camera instanceof DirectPBCamera;
		p.playHandle = SimNet.newHandle();
		if (error == 0 && !s.user.has(String.format(Locale.US, "%s_%02d", playback ? "Replay" : "Monitor", camera.channel + 1))) {
			DEV_PLAY_RESULT result = new DEV_PLAY_RESULT();
			result.lPlayHandle = p.playHandle;
			SimNet.get().message(playback ? 12296 : 12295, login.handle, result);
			error = SimNet.ERR_NO_RIGHT;
		}
		if (error == 0) {
			p.device = s.device;
			p.channel = camera.channel;
			p.stream = camera.streamType == (playback ? 2 : 3) ? 2 : 1;
			if (playback) {
				DirectPBCamera pb = (DirectPBCamera) camera;
				p.begin = pb.beginTime;
				p.end = pb.endTime;
				p.files = p.end > p.begin ? s.device.files(p.channel, p.begin, p.end, false, 0) : new ArrayList<SimDevice.RecordFile>();
				if (p.files.isEmpty()) {
					error = SimNet.ERR_NO_RECORD;
				} else {
					p.position = Math.max(p.begin, p.files.get(0).start);
				}
			} else {
				p.position = now();
			}
		}
		if (error != 0) {
			release(p);
			p.device = null;
			return error;
		}
		return 1;
	}

	private void started(final Player p, final int result, final boolean report) {
		final IPlayerEventListener l = playerListener;
		if (result != 1) {
			p.status = 4;
			if (l != null) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (p.clip == null && p.camera instanceof FileCamera) {
							l.onBadFile(p.id);
						}
						if (report) {
							l.onPlayerResult(p.id, result, 0);
						}
					}
				});
			}
			return;
		}
		p.status = 0;
		p.streamPlayed = true;
		final int[] size = size(p);
		final int fps = p.device == null ? 25 : (int) format(p).nFrameRate;
		if (l != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (report) {
						l.onPlayerResult(p.id, 1, 0);
					}
					if (p.clip != null) {
						l.onFileTime(p.id, new Time(p.begin), new Time(p.end));
					}
					l.onStreamPlayed(p.id);
					l.onResolutionChanged(p.id, size[0], size[1]);
					l.onReceiveData(p.id, fps);
				}
			});
		}
		schedule(p);
	}

	private CFG_VIDEO_FORMAT format(Player p) {
		SimDevice.Channel c = p.device.channel(p.channel);
		return (p.stream == 2 ? c.encode.stuExtraStream : c.encode.stuMainStream)[0].stuVideoFormat;
	}

	private int[] size(Player p) {
		if (p.clip != null) {
			return new int[] { p.clip.width, p.clip.height };
		}
		CFG_VIDEO_FORMAT f = format(p);
		return new int[] { f.nWidth, f.nHeight };
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private void schedule(Player p) {
		main.removeCallbacks(p);
		if (p.status == 0 && !p.frameStep) {
			main.postDelayed(p, (long) (1000 / p.speed));
		}
	}

	/** One tick: a second of playing time passes (live: the clock), recording takes a frame. */
	private void tick(Player p) {
		IPlayerEventListener l = playerListener;
		if (players.get(p.id) != p || p.status != 0) {
			return;
		}
		if (p.device != null && SimNet.get().session(p.session) == null) {
			closeRecording(p, 1);
			p.status = 4;
			p.streamPlayed = false;
			if (l != null) {
				l.onNetworkDisconnected(p.id);
			}
			return;
		}
		if (p.live()) {
			p.position = Math.max(now(), p.position + 1);
		} else if (!advance(p, 1)) {
			finish(p);
			return;
		} else if (l != null) {
			l.onPlayerTime(p.id, new Time(p.position));
		}
		record(p);
		schedule(p);
	}

	/** Moves the play position on by seconds, over gaps between files; false at the end. */
	private boolean advance(Player p, long seconds) {
		long next = p.position + seconds;
		if (next > p.end) {
			return false;
		}
		if (p.files != null) {
			long at = -1;
			for (SimDevice.RecordFile f : p.files) {
				if (f.end > next) {
					at = Math.max(next, f.start);
					break;
				}
			}
			if (at < 0 || at > p.end) {
				return false;
			}
			next = at;
		}
		p.position = next;
		return true;
	}

	private void finish(Player p) {
		closeRecording(p, 0);
		p.status = 1;
		p.streamPlayed = false;
		release(p);
		IPlayerEventListener l = playerListener;
		if (l != null) {
			l.onPlayFinished(p.id);
		}
	}

	private void release(Player p) {
		if (p.session != 0) {
			p.session = 0;
			LoginManager.instance().release(p.deviceId);
		}
	}

	private void stopPlayer(Player p) {
		main.removeCallbacks(p);
		closeRecording(p, 0);
		p.status = 1;
		p.streamPlayed = false;
		p.audio = false;
		release(p);
	}

	private void stopWindow(int index) {
		for (Player p : new ArrayList<Player>(players.values())) {
			if (p.window == index) {
				players.remove(p.id);
				stopPlayer(p);
			}
		}
	}

	public int stop(int index) {
		Player p = players.remove(playId(index));
		if (p != null) {
			stopPlayer(p);
		}
		return 1;
	}

	public void stopAsync(final int index) {
		Player p = player(index);
		if (p != null) {
			players.remove(p.id);
			stopPlayer(p);
		}
	}

	public int pause(int index) {
		Player p = player(index);
		if (p == null || p.status != 0) {
			return SimNet.ERR_STATE;
		}
		p.status = 2;
		main.removeCallbacks(p);
		return 1;
	}

	public void pauseAsync(int index) {
		report(index, pause(index), 2);
	}

	public int resume(int index) {
		Player p = player(index);
		if (p == null || p.status != 2) {
			return SimNet.ERR_STATE;
		}
		p.status = 0;
		p.frameStep = false;
		schedule(p);
		return 1;
	}

	public void resumeAsync(int index) {
		report(index, resume(index), 3);
	}

	/** Moves playback to a time (to the next recording when none covers it). */
	public int seek(int index, Time time) {
		final Player p = player(index);
		if (p == null || !p.streamPlayed || p.live()) {
			return SimNet.ERR_STATE;
		}
		long t = time.toSeconds();
		if (t < p.begin || t > p.end) {
			return SimNet.ERR_ILLEGAL_PARAM;
		}
		long old = p.position;
		p.position = t - 1;
		if (!advance(p, 1)) {
			p.position = old;
			return SimNet.ERR_NO_RECORD;
		}
		final IPlayerEventListener l = playerListener;
		if (l != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					l.onPlayerTime(p.id, new Time(p.position));
				}
			});
		}
		schedule(p);
		return 1;
	}

	public void seekAsync(int index, Time time) {
		report(index, seek(index, time), 4);
	}

	private void report(int index, final int result, final int kind) {
		final int id = playId(index);
		final IPlayerEventListener l = playerListener;
		if (l != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					l.onPlayerResult(id, result, kind);
				}
			});
		}
	}

	public int getPlayerStatus(int index) {
		Player p = player(index);
		return p == null ? 1 : p.status;
	}

	public boolean isStreamPlayed(int index) {
		Player p = player(index);
		return p != null && p.streamPlayed;
	}

	/** The time shown (epoch seconds): the clock for live, else the play position. */
	public long getCurTime(int index) {
		Player p = player(index);
		return p == null || p.live() ? now() : p.position;
	}

	public float getPlaySpeed(int index) {
		Player p = player(index);
		return p == null ? 1f : p.speed;
	}

	public void setPlaySpeed(int index, float speed) {
		Player p = player(index);
		if (p != null && speed > 0 && !p.live()) {
			p.speed = speed;
			schedule(p);
		}
	}

	/** Steps one second on and stays paused. */
	public void playNextFrame(int index) {
		Player p = player(index);
		if (p == null || !p.streamPlayed || p.live()) {
			return;
		}
		main.removeCallbacks(p);
		p.frameStep = true;
		p.status = 2;
		if (advance(p, 1)) {
			IPlayerEventListener l = playerListener;
			if (l != null) {
				l.onPlayerTime(p.id, new Time(p.position));
			}
			record(p);
		}
	}

	public void playContinuousFrame(int index) {
		Player p = player(index);
		if (p != null && p.frameStep) {
			p.frameStep = false;
			p.status = 0;
			schedule(p);
		}
	}

	// ---- audio, zoom, fish-eye ----

	public boolean playAudio(int index) {
		Player p = player(index);
		if (p == null || !p.streamPlayed) {
			return false;
		}
		p.audio = true;
		return true;
	}

	public boolean stopAudio(int index) {
		Player p = player(index);
		boolean was = p != null && p.audio;
		if (p != null) {
			p.audio = false;
		}
		return was;
	}

	public void closeAllAudio() {
		for (Player p : players.values()) {
			p.audio = false;
		}
	}

	public void enableEZoom(int index) {
		eZoom.add(index);
	}

	public void disableEZoom(int index) {
		eZoom.remove(index);
	}

	/** The zoom scale (1 = not zoomed); setIdentity resets it. */
	public float getScale(int index) {
		Player p = player(index);
		return p == null ? 1f : p.scale;
	}

	public void setIdentity(int index) {
		Player p = player(index);
		if (p != null) {
			p.scale = 1f;
		}
	}

	/** Only a playing fish-eye channel can be dewarped. */
	public boolean enableFishEye(int index) {
		Player p = player(index);
		if (p == null || !p.streamPlayed || p.device == null || !p.device.channel(p.channel).fishEye) {
			return false;
		}
		p.fishEye = true;
		return true;
	}

	public void disableFishEye(int index) {
		Player p = player(index);
		if (p != null) {
			p.fishEye = false;
		}
	}

	// ---- snapshots and recordings ----

	private byte[] frame(Player p) {
		if (p.clip != null) {
			return p.clip.frames.get(p.clip.frameAt(p.position));
		}
		return p.device.frame(p.channel, p.stream, p.position);
	}

	/** Writes the frame shown as a JPEG file; 1, or 0 if nothing plays or the file can't be written. */
	public int snapShot(int index, String path) {
		Player p = player(index);
		if (p == null || !p.streamPlayed || path == null) {
			return 0;
		}
		return Media.writeFile(new File(path), frame(p)) ? 1 : 0;
	}

	/** Records what the window plays into a record file (a frame a second); 1 or 0. */
	public int startRecordEx(int index, String path, int type, long limit) {
		Player p = player(index);
		if (p == null || !p.streamPlayed || p.recorder != null || path == null) {
			return 0;
		}
		try {
			String serial = p.device != null ? p.device.serial : p.clip.serial;
			int channel = p.device != null ? p.channel : p.clip.channel;
			int[] size = p.device != null ? p.device.frameSize(p.channel, p.stream) : new int[] { p.clip.width, p.clip.height };
			p.recorder = new Media.Writer(new File(path), serial, channel, size[0], size[1], p.position);
			p.recorder.add(p.position, frame(p));
			return 1;
		} catch (IOException e) {
			p.recorder = null;
			return 0;
		}
	}

	private void record(Player p) {
		if (p.recorder != null) {
			try {
				p.recorder.add(p.position, frame(p));
			} catch (IOException e) {
				closeRecording(p, 1);
			}
		}
	}

	private void closeRecording(final Player p, final int result) {
		if (p.recorder == null) {
			return;
		}
		try {
			p.recorder.close();
		} catch (IOException e) {
			// the frames written so far stay
		}
		p.recorder = null;
		final IPlayerEventListener l = playerListener;
		if (l != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					l.onRecordStop(p.id, result);
				}
			});
		}
	}

	public void stopRecord(int index) {
		Player p = player(index);
		if (p != null) {
			closeRecording(p, 0);
		}
	}

	public boolean isRecording(int index) {
		Player p = player(index);
		return p != null && p.recorder != null;
	}

	// ---- toolbar and overlay state ----

	public void hidePlayRander(int index) {
		hiddenRender.add(index);
	}

	public void showPlayRander(int index) {
		hiddenRender.remove(index);
	}

	public void setToolbarText(int index, String text) {
		toolbarTexts.put(index, text);
	}

	public void cleanToolbarText(int index) {
		toolbarTexts.remove(index);
	}

	public void setToolbarImage(String name, int resource) {
		toolbarImages.put(name, resource);
	}

	public void showToolbarImage(int index, int item, String name) {
		shownImages.put(index + ":" + item, name);
	}

	public void setToolbarImageVisible(int index, int item, int visibility) {
		imageVisibility.put(index + ":" + item, visibility);
	}

	public void startToolbarBtnFlash(int index, int item, IWindowComponent.FlashMode mode) {
		flashing.add(index + ":" + item);
	}

	public void stopToolbarBtnFlash(int index, int item, IWindowComponent.FlashMode mode) {
		flashing.remove(index + ":" + item);
	}

	/** Shows the PTZ direction being driven on a window (Unkown_Value clears it). */
	public void notifyPTZEvent(int index, IWindowListener.Direction direction) {
		if (direction == null || direction == IWindowListener.Direction.Unkown_Value) {
			ptzDirections.remove(index);
		} else {
			ptzDirections.put(index, direction);
		}
	}
}
