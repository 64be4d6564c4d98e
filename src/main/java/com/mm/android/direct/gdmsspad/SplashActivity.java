/*
 * Shows the splash screen and then routes to the first screen. onCreate sets a background matched
 * to the orientation and starts SplashDelayThread. navigateFirstScreen either opens the password
 * dialog, whose result picks the main or door page, or goes straight to the notification guide or
 * main page. isNetworkAvailable checks mobile and Wi-Fi, and when neither is up it shows a dialog
 * whose buttons are handled by the splash listeners.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.help.NotificationActivity;
import com.mm.android.direct.gdmsspad.widget.alertdialog.CommonAlertDialog;
import com.mm.logic.utility.DeviceTypeHelper;

public class SplashActivity extends Activity {

	long startTime = 0;

	private View backgroundView;
	private ImageView contentImage;

	Handler splashHandler = new SplashHandler(this);

	private void updateBackground() {
		boolean isPortrait = false;

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Wider than tall counts as landscape, so 1280 x 800 gets the horizontal image and 800 x
		// 1280 the vertical one.
		if (width > height) {
			isPortrait = false;
		} else {
			isPortrait = true;
		}
		if (isPortrait) {
			backgroundView
					.setBackgroundResource(R.drawable.splash_venrtical_width_bottom);
		} else {
			backgroundView
					.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
		}
	}

	final void navigateFirstScreen() {
		SharedPreferences secretSharedPreferences = getSharedPreferences(
				"dss_password", MODE_PRIVATE);
		String password = secretSharedPreferences.getString("password", null);

		// An isOpen value of 1 means the password lock is on: the stored password goes to
		// DialogActivity as type 8, and the answer returns under request 0x73.
		if (secretSharedPreferences.getInt("isOpen", 0) == 1) {
			Intent intent = new Intent();
			intent.putExtra("type", 8);
			intent.putExtra("password", password);
			intent.setClass(getApplicationContext(), DialogActivity.class);
			startActivityForResult(intent, 0x73);
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences("start_guide", Context.MODE_PRIVATE);
			// The guide flag defaults to true, so a first launch with no saved value shows the
			// notification page.
			if (sharedPreferences.getBoolean(Constants.NULL_VALUE, true)) {
				openNotificationPage();
			} else {
				openMainPage();
			}
		}
	}

	private void openNotificationPage() {
		Intent intent = new Intent();
		intent.putExtra("isfromsplash", true);
		intent.setClass(this, NotificationActivity.class);
		startActivity(intent);
		finish();
		// Called after startActivity and finish so the zoom animation applies to this transition.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	private void openMainPage() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void openDoorPage() {
		Intent intent = new Intent();
		intent.setClass(this, DoorActivity.class);
		startActivity(intent);
		finish();	
	}

	final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		State state3g = null;
		NetworkInfo network3g = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The mobile network info can be null on devices without it; its state then stays null and
		// only Wi-Fi decides.
		if (null != network3g) {
			state3g = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
		}
		State stateWifi = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		boolean success = false;
		if (null != state3g) {
			// CONNECTING counts as available, as well as CONNECTED.
			if (state3g == State.CONNECTED || state3g == State.CONNECTING) {
				success = true;
			}
		}
		if (stateWifi == State.CONNECTED || stateWifi == State.CONNECTING) {
			success = true;
		}

		// When neither network is up, the dialog cannot be cancelled and false is returned; what
		// follows depends on the wireless and retry listeners.
		if (!success) {
			new CommonAlertDialog(this, R.style.myDialogActivity).setTitleText(
			R.string.common_msg_title).setMessageText(R.string.common_msg_no_network)
			        .allowCancel(false)
					.setConfirmButton(R.string.common_confirm, new SplashWirelessListener(this))
					.setCancelButton(R.string.common_cancel, new SplashRetryListener(this))
					.show();
			return false;
		}
		else {

			return true;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0x73:
			// After a correct password, product type DOOR opens the door page; CCTV, any other
			// type or null opens the main page.
			if (resultCode == RESULT_OK) {
				String deviceType = DeviceTypeHelper.getProductType(this);
				if(deviceType!=null){
					if(deviceType.equals("CCTV")){
						openMainPage();
					} else if(deviceType.equals("DOOR")){
						openDoorPage();
					} else{
						openMainPage();
					}
				} else{
					openMainPage();
				}
			} else {
				// Leaving the password dialog without RESULT_OK closes the splash too.
				this.finish();
			}
			break;
		case 0x75:
			// Request 0x75 re-runs the first-screen choice whatever the result code.
			navigateFirstScreen();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Runs when the activity handles the change itself, keeping the background matched to the
		// new orientation.
		updateBackground();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		backgroundView = findViewById(R.id.splash_bg);
		contentImage = (ImageView) findViewById(R.id.splash_content);

		updateBackground();

		startTime = System.currentTimeMillis();
		new SplashDelayThread(this).start();
	}

}
