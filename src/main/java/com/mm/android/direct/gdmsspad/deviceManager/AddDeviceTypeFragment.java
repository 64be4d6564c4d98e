/*
 * Screen that lists ways to add a device: Wi-Fi, wired, cloud import and device initialisation,
 * plus a scan button in the title bar. The "titleTheme" argument is read in onCreate and decides
 * the back-button visibility, the background and which init row shows. Each choice replaces the
 * right_fragment container with the next screen, passes on this fragment's arguments and pushes
 * the change onto the back stack, so Back returns here. A scan comes back through onActivityResult
 * with result code 101, the code CaptureActivity uses with its text under "request". That text is
 * decoded into devices, and the activity closes unless an error flag comes back.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.android.direct.gdmsspad.init.InitDeviceTypeFragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

import java.util.List;

public class AddDeviceTypeFragment extends BaseFragment{


    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;
    @InjectView(viewId=R.id.content_layout)
    private View mContentLayout;

	@InjectView(viewId=R.id.add_device_type_wifi)
	private View mWifiLayout;

	@InjectView(viewId=R.id.add_device_type_wired)
	private View mWiredLayout;

	@InjectView(viewId=R.id.add_device_type_cloud)
	private View mCloudLayout;

	@InjectView(viewId=R.id.add_device_type_init_item)
	private View mInitItemLayout;

	@InjectView(viewId=R.id.add_device_type_init)
	private View mInitLayout;


    /**
     * Theme code from the "titleTheme" argument; setupTitle handles 0 to 3, and any other value
     * leaves the layout as inflated.
     */
    private int titleTheme = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Runs in onCreate, before onCreateView, so titleTheme is set before setupTitle reads it.
    	readArguments();
    }

    private void readArguments(){
    	Bundle bundle = getArguments();
    	// With no arguments the theme stays 0.
    	if(null != bundle){
    		titleTheme = bundle.getInt("titleTheme", 0);
    	}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// initView runs after super.onCreateView so the views it styles already exist.
		initView(view);
		return view;
	}

	/**
	 * Every next screen goes into the same right_fragment container. commitAllowingStateLoss lets
	 * the commit go ahead even after state has been saved, at the cost that the change may be lost
	 * if the activity is restored.
	 */
	private void showFragment(Fragment fragment){
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.addToBackStack(AddDeviceTypeFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}

    private void initView(View parent){
        setupTitle();
    }

    private void setupTitle(){
    	mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.dev_type)));
    	mTitle.setTheme(titleTheme);
    	mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
		// The back arrow shows only for theme 2; other themes use INVISIBLE, so it still takes its
		// space.
		if(titleTheme == 2){
			mTitle.setLeftVisibility(View.VISIBLE);
		}else{
			mTitle.setLeftVisibility(View.INVISIBLE);
		}
		mTitle.setLeftListener(new AddDeviceTypeBackListener(this));
		mTitle.setRightIcon(R.drawable.device_body_scanning_h);
		mTitle.setRightVisibility(View.VISIBLE);
		mTitle.setRightListener(new AddDeviceScanListener(this));

		// Themes 0 and 1 clear the background, show the init item row and hide the other init row.
		// Themes 2 and 3 only apply the popup background and leave both init views as laid out.
		switch (titleTheme) {
		case 0:
			mContentLayout.setBackgroundDrawable(null);
			mInitItemLayout.setVisibility(View.VISIBLE);
			mInitLayout.setVisibility(View.GONE);
			break;
		case 1:
			mContentLayout.setBackgroundDrawable(null);
			mInitItemLayout.setVisibility(View.VISIBLE);
			mInitLayout.setVisibility(View.GONE);
			break;

		case 2:
		case 3:
			mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
			break;

		default:
			break;
		}
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        return inflater.inflate(R.layout.add_device_type_list_layout, parent, false);
    }

	/**
	 * The next screen gets this fragment's arguments, so titleTheme carries forward. The same
	 * pattern holds in the three methods below.
	 */
	private void showWifiFragment(){
		Fragment fragment = new AddWifiDeviceTypeFragment();
		Bundle bundle = getArguments();
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

    private void showDeviceTypeFragment() {
        Fragment tempFragment = new DeviceTypeFragment();
        Bundle bundle = getArguments();
        tempFragment.setArguments(bundle);
		showFragment(tempFragment);
    }

	private void showInitFragment() {
		Fragment tempFragment = new InitDeviceTypeFragment();
		Bundle bundle = getArguments();
		tempFragment.setArguments(bundle);
		showFragment(tempFragment);
	}

	private void showCloudFragment() {
		Fragment tempFragment = new DeviceImportCloudFragment();
		Bundle bundle = getArguments();
		tempFragment.setArguments(bundle);
		showFragment(tempFragment);
	}

	/**
	 * One handler serves five views, and both init ids open the same init screen.
	 */
	@InjectClickListener(viewId1=R.id.add_device_type_wifi, viewId2=R.id.add_device_type_wired, viewId3=R.id.add_device_type_cloud, viewId4=R.id.add_device_type_init, viewId5 = R.id.add_device_type_init_item)
	private void goDeviceEdit(View v) {
		switch (v.getId()) {
		case R.id.add_device_type_wifi:
			showWifiFragment();
			break;
		case R.id.add_device_type_wired:
			showDeviceTypeFragment();
			break;
		case R.id.add_device_type_cloud:
			showCloudFragment();
			break;
		case R.id.add_device_type_init_item:
		case R.id.add_device_type_init:
			showInitFragment();
			break;
		default:
			break;
		}
	}

    @Override
	public void handleMessege(Message msg) {
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 is handled, and only for request 121; every other result is
		// ignored.
		switch(resultCode){
		case 101:
			if (requestCode != 121) {
				break;
			}

			// data is used without a null check, so a 101 result must come with extras that hold
			// "request".
			Bundle bundle = data.getExtras();
			String scanResult;
			scanResult = bundle.getString("request");

			Log.i("info", "scanResult=" + scanResult);

			// Flag -11 shows the capture-module error and -12 shows "Scan failed!"; both keep this
			// screen open. Any other non-empty list closes the activity, and an empty list does
			// nothing. For example, [-12] shows a toast and stays.
			List<Integer> flags = DeviceListCodec.getInstance().decompressDevices(
					scanResult, 0);
			if (!flags.isEmpty()) {
				if (flags.contains(-11)) {
					showToast(R.string.capture_module_error);
					break;
				} else if (flags.contains(-12)) {
					showToast("Scan failed!");
					break;
				}

				getActivity().finish();
			}
			break;
		}
	}

}
