/*
 * Base fragment with the same helpers as BaseActivity, plus message routing to the host activity.
 * Each instance owns a BaseHandler created in onCreate, and postMessage queues messages on it.
 * onHandleMessage forwards MSG_SEND_TO_ACTIVITY messages to the activity as fragment events and
 * passes all others to the subclass's handleMessege. The host is captured in onAttach only if it
 * implements IEventHandler and is dropped in onDetach, so events sent while detached are
 * discarded. Views come from onCreateChildView and are injected in onCreateView; EventBus
 * registration spans onCreate to onDestroy.
 */
package com.mm.common.baseClass;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.inject.ViewInjector;
import com.mm.common.stats.FlurryAnalytics;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;
import com.mm.common.dialog.ProgressDialog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements IEventSender,
        IMessageHandler {
    /**
     * Null while detached, or when the host does not implement IEventHandler; sendToActivity then
     * drops events.
     */
    private IEventHandler mEventHandler;
    private ProgressDialog2 mProgressDialog = null;
    private String mPageName = null;
    private static final String PAGE_PRE = "page_";
    static Toast mToast = null;
    /**
     * Created in onCreate, so obtainMessage and both postMessage overloads may only be used from
     * onCreate onward.
     */
    public BaseHandler mHandler;
    /**
     * Reserved what code: onHandleMessage routes it to the activity instead of to handleMessege,
     * so subclasses must not use it for their own messages.
     */
    protected static final int MSG_SEND_TO_ACTIVITY = -1000;
    /**
     * Static: one listener for the whole process, and each setOnBackKeyLister call replaces the
     * listener set by any earlier fragment.
     */
    private static onKeyDownLister mKeyLister = null;

    public static void showConfirmAndCancelDialog(Activity activity, int msgID,
                                                  DialogCallback listener) {
        if (activity != null) {
            new CommonAlertDialog(activity, R.style.myDialogActivity).setTitleRes(R.string.common_msg_title)
                    .setMessageRes(msgID)
                    .setDialogCancelable(false)
                    .setConfirmButton(R.string.common_confirm, listener)
                    .setCancelButton(R.string.common_cancel, null)
                    .show();
        }
    }

    public static void showConfirmDialog(Activity activity, int msgID,
                                         DialogCallback listener) {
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
            new CommonAlertDialog(activity, R.style.myDialogActivity)
                    .setTitleRes(R.string.common_msg_title)
                    .setMessage(msg)
                    .setDialogCancelable(false)
                    .setConfirmButton(R.string.common_confirm, listener)
                    .show();
        }
    }

    /**
     * Decodes the full bitmap only to read its size. Returns {width, height}, or {0, 0} when the
     * resource does not decode.
     */
    protected int[] getImageSize(int resId) {
        Bitmap bitmap;
        int[] size = new int[2];
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return size;
    }

    /**
     * Receives every message posted to this fragment's handler except MSG_SEND_TO_ACTIVITY.
     */
    public abstract void handleMessege(Message message);

    public void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The fragment must be attached, because this reads the activity's input service, its focus
     * and its content view.
     */
    public void hindSoftKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive() || getActivity().getCurrentFocus() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    protected Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IEventHandler) {
            mEventHandler = (IEventHandler) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps an existing handler, and any messages queued on it, if onCreate runs
        // again on this instance.
        if (mHandler == null) {
            mHandler = new BaseHandler(this);
        }
        EventBus.getDefault().register(this);
    }

    protected abstract View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The subclass builds the view; injection then binds annotated fields against it before it
        // is returned.
        View sview = onCreateChildView(inflater, container, savedInstanceState);
        ViewInjector.inject(this, sview);
        return sview;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs while the activity is still reachable, which both helpers need; the keyboard step
        // goes through getActivity().
        hindSoftKeyboard();
        hindProgressDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEventHandler = null;
    }

    @Override
    public void onHandleMessage(Message message) {
        // Example: postToActivity(5, b, 1) arrives here with what=-1000, arg1=5 and arg2=1, and
        // becomes sendToActivity(5, b, 1).
        switch (message.what) {
            case MSG_SEND_TO_ACTIVITY:
                sendToActivity(message.arg1, message.getData(), message.arg2);
                break;
            default:
                handleMessege(message);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){}

    @Override
    public void onStart() {
        super.onStart();
        if (mPageName == null) {
            // Uses the simple class name, for example "page_LoginFragment" for LoginFragment.
            mPageName = PAGE_PRE + getClass().getSimpleName();
        }
        FlurryAnalytics.startTimedEvent(getActivity(), mPageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAnalytics.endTimedEvent(getActivity(), mPageName);
    }

    /**
     * Sends through this fragment's own handler, so delivery is asynchronous and lands in
     * onHandleMessage.
     */
    protected void postMessage(int what, Bundle data) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    protected void postMessage(Message message) {
        mHandler.sendMessage(message);
    }

    /**
     * Defers the activity callback through the handler: the real what and flag ride in arg1 and
     * arg2 under the reserved code. If the fragment detaches before delivery, the event is
     * dropped.
     */
    public void postToActivity(int what, Bundle bundle, int flag) {
        Message hMes = Message.obtain();
        hMes.what = MSG_SEND_TO_ACTIVITY;
        hMes.arg1 = what;
        hMes.arg2 = flag;
        hMes.setData(bundle);
        postMessage(hMes);
    }

    /**
     * Targets another component's handler; a null handler skips the message silently.
     */
    protected void sendMessage(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            handler.sendMessage(msg);
        }
    }

    protected void sendMessage(Handler handler, int what, Bundle bundle) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void sendToActivity(int what, Bundle bundle, int flag) {
        if (mEventHandler != null) {
            mEventHandler.handleFragmentEvent(what, bundle, flag);
        }
    }


    /**
     * Returns true only when a registered listener consumed the back press; false tells the caller
     * to handle it normally.
     */
    public static boolean onBackKeyDown() {
        if (mKeyLister != null) {
            return mKeyLister.onBackPressed();
        }
        return false;
    }

    public void setOnBackKeyLister(onKeyDownLister listener) {
        mKeyLister = listener;
    }

    public interface onKeyDownLister {
        boolean onBackPressed();
    }


    /**
     * true lets the sensor pick any orientation, including portrait; false locks the screen to
     * portrait.
     */
    protected void setRequestedOrientation(boolean landscape) {
        if (landscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void showInputMethod() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!mInputMethodManager.isActive() || getActivity().getCurrentFocus() != null) {
            mInputMethodManager.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }


    public void showProgressDialog(int id, boolean cancelable) {
        showProgressDialog(getString(id), cancelable);
    }

    /**
     * Same reuse rule as BaseActivity: a showing dialog keeps its old message and flag, and the
     * call returns.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog2(getActivity());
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
        // Skips the toast while detached, since both the string lookup and the toast need the
        // activity.
        if (this != null && getActivity() != null && isAdded()) {
            showToast(getActivity().getString(resId));
        }
    }

    public void showToast(final String msg) {
        if (this != null && getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(msg);
                    }
                    mToast.show();
                }
            });
        }
    }
}
