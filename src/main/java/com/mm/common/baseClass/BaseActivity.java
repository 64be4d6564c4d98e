/*
 * Base activity giving subclasses shared UI helpers: static confirm dialogs built on
 * CommonAlertDialog, one reusable progress dialog, a shared toast, and keyboard show and hide. Its
 * lifecycle hooks inject views and register on the default EventBus in onCreate, then unregister
 * in onDestroy. Each visible period is bracketed by a Flurry timed event that starts in onStart
 * and ends in onStop. Subclasses that override these callbacks must still call super, so that
 * registration and the timed event stay paired.
 */
package com.mm.common.baseClass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class BaseActivity extends Activity {
    /**
     * Created lazily by showProgressDialog and set back to null when hidden, so the next show
     * after a hide builds a fresh dialog.
     */
    private ProgressDialog2 mProgressDialog = null;
    /**
     * Timed-event name, built once on the first onStart and reused so that each onStop ends the
     * same event that was started.
     */
    private String mPageName = null;
    private static final String PAGE_PRE = "page_";
    /**
     * Static, so every instance shares one toast; a new message replaces the text of the current
     * toast rather than queueing behind it.
     */
    static Toast mToast = null;

    /**
     * Shows a non-cancelable dialog with confirm and cancel buttons; only confirm reports to the
     * listener, and cancel just dismisses. A null activity does nothing.
     */
    public static void showConfirmAndCancelDialog(Activity activity, int msgID, DialogCallback listener) {
        if (activity != null) {
            new CommonAlertDialog(activity, R.style.myDialogActivity).setTitleRes(R.string.common_msg_title)
                    .setMessageRes(msgID)
                    .setDialogCancelable(false)
                    .setConfirmButton(R.string.common_confirm, listener)
                    .setCancelButton(R.string.common_cancel, null)
                    .show();
        }
    }

    /**
     * Single-button variant: with cancel disabled, the back key cannot close the dialog, so the
     * user has to press confirm.
     */
    public static void showConfirmDialog(Activity activity, int msgID, DialogCallback listener) {
        if (activity != null) {
            new CommonAlertDialog(activity, R.style.myDialogActivity).setTitleRes(R.string.common_msg_title)
                    .setMessageRes(msgID)
                    .setDialogCancelable(false)
                    .setConfirmButton(R.string.common_confirm, listener)
                    .show();
        }
    }

    public static void showConfirmDialog(Activity activity, String msg, DialogCallback listener) {
        if (activity != null) {
            new CommonAlertDialog(activity, R.style.myDialogActivity).setTitleRes(R.string.common_msg_title)
                    .setMessage(msg)
                    .setDialogCancelable(false)
                    .setConfirmButton(R.string.common_confirm, listener)
                    .show();
        }
    }

    /**
     * Does nothing unless a dialog is currently showing; a dialog that exists but is not showing
     * is kept for reuse.
     */
    public void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Uses the window token of the content view, so the keyboard is hidden whichever child view
     * holds focus.
     */
    protected void hindSoftKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive() || getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewInjector.inject(this, ActivityUtils.getContentView(this));
        // Needs the matching unregister in onDestroy. EventBus rejects classes without any
        // @Subscribe method, and onMessageEvent below satisfies that for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hindSoftKeyboard();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty default subscriber, delivered on the main thread; subclasses override it to react to
     * posted MessageEvent objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){}

    @Override
    protected void onStart() {
        super.onStart();
        if (mPageName == null) {
            // Example: an activity whose local class name is "ui.LoginActivity" records the event
            // "page_ui.LoginActivity".
            mPageName = PAGE_PRE + getLocalClassName();
        }
        FlurryAnalytics.startTimedEvent(this, mPageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAnalytics.endTimedEvent(this, mPageName);
    }

    protected void showInputMethod() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!mInputMethodManager.isActive() || getCurrentFocus() != null) {
            mInputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    protected void showProgressDialog(int resid, boolean cancelable) {
        showProgressDialog(getString(resid), cancelable);
    }

    /**
     * If a dialog is already showing, the call returns without changing its message or cancelable
     * flag; otherwise the stored or new dialog takes the new values and is shown.
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog2(this);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelable);
        } else {
            if (mProgressDialog.isShowing()) {
                return;
            } else {
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(cancelable);
            }
        }
        mProgressDialog.show();
    }

    public void showToast(final int resId) {
        showToast(getString(resId));
    }

    /**
     * Posts to the UI thread, so it can be called from worker threads.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        });
    }
}
