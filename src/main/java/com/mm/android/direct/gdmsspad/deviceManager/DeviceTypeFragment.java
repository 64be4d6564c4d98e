/*
 * Lets the user pick how a new device is added. Each type row carries a numeric tag from its
 * injection, and tapping a row opens DeviceEditFragment in add mode with that tag as "type". The
 * title's look and the content background follow the "titleTheme" argument. The left title button
 * opens AddDeviceTypeFragment with the same arguments. Pages replace the right-hand pane and are
 * pushed on the back stack under this class's name.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class DeviceTypeFragment extends BaseFragment {
	/**
	 * Stays 0 when no arguments are given; themes 0 and 1 get no content background, 2 and 3 the
	 * popup form background.
	 */
	private int titleTheme = 0;
    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;
    
    /**
     * The tags 0 to 3 on these rows become the "type" value sent to DeviceEditFragment.
     */
    @InjectView(viewId = R.id.device_type_p2p, tag = 0)
    private View mP2PLayout;
    
    @InjectView(viewId = R.id.device_type_quick_ddns, tag = 1)
    private View mQuickLayout;
    
    @InjectView(viewId = R.id.device_type_dahua_ddns, tag = 2)
    private View mDahuaLayout;
    
    @InjectView(viewId = R.id.device_type_ip, tag = 3)
    private View mIPLayout;
    
    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout;
    
	private void loadTitleTheme(){
		Bundle args = getArguments();
		if(args != null){
			titleTheme = args.getInt("titleTheme", 0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadTitleTheme();
	}
	
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.device_type_list_layout, container, false);
    	return rootView;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews(rootView);
        return rootView;
    }
    
    @Override
    public void handleMessege(Message msg) {
    }
    
    private void showFragment(Fragment fragment){
    	FragmentManager fm = getFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.right_fragment, fragment);
		// The back stack entry is named after this class, so a later popBackStack by that name can
		// return here.
		ft.addToBackStack(DeviceTypeFragment.class.getName());
		ft.commitAllowingStateLoss();
    }
    
    private void setupViews(View rootView) {
    	setupTitle();
    	// Only the exact string "false" hides the tag-2 row; any other value leaves it shown.
    	if(AppConfig.getInstance().getLocalEnabled().equals("false")){
    		mDahuaLayout.setVisibility(View.GONE);
    	}
    }
    
    private void setupTitle(){
    	mTitle.setTitleText(ByteArrayUtils.formatText(getString(R.string.add_device_type_wired)));
    	mTitle.setTheme(titleTheme);
    	mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
    	mTitle.setLeftVisibility(View.VISIBLE);
    	// The back-icon button does not close the page; through DeviceTypeTitleListener it opens
    	// AddDeviceTypeFragment.
    	mTitle.setLeftListener(new DeviceTypeTitleListener(this));
    	mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
    	mTitle.setRightVisibility(View.VISIBLE);
    	mTitle.setRightListener(new DeviceTypeScanListener(this));
    	
    	// Themes 0 to 3 all hide the scan button set just above, so it stays visible only for
    	// theme values outside 0 to 3.
    	switch (titleTheme) {
		case 0:
		case 1:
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
    
    /**
     * Package-private for DeviceTypeTitleListener; the new fragment gets this fragment's own
     * arguments Bundle, not a copy.
     */
    final void openAddDeviceType() {
		Fragment fragment = new AddDeviceTypeFragment();
		fragment.setArguments(getArguments());
		showFragment(fragment);
	}
    
    @InjectClickListener(viewId1 = R.id.device_type_local, viewId2 = R.id.device_type_ip, viewId3 = R.id.device_type_p2p, viewId4 = R.id.device_type_quick_ddns, viewId5 = R.id.device_type_dahua_ddns)
    private void goDeviceEdit(View v){
    	// The tag comes from the @InjectView tag value. A view with no tag is ignored.
    	Object tag = v.getTag();
    	if(tag == null){
    		return;
    	}
    	// The tag has to be an Integer, or this cast throws.
    	int type = (Integer)tag;
    	BaseFragment fragment = new DeviceEditFragment();
    	// "type" and "editType" are written into this fragment's own Bundle, which the edit page
    	// then shares, so they are still there after coming back here.
    	Bundle args = getArguments();
    	args.putInt("type", type);
    	args.putString("editType", "add");
    	fragment.setArguments(args);
    	showFragment(fragment);
    }
}
