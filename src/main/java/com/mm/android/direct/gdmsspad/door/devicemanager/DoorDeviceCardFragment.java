/*
 * Shows the devices returned by DeviceListCodec.getDevices(1, ...) as a checkable list and turns
 * the checked ones into one compressed string for QRCodeActivity. The add-device buttons open
 * DoorDeviceDetailFragment in the right pane, passing a numeric type code. onCreate fills devices
 * and deviceItems before onCreateView builds the adapter from deviceItems. The two lists are built
 * in the same order, so a checked list position also indexes devices.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.DeviceListAdapter;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceItem2;
import com.mm.android.direct.gdmsspad.deviceManager.QRCodeActivity;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.UIUtility;

import java.util.ArrayList;
import java.util.List;

public class DoorDeviceCardFragment extends BaseFragment{

    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;

    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout;

    @InjectView(viewId=R.id.common_list)
    private ListView mListView;
    
    @InjectView(viewId = R.id.parent)
    private RelativeLayout mRootView;
    
    /**
     * Full device records; confirmClick reads them by the adapter's checked positions.
     */
    private List<DeviceInfo> devices;
    /**
     * Id and name pairs built one-for-one from devices, in the same order; these feed the adapter.
     */
    private List<DeviceItem2> deviceItems;
    
    @InjectView(viewId = R.id.confirm_parent)
    View mConfirm;
    
    @InjectView(viewId = R.id.title_right)
    View mTitleRightBtn;
    
    /**
     * Read from the "titleTheme" argument; 0 and 1 clear the content background, 2 and 3 set the
     * popup form background.
     */
    private int titleTheme = 0;
    
    DeviceListAdapter deviceAdapter;
    private void loadDevices() {
    	Bundle bundle = getArguments();
        // Without arguments, nothing is loaded and titleTheme stays 0.
        if(bundle!=null) {
           titleTheme = bundle.getInt("titleTheme", 0);
            devices = DeviceListCodec.getInstance().getDevices(1, getActivity());
            deviceItems = new ArrayList<DeviceItem2>();
            for(DeviceInfo deviceInfo : devices) {
                DeviceItem2 deviceItem = new DeviceItem2(deviceInfo.getId(), deviceInfo.getName());
                deviceItems.add(deviceItem);
            }
        }
    }
    
    private void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
    	transaction.replace(R.id.right_fragment, fragment);
		// Adding to the back stack lets Back return to this list instead of leaving the right
		// pane.
		transaction.addToBackStack(DoorDeviceCardFragment.class.getName());
		// Commits even if the activity state is already saved, accepting that the change may be
		// lost on restore.
		transaction.commitAllowingStateLoss();
	}

    @Override
    protected View onCreateChildView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_sectitle_list_btn_layout, container, false);
        return contentView;
    }
    
    private void initViews(View v){
    	setupTitle();
    
    	// The empty header is added before setAdapter, the order older ListView versions require.
    	View view = new View(getActivity());
    	mListView.addHeaderView(view);
    	deviceAdapter = new DeviceListAdapter(deviceItems, true,true,  getActivity());
    	mListView.setAdapter(deviceAdapter);
    	mListView.setOnItemClickListener(new DoorDeviceCardItemClickListener(this));
    	// Confirm starts disabled.
    	UIUtility.setViewEnabled(mConfirm, false);
    }
    private void setupTitle() {
        mTitle.setTitleText(getString(R.string.common_dev_list));
        mTitle.setTheme(titleTheme);
        mTitle.setLeftVisibility(View.GONE);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightIcon(R.drawable.devicemanager_softkey_selectall);
        mTitle.setRightListener(new DoorDeviceCardTitleRightListener(this));
        // Any other theme value leaves the background unchanged.
        switch(titleTheme){
        case 0:
        case 1:
        	mContentLayout.setBackgroundDrawable(null);
        	 break;
        case 2:
        case 3:
        	mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
        	break;
        }
    }
    
    @InjectClickListener(viewId1 = R.id.confirm)
    private void confirmClick(View v){
    	// Positions index straight into devices, e.g. checked [0, 2] sends the first and third
    	// devices.
    	ArrayList<Integer> checkeds = deviceAdapter.getCheckedPositions();
		// With nothing checked, no QR screen opens.
		if(!checkeds.isEmpty()) {
			ArrayList<DeviceInfo> successDevices = new ArrayList<DeviceInfo>();
			for(int i=0;i<checkeds.size();i++){
				successDevices.add(devices.get(checkeds.get(i)));
			}
			String encodeResult = DeviceListCodec.getInstance().compressDevices(successDevices);
			Intent intent = new Intent(getActivity(), QRCodeActivity.class);
			intent.putExtra("encodeResult", encodeResult);
			startActivity(intent);
		}
    }
    
    @InjectClickListener(viewId1 = R.id.device_type_add, viewId2 = R.id.device_type_p2p, viewId3 = R.id.device_type_smart_config, viewId4 = R.id.device_type_quick_ddns, viewId5 = R.id.device_type_dahua_ddns )
    private void goDeviceEdit(View v){
    	// 3 covers device_type_add and any id not listed below; p2p gives 0, the two DDNS buttons
    	// give 1 and 2, smart config gives 5.
    	int deviceType = 3;
		switch (v.getId()) {
		case R.id.device_type_p2p:
			deviceType = 0;
			break;
		case R.id.device_type_dahua_ddns:
			deviceType = 2;
			break;
		case R.id.device_type_quick_ddns:
			deviceType = 1;
			break;
		case R.id.device_type_smart_config:
			deviceType = 5;
			break;
		default:
			break;
		}
		BaseFragment fragment = new DoorDeviceDetailFragment();
		// Reuses this fragment's own argument Bundle, so "type" and "editType" are also written
		// into it.
		Bundle bundle = getArguments();
		bundle.putInt("type", deviceType);
		bundle.putString("editType", "add");
		fragment.setArguments(bundle);
		showFragment(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initViews must run after super builds the view, because it uses the injected list and
        // title fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here ensures deviceItems and titleTheme exist before onCreateView creates the
        // adapter and title.
        loadDevices();
    }


    /**
     * No messages are handled.
     */
    @Override
    public void handleMessege(Message msg) {
       
    }

}
