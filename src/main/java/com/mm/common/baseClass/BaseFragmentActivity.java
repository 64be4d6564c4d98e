/*
 * Base activity for screens that host fragments. On creation it binds annotated views and
 * subscribes to the default EventBus, and it unsubscribes on destroy. Each start-to-stop period is
 * timed as an analytics event. One progress dialog per activity is kept and reused. One toast is
 * shared by all instances. It also has helpers for the soft keyboard and a static
 * confirm-or-cancel dialog.
 */
package com.mm.common.baseClass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.inject.ViewInjector;
import com.mm.common.stats.ActivityUtils;
import com.mm.common.stats.FlurryAnalytics;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.common.dialog.ProgressDialog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity{
	private static final String PAGE_PRE = "page_";
	private ProgressDialog2 mProgressDialog = null;
	private String mPageName = null;
	/**
	 * Static, so every instance of this class and its subclasses shares one toast, and a new
	 * message replaces the text of the current toast instead of stacking another.
	 */
	static Toast mToast = null;
	
	/**
	 * Does nothing when activity is null. Only the confirm button gets the callback, the cancel
	 * button gets null, and the dialog is built as not cancelable.
	 */
	public static void showConfirmAndCancelDialog(final Activity activity, final int resId, final DialogCallback listener) {
		if (activity != null) {
			CommonAlertDialog alertDialog = new CommonAlertDialog(activity, R.style.myDialogActivity);
			alertDialog.setTitleRes(R.string.common_msg_title).setMessageRes(resId).setDialogCancelable(false)
			.setConfirmButton(R.string.common_confirm, listener).setCancelButton(R.string.common_cancel, null).show();
		}
	}
	
	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			// Clearing the field makes the next showProgressDialog build a new dialog instead of
			// reusing this one.
			mProgressDialog = null;
		}
	}
	
	protected void hindSoftKeyboard() {
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input.isActive() || getCurrentFocus() != null) {
			input.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle ss) {
		super.onCreate(ss);
		ViewInjector.inject(this, ActivityUtils.getContentView(this));
		// Paired with the unregister in onDestroy, and EventBus needs a registered class to
		// declare at least one Subscribe method, which onMessageEvent provides.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hindSoftKeyboard();
		 EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Empty handler that runs on the main thread; subclasses can override it to react to
	 * MessageEvent instances posted to the default bus.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The name is built once and cached, so start and stop use the same event: an activity
		// whose local class name is LoginActivity gets page_LoginActivity.
		if (mPageName == null) {
			mPageName = PAGE_PRE + getLocalClassName();
		}
			
		FlurryAnalytics.startTimedEvent(this, mPageName);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the timed event that onStart began under the same cached name.
		FlurryAnalytics.endTimedEvent(this, mPageName);
	}
	
	protected void showInputMethod() {
		Context ctx = getApplicationContext();
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imm.isActive() || getCurrentFocus() != null) {
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}
	}
	
	protected void showProgressDialog(final int rid, boolean iscancel) {
		showProgressDialog(getString(rid), iscancel);
	}
	
	/**
	 * If the dialog is already showing, the call returns without changing its message or cancel
	 * setting; otherwise the existing dialog is reused with the new values.
	 */
	public void showProgressDialog(final String str, boolean iscancel) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog2(this);
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(iscancel);
		} else {
			if (mProgressDialog.isShowing()) {
				return;
			}
			
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(iscancel);
		}

		mProgressDialog.show();
	}

	protected void showToast(final int rid) {
		showToast(getString(rid));
	}

	public void showToast(final String str) {
		// Posting to the UI thread lets background threads call this; the shared toast is created
		// on first use and after that only has its text replaced.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(BaseFragmentActivity.this, str, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(str);
				}

				mToast.show();
			}

		});
	}
}
