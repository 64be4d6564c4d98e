/*
 * Wi-Fi add-device sub-screen with two rows and a title bar. Each row's click listener and each
 * title listener gets this fragment. The theme comes from the "titleTheme" argument and picks the
 * background. showFragment and showDeviceTypeFragment are not private, so other classes in the
 * package can call them. Navigation replaces the right_fragment container and pushes the change
 * onto the back stack under this class's name.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class AddWifiDeviceTypeFragment extends BaseFragment {

	@InjectView(viewId = R.id.common_title)
	private CommonTitle mTitle;
	@InjectView(viewId=R.id.content_layout)
	private View mContentLayout;

	@InjectView(viewId=R.id.device_type_wifi)
	private View mWifiLayout;

	@InjectView(viewId=R.id.device_type_add)
	private View mAddLayout;


	private int titleTheme = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	private void readArguments(){
		Bundle bundle = getArguments();
		if(null != bundle){
			// Missing arguments leave theme 0.
			titleTheme = bundle.getInt("titleTheme", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	void showFragment(Fragment fragment){
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.addToBackStack(AddWifiDeviceTypeFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void initView(View parent){
		setupTitle();

		// Both row listeners hold a reference to this fragment to drive its navigation.
		mWifiLayout.setOnClickListener(new AddWifiEditListener(this));

		mAddLayout.setOnClickListener(new AddWifiDefaultEditListener(this));
	}

	private void setupTitle(){
		mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.add_device_type_wifi)));
		mTitle.setTheme(titleTheme);
		mTitle.setDividerVisibility(View.GONE);
		mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
		mTitle.setLeftVisibility(View.VISIBLE);
		mTitle.setLeftListener(new AddWifiBackListener(this));
		mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
		mTitle.setRightVisibility(View.VISIBLE);
		mTitle.setRightListener(new AddWifiScanListener(this));

		// Each handled theme hides the scan icon that was just made visible, so it stays shown
		// only for a theme outside 0 to 3.
		switch (titleTheme) {
		case 0:
		case 1:
			// Themes 0 and 1 drop the background; 2 and 3 use the popup form background.
			mContentLayout.setBackgroundDrawable(null);
			mTitle.setRightVisibility(View.INVISIBLE);
			break;
		case 2:
		case 3:
			mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
			mTitle.setRightVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
		return inflater.inflate(R.layout.device_wifi_type_list_layout, parent, false);
	}

	/**
	 * Goes to a new AddDeviceTypeFragment with the same arguments, pushed onto the back stack
	 * rather than popped.
	 */
	final void showDeviceTypeFragment() {
		Fragment tempFragment = new AddDeviceTypeFragment();
		Bundle bundle = getArguments();
		tempFragment.setArguments(bundle);
		showFragment(tempFragment);
	}


	@Override
	public void handleMessege(Message msg) {
	}

}
