/*
 * Plays back one local recorded file in a single-cell PlayWindow through a FilePlaybackController,
 * with buttons for pause, speed, single frame, snapshot, audio and fish-eye. Setup runs in a fixed
 * order: onCreate reads the path, name, module and capture mode, then onCreateView builds the view
 * through the base class and wires the window, the controller and the seek-bar popup. The
 * controller reports back through the FileTimeListener and window callbacks, and onFileTime sets
 * mBeginTime, mEndTime and the seek-bar range. Only after that are play-time updates and seeking
 * honoured. Seek-bar progress counts seconds from mBeginTime: dragging shows a floating time
 * label, and releasing seeks the controller to that point.
 */
package com.mm.android.direct.gdmsspad.localFile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.playback2.FileTimeListener;
import com.mm.buss.playback2.FilePlaybackController;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.player.BasePlayerFragment;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.SoundPlayer;
import com.mm.logic.utility.UIUtility;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class FilePlaybackFragment extends BasePlayerFragment implements
		SeekBar.OnSeekBarChangeListener, FileTimeListener {

	@InjectView(viewId = R.id.seekbar_bar)
	SeekBar mSeekBar;

	/**
	 * One handler serves both speed buttons: the faster button asks the controller for a faster
	 * speed, and any other button, here the slower one, for a slower speed, always on the selected
	 * window.
	 */
	@InjectClickListener(viewId1 = R.id.faster_btn, viewId2 = R.id.slower_btn)
	private void onSpeedClick(View playBtn) {
		boolean fast = (playBtn.getId() == R.id.faster_btn);
		mPlaybackManager.changeSpeed(mPlayWindow.getSelectedWindowIndex(), fast);
	}

	TextView mTimeText;

	@InjectClickListener(viewId1 = R.id.title_left)
	private void onTitleLeftClick(View btn) {
		getActivity().setResult(Activity.RESULT_CANCELED);
		getActivity().finish();
	}

	@InjectClickListener(viewId1 = R.id.play_btn)
	private void onPlayOrPausClick(View playBtn) {
		mPlaybackManager.togglePlayback(mPlayWindow.getSelectedWindowIndex());
	}

	/**
	 * Uses the capture mode read from preferences in readArguments; the null check lets a tap
	 * before initPlayWindow do nothing.
	 */
	@InjectClickListener(viewId1 = R.id.snapshot_btn)
	private void onSnapClick(View playBtn) {
		if (mPlaybackManager != null) {
			mPlaybackManager.onSnapshotRequest(this.mCaptureMode, mPlayWindow
					.getSelectedWindowIndex());
		}
	}

	@InjectClickListener(viewId1 = R.id.frame_btn)
	private void onFrameClick(View playBtn) {
		mPlaybackManager.stepFrame(mPlayWindow.getSelectedWindowIndex());
	}

	@InjectClickListener(viewId1 = R.id.sound_btn)
	private void onAudioClick(View playBtn) {
		mPlaybackManager.toggleAudio(mPlayWindow.getSelectedWindowIndex());
	}

	/**
	 * Toggles fish-eye from the controller's own state, so the button never tracks the mode
	 * separately; onFishEyeChanged updates the button's selected look.
	 */
	@InjectClickListener(viewId1 = R.id.fish_btn)
	private void onFishClick(View playBtn) {
		if (mPlaybackManager.isFishEyeOn()) {
			mPlaybackManager.exitFishEye(false);
		} else {
			mPlaybackManager.enterFishEye();
		}
	}

	@InjectView(viewId = R.id.control_view)
	private View mControlView;

	@InjectView(viewId = R.id.player)
	private PlayWindow mPlayWindow;
	@InjectView(viewId = R.id.title_left)
	private ImageView mTitleLeft;
	@InjectView(viewId = R.id.title_center)
	private TextView mTitleCenter;
	/**
	 * Module argument; the value "DOOR" switches on the door file prefix and hides the fish-eye
	 * button, and null counts as any other module.
	 */
	private String mModule;

	@InjectView(viewId = R.id.play_btn)
	private ImageView mPlayBtn;
	@InjectView(viewId = R.id.frame_btn)
	private ImageView mFrameBtn;
	@InjectView(viewId = R.id.faster_btn)
	private ImageView mFasterBtn;
	@InjectView(viewId = R.id.slower_btn)
	private ImageView mSlowerBtn;
	@InjectView(viewId = R.id.snapshot_btn)
	private ImageView mSnapshotBtn;
	@InjectView(viewId = R.id.sound_btn)
	private ImageView mSoundBtn;
	@InjectView(viewId = R.id.fish_btn_layout)
	private View mFishEyeBtnLayout;

	@InjectView(viewId = R.id.fish_btn)
	private ImageView mFishEyeBtn;

	@InjectView(viewId = R.id.begin_time)
	TextView mBeginTimeText;
	@InjectView(viewId = R.id.end_time)
	TextView mEndTimeText;

	private PopupWindow mTimePopup;
	/**
	 * Created in initPlayWindow during onCreateView, so the click handlers, lifecycle methods and
	 * callbacks assume the view has been built.
	 */
	private FilePlaybackController mPlaybackManager;
	private String mFilePath;
	private boolean mPortrait;
	private String mFileName;
	private Time mEndTime;
	/**
	 * Both stay null until onFileTime arrives; time updates, the seek popup and seeking are
	 * ignored until then.
	 */
	Time mBeginTime;
	/**
	 * Snapshot mode from the "captureMode" preference, 0 when unset.
	 */
	private int mCaptureMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because initPlayWindow and initFishEyeButton read mModule.
		readArguments();
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.localfile_video_review_fragment,
				container, false);
	}
	
	/**
	 * The base class inflates the layout, which comes from onCreateChildView, and the injected
	 * fields must be bound before initViews uses them.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

	private void initViews(View parent) {
		initTitle(parent);
		initPlayWindow(parent);
		initFishEyeButton(parent);
		initTimePopup(parent);
		// Recomputes the window size, which also sets mPortrait from the display, so the starting
		// value of mPortrait does not matter.
		updateLayoutForOrientation(mPortrait);
	}

	private void readArguments() {
		SharedPreferences conf = getActivity().getSharedPreferences(
				"dss_config", 0);
		mCaptureMode = conf.getInt("captureMode", 0);
		// Requires an arguments bundle; the path, name and module may each be missing and then
		// read as null.
		mFilePath = this.getArguments().getString("path");
		mFileName = this.getArguments().getString("name");
		mModule = this.getArguments().getString("module");
	}

	private void initTitle(View parent) {
		mTitleCenter.setText(ByteArrayUtils.toDisplayText(getString(R.string.remote_chn_video)));
		mTitleLeft.setImageResource(R.drawable.common_title_back);
	}

	private void initPlayWindow(View parent) {
		// Sets up a single cell and selects it, so getSelectedWindowIndex and the hard-coded index
		// 0 used elsewhere refer to the same window.
		mPlayWindow.init(1, 1, 0);
		mPlayWindow.setCellSelected(0);
		mPlayWindow.setUIControlMode(0, 1);
		mPlayWindow.setWindowListener(this);

		mPlaybackManager = new FilePlaybackController(getActivity());
		mPlaybackManager.setPlayWindow(mPlayWindow);
		mPlaybackManager.setHandler(mHandler);
		mPlaybackManager.setListener(this);
		// The sound player gets the capture sound loaded into slot 0 and is handed to the
		// controller as its progress listener.
		SoundPlayer mPlayer = new SoundPlayer(getActivity());
		mPlayer.load(0, R.raw.capture);
		mPlaybackManager.setProgressListener(mPlayer);
		if (mModule != null && mModule.equals("DOOR")) {
			mPlaybackManager.setFileNamePrefix("door/");
		} else {
			mPlaybackManager.setFileNamePrefix("");
		}
	}

	private void initFishEyeButton(View parent) {
		if ("DOOR".equals(mModule)) {
			mFishEyeBtnLayout.setVisibility(View.GONE);
		} else {
			mFishEyeBtnLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initTimePopup(View parent) {
		mTimeText = new TextView(getActivity());
		mTimeText.setBackgroundResource(R.drawable.localfile_body_timebg_n);
		mTimeText.setGravity(Gravity.CENTER);
		mTimeText.setText("00:00:00");
		mTimeText.setTextColor(Color.WHITE);
		// Measuring with unspecified specs fills getMeasuredWidth and getMeasuredHeight before the
		// popup is first shown; onProgressChanged needs them to place the popup.
		mTimeText.measure(0, 0);

		LinearLayout ll = new LinearLayout(getActivity());
		ll.setGravity(Gravity.CENTER);
		ll.addView(mTimeText);
		mTimePopup = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTimePopup.setOutsideTouchable(true);

		mSeekBar.setOnSeekBarChangeListener(this);
	}

	private int[] computeWindowSize() {
		Display defaultDisplay = getActivity().getWindowManager()
				.getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		// Portrait means the width is not greater than the height, so a square display counts as
		// portrait.
		mPortrait = width <= height;

		int[] size = new int[2];
		if (mPortrait) {

			int titleHeight = getResources().getDimensionPixelSize(
					R.dimen.common_title_height);
			int bottomHeight = getResources().getDimensionPixelSize(
					R.dimen.portrait_cloud_pannel_height);
			int controleHeight = getResources().getDimensionPixelSize(
					R.dimen.common_bottom_menu_height);
			int status = UIUtility.getStatusBarHeight(getActivity());
			
			int wndHeight = height - titleHeight - bottomHeight
					- controleHeight - status;
			size[0] = width;
			// The window fills the width, and its height is the smaller of the space left after
			// the title, panel, menu and status bar and a 10:13 ratio of the width. For example, a
			// width of 800 gives 800*10/13 = 615 with integer division, used unless the free
			// height is smaller.
			size[1] = Math.min(wndHeight, width * 10 / 13);
		} else {
			int timeBarHeight = getResources().getDimensionPixelSize(
					R.dimen.landscape_timebar_pannel_height);
			int bottomlHeight = getResources().getDimensionPixelSize(
					R.dimen.common_bottom_menu_height);
			int titleHeight = getResources().getDimensionPixelSize(
					R.dimen.common_title_height);
			int status = UIUtility.getStatusBarHeight(getActivity());
			size[0] = width;
			// In landscape the height is whatever remains after the title, time bar, bottom menu
			// and status bar, with no ratio cap.
			size[1] = height - titleHeight - timeBarHeight - bottomlHeight - status;
		}
		return size;
	}

	/**
	 * A result of 1 from playFile counts as success; a missing path leaves ret at -1, which takes
	 * the error branch. The what codes 102 and 103 are the ones handleMessege dispatches.
	 */
	final void startPlayback() {
		int ret = -1;
		if (mFilePath != null) {
			ret = mPlaybackManager.playFile(mFilePath);
		}

		// A null name becomes an empty string so the success message always carries text.
		if (mFileName == null) {
			mFileName = "";
		}

		if (ret == 1) {
			postTextMessage(0, mFileName, 102);
		} else {
			postTextMessage(0, ErrorMessages.getErrorMessage(ret, getActivity()), 103);
		}
	}

	/**
	 * State 0 shows the pause icon and states 1 to 4 show the play icon; any other state leaves
	 * the icon unchanged.
	 */
	private void updatePlayButtonByMode(int state) {
		switch (state) {
		case 0:
			mPlayBtn.setImageResource(R.drawable.playback_menu_pause);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			mPlayBtn.setImageResource(R.drawable.playback_menu_play);
			break;
		}
	}

	/**
	 * Messages are dropped while the fragment is not visible or carry no data bundle. Each handled
	 * code forwards "num" and "textName" to the controller or a reset, then updates the play icon
	 * for window num.
	 */
	@Override
	public void handleMessege(Message msg) {
		if (!isVisible()) {
			return;
		}
		Bundle extras = msg.getData();
		if (extras == null) {
			return;
		}
		// Any exception while handling is printed and swallowed, so one bad message does not stop
		// later ones.
		try {
			int num = extras.getInt("num");
			String textName = extras.getString("textName");
			
			switch (msg.what) {
			case 102:
				mPlaybackManager.onPlaying(num, textName);
				updatePlayButton(num);
				break;
			case 104:
				postStatusUpdate();
				updatePlayButton(num);
				break;
			case 103:
				mPlaybackManager.showRefresh(num, textName);
				updatePlayButton(num);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Player status 0 shows the pause icon and any other status shows play, the same mapping as
	 * updatePlayButtonByMode.
	 */
	private void updatePlayButton(int num) {
		if (mPlayWindow.getPlayerStatus(num) == 0) {
			mPlayBtn.setImageResource(R.drawable.playback_menu_pause);
		} else {
			mPlayBtn.setImageResource(R.drawable.playback_menu_play);
		}
	}

	/**
	 * Refresh restarts the window asynchronously, while Replay behaves exactly like a tap on the
	 * play button.
	 */
	@Override
	public void onControlClick(int index, IWindowListener.ControlType type) {
		if (IWindowListener.ControlType.Control_Reflash == type) {
			mPlayWindow.playAsync(index);
		} else if (IWindowListener.ControlType.Control_Replay == type) {
			onPlayOrPausClick(mPlayBtn);
		}
	}

	/**
	 * A double tap on a zoomed window (scale above 1) resets it to identity, stops the EPTZ button
	 * flash and returns true; at scale 1 or below it returns false.
	 */
	@Override
	public boolean onWindowDBClick(int index, int streamType) {
		boolean bool = false;
		float f = mPlayWindow.getScale(index);
		if (f > 1.0F) {
			mPlayWindow.setIdentity(index);
			mPlayWindow.stopToolbarBtnFlash(
					index,
					mPlaybackManager
							.getFunctionIndex(PlayFunction.EPTZ),
					IWindowComponent.FlashMode.Normal);
			bool = true;
		}
		return bool;
	}

	/**
	 * The EPTZ toolbar button flashes while the window is zoomed past 1.0 and stops flashing once
	 * the scale is back at or under 1.0.
	 */
	@Override
	public void onEZooming(int index, float scale) {
		if (mPlaybackManager != null) {
			if (scale <= 1.0F) {
				mPlayWindow.stopToolbarBtnFlash(index, mPlaybackManager
						.getFunctionIndex(PlayFunction.EPTZ),
						IWindowComponent.FlashMode.Normal);
			} else {
				mPlayWindow.startToolbarBtnFlash(index, mPlaybackManager.getFunctionIndex(PlayFunction.EPTZ),
						IWindowComponent.FlashMode.Normal);
			}

		}
	}

	@Override
	public void onWindowReset(int index) {
		postProgressUpdate();
	}

	/**
	 * Times that arrive before onFileTime has set both bounds are only logged, because the label
	 * is computed relative to the file range.
	 */
	@Override
	public void onPlayTimeChanged(int index, Time time) {
		LogHelper.d("FilePlay", "time:" + time.toString(), null);
		if ((this.mBeginTime != null) && (this.mEndTime != null)) {
			postTime(time);
		}
	}

	/**
	 * Sets the bounds used by onPlayTimeChanged, showTimeAt and seeking, and sizes the seek bar
	 * from them.
	 */
	@Override
	public void onFileTime(int index, Time beginTime, Time endTime) {
		
		LogHelper.d("FilePlay", "begineTime:" + beginTime.toString() + "  endTime:" + endTime.toString(), null);
		this.mBeginTime = beginTime;
		this.mEndTime = endTime;
		setTimeRange(this.mBeginTime, this.mEndTime);
	}

	@Override
	public void onAudioChanged(boolean isOn) {
		mSoundBtn.setSelected(isOn);
	}

	/**
	 * A successful snapshot sets LocalFilePicFragment.needsRefresh; a failure leaves the flag as
	 * it was.
	 */
	@Override
	public void onSnapshotResult(boolean success, String path) {
		if (success) {
			LocalFilePicFragment.needsRefresh = true;
		}
	}

	@Override
	public void onPlayStateChanged(int windowIndex, int state) {
		updatePlayButtonByMode(state);
	}

	@Override
	public void onFishEyeChanged(boolean isEnter) {
		mFishEyeBtn.setSelected(isEnter);
	}

	/**
	 * Posts to mHandler rather than updating directly, so the update runs on the handler's thread.
	 */
	private void postTime(Time time) {
		mHandler.post(new TimeUpdateRunnable(this, time));
	}

	/**
	 * Converts a seek offset into an absolute time label. For example, begin seconds 1000 plus an
	 * offset of 60 builds Time(1060). The callers ensure mBeginTime is set.
	 */
	private void showTimeAt(long seconds) {
	    long toSeconds = mBeginTime.toSeconds() + seconds;
		Time time = new Time(toSeconds);
		mTimeText.setText(time.toShortString());
	}

	// the orientation is read from mPortrait, which computeWindowSize() refreshes
	private void updateLayoutForOrientation(boolean portrait) {
		int[] windowSize = computeWindowSize();

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				windowSize[0], windowSize[1]);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPlayWindow.setLayoutParams(layoutParam);

		LinearLayout.LayoutParams controlParams = (LinearLayout.LayoutParams) mControlView
				.getLayoutParams();
		if (mPortrait) {
			controlParams.height = getResources().getDimensionPixelOffset(
					R.dimen.portrait_cloud_pannel_height);
		} else {
			controlParams.height = getResources().getDimensionPixelOffset(
					R.dimen.landscape_timebar_pannel_height);
		}

		mControlView.setLayoutParams(controlParams);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only window 0 is touched, matching the single cell set up in initPlayWindow; an active
		// recording is stopped and a window with status 0 is paused.
		if (mPlayWindow.isRecording(0)) {
			mPlaybackManager.stopRecordAt(0);
		}
		if (mPlayWindow.getPlayerStatus(0) == 0) {
			mPlayWindow.pause(0);
		}
		mPlaybackManager.exitFishEye(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mPlayWindow.isCameraExist(0)) {
			// Resumes only a window that exists and has status 2, then shows the pause icon; any
			// other status is left alone.
			if (2 == mPlayWindow.getPlayerStatus(0)) {
				mPlayWindow.resume(0);
				mPlayBtn.setImageResource(R.drawable.playback_menu_pause);
			}
		}
	}

    @Override
    public void onDestroy() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The controller's and window's listeners are cleared before the windows are closed, and
        // the keep-screen-on flag is dropped.
        mPlaybackManager.setListener(null);
        mPlayWindow.setWindowListener(null);
        mPlaybackManager.closeAllWindows();
        super.onDestroy();
        System.gc();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Orientations other than landscape or portrait leave mPortrait unchanged, though
		// computeWindowSize then recomputes it from the display.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPortrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPortrait = true;
		}

		updateLayoutForOrientation(mPortrait);
	}

	/**
	 * The seek-bar maximum is the difference of the two toSeconds values; for example, 1000 and
	 * 1120 give a maximum of 120. The begin and end labels are posted through mHandler.
	 */
	private void setTimeRange(Time mStartTime, Time mEndTime) {
		long startMs = mStartTime.toSeconds();
		long endMs = mEndTime.toSeconds();
		long totalSeconds = endMs - startMs;
		String startText = mStartTime.toShortString();
		String endText = mEndTime.toShortString();
		mSeekBar.setMax((int) totalSeconds);
		mHandler.post(new ProgressTextRunnable(this, startText, endText));
	}

	private void postStatusUpdate() {
		mHandler.post(new ProgressResetRunnable(this));
	}

	private void postProgressUpdate() {
		mHandler.post(new TimeResetRunnable(this));
	}

	/**
	 * Reacts only to user drags once the file range is known; programmatic progress changes do not
	 * show the popup.
	 */
	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
		if ((fromUser) && (mBeginTime != null) && (mEndTime != null)) {
			Drawable thumbDrawable = getResources().getDrawable(
					R.drawable.localfile_body_slider_n);
			int thumbWidth = thumbDrawable.getIntrinsicWidth();
			int barWidth = arg0.getWidth();
			int popupWidth = mTimeText.getMeasuredWidth();
			// Centres the popup over the thumb. For example, with a bar of 500, a thumb of 20,
			// progress 60 of a 120-second range and a popup 80 wide: 480*60/120 - 40 + 10 = 210.
			int x = (barWidth - thumbWidth) * progress
					/ ((int) (mEndTime.toSeconds() - mBeginTime.toSeconds()))
					- popupWidth / 2 + thumbWidth / 2;
			// The negative y offset lifts the popup above the bar by the bar height plus the label
			// height.
			int y = -arg0.getHeight() - mTimeText.getMeasuredHeight();
			if (mTimePopup.isShowing()) {
				// -1 keeps the popup's current size
				mTimePopup.update(arg0, x, y, -1, -1);
			} else {
				mTimePopup.showAsDropDown(arg0, x, y);
			}
			showTimeAt((long) progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar s) {
	}

	/**
	 * Always dismisses the popup, then seeks window 0 to the begin time plus the progress in
	 * seconds, but only when the range is known.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar s) {
		mTimePopup.dismiss();
		if ((mBeginTime != null) && (mEndTime != null)) {
			long seek = mBeginTime.toSeconds() + (long) s.getProgress();
			mPlaybackManager.playAtTime(0, seek);
		}
	}
	
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The reset runnable is posted to mHandler, so it runs after view creation finishes rather
        // than inside this call.
        mHandler.post(new PlaybackResetRunnable(this));
    }
}
