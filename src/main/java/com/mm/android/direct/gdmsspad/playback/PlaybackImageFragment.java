/*
 * Plays back device snapshots as a timed picture sequence. A PicturePlaybackPresenter queries the
 * records for a device channel and time range, then calls back through the PlaybackView methods
 * with pictures, progress, time ranges and errors. Those callbacks reach the UI either as
 * runnables via runOnUiThread or as numbered text messages that handleMessege turns into icon,
 * text and reset changes. Playback starts from a push-event bundle in the arguments or from the
 * device list result, and both routes go through startDownload. The playing, playFailed and
 * pushBundle fields decide whether resume, retry and restart do anything.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_TIME;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.localFile.LocalFilePicFragment;
import com.mm.android.direct.gdmsspad.localFile.ui.PlayBackControlBar;
import com.mm.android.direct.gdmsspad.localFile.ui.SeekListener;
import com.mm.android.direct.gdmsspad.push.PushEventsTabFragment;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;
import com.mm.buss.playback.PicturePlaybackPresenter;
import com.mm.buss.playback.PlaybackView;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseFragment.onKeyDownLister;
import com.mm.common.stats.FlurryAnalytics;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.FileUtil;
import com.mm.logic.utility.FileUtil2;
import com.mm.logic.utility.SoundPlayer;
import com.mm.widgets.gestureview.GestureImageView;
import com.mm.widgets.gestureview.ScaleType;

import java.util.ArrayList;
import java.util.Calendar;

public class PlaybackImageFragment extends BaseFragment implements SeekListener,
		PlaybackView, onKeyDownLister {

	/**
	 * Root directory for storing snap shots
	 */
	private static final String snapshotDir = FileUtil2.getRootPath()
			+ "/snapshot/playback/";

	/**
	 * the holder activity
	 */
	private Activity activity;
	/**
	 * Both bars exist in the layout. layoutWindow shows the one that fits the orientation, and
	 * currentCtrlBar points at the visible one for seeks and resets.
	 */
	PlayBackControlBar portCtrlBar;
	PlayBackControlBar landCtrlBar;
	PlayBackControlBar currentCtrlBar;


	/**
	 * The decoded picture on screen. It is recycled before a new decode and on reset, to free its
	 * pixel memory.
	 */
	private Bitmap bitmap;
	private GestureImageView playWindow;
	private ImageView controlView;
	private RelativeLayout windowToolbar;
	private TextView imageText;
	ImageView eptzButton;
	/**
	 * The bundle of the current request, taken from the arguments or the device list. Retry and
	 * restart depend on it, and resetPlayback clears it.
	 */
	Bundle pushBundle;	
	
	/**
	 * Set while the device list activity is open, so further opens are ignored until
	 * onActivityResult clears it.
	 */
	private boolean selectingDevice = false;
	private boolean isPushEvent = false;
	private boolean portrait = false;

	/**
	 * Failed to play back
	 */
	boolean playFailed = false;

	/**
	 * The playback start successfully
	 */
	boolean playing = false;

	/**
	 * used for image playback
	 */
	private PicturePlaybackPresenter snapshotter = null;

	/**
	 * begin time
	 */
	private NET_TIME beginTime = null;
	/**
	 * end time
	 */
	private NET_TIME endTime = null;

	public static PlaybackImageFragment newInstance(Bundle bundle) {
		PlaybackImageFragment fragment = new PlaybackImageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stores the text under the key textName, which handleMessege reads back, and posts it with
	 * the given what code.
	 */
	private void postTextMessage(int what, String text) {
		Bundle data = new Bundle();
		data.putString("textName", text);
		postMessage(what, data);
	}

	/**
	 * Initialize the layout elements
	 */
	private void initViews(View view) {
		windowToolbar = (RelativeLayout) view.findViewById(R.id.play_window_and_toolbar); 
		playWindow = (GestureImageView) view.findViewById(R.id.play_window);
		playWindow.setScaleType(ScaleType.full);
		controlView = (ImageView) view.findViewById(R.id.control_view);
		imageText = (TextView) view.findViewById(R.id.playback_image_text);
		eptzButton = (ImageView) view.findViewById(R.id.toolbar_eptz);

		portCtrlBar = (PlayBackControlBar) view.findViewById(R.id.playback_image_ctrl_bar_port);
		landCtrlBar = (PlayBackControlBar) view.findViewById(R.id.playback_image_ctrl_bar_land);

		// resetView needs the window, control bars and text found above, so it runs after the
		// lookups. layoutWindow then chooses the bar for the current orientation.
		resetView(false);

		controlView.setOnClickListener(new PlayPauseClickListener(this));
		playWindow.setOnEZoomListener(new ZoomScaleListener(this));
		playWindow.setOnGestureDoubleClickListener(new DoubleTapListener(this));

		layoutWindow();
	}

	private void switchControlBar(final PlayBackControlBar ctrlBar) {
		if (currentCtrlBar != null) {
			// The newly shown bar takes over state from the bar that was visible. On the first
			// call there is none, so nothing is copied.
			ctrlBar.copyStateFrom(currentCtrlBar);
		}
		currentCtrlBar = ctrlBar;
	}

	/**
	 * Reset the window and controlbar
	 */
	void resetView(boolean resetTimeProgress) {
		// Release resources
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		// true is used after a stop: only the progress is zeroed and the title text is kept. false
		// fully resets both bars and clears the text.
		if (resetTimeProgress) {
			portCtrlBar.setTimeProgress(0);
			landCtrlBar.setTimeProgress(0);
		} else {
			portCtrlBar.reset();
			landCtrlBar.reset();
		}

		playWindow.setBitmap(null);
		// A push event with no bundle shows no overlay icon. A push event with a bundle, or a
		// stopped non-push playback, shows refresh. A fresh non-push view shows the open-video
		// icon.
		if (isPushEvent) {
			if (pushBundle == null) {
				setControlIcon(0);
			} else {
				setControlIcon(R.drawable.livepreview_body_refresh_n);
			}
		} else {
			if (resetTimeProgress) {
				setControlIcon(R.drawable.livepreview_body_refresh_n);
			} else {
				setControlIcon(R.drawable.livepreview_body_openvideo_n);
			}
		}

		playWindow.setBackgroundResource(R.drawable.livepreview_body_windowbg_h);
		eptzButton.setImageResource(R.drawable.livepreview_body_eptz_n);

		if (!resetTimeProgress) {
			imageText.setText("");

		}
		portCtrlBar.setButtonImage(2, R.drawable.playback_menu_play);
		landCtrlBar.setButtonImage(2, R.drawable.playback_menu_play);
	}

	/**
	 * Show picture
	 * 
	 * @param picPath path of the picture file
	 * @return false if the picture could not be shown
	 */
	boolean loadImage(String picPath) {

		boolean result = false;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at half size first to save memory. If either side comes out below 400 pixels,
		// the file is decoded again at full size. Example: a 1280x720 file decodes to 640x360,
		// whose height is under 400, so it is reloaded at 1280x720.
		opts.inSampleSize = 2;

		try {// Load the image
			// The overlay icon is hidden before decoding. A null decode below restores the empty
			// window background and shows the no-content icon.
			setControlIcon(0);
			bitmap = BitmapFactory.decodeFile(picPath, opts);

			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (width < 400 || height < 400) {
					bitmap.recycle();
					bitmap = BitmapFactory.decodeFile(picPath, null);
				}
				playWindow.setBitmap(bitmap);
				result = true;
			} else {
				playWindow.setBitmap(null);
				playWindow
						.setBackgroundResource(R.drawable.livepreview_body_windowbg_h);
				setControlIcon(R.drawable.common_body_noprojects_n);
			}

		} catch (OutOfMemoryError ex) {
			// On out-of-memory, any partial bitmap is recycled, the file is decoded again at
			// quarter size, and the method reports the picture as shown.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			// resample picture
			opts.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(picPath, opts);
			playWindow.setBitmap(bitmap);

			ex.printStackTrace();
			result = true;
		} catch (Exception e) {
			// Any other failure clears the bitmap, shows the app icon in the window and returns
			// false.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			// fall back to the default picture
			playWindow.setImageResource(R.drawable.icon);
			e.printStackTrace();
		}

		return result;
	}

	private void initPlayer() {
		activity = getActivity();

		// Instance player
		snapshotter = new PicturePlaybackPresenter();
		// The sound player loads the capture sound under id 0 and becomes the presenter's
		// listener. The presenter reports to this fragment as its view and saves snapshots under
		// snapshotDir.
		SoundPlayer soundPlayer = new SoundPlayer(activity);
		soundPlayer.load(0, R.raw.capture);
		snapshotter.setListener(soundPlayer);
		snapshotter.setView(this);
		snapshotter.setSavePath(snapshotDir);

	}

	private void parseArguments(Bundle bundle) {
		// The whole argument bundle becomes pushBundle even for a non-push start, so restart and
		// retry treat it as the current request.
		isPushEvent = bundle.getBoolean("isPushEvent", false);
		pushBundle = bundle;
		if (isPushEvent) {
			startDownload(bundle);
		}
	}

	private void notifyParentFragment(boolean locked) {
		// Locks the parent push-events tab while a query runs and unlocks it when the query
		// finishes or fails. Any other parent is left alone.
		if (getParentFragment() instanceof PushEventsTabFragment) {
			((PushEventsTabFragment) getParentFragment()).setLocked(locked);
		}
	}

	private int[] computeWindowSize() {

		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		// Portrait means the width does not exceed the height, so a square display counts as
		// portrait.
		portrait = width <= display.getHeight();
		int[] windowSize = new int[2];

		if (isPushEvent) {

			if (portrait) {
				//Minus margin
				windowSize[0] = width - getResources().getDimensionPixelOffset(R.dimen.push_mode_margin_left);
				// The portrait window keeps a 13:10 ratio using integer division. Example: a
				// 1300-pixel width minus a 100-pixel margin gives 1200 wide and 1200*10/13 = 923
				// high.
				windowSize[1] = windowSize[0] * 10 / 13;
			} else {
				// In landscape the window fills its parent, so both sizes are MATCH_PARENT.
				windowSize[0] = RelativeLayout.LayoutParams.MATCH_PARENT;
				windowSize[1] = RelativeLayout.LayoutParams.MATCH_PARENT;
			}

		} else {

			if (portrait) {
				windowSize[0] = width;
				windowSize[1] = width * 10 / 13;
			} else {
				windowSize[0] = RelativeLayout.LayoutParams.MATCH_PARENT;
				windowSize[1] = RelativeLayout.LayoutParams.MATCH_PARENT;
			}

		}

		return windowSize;
	}

	private void layoutWindow() {

		int[] windowSize = computeWindowSize();

		if (portrait) {

			portCtrlBar.setVisibility(View.VISIBLE);
			landCtrlBar.setVisibility(View.GONE);
			portCtrlBar.setControlListener(this);
			switchControlBar(portCtrlBar);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					windowSize[0], windowSize[1]);
			// Only the portrait window is centered. In landscape it fills the parent and needs no
			// rule.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			windowToolbar.setLayoutParams(lp);
		} else {
			portCtrlBar.setVisibility(View.GONE);
			landCtrlBar.setVisibility(View.VISIBLE);
			landCtrlBar.setControlListener(this);
			switchControlBar(landCtrlBar);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					windowSize[0], windowSize[1]);
			windowToolbar.setLayoutParams(lp);		
			}
	}

	private void resetControlBar() {
		currentCtrlBar.reset();
	}

	private void stopPlayback() {
		if (snapshotter != null) {
			snapshotter.stop();
		}

		// Marks the playback as failed, so the play button retries through startDownload instead
		// of resuming. pushBundle is kept for that retry.
		playFailed = true;
		notifyParentFragment(false);
		resetView(true);
		hindProgressDialog();
	}

	private void resetPlayback() {
		// Unlike stopPlayback, this forgets the request and its time range and deletes the
		// snapshot directory, which returns the view to its initial state.
		snapshotter.clear();
		selectingDevice = false;
		playing = false;
		playFailed = false;
		pushBundle = null;
		beginTime = null;
		endTime = null;
		notifyParentFragment(false);
		resetView(false);
		hindProgressDialog();
		FileUtil.clearDirectory(snapshotDir);
	}

	/**
	 * Open devices list
	 */

	final void openDeviceList() {
		if (!selectingDevice) {
			// Sends an empty openChannels list and type picture. Request code 100 matches the
			// check in onActivityResult.
			ArrayList<Integer> openChannels = new ArrayList<Integer>();
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra("openChannels",
					openChannels);
			intent.putExtra("type", "picture");
			intent.setClass(activity, DeviceListActivity.class);

			// When nested, the parent starts the activity, so the result arrives at the parent.
			// PlayBackTabFragment forwards it back here.
			if (getParentFragment() == null) {
				startActivityForResult(intent, 100);
			} else {
				getParentFragment().startActivityForResult(intent,
						100);
			}
			selectingDevice = true;
		}
	}

	/**
	 * Take a snapshot of the image playback screen
	 */
	private void takeSnapshot() {
		FlurryAnalytics.logEvent(activity, String.valueOf("image_playback_softkey_snapshot_n"));

		// The analytics event is logged on every press. Nothing is saved unless a picture is shown
		// and playback has begun.
		if (bitmap == null || !playing)
			return;

		boolean saved = snapshotter.saveSnapshot();
		if (saved) {
			// notify the pictures list to refresh the view
			LocalFilePicFragment.needsRefresh = true;
		} else {
			showToast(R.string.preview_snapshot_failed);
		}
	}

	@Override
	public void onSeekStart() {
	}

	@Override
	public void onProgress(int progress) {
	}

	// seek picture
	@Override
	public void onSeekEnd(float progress) {
		// Ignored until playback has begun. The bar position becomes a calendar time, and the
		// presenter seeks to that time in absolute seconds.
		if (snapshotter == null || !playing)
			return;

		Calendar quantileTime = currentCtrlBar.getTimeAt(progress);
		Calendar beginTime = currentCtrlBar.getBeginTime();
		Time startTime = new Time(quantileTime);
		Time beginRecordTime = new Time(beginTime);

		int offset = (int) (startTime.toSeconds() - beginRecordTime.toSeconds());
		snapshotter.seek((int) startTime.toSeconds());

	}

	// Handle button click events
	@Override
	public void onControlClick(int buttonID) {
		// Button ids: 0 takes a snapshot, 2 resumes or retries, 5 restarts. Any other id is
		// ignored.
		switch (buttonID) {
		case 0:
			takeSnapshot();
			break;
		case 2:
			resumeOrRetry();
			break;
		case 5:
			restartPlayback();
			break;
		default:
			break;
		}
	}

	/**
	 * Update progress
	 */
	@Override
	public void onProgress(final int channel, final NET_TIME time) {
		// Progress comes from the presenter's callback, so the control bar update is posted to the
		// UI thread.
		Runnable updater = new PlayTimeUpdater(PlaybackImageFragment.this, time);
		activity.runOnUiThread(updater);
	}

	/**
	 * Shows the device and channel name once the channel is found
	 * 
	 * @param device
	 */
	@Override
	public void onDeviceChanged(DeviceInfo device, int channel) {
		hindProgressDialog();
		notifyParentFragment(false);
		// For an unknown channel the wait dialog still closes, but playing stays false, so seek,
		// snapshot and resume stay disabled.
		Channel chan = ChannelManager.getInstance().getChannel(device.getId(), channel);
		if(chan == null) {
			return;
		}
		// Message code 0 hides the overlay icon, shows the device-channel name and clears
		// playFailed.
		playing = true;
		postTextMessage(0,
				device.getName() + "-" + chan.getName());
	}

	/**
	 * Shows the picture at the given path on the UI thread
	 */
	@Override
	public void showPicture(final String filePath) {
		Runnable showPlaybackPath = new PlaybackPathTask(PlaybackImageFragment.this, filePath);
		activity.runOnUiThread(showPlaybackPath);
	}

	@Override
	public void onPictureReceived(String filePath, int totalSize, int sizeSoFar) {
		// Posts code 5 with the disconnected text, which handleMessege turns into a stop that
		// shows this text.
		postTextMessage(5, getString(R.string.dev_state_disconnected));
	}

	/**
	 * Set the start time end time
	 */
	@Override
	public void setTimeRanges(ArrayList<Pair<NET_TIME, NET_TIME>> timeRange) {

		// Only the first range is used; an empty list throws here. The range is kept so that a
		// later retry through startDownload uses it instead of the bundle's time strings.
		beginTime = timeRange.get(0).first;
		endTime = timeRange.get(0).second;

		Calendar beginTime = FileNameUtility.toCalendar(this.beginTime);
		Calendar endTime = FileNameUtility.toCalendar(this.endTime);

		ArrayList<Pair<Calendar, Calendar>> timeSlices =
				new ArrayList<Pair<Calendar, Calendar>>();
		timeSlices.add(new Pair<Calendar, Calendar>(beginTime, endTime));

		Runnable setTimeSlicesTask = new TimeSliceUpdater(
				PlaybackImageFragment.this, timeRange, timeSlices);
		activity.runOnUiThread(setTimeSlicesTask);
	}

	@Override
	public void setPlaybackRunning(boolean playbackIsRunning) {
		Runnable setPlayback = new PlayIconUpdater(
				PlaybackImageFragment.this, playbackIsRunning);
		activity.runOnUiThread(setPlayback);
	}
	
	/**
	 * End of playback
	 */
	@Override
	public void onPlaybackEnded() {
		// Runs PlaybackStartTask on the fragment's handler after a 300 ms delay rather than at
		// once.
		mHandler.postDelayed(new PlaybackStartTask(PlaybackImageFragment.this), 300);
	}

	/**
	 * Sets the icon over the window; 0 hides it
	 * 
	 * @param resId
	 */

	public void setControlIcon(int resId) {
		if (resId == 0) {
			controlView.setVisibility(View.GONE);
		} else {
			controlView.setVisibility(View.VISIBLE);
			controlView.setImageResource(resId);
		}

	}

	/**
	 * Query the pictures of the channel given in the bundle
	 */
	protected void startDownload(Bundle data) {
		// Locks the parent tab and resets the visible control bar before querying. The
		// device-missing exit below unlocks the tab again.
		notifyParentFragment(true);
		resetControlBar();

		LogHelper.d("PlaybackPicture", "statrt download:", null);

		// Default if not get
		int channelId = data.getInt("channelId", -1);
		// the device list gives no channel number: it is the picked channel's
		Channel picked = ChannelManager.getInstance().getChannelById(channelId);
		int channel = data.getInt("channelNum", picked == null ? 0 : picked.getNum());
		DeviceInfo device = DeviceDao.getInstance().getDeviceByChannelId(channelId);
		// If no device is found for the channel id, the request ends with a toast and no query is
		// sent.
		if (device == null) {
			showToast(R.string.push_chn_not_exist);
			notifyParentFragment(false);
		} else {
			NET_TIME beginNetTime;
			NET_TIME endNetTime;

			
			String beginPushTime = data
					.getString("startTime");
			String endPushTime = data.getString("endTime");

			// Times already received from setTimeRanges take priority over the bundle strings.
			if (beginTime != null && endTime != null) {
				beginNetTime = this.beginTime;
				endNetTime = this.endTime;
			} else {
				beginNetTime = FileNameUtility.parseNetTime(beginPushTime,
						"yyyy-MM-dd HH:mm:ss");
				endNetTime = FileNameUtility.parseNetTime(endPushTime,
						"yyyy-MM-dd HH:mm:ss");
			}

			ArrayList<Pair<Calendar, Calendar>> timeSlices = new ArrayList<Pair<Calendar, Calendar>>();
			Calendar beginTime = FileNameUtility.toCalendar(beginNetTime);
			Calendar endTime = FileNameUtility.toCalendar(endNetTime);

			timeSlices.add(new Pair<Calendar, Calendar>(beginTime, endTime));

			if (timeSlices != null) {
				// Both bars get the same slice, so either orientation shows the requested range.
				landCtrlBar.setTimeSlices(timeSlices);
				portCtrlBar.setTimeSlices(timeSlices);
			}
			showProgressDialog(getString(R.string.common_msg_wait), false);
			// The presenter answers asynchronously. onDeviceChanged or onError closes the wait
			// dialog and unlocks the parent.
			snapshotter
					.queryRecords(device, channel, beginNetTime, endNetTime);
		}

	}

	@Override
	public void onError(int error) {
		hindProgressDialog();
		notifyParentFragment(false);
		String errorMsg ;
		int msgWhat ;
		// Codes 1 (no record), 4 (missing channel) and 7 (no permission) lead to a full reset.
		// Code 2 and every other code lead to a stop that can be retried. Unknown codes use
		// message 3 with the ErrorMessages text.
		switch (error) {
		case 1:
			errorMsg = getString(R.string.pb_no_record);
			msgWhat = 1;
			break;
		case 2:
			errorMsg = getString(R.string.local_file_clould_download_failed);
			msgWhat = 2;
			break;
		case 4:
			errorMsg = getString(R.string.push_chn_not_exist);
			msgWhat = 4;
			break;
		case 7:
			errorMsg = getString(R.string.common_msg_no_permission);
			msgWhat = 7;
			break;
		default:
			errorMsg = ErrorMessages.getErrorMessage(error, activity);
			msgWhat = 3;
			break;
		}

		postTextMessage(msgWhat, errorMsg);

	}

	/**
	 * Recover playing or retrying to pull
	 */
	private void resumeOrRetry() {
		// Needs playback to have begun. After a failure it re-runs the query with the saved
		// bundle; otherwise it resumes the presenter.
		if (snapshotter == null || !playing) {
			return;
		}

		if (playFailed) {
			startDownload(pushBundle);
		} else {
			snapshotter.resume();
		}
	}

	/**
	 * Reset the playback
	 */
	private void restartPlayback() {
		// Restart needs a request bundle. It returns the view to idle rather than starting a new
		// query.
		if (snapshotter == null || pushBundle == null) {
			return;
		}
		resetPlayback();
	}

	/**
	 * Release resources
	 */
	private void releasePlayer() {

		// Clearing the kept time range ensures a later request uses the times from its own bundle.
		beginTime = null;
		endTime = null;

		notifyParentFragment(false);
		hindProgressDialog();
		// The presenter is stopped and the snapshot files removed before the presenter is
		// released.
		snapshotter.stop();
		FileUtil.clearDirectory(snapshotDir);

		setOnBackKeyLister(null);
		snapshotter.release();
	}

	/**
	 * Abolished the current view
	 */
	@Override
	public void onDestroyView() {
		LogHelper.d("PlaybackPicture", toString() + ":onDestroyView", null);

		releasePlayer();

		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onStop() {
		// Leaving the screen stops an active playback but keeps the request, so it can be retried.
		if (playing) {
			stopPlayback();
		}
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After an orientation change the eptz icon is reset, and the window size and visible
		// control bar are recomputed.
		eptzButton.setImageResource(R.drawable.livepreview_body_eptz_n);
		layoutWindow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is built here, before onCreateView may start a push-event download that
		// uses it.
		initPlayer();
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.playback_image_fragment_layout, null);
		return mView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class builds the view through onCreateChildView. The views must exist before
		// parseArguments, because startDownload updates the control bars.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		initViews(rootView);

		Bundle arguments = getArguments();
		if (arguments != null) {
			parseArguments(arguments);
		}
		if(!isPushEvent){
			// Only a non-push playback registers itself as the back-key listener.
			setOnBackKeyLister(this);
		}
		return rootView;
	}

	@Override
	public void handleMessege(Message msg) {
		// Messages that arrive while the fragment is not visible are dropped.
		if (!isVisible()) {
			return;
		}

		String msgStr = msg.getData().getString("textName");
		switch (msg.what) {

		case 0:
			setControlIcon(0);
			imageText.setText(msgStr);
			playFailed = false;
			break;

		case 5:
			stopPlayback();
			imageText.setText(msgStr);
			break;

		case 1:
			showToast(msgStr);
			resetPlayback();
			break;

		case 2:
			showToast(msgStr);
			stopPlayback();
			break;

		case 3:
			showToast(msgStr);
			stopPlayback();
			break;

		case 4:
			resetPlayback();
			imageText.setText(msgStr);
			break;

		case 7:
			showToast(msgStr);
			resetPlayback();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, clears selectingDevice so the list can be opened again.
		selectingDevice = false;

		// Only result code 100 with non-empty extras starts a new request. The old time range is
		// cleared first so the new bundle's times are used.
		if (requestCode == 100
				&& resultCode == 100) {
			Bundle bundle = data.getExtras();
			if (bundle != null && !bundle.isEmpty()) {
				pushBundle = bundle;
				beginTime = null;
				endTime = null;
				startDownload(bundle);
			}
		}
	}

}
