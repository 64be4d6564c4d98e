/*
 * Device list with selectable rows and a select-all title button. Confirm packs the checked
 * devices into one string with DeviceListCodec and opens QRCodeActivity with it as "encodeResult".
 * The devices and their list items are built in readArguments, only when arguments exist, as two
 * lists in the same order. goDeviceEdit maps a device-type button to a type code and opens
 * DeviceEditFragment in add mode.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.DeviceListAdapter;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.UIUtility;

import java.util.ArrayList;
import java.util.List;

public class DeviceCardFragment extends BaseFragment{
	@InjectView(viewId=R.id.common_list)
	private ListView mListView;
	@InjectView(viewId=R.id.parent)
	private RelativeLayout mRootView;
	@InjectView(viewId=R.id.common_title)
	private CommonTitle mTitle;
	@InjectView(viewId=R.id.confirm_parent)
	View mConfirm;
	@InjectView(viewId=R.id.content_layout)
	private View mContentLayout;
    @InjectView(viewId=R.id.title_right)
    View mTitleRightBtn;

	DeviceListAdapter adapter;
	/**
	 * One item per device, in the same order as devices, so index i of one matches index i of the
	 * other.
	 */
	private List<DeviceItem2> items;
	private List<DeviceInfo> devices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

    private int titleTheme = 0;

	private void readArguments(){
		Bundle bundle = getArguments();
		if(null != bundle){
			titleTheme = bundle.getInt("titleTheme", 0);
			// Built only when arguments exist; without them items and devices stay null.
			devices = DeviceListCodec.getInstance().getDevices(0, getActivity());
			items = new ArrayList<DeviceItem2>();
			for(DeviceInfo device:devices) {
				DeviceItem2 item = new DeviceItem2(device.getId(),
						device.getName());
				items.add(item);
			}
		}


	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	private void showFragment(Fragment fragment){
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.right_fragment, fragment);
		fragmentTransaction.addToBackStack(DeviceCardFragment.class.getName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void initView(View parent){
		setupTitle();
		View emptyView = new View(getActivity());
		// The empty header is added before setAdapter. It makes ListView positions one higher than
		// adapter positions.
		mListView.addHeaderView(emptyView);
		adapter = new DeviceListAdapter(items, true, true, getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new DeviceCardItemClickListener(this));
		// Confirm starts disabled.
		UIUtility.setViewEnabled(mConfirm, false);
	}

	private void setupTitle(){
    	mTitle.setTitleText(getString(R.string.common_dev_list));
    	mTitle.setTheme(titleTheme);
		mTitle.setLeftVisibility(View.GONE);
		mTitle.setRightVisibility(View.VISIBLE);
		mTitle.setRightIcon(R.drawable.devicemanager_softkey_selectall);
		mTitle.setRightListener(new DeviceCardSelectAllListener(this));

		switch (titleTheme) {
		case 0:
		case 1:
			mContentLayout.setBackgroundDrawable(null);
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
		return inflater.inflate(R.layout.common_sectitle_list_btn_layout, parent, false);
	}


	@InjectClickListener(viewId1 = R.id.confirm_parent)
	private void confirmClick(View v){
		// Checked positions index into devices, which depends on items keeping the same order. An
		// empty selection does nothing.
		ArrayList<Integer> positions = adapter.getCheckedPositions();
		if(!positions.isEmpty()){
			ArrayList<DeviceInfo> infos = new ArrayList<DeviceInfo>();
			for(int index = 0;index<positions.size();index++){
				infos.add(devices.get(positions.get(index)));
			}
			// All checked devices go into one compressed string, which QRCodeActivity receives.
			String result = DeviceListCodec.getInstance().compressDevices(infos);
			Intent it = new Intent(getActivity(), QRCodeActivity.class);
			it.putExtra("encodeResult", result);
			startActivity(it);
		}
	}

	@InjectClickListener(viewId1 = R.id.device_type_p2p, viewId2 = R.id.device_type_dahua_ddns, viewId3=R.id.device_type_quick_ddns, viewId4 = R.id.device_type_p2p_ex, viewId5 = R.id.device_type_smart_config)
	private void goDeviceEdit(View v){
		// 3 is the default and covers p2p_ex and any id not listed. The other codes are p2p 0,
		// quick DDNS 1, dahua DDNS 2 and smart config 5.
		int type = 3;
		switch(v.getId()){
		case R.id.device_type_p2p:
			type = 0;
			break;
		case R.id.device_type_quick_ddns:
			type = 1;
			break;
		case R.id.device_type_dahua_ddns:
			type = 2;
			break;
		case R.id.device_type_smart_config:
			type = 5;
			break;
		default:
			break;
		}
		BaseFragment tempFragment = new DeviceEditFragment();
		// The Bundle is this fragment's own arguments, so "type" and "editType" are written into
		// them as well. Arguments must be set, or putInt fails on null.
		Bundle bundle = getArguments();
		bundle.putInt("type", type);
		bundle.putString("editType", "add");
		tempFragment.setArguments(bundle);
		showFragment(tempFragment);
	}

	@Override
	public void handleMessege(Message msg) {
	}



}
