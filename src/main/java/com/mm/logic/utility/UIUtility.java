/*
 * Static UI helpers for status bar height, dp-to-pixel conversion, toasts, one shared progress
 * dialog, and enabling or dimming views. The dialog lives in a static field, so showProgressDialog
 * reuses it until dismissProgressDialog clears the field, after which a new dialog is built for
 * the next context.
 */
package com.mm.logic.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.stats.ActivityUtils;

import java.lang.reflect.Field;

public class UIUtility {

	static Toast toast = null;
	private static ProgressDialog progressDialog = null;

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the status_bar_height id from the internal R$dimen class by reflection and
			// resolves it to pixels; any failure is printed and 0 returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int height = Integer
					.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest before the cast; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	// Runs on the UI thread, callable from any thread
	public static void showToast(Activity context, final String message) {
		context.runOnUiThread(new ToastRunnable(context, message));

	}

	public static void showProgressDialog(Context context,
			final String message, boolean cancelable) {
		String connecting = context
				.getString(R.string.common_msg_connecting);
		// An empty message falls back to the connecting text.
		String msg = message.isEmpty() ? connecting : message;
		// Only the first call's context is used; later calls before dismissal just update the
		// message and cancelable flag.
		if (progressDialog == null) {

			progressDialog = ProgressDialog.show(context, context.getString(R.string.common_msg_wait), msg);

		} else {
			progressDialog.setMessage(msg);

		}
		progressDialog.setCancelable(cancelable);
		progressDialog.show();

	}

	public static void setViewEnabled(View view, boolean enabled) {

		if (enabled == true) {
			view.setEnabled(enabled);
			view.clearAnimation();
		} else {
			// A zero-duration 1.0 to 0.5 alpha animation with fill-after holds the view at half
			// opacity until clearAnimation in the enabled branch.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
			alphaAnimation.setDuration(0);
			alphaAnimation
					.setInterpolator(new AccelerateDecelerateInterpolator());
			alphaAnimation.setFillEnabled(true);
			alphaAnimation.setFillAfter(true);// keep the dimmed state
			view.startAnimation(alphaAnimation);
			view.setEnabled(enabled);
		}
	}

	public static void setViewGroupEnabled(ViewGroup parentView, boolean enabled) {
		// Only leaf views change; nested ViewGroups are recursed into but not enabled or dimmed
		// themselves.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View view = parentView.getChildAt(i);
			if (view instanceof ViewGroup) {
				setViewGroupEnabled((ViewGroup) view, enabled);
			} else {
				setViewEnabled(view, enabled);
			}
		}
	}

	public static void setViewsSelected(boolean b, View... views) {
		for (View v : views) {
			v.setSelected(b);
		}
	}

	public static boolean isFastDoubleClick() {
		return ActivityUtils.isFastDoubleClick();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next showProgressDialog create a fresh dialog.
			progressDialog = null;
		}
	}

}
