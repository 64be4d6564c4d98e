/*
 * Runs the door device-adding flow in one container, R.id.right_fragment. onCreate shows the
 * type-picking fragment, and the show methods swap in detail or init fragments, each with
 * titleTheme 2 and fromDoor true. Fragments report back through handleFragmentEvent, which shows
 * toasts or a progress dialog, finishes with result 110 or 111, or toggles a freeze overlay. Any
 * other event code is passed on to the fragment currently in the container. The overlay's isFrozen
 * flag also decides whether the back key closes the activity.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.init.InitDeviceTypeFragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.common.baseClass.IEventHandler;

public class DoorAddDeviceActivity extends BaseFragmentActivity implements IEventHandler {
	/**
	 * Set true by event 1006 and false by 1007; while true, onKeyDown ignores the back key.
	 */
	public boolean isFrozen = false;
	private View freezeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_common_frame_layout);
		setFinishOnTouchOutside(false); 
		freezeView = findViewById(R.id.freeze_view);
		showDoorAddTypeFragment();
	}
	
	public void showDoorAddTypeFragment() {
		Fragment fragment = new DoorAddDeviceTypeFragment();
		Bundle args = new Bundle();
		args.putInt("titleTheme", 2);
		args.putBoolean("fromDoor", true);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// No back stack entry here, so this is the root page that the detail pages pop back to.
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		// Commits even after state was saved, so the change can be lost if the activity is
		// recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * The three showAddDetailForType methods differ only in the type value (0, 3 or 5) handed to
	 * the detail fragment.
	 */
	public void showAddDetailForType0() {
		Fragment fragment = new DoorAddDeviceDetailFragment();
		Bundle args = new Bundle();
		args.putString("editType", "add");
		args.putInt("type", 0);
		args.putInt("titleTheme", 2);
		args.putBoolean("fromDoor", true);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Back stack entries use the type fragment's class name as a label, so back from this page
		// restores the type list.
		fragmentTransaction.addToBackStack(DoorAddDeviceTypeFragment.class.getName());
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	public void showDeviceTypeFragment() {
		// Uses the shared init fragment, also stacked above the type list.
		Fragment fragment = new InitDeviceTypeFragment();
		Bundle args = new Bundle();
		args.putInt("titleTheme", 2);
		args.putBoolean("fromDoor", true);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.addToBackStack(DoorAddDeviceTypeFragment.class.getName());
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	public void showAddDetailForType5() {
		Fragment fragment = new DoorAddDeviceDetailFragment();
		Bundle args = new Bundle();
		args.putInt("type", 5);
		args.putString("editType", "add");
		args.putInt("titleTheme", 2);
		args.putBoolean("fromDoor", true);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.addToBackStack(DoorAddDeviceTypeFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	public void showAddDetailForType3() {
		Fragment fragment = new DoorAddDeviceDetailFragment();
		Bundle args = new Bundle();
		args.putString("editType", "add");
		args.putInt("type", 3);
		args.putInt("titleTheme", 2);
		args.putBoolean("fromDoor", true);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.addToBackStack(DoorAddDeviceTypeFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public void handleFragmentEvent(int eventType, Bundle args, int requestCode) {
		switch (eventType) {
		case 2:
			// Events 2 and 3 carry their text under "str"; for 3, "cancelable" defaults to false.
			showToast(args.getString("str"));
			break;
		case 3:
			showProgressDialog(args.getString("str"), args.getBoolean("cancelable", false));
			break;
		case 4:
			hideProgressDialog();
			break;
		case 8:
			finish();
			break;

		case 5:
			Intent intent = new Intent();
			// The fragment's arguments go back to the caller as extras with result 110; event 27
			// returns 111 with no data.
			intent.putExtras(args);
			setResult(110, intent);
			finish();
			break;
			
		case 27:
			setResult(111, null);
			finish();
			break;
		case 1006:
			// block input while the freeze overlay is shown
			isFrozen = true;
			freezeView.setVisibility(View.VISIBLE);
			freezeView.bringToFront();
			// Stops a touch outside the window from closing the activity while frozen.
			setFinishOnTouchOutside(false); 
			break;
		case 1007:
			isFrozen = false;
			freezeView.setVisibility(View.GONE);
			// After an unfreeze, outside touches can close the activity, although onCreate
			// disabled this.
			setFinishOnTouchOutside(true); 
			break;

		default:
			// forward any other event to the currently shown fragment
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.right_fragment);
			Message msg = new Message();
			// The fragment receives the event code as what and the event arguments as data.
			msg.what = eventType;
			msg.setData(args);
			fragment.handleMessege(msg);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isFrozen && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key is consumed, so no key reaches default handling, and back while frozen does
		// nothing.
		return true;
	}
}
