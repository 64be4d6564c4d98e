package com.mm.uc;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the player component's cell: one window of a PlayWindow and the controls it shows.
 * A new (empty) cell shows its open control until the app styles it otherwise.
 */
public class CellWindow extends View {
	boolean waitProgress;
	boolean refreshButton;
	boolean openButton = true;
	boolean replayButton;

	public CellWindow(Context context) {
		super(context);
	}

	public void showWaitProgress() {
		waitProgress = true;
	}

	public void hideWaitProgress() {
		waitProgress = false;
	}

	public boolean isWaitProgressVisibility() {
		return waitProgress;
	}

	public void showRefreshBtn() {
		refreshButton = true;
	}

	public void hideRefreshBtn() {
		refreshButton = false;
	}

	public void showOpenBtn() {
		openButton = true;
	}

	public void hideOpenBtn() {
		openButton = false;
	}

	public void showReplayBtn() {
		replayButton = true;
	}

	public void hideReplayBtn() {
		replayButton = false;
	}
}
