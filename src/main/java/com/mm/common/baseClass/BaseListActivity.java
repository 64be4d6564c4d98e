/*
 * Base activity for list screens. It binds annotated views after creation. When the analytics
 * preference is on, it logs each start-to-stop period as a timed analytics event. It has the same
 * progress dialog, toast and soft keyboard helpers as the fragment activity base. Unlike that
 * base, it uses the platform ProgressDialog and does not register with an event bus.
 */
package com.mm.common.baseClass;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.common.inject.ViewInjector;
import com.mm.common.stats.ActivityUtils;
import com.mm.common.stats.FlurryPrefs;

public class BaseListActivity extends ListActivity {
	private static final String PAGE_PRE = "page_";
	private ProgressDialog mProgressDialog = null;
	private String mPageName = null;
	/**
	 * Static, so all instances share one toast whose text is replaced by each new message.
	 */
	static Toast mToast = null;

	/**
	 * Dismisses only a dialog that is showing, then drops it so the next show builds a new one.
	 */
	protected void hindProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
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
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hindSoftKeyboard();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (FlurryPrefs.isFlurryEnabled(this)) {
			// Below API level 14 a session is opened here and closed in onStop; on newer versions
			// no session call is made.
			if (Build.VERSION.SDK_INT < 14) {
				FlurryAgent.onStartSession(this);
			}
			
			// Cached after the first start, so later starts and stops reuse the same page_
			// prefixed name.
			if (mPageName == null) {
				mPageName = PAGE_PRE + getLocalClassName();
			}
			
			// Passing true makes this a timed event, which endTimedEvent in onStop closes under
			// the same name.
			FlurryAgent.logEvent(mPageName, true);
			LogHelper.d("flurry", mPageName + "-------start", null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (FlurryPrefs.isFlurryEnabled(this)) {
			if (Build.VERSION.SDK_INT < 14) {
				FlurryAgent.onEndSession(this);
			}
			
			FlurryAgent.endTimedEvent(mPageName);
			LogHelper.d("flurry", mPageName + "-------stop", null);
		}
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
	 * A dialog that is already showing is left unchanged; a hidden one is reused with the new
	 * message and cancel setting.
	 */
	protected void showProgressDialog(final String str, boolean iscancel) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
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

	protected void showToast(final String str) {
		// Runs on the UI thread so callers on any thread can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(BaseListActivity.this, str, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(str);
				}

				mToast.show();
			}

		});
	}
}
