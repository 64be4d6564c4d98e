/*
 * Hosts recorded-video playback: it builds a multi-cell PlayWindow, a bottom menu, a DateSeekBar
 * time bar and page tips, and hands the playback work to a PlaybackController created in onCreate.
 * The controller reports back through the PlaybackCallback methods and through messages on
 * mHandler, which handleMessege dispatches by code to refresh the time bar and play/pause icon of
 * the affected window. Window gestures arrive through the listener set on playWindow, and seeks
 * arrive through the time bar listener. Push mode, read from the fragment arguments, reduces the
 * window to one cell and hides the split and close-all controls. initPlayer must run before
 * initViews, because initPlayWindow hands playWindow to playerManager and pushMode decides the
 * layout; destroyPlayer undoes both in onDestroy.
 */
package com.mm.android.direct.gdmsspad.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_TIME;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.GuideSettings;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;
import com.mm.android.direct.gdmsspad.localFile.LocalFilePicFragment;
import com.mm.android.direct.gdmsspad.localFile.task.LoadFilesTask;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.player.PlayFunction;
import com.mm.buss.player.WindowState;
import com.mm.buss.playback2.PlaybackCallback;
import com.mm.buss.playback2.PlaybackController;
import com.mm.buss.playback2.PlaybackState;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.player.BasePlayerFragment;
import com.mm.device.DatabaseHelper;
import com.mm.logic.utility.ErrorMessages;
import com.mm.logic.utility.FileNameUtility;
import com.mm.logic.utility.SoundPlayer;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.progressbar.timebar.OnDateSeekBarChangeListener;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;
import com.mm.widgets.pagetips.PageTips;

import java.util.ArrayList;
import java.util.Date;

public class PlaybackFragment extends BasePlayerFragment implements View.OnClickListener, PlaybackCallback,
		BaseFragment.onKeyDownLister, OnDateSeekBarChangeListener {

	/**
	 * Set to the fragment being created in initPlayer and cleared in destroyPlayer, so it refers
	 * to the most recently created fragment until that one is destroyed.
	 */
	public static PlaybackFragment instance = null;
	PlayWindow playWindow;
	ImageView splitButton;
	private ImageView fourSplitButton;
	private ImageView sixSplitButton;
	private ImageView nineSplitButton;
	private ImageView sixteenSplitButton;
	ImageView stopButton;
	private ImageView closeAllButton;
	private PopupWindow splitPopup;
	PopupWindow deletePopup;

	DateSeekBar timeBar;

	@InjectView(flurryId = "playback_softkey_slow_n", tag = R.id.playback_slower_btn, viewId = R.id.playback_slower_btn)
	private ImageView mLandMenuSlow;

	@InjectView(flurryId = "playback_softkey_fast_n", tag = R.id.playback_faster_btn, viewId = R.id.playback_faster_btn)
	private ImageView mLandMenuFast;

	@InjectView(flurryId = "playback_body_next_n", viewId = R.id.playback_frame_btn)
	private ImageView mLandMenuFrame;

	@InjectView(flurryId = "playback_softkey_fisheye_n", viewId = R.id.playback_fish_btn)
	private ImageView mLandMenuFish;

	@InjectView(flurryId = "playback_softkey_audiooff_n", viewId = R.id.playback_audio_btn)
	private ImageView mLandMenuSound;

	@InjectView(flurryId = "playback_softkey_snapshot_n", viewId = R.id.playback_snapshot_btn)
	private ImageView mLandMenuSnap;

	@InjectView(flurryId = "playback_softkey_record_n", viewId = R.id.playback_record_btn)
	private ImageView mLandMenuRecord;

	private View bottomMenuLayout;
	private View timeBarLayout;
	private PageTips pageTips;
	private HorizontalScrollView bottomScrollView;

	/**
	 * Overwritten by computeWindowSize from the display's width and height each time the layout is
	 * rebuilt, and also set by onConfigurationChanged.
	 */
	boolean portrait;

	/**
	 * Read from the "dss_config" preferences in initPlayer and passed unchanged to every snapshot
	 * request.
	 */
	private int captureMode = 0;

	/**
	 * Created in initPlayer, so it is null until onCreate has run; several callbacks test for null
	 * before using it.
	 */
	PlaybackController playerManager;
	/**
	 * Taken from the "isPushEvent" argument; false when there are no arguments.
	 */
	private boolean pushMode;
	/**
	 * Keeps a second device-list screen from opening while one is already showing; it is cleared
	 * when request 100 returns in onActivityResult.
	 */
	private boolean deviceListOpening = false;
	private GuideSettings fileTaskHelper;

	/**
	 * Starts playback in the selected window from the device list's result extras. The window is
	 * switched to PROGRESS before the search starts, so the user sees progress while record files
	 * are looked up. Both times must match "yyyy-MM-dd HH:mm:ss"; a missing "channelId" or
	 * "recordType" is passed on as -1.
	 */
	void playFromBundle(Bundle extras) {
		playerManager.setWindowState(WindowState.PROGRESS, playWindow.getSelectedWindowIndex(), "");
		int channelId = extras.getInt("channelId", -1);
		String startTime = extras.getString("startTime");
		String endTime = extras.getString("endTime");
		NET_TIME st = FileNameUtility.parseNetTime(startTime, "yyyy-MM-dd HH:mm:ss");
		NET_TIME et = FileNameUtility.parseNetTime(endTime, "yyyy-MM-dd HH:mm:ss");
		int videoStreamType = extras.getInt("recordType", -1);
		playerManager.searchRecordFiles(playWindow.getSelectedWindowIndex(), channelId, st, et, videoStreamType);
	}

	/**
	 * Order matters: pageTips and timeBar must exist before updateLayout, because it positions the
	 * tips and calls refreshTimeBar. The activity title bar is only changed outside push mode.
	 */
	private void initViews(View view) {
		if (!pushMode)
			initTitleBar();

		initPlayWindow(view);
		initBottomMenu(view);
		initTimeBar(view);
		initPageTips(view);
		initDeletePopup();
		updateLayout(portrait);
	}

	/**
	 * Null-safe: does nothing if the popup was never created or is already hidden.
	 */
	private void dismissPopup(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Returns half of the vertical space left over once the status bar, title bar, play window,
	 * cloud panel and bottom menu are subtracted, clamped at 0. Example: display 1280, status 50,
	 * title 100, window 553, cloud 200, menu 120 gives (1280-50-100-553-200-120)/2 = 128.
	 */
	private int computeWindowHeight(int windowHeight) {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int statusBarHeight = UIUtility.getStatusBarHeight(getActivity());
		int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_height);
		int cloudHeight = getResources().getDimensionPixelOffset(R.dimen.portrait_cloud_pannel_height);
		int bottomMenuHeigt = getResources().getDimensionPixelOffset(R.dimen.common_bottom_menu_height);
		int wh = (height - statusBarHeight - titleBarHeight - windowHeight - cloudHeight - bottomMenuHeigt) / 2;
		return wh < 0 ? 0 : wh;
	}

	/**
	 * Maps a runtime status to a color: 0 green, 1 red, 2 yellow, and -1 light gray when hasHal is
	 * set or gray when it is not. Any other value keeps the gray default.
	 */
	int getWindowColor(int runtimeStatus, boolean hasHal) {
		int resid = R.color.colour_video_gray100_n;
		switch (runtimeStatus) {
		case 0:
			resid = R.color.colour_video_green100_n;
			break;
		case 1:
			resid = R.color.colour_video_red100_n;
			break;
		case -1:
			if (!hasHal) {
				resid = R.color.colour_video_gray100_n;
				break;
			} else {
				resid = R.color.colour_video_lightgray100_n;
				break;
			}
		case 2:
			resid = R.color.colour_video_yellow100_n;
		default:
			break;
		}
		return getResources().getColor(resid);
	}

	/**
	 * In push mode the window is initialised with (1, 1, 0), otherwise with (16, 4, 0), and cell 0
	 * starts selected. playerManager must already exist, which initPlayer guarantees.
	 */
	private void initPlayWindow(View layout) {
		playWindow = (PlayWindow) layout.findViewById(R.id.playback_window);
		playWindow.setToolbarHeight(getResources().getDimensionPixelOffset(R.dimen.common_window_toolbar_height));
		playWindow.setWindowPolicy(new SwapColorWindowPolicy(this));
		if (pushMode) {
			playWindow.init(1, 1, 0);
		} else {
			playWindow.init(16, 4, 0);
		}

		playWindow.setCellSelected(0);
		playWindow.setWindowListener(this);

		// toolbar strategies per window event
		playWindow.addStrategy(1002, 0, 102);
		playWindow.addStrategy(1002, 1, 106);
		playWindow.addStrategy(1003, 0, 103);
		playWindow.addStrategy(1000, 0, 102);
		playWindow.addStrategy(1000, 1, 106);
		playWindow.addStrategy(1001, 0, 103);
		playWindow.addStrategy(1004, 0, 102);
		playWindow.addStrategy(1004, 1, 106);
		playWindow.addStrategy(1005, 0, 103);

		// The controller needs the window before auto snapshots can start. Outside push mode,
		// snapshots start for the cells of page 0.
		playerManager.setPlayWindow(playWindow);
		if (!pushMode) {
			playerManager.startAutoSnapshot(playWindow.getPageCellNumber(), 0);
		}
	}

	/**
	 * Runs from onCreate, before any view exists. It keeps the screen on for as long as the
	 * fragment lives, and destroyPlayer clears that flag.
	 */
	private void initPlayer() {
		instance = this;

		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		captureMode = getActivity().getSharedPreferences("dss_config", 0).getInt("captureMode", 0);
		playerManager = new PlaybackController(getActivity());
		playerManager.setHandler(mHandler);
		playerManager.setListener(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			pushMode = bundle.getBoolean("isPushEvent", false);
			// The restorer is posted rather than run inline, so it runs only after onCreate has
			// returned.
			if (pushMode) {
				mHandler.post(new PlaybackStateRestorer(this, bundle));
			}
		}

		// Back-key handling is registered only outside push mode; destroyPlayer unregisters it.
		if (!pushMode)
			setOnBackKeyLister(this);
	}

	/**
	 * The icon is updated and the popup dismissed every time, but the split mode, page tips and
	 * auto snapshots are reset only when the cell count actually changes, so picking the current
	 * split again costs nothing.
	 */
	private void applySplit(int splitmode) {
		dismissPopup(splitPopup);

		updateSplitIcon(splitmode);

		if (playWindow.getPageCellNumber() != splitmode) {
			playWindow.setSplitMode(splitmode);
			updatePageTips();
			playerManager.startAutoSnapshot(splitmode, playWindow.getCurrentPage());
		}
	}

	/**
	 * Only the split, slower, stop and close-all buttons get their click listener here. In push
	 * mode the parents of the split and close-all buttons are hidden, which removes them from the
	 * menu layout.
	 */
	private void initBottomMenu(View layout) {
		bottomMenuLayout = layout.findViewById(R.id.playback_bottom_menu_layut);
		bottomScrollView = (HorizontalScrollView) bottomMenuLayout.findViewById(R.id.hscroll_layout);
		splitButton = (ImageView) layout.findViewById(R.id.playback_split_btn);
		mLandMenuSlow = (ImageView) layout.findViewById(R.id.playback_slower_btn);
		stopButton = (ImageView) layout.findViewById(R.id.playback_stop_btn);
		closeAllButton = (ImageView) layout.findViewById(R.id.playback_closeall_btn);

		initSplitPopup(layout);

		splitButton.setOnClickListener(this);
		mLandMenuSlow.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		closeAllButton.setOnClickListener(this);

		if (pushMode) {
			((View) splitButton.getParent()).setVisibility(View.GONE);
			((View) closeAllButton.getParent()).setVisibility(View.GONE);
		}

	}

	/**
	 * 4, 6, 9 and 16 each have their own icon, and any other count falls back to the four-window
	 * icon. A count of 1 leaves the current icon untouched.
	 */
	private void updateSplitIcon(int splitmode) {
		int imgResid = R.drawable.livepreview_menu_window4;
		switch (splitmode) {
		case 4:
			imgResid = R.drawable.livepreview_menu_window4;
			break;
		case 6:
			imgResid = R.drawable.livepreview_menu_window6;
			break;
		case 9:
			imgResid = R.drawable.livepreview_menu_window9;
			break;
		case 16:
			imgResid = R.drawable.livepreview_menu_window16;
			break;
		default:
			break;
		}
		if (splitmode != 1) {
			splitButton.setImageResource(imgResid);
		}
	}

	/**
	 * The bar starts on today's date at 00:00:00 local time, tracking window 0 until another
	 * window is selected.
	 */
	private void initTimeBar(View layout) {
		timeBarLayout = layout.findViewById(R.id.playback_timebar_layut);
		timeBar = (DateSeekBar) layout.findViewById(R.id.timeBar);
		timeBar.setWinIndex(0);
		Date date = new Date(System.currentTimeMillis());
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		timeBar.setStartDate(date);
		timeBar.setOnSeekBarChangeListener(this);

	}

	/**
	 * The branch tests the field this.portrait, which computeWindowSize has just set from the
	 * display, rather than the argument. Portrait sizes the window to the computed width and
	 * height and uses dark text on a light bar; landscape lets the window fill its parent and uses
	 * white scale text.
	 */
	private void updateLayout(boolean portrait) {
		dismissPopup(splitPopup);

		int[] windowSize = computeWindowSize();
		int windowWidth = windowSize[0];
		int windowHeight = windowSize[1];
		if (this.portrait) {
			int windowHalfHeight = computeWindowHeight(windowHeight);
			RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.portrait_cloud_pannel_height));
			timeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.playback_bottom_menu_layut);
			timeBarLayout.setLayoutParams(timeLayoutParams);

			RelativeLayout.LayoutParams playWindowParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
			playWindowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			playWindow.setLayoutParams(playWindowParams);
			playWindow.requestLayout();

			RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// The tips go just below the window when the gap beneath it can hold them plus a 12dp
			// margin. Example: gap 128, tips 40, 12dp at density 2 = 24, and 128 > 64, so BELOW is
			// used. Otherwise they are pinned to the parent bottom, lifted by the gap plus 27dp.
			if (windowHalfHeight > pageTips.getViewHeight() + UIUtility.dp2px(getActivity(), 12)) {
				tipsParams.addRule(RelativeLayout.BELOW, R.id.playback_window);
				tipsParams.setMargins(0, UIUtility.dp2px(getActivity(), 12), 0, 0);
			} else {
				tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tipsParams.setMargins(0, 0, 0, windowHalfHeight + UIUtility.dp2px(getActivity(), 27));
			}
			pageTips.setLayoutParams(tipsParams);

			timeBar.setOrientation(0);
			timeBar.setFillBgColor(getResources().getColor(R.color.colour_timebg_darkgray100_n));
			timeBar.setThumbColor(getResources().getColor(R.color.colour_timescale_lightblack100_n));
			timeBar.setScaleTextColrt(getResources().getColor(R.color.colour_timescale_lightblack100_n));
			timeBar.setDateTextColor(getResources().getColor(R.color.colour_timescale_lightblack100_n));
		} else {
			RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.landscape_timebar_pannel_height));
			timeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.playback_bottom_menu_layut);
			timeBarLayout.setLayoutParams(timeLayoutParams);

			RelativeLayout.LayoutParams playWindowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			playWindow.setLayoutParams(playWindowParams);
			playWindow.requestLayout();
			RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tipsParams.setMargins(0, 0, 0, UIUtility.dp2px(getActivity(), 27));
			pageTips.setLayoutParams(tipsParams);

			timeBar.setOrientation(1);
			timeBar.setFillBgColor(getResources().getColor(R.color.colour_timebg_lightblack100_n));
			timeBar.setThumbColor(getResources().getColor(R.color.colour_timescale_white100_n));
			timeBar.setScaleTextColrt(getResources().getColor(R.color.colour_timescale_white100_n));
			timeBar.setDateTextColor(getResources().getColor(R.color.colour_timescale_white100_n));
		}
		// Re-syncs the time bar to the selected window once its orientation and colors have
		// changed.
		refreshTimeBar(playWindow.getSelectedWindowIndex());
	}

	/**
	 * Returns {width, height}. In portrait the height is kept at 10/13 of the width, so a
	 * 720-pixel-wide display gives 720 * 10 / 13 = 553 with integer division. Push mode first
	 * subtracts its left margin from the width. In landscape both entries are MATCH_PARENT.
	 */
	private int[] computeWindowSize() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// Square displays count as portrait.
		portrait = w > h ? false : true;

		// height = width * 10 / 13
		int[] size = new int[2];
		if (pushMode) {
			if (portrait) {
				int leftMargin = getResources().getDimensionPixelOffset(R.dimen.push_mode_margin_left);
				int width = w - leftMargin;
				size[0] = width;
				size[1] = width * 10 / 13;
			} else {
				size[0] = RelativeLayout.LayoutParams.MATCH_PARENT;
				size[1] = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		} else {
			if (portrait) {
				size[0] = w;
				size[1] = w * 10 / 13;
			} else {
				size[0] = RelativeLayout.LayoutParams.MATCH_PARENT;
				size[1] = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		}
		return size;
	}

	/**
	 * Changes the activity's shared title layout, not this fragment's view: it hides both
	 * right-hand icons and sets the playback title.
	 */
	private void initTitleBar() {
		View layout = getActivity().findViewById(R.id.title_layout);
		ImageView icon = (ImageView) layout.findViewById(R.id.title_right);
		icon.setVisibility(View.INVISIBLE);
		ImageView icon2 = (ImageView) layout.findViewById(R.id.title_right_ex);
		icon2.setVisibility(View.INVISIBLE);
		TextView text = (TextView) layout.findViewById(R.id.title_center);
		text.setText(R.string.fun_playback);
	}

	/**
	 * Only the selected window drives the stop button. Player status 0 shows the pause icon, and
	 * any other status shows the play icon.
	 */
	private void updatePlayButton(int num) {
		if (num == playWindow.getSelectedWindowIndex()) {
			int status = playWindow.getPlayerStatus(num);
			if (status == 0) {
				stopButton.setImageResource(R.drawable.playback_menu_pause);
			} else {
				stopButton.setImageResource(R.drawable.playback_menu_play);
			}
		}
	}

	private void initPageTips(View parent) {
		pageTips = (PageTips) parent.findViewById(R.id.playback_pageTips);
		pageTips.setMaxConntInDrawType(1);
		pageTips.setPageInfo(1, 1);
	}

	/**
	 * This popup is the drag-to-delete target. Its content view's selected state, set in
	 * onMovingWindow, is the flag onMoveWindowEnd reads to decide whether to close the dragged
	 * window.
	 */
	private void initDeletePopup() {
		View popupView = View.inflate(getActivity(), R.layout.delete_window_popupwindow_layout, null);
		deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		deletePopup.setOnDismissListener(new ContentViewDismissListener(this));
	}

	/**
	 * States 1 to 4 show the play icon and 0 shows pause; any other value leaves the icon as it
	 * is.
	 */
	private void updateStopIcon(int type) {
		switch (type) {
		case 4:
		case 2:
		case 3:
		case 1:
			stopButton.setImageResource(R.drawable.playback_menu_play);
			break;
		case 0:
			stopButton.setImageResource(R.drawable.playback_menu_pause);
			break;
		}
	}

	/**
	 * Messages are dropped while the fragment is not visible. Each one carries the window under
	 * "num" and a text under "textName". An exception in any branch is printed and swallowed, so
	 * one bad message does not stop later ones.
	 */
	@Override
	public void handleMessege(Message msg) {
		if (isVisible()) {
			Bundle data = msg.getData();
			int winIndex = msg.getData().getInt("num");
			String pathName = msg.getData().getString("textName");
			try {
				switch (msg.what) {
				case 102:
					playerManager.onPlaying(winIndex, pathName);
					refreshTimeBar(winIndex);
					updatePlayButton(winIndex);
					break;
				case 103:
					// Code 103 leaves fisheye, refreshes the window, puts the speed toolbar image
					// back to 1.0x and stops the EPTZ button flashing.
					playerManager.exitFishEye(true);
					playerManager.refreshWindow(winIndex, pathName);
					// back to normal playback speed
					playerManager.setSpeedToolbarImage(winIndex, playerManager.getFunctionIndex(PlayFunction.SPEED), 1.0F);
					playWindow.stopToolbarBtnFlash(winIndex, playerManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
					updatePlayButton(winIndex);
					break;
				case 104:
					refreshTimeBar(winIndex);
					updatePlayButton(winIndex);
					break;
				// Code 106 comes from onRecordResult. Failure shows the error text; success locks
				// the time bar, but only when the recording window is the selected one.
				case 106:
					boolean result = data.getBoolean("result", false);
					if (!result) {
						String searchError = msg.getData().getString("errorString");
						showToast(searchError);
					} else {
						if (winIndex == playWindow.getSelectedWindowIndex()) {
							timeBar.setCanTouch(false);
						}
					}
					break;
				// Code 107 comes from onRecordStopped. It shows the message and unlocks the time
				// bar that code 106 locked.
				case 107:
					showToast(pathName);
					if (winIndex == playWindow.getSelectedWindowIndex()) {
						timeBar.setCanTouch(true);
					}
					break;
				case 108:
					refreshTimeBar(winIndex);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Giving the popup a background while making it outside-touchable and focusable lets a touch
	 * outside, or the back key, dismiss it. MenuDismissListener is invoked on every dismissal.
	 */
	private void initSplitPopup(View parent) {
		View contentView = View.inflate(getActivity(), R.layout.livepreview_choose_split_layout, null);
		splitPopup = new PopupWindow(contentView, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources().getDimensionPixelOffset(R.dimen.popup_up_split_height));
		splitPopup.setBackgroundDrawable(new BitmapDrawable());
		splitPopup.setOutsideTouchable(true);
		splitPopup.setFocusable(true);
		splitPopup.setOnDismissListener(new MenuDismissListener(this));
		fourSplitButton = (ImageView) contentView.findViewById(R.id.livepreview_foursplit_btn);
		fourSplitButton.setOnClickListener(this);
		sixSplitButton = (ImageView) contentView.findViewById(R.id.livepreview_sixsplit_btn);
		sixSplitButton.setOnClickListener(this);
		nineSplitButton = (ImageView) contentView.findViewById(R.id.livepreview_ninesplit_btn);
		nineSplitButton.setOnClickListener(this);
		sixteenSplitButton = (ImageView) contentView.findViewById(R.id.livepreview_sixteensplit_btn);
		sixteenSplitButton.setOnClickListener(this);
	}

	private void closeAllWindows() {
		playerManager.closeAllWindows();
		// Posts a time bar update after closing, since no window is playing any more.
		scheduleTimeBarUpdate();
	}

	/**
	 * Acts only for the selected window, and never while the user is holding the bar, so a drag is
	 * not overwritten. An empty window makes the bar track that index and schedules an update. A
	 * window whose "winCell" flag holds a PlaybackState gets a TimeBarUpdateTask posted to
	 * mHandler. A camera with no such flag only schedules an update.
	 */
	private void refreshTimeBar(int winIndex) {
		if (winIndex == playWindow.getSelectedWindowIndex()) {
			if (timeBar != null && !timeBar.isPressed()) {
				if (!playWindow.isCameraExist(winIndex)) {
					timeBar.setWinIndex(winIndex);
					scheduleTimeBarUpdate();
				} else {
					if (playWindow.getFlag(winIndex, "winCell") != null) {
						PlaybackState winCell = (PlaybackState) playWindow.getFlag(winIndex, "winCell");
						if (winCell == null) {
							timeBar.setWinIndex(winIndex);
							scheduleTimeBarUpdate();
						} else {
							mHandler.post(new TimeBarUpdateTask(this, winCell, winIndex));
						}
					} else {
						scheduleTimeBarUpdate();
					}
				}
			}
		}
	}

	private void showSplitPopup(View anchor) {
		splitButton.setSelected(true);
		// A -width/2 x offset centres the popup over the anchor's middle, and -4 lifts it slightly
		// above the menu.
		showPopupWindow(splitPopup, anchor, bottomMenuLayout, -splitPopup.getWidth() / 2, -4);
	}

	/**
	 * Places the popup so its bottom edge sits at the top of menuLayout plus yOffset, horizontally
	 * around the anchor's centre plus xOffset. The arrow triangle's left margin is then set so it
	 * stays under the anchor even when the popup is pushed against a screen edge.
	 */
	public void showPopupWindow(PopupWindow popup, View anchor, View menuLayout, int xOffset, int yOffset) {
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		View triangle = popup.getContentView().findViewById(R.id.poptriangle);
		int[] triangleSize = getImageSize(R.drawable.common_body_poptriangle_bg);
		int[] position = new int[2];
		int[] anchorLocation = new int[2];
		anchor.getLocationOnScreen(anchorLocation);
		int[] menuLocation = new int[2];
		menuLayout.getLocationOnScreen(menuLocation);
		// scroll a partly hidden anchor back into view
		if (anchorLocation[0] < 0) {
			int scrollX = bottomScrollView.getScrollX();
			bottomScrollView.smoothScrollTo(scrollX + anchorLocation[0], 0);
			anchorLocation[0] = 0;
		}
		position[0] = anchorLocation[0] + anchor.getWidth() / 2;
		position[1] = menuLocation[1];
		popup.showAtLocation(anchor, 0, position[0] + xOffset, position[1] - popup.getHeight() + yOffset);
		// keep the triangle pointing at the anchor
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangle.getLayoutParams();
		// Example with a 400px popup, a 1280px screen and a 30px triangle: an anchor centre at 100
		// gives margin 100-15 = 85; a centre at 1200 gives 400-80-15 = 305; a centre at 640 gives
		// 200-15 = 185.
		if (position[0] < popup.getWidth() / 2) {
			layoutParams.leftMargin = position[0] - triangleSize[0] / 2;
		} else if (screenWidth - position[0] < popup.getWidth() / 2) {
			layoutParams.leftMargin = popup.getWidth() - (screenWidth - position[0]) - triangleSize[0] / 2;
		} else {
			layoutParams.leftMargin = popup.getWidth() / 2 - triangleSize[0] / 2;
		}
		triangle.setLayoutParams(layoutParams);
		MainActivity.getInstance().showPopWindowBg();
	}

	/**
	 * Sends the ids of busy windows under "openChannels" so the list knows what is already open.
	 * Request code 100 is the one onActivityResult handles.
	 */
	private void openDeviceList() {
		ArrayList<Integer> channels = playerManager.getBusyWindowIds();
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra("openChannels", channels);
		intent.putExtra("type", "playback_single");
		intent.setClass(getActivity(), DeviceListActivity.class);
		// a child fragment's request would come back to another fragment: the tab forwards it here
		(getParentFragment() != null ? getParentFragment() : this).startActivityForResult(intent, 100);
	}

	/**
	 * Play and pause both go through the controller's toggle for the selected window.
	 */
	private void onStopClick(View stop) {
		playerManager.togglePlayback(playWindow.getSelectedWindowIndex());
	}

	/**
	 * Does nothing before initTimeBar has run. The PlayButtonResetTask is posted, so it runs after
	 * the current message has finished.
	 */
	private void scheduleTimeBarUpdate() {
		if (timeBar != null) {
			mHandler.post(new PlayButtonResetTask(this));
		}
	}

	/**
	 * Pages are zero-based in the window but one-based in the tips, so page 0 shows as 1. The tips
	 * are hidden when there is only one page.
	 */
	private void updatePageTips() {
		if (pageTips != null) {
			int page = playWindow.getCurrentPage() + 1;
			int pageCount = playWindow.getPageCount();
			pageTips.setPageInfo(pageCount, page);
			if (pageCount == 1) {
				pageTips.setVisibility(View.GONE);
			} else {
				pageTips.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.playback_fragment_layout, container, false);
		return v;
	}

	/**
	 * The super call supplies the view that initViews fills. The capture sound is loaded into slot
	 * 0 and given to the controller as its progress listener. fileTaskHelper is set here, after
	 * initViews, so it is still null in anything initViews triggers.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.d("playback", this.toString() + " :onCreateView", null);
		View v = super.onCreateView(inflater, container, savedInstanceState);
		initViews(v);

		SoundPlayer soundPlayer = new SoundPlayer(getActivity());
		soundPlayer.load(0, R.raw.capture);
		playerManager.setProgressListener(soundPlayer);
		fileTaskHelper = GuideSettings.getInstance(getActivity());
		return v;
	}

	/**
	 * The layout is rebuilt before the super call. updateLayout reads the orientation from the
	 * display again, so the value set here is overwritten there.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			portrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			portrait = true;
		}
		updateLayout(portrait);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returning false never consumes the back key.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.d("playback", this.toString() + " :onCreate", null);
		super.onCreate(savedInstanceState);
		// Runs after super so getActivity and getArguments are available, and before onCreateView,
		// which depends on playerManager and pushMode.
		initPlayer();
	}

	/**
	 * Only request 100 with result 100 starts playback; the result Intent must then carry the
	 * extras playFromBundle reads. When the playback guide is active, code 40 is sent to the
	 * activity first. The flag is cleared for any result, including a cancel.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			deviceListOpening = false;
			switch (resultCode) {
			case 100:
				if (fileTaskHelper != null) {
					if (fileTaskHelper.isGuidePlayback()) {
						sendToActivity(40, null, 0);
					}
				}

				playFromBundle(data.getExtras());
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Repeated taps on the same id within the fast-click window are ignored.
		if (UIUtility.isFastClick(id)) {
			return;
		}
		switch (v.getId()) {
		case R.id.livepreview_sixteensplit_btn:
			applySplit(16);
			break;
		case R.id.livepreview_ninesplit_btn:
			applySplit(9);
			break;
		case R.id.livepreview_sixsplit_btn:
			applySplit(6);
			break;
		case R.id.livepreview_foursplit_btn:
			applySplit(4);
			break;
		case R.id.playback_split_btn:
			showSplitPopup(v);
			break;
		case R.id.playback_snapshot_btn:
			onSnapClick(v);
			break;
		case R.id.playback_record_btn:
			onRecordClick(v);
			break;
		case R.id.playback_slower_btn:
			onSpeedClick(v);
			break;
		case R.id.playback_stop_btn:
			onStopClick(v);
			break;
		// Slower and faster share one handler, which tells them apart by the view's tag.
		case R.id.playback_faster_btn:
			onSpeedClick(v);
			break;
		case R.id.playback_frame_btn:
			onFrameClick(v);
			break;
		case R.id.playback_audio_btn:
			onAudioClick(v);
			break;
		case R.id.playback_fish_btn:
			onFishEyeClick(v);
			break;
		case R.id.playback_closeall_btn:
			closeAllWindows();
			break;
		default:
			break;
		}
	}

	/**
	 * Open shows the device list, never in push mode and never while a list is already open.
	 * Reflash restarts the given window asynchronously. Replay toggles the selected window, not
	 * num.
	 */
	@Override
	public void onControlClick(int num, IWindowListener.ControlType type) {
		if (type == IWindowListener.ControlType.Control_Open) {
			if (!pushMode && !deviceListOpening) {
				deviceListOpening = true;
				openDeviceList();
			}
		} else if (type == IWindowListener.ControlType.Control_Reflash) {
			playWindow.playAsync(num);
		} else if (type == IWindowListener.ControlType.Control_Replay) {
			onStopClick(stopButton);
		}
	}

	@Override
	public void onDestroy() {
		LogHelper.d("playback", this.toString() + " :onDestroy", null);
		// The player is torn down after super.onDestroy has run.
		super.onDestroy();
		destroyPlayer();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The EPTZ toolbar button flashes while the window is zoomed in (scale above 1) and stops at 1
	 * or below.
	 */
	@Override
	public void onEZooming(int num, float scale) {
		if (playerManager != null) {
			if (scale <= 1) {
				playWindow.stopToolbarBtnFlash(num, playerManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
			} else {
				playWindow.startToolbarBtnFlash(num, playerManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
			}
		}
	}

	@Override
	public boolean onEvent(IWindowListener.EventType type, String key, String value) {
		// Only remove-all is handled, by refreshing the page tips; returning false lets other
		// handling continue.
		if (type == IWindowListener.EventType.Event_Remove_All_Camera) {
			updatePageTips();
		}

		return false;
	}

	/**
	 * The delete target appears only for a window that has a camera or a pending task. A -height y
	 * offset on a drop-down places it over the top of the window instead of below it.
	 */
	@Override
	public void onMoveWindowBegin(int num) {
		if (!pushMode) {
			if (playWindow.isCameraExist(num) || playerManager.hasPendingTask(num)) {
				deletePopup.showAsDropDown(playWindow, 0, -playWindow.getHeight());
			}
		}
	}

	/**
	 * Returns true only when the drop landed on the selected delete target and the window was
	 * closed. Every path hides the popup, including when the activity is finishing.
	 */
	@Override
	public boolean onMoveWindowEnd(int num, float x, float y) {
		if (playerManager == null || getActivity().isFinishing()) {
			dismissPopup(deletePopup);
			return false;
		}
		if (!playWindow.isCameraExist(num) && !playerManager.hasPendingTask(num)) {
			dismissPopup(deletePopup);
			return false;
		}
		if (deletePopup != null && deletePopup.getContentView().isSelected()) {
			dismissPopup(deletePopup);
			playerManager.closeWindow(num, "");
			return true;
		} else {
			dismissPopup(deletePopup);
			return false;
		}
	}

	/**
	 * The delete target counts as hit while the finger's y is within the popup's height below the
	 * window's top edge.
	 */
	@Override
	public void onMovingWindow(int num, float x, float y) {
		int[] location = new int[2];
		playWindow.getLocationOnScreen(location);
		if (y <= location[1] + deletePopup.getContentView().getHeight()) {
			deletePopup.getContentView().setSelected(true);
		} else {
			deletePopup.getContentView().setSelected(false);
		}
	}

	/**
	 * Timers are stopped only on a real page change, but the tips, fisheye and auto snapshots are
	 * refreshed on every call. Fisheye is left only when no window is maximised.
	 */
	@Override
	public void onPageChange(int newPageIndex, int oldPageIndex, int pageTotal) {
		if (newPageIndex != oldPageIndex) {
			playerManager.stopTimers();
		}

		updatePageTips();

		if (!playWindow.isWindowMaximized()) {
			playerManager.exitFishEye(false);
		}

		playerManager.startAutoSnapshot(playWindow.getPageCellNumber(), newPageIndex);

		// Walks the cells of the page now shown; index is the window at each cell.
		for (int i = newPageIndex * playWindow.getPageCellNumber(); i < newPageIndex * playWindow.getPageCellNumber() + playWindow.getPageCellNumber(); i++) {
			int index = playWindow.getWinIndex(i);
			if (index == playWindow.getSelectedWindowIndex()) {
				updatePlayButton(index);
			}
			if (playerManager.hasPendingTask(index)) {
				playerManager.setWindowState(WindowState.PROGRESS, index, "");
			}
		}

	}

	/**
	 * Clearing pressed lets refreshTimeBar act on the new window. A window that is recording locks
	 * the bar against seeking. Audio follows the selection.
	 */
	@Override
	public void onSelectWinIndexChange(int newIndex, int oldIndex) {
		if (newIndex != oldIndex) {
			timeBar.setPressed(false);
			if (!playWindow.isCameraExist(newIndex)) {
				timeBar.setWinIndex(newIndex);
				scheduleTimeBarUpdate();
			} else {
				if (playWindow.isRecording(playWindow.getSelectedWindowIndex())) {
					timeBar.setCanTouch(false);
				} else {
					timeBar.setCanTouch(true);
				}
				refreshTimeBar(newIndex);
			}
			playerManager.switchAudio(newIndex);
			updatePlayButton(newIndex);
		}
	}

	/**
	 * -1 means every window.
	 */
	@Override
	public void onWindowReset(int winIndex) {
		if (winIndex == -1 || winIndex == playWindow.getSelectedWindowIndex()) {
			scheduleTimeBarUpdate();
		}
	}

	@Override
	public void onRecordStopped(int winIndex, int result) {
		getString(R.string.pb_record_finish);
		postTextMessage(winIndex, result == 0 ? getString(R.string.pb_record_finish) : getString(R.string.common_msg_sdcard_full), 107);
	}

	/**
	 * Nothing is posted while the user is dragging the bar or for windows that are not selected,
	 * so the bar only follows the window on screen.
	 */
	@Override
	public void onPlayTimeChanged(int winIndex, Time time) {
		if (!timeBar.isPressed() && winIndex == playWindow.getSelectedWindowIndex()) {
			mHandler.post(new WinCellProgressUpdater(this, winIndex));
		}
	}

	/**
	 * The result is passed on as message 106 instead of touching views here. After a successful
	 * recording the local video list is reloaded.
	 */
	@Override
	public void onRecordResult(int winIndex, boolean result, String error) {
		Bundle bundle = new Bundle();
		bundle.putInt("num", winIndex);
		bundle.putBoolean("result", result);
		bundle.putSerializable("errorString", error);
		postMessage(106, bundle);
		if (result) {
			new LoadFilesTask(LocalFileManager.getInstance(getActivity()), "video", null).execute(new Integer[0]);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogHelper.d("playback", this.toString() + " :onSaveInstanceState", null);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAudioChanged(boolean win) {
		mLandMenuSound.setSelected(win);
	}

	/**
	 * Only success sets the refresh flag; the path is not used.
	 */
	@Override
	public void onSnapshotResult(boolean success, String path) {
		if (success) {
			LocalFilePicFragment.needsRefresh = true;
		}
	}

	/**
	 * Guarded by playWindow, so nothing happens if the views were never built. Listeners are
	 * detached before closeAllWindows so closing does not call back into this fragment, and
	 * pending handler work is removed at the end.
	 */
	public void destroyPlayer() {

		if (playWindow != null) {

			LogHelper.d("playback", playerManager.toString() + " :onDestroy", null);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			playerManager.setListener((PlaybackCallback) null);
			playWindow.setWindowListener(null);
			playerManager.closeAllWindows();
			playerManager.detach();
			instance = null;
			DatabaseHelper.getInstance().close();
			setOnBackKeyLister(null);
			mHandler.removeCallbacksAndMessages(null);
			System.gc();
		}
	}

	@Override
	public void onPlayStateChanged(int winIndex, int state) {
		// -1 stands for all windows
		if (winIndex == -1 || winIndex == playWindow.getSelectedWindowIndex()) {
			// -1 means every window, as in onWindowReset.
			updateStopIcon(state);
		}
	}

	/**
	 * The window is closed with a readable error text. In push mode it is also set to NONE.
	 */
	@Override
	public void onPlayFailed(int num, int errorId) {
		playerManager.closeWindow(num, ErrorMessages.getErrorMessage(errorId, getActivity()));
		if (pushMode) {
			playerManager.setWindowState(WindowState.NONE, num, null);
		}
	}

	/**
	 * A zoomed-in window is reset to scale 1 and the click is consumed. An unzoomed window leaves
	 * the click unhandled outside push mode, and consumes it in push mode.
	 */
	@Override
	public boolean onWindowDBClick(int num, int flag) {
		if (playWindow.getScale(num) > 1) {
			playWindow.setIdentity(num);
			playWindow.stopToolbarBtnFlash(num, playerManager.getFunctionIndex(PlayFunction.EPTZ), IWindowComponent.FlashMode.Normal);
		} else {
			if (!pushMode) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Only cells on the current page are visited. A window still waiting on a task is closed and
	 * set to NONE in push mode or NORMAL otherwise. An open camera has any recording stopped
	 * before its window is refreshed.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (getActivity() == null || playerManager == null)
			return;

		dismissPopup(splitPopup);

		playerManager.stopTimers();

		int pageIndex = playWindow.getCurrentPage();
		for (int i = pageIndex * playWindow.getPageCellNumber(); i < pageIndex * playWindow.getPageCellNumber()
				+ playWindow.getPageCellNumber(); i++) {
			int index = playWindow.getWinIndex(i);
			if (playerManager.hasPendingTask(index)) {
				playerManager.closeWindow(index, "");
				if (pushMode) {
					playerManager.setWindowState(WindowState.NONE, index, "");
				} else {
					playerManager.setWindowState(WindowState.NORMAL, index, "");
				}
			} else if (playWindow.isCameraExist(index)) {
				if (playWindow.isRecording(index)) {
					playerManager.stopRecordAt(index);
				}
				playerManager.refreshWindow(index, (String) null);
			}
		}
		playerManager.exitFishEye(false);
	}

	/**
	 * Long presses are consumed only in push mode.
	 */
	@Override
	public boolean onWindowLongPressed(int num) {
		return pushMode;
	}

	/**
	 * The value from the bar is stored as the selected window's speed; windows without a camera or
	 * without a "winCell" state are skipped.
	 */
	@Override
	public void onProgressChanged(DateSeekBar DateSeekBar, float position) {
		int winIndex = playWindow.getSelectedWindowIndex();
		if (playWindow.isCameraExist(winIndex)) {
			PlaybackState winCell = (PlaybackState) playWindow.getFlag(winIndex, "winCell");
			if (winCell != null) {
				winCell.setSpeed(position);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(DateSeekBar DateSeekBar, float startProgress, float stopProgress) {
	}

	@Override
	public void onStopTrackingTouch(DateSeekBar DateSeekBar, float startProgress, float stopProgress) {
	}

	/**
	 * adjustToRecordTime returns -1 when the chosen time cannot be used, and the bar then snaps
	 * back to the window's progress. Any other value is the time to play from.
	 */
	@Override
	public void onSeekTime(DateSeekBar DateSeekBar, long time, int winIndex) {
		if (playWindow.isCameraExist(winIndex)) {
			PlaybackState winCell = (PlaybackState) playWindow.getFlag(winIndex, "winCell");
			if (winCell != null) {
				long result = playerManager.adjustToRecordTime(time, winCell);
				if (result == -1) {
					DateSeekBar.setProgress(winCell.getProgress());
				} else {
					playerManager.playAtTime(winIndex, result);
				}
			}
		}
	}

	@Override
	public void onFileProgress(String base64Data, int num, int errorId) {
		// Only errorId is used; the update runs on the UI thread. getActivity must be non-null at
		// this point.
		getActivity().runOnUiThread(new DisconnectedStateUpdater(this, errorId));
	}

	@Override
	public void onFishEyeChanged(boolean fish) {
		mLandMenuFish.setSelected(fish);
	}

	/**
	 * The faster button's tag holds its own id, as its InjectView tag declares, and any other tag
	 * counts as slower. The tag must be an Integer for the cast to work.
	 */
	@InjectClickListener(viewId1 = R.id.playback_faster_btn, viewId2 = R.id.playback_slower_btn)
	private void onSpeedClick(View v) {
		boolean isAdd = false;
		if ((Integer) v.getTag() == R.id.playback_faster_btn) {
			isAdd = true;
		} else {
			isAdd = false;
		}
		playerManager.changeSpeed(playWindow.getSelectedWindowIndex(), isAdd);
	}

	@InjectClickListener(viewId1 = R.id.playback_snapshot_btn)
	private void onSnapClick(View v) {
		// The capture mode read from preferences in initPlayer is passed with the selected window.
		if (playerManager != null) {
			playerManager.onSnapshotRequest(captureMode, playWindow.getSelectedWindowIndex());
		}
	}

	@InjectClickListener(viewId1 = R.id.playback_record_btn)
	private void onRecordClick(View v) {
		// No window index is passed; the controller chooses which window to record.
		playerManager.toggleRecording();
	}

	@InjectClickListener(viewId1 = R.id.playback_audio_btn)
	private void onAudioClick(View v) {
		playerManager.toggleAudio(playWindow.getSelectedWindowIndex());
	}

	@InjectClickListener(viewId1 = R.id.playback_fish_btn)
	private void onFishEyeClick(View v) {
		// Leaving fisheye passes true here, while the page-change and stop paths pass false.
		if (playerManager.isFishEyeOn()) {
			playerManager.exitFishEye(true);
		} else {
			playerManager.enterFishEye();
		}
	}

	@InjectClickListener(viewId1 = R.id.playback_frame_btn)
	private void onFrameClick(View v) {
		// Steps the selected window by one frame.
		playerManager.stepFrame(playWindow.getSelectedWindowIndex());
	}

}
