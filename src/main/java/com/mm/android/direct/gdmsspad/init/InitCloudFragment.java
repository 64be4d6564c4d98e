/*
 * Lets the user set two toggle images, both selected by default, and then runs device
 * initialization. Tapping next shows a wait dialog and starts a DevInitTask with the two
 * selections, plus the "mac" and "pwd" arguments around the literal "admin". The task reports back
 * through onResult, which hides the dialog, writes a result code into the argument bundle and
 * replaces the right-hand pane with InitResultFragment. While started, the fragment also raises a
 * frozen flag on the host add-device activity and lowers it on stop.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceActivity;
import com.mm.android.direct.gdmsspad.preview.AddDeviceActivity;
import com.mm.buss.devinit.DevInitTask;
import com.mm.buss.devinit.InitListener;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class InitCloudFragment extends BaseFragment implements View.OnClickListener, InitListener {
    /**
     * Title theme from the "titleTheme" argument; it stays 0 when no arguments are set.
     */
    private int mTheme = 0;

    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;

    @InjectView(viewId = R.id.check1)
    private ImageView mCheck1;

    @InjectView(viewId = R.id.check2)
    private ImageView mCheck2;

    @InjectView(viewId = R.id.devicemanager_next)
    private View mNext;

    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout; 
    
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTheme = bundle.getInt("titleTheme", 0);
        }
    }
    
	/**
	 * Replaces the right_fragment pane and tags the back-stack entry with this class name, so back
	 * returns here. commitAllowingStateLoss avoids the exception that commit() raises once state
	 * has been saved.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.right_fragment, fragment);
		transaction.addToBackStack(InitCloudFragment.class.getName());
		transaction.commitAllowingStateLoss();
    }

	private void setupViews(View rootView) {
		setupTitle();
        // Both options start selected; each tap on an image toggles only its own state.
        mCheck1.setSelected(true);
        mCheck2.setSelected(true);
        mCheck1.setOnClickListener(this);
        mCheck2.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }
	
	private void setupTitle()
    {
        mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.device_cloud_update)));
        mTitle.setTheme(mTheme);
        
        // Themes 0 and 1 drop the content background, and 2 and 3 use the popup form background.
        // All four hide both title buttons; any other value keeps the defaults.
        switch (mTheme) {
            case 0:
            case 1:
            	mContentLayout.setBackgroundDrawable(null);
            	mTitle.setRightVisibility(View.INVISIBLE);
            	mTitle.setLeftVisibility(View.INVISIBLE);
            	break;
            case 2:
            case 3:
            	mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
            	mTitle.setRightVisibility(View.INVISIBLE);
            	mTitle.setLeftVisibility(View.INVISIBLE);
            	break;
            default:
            	break;
        }
    }
    
    private void startInit()
    {
        // Requires arguments holding "mac" and "pwd". The two selection states are read at the
        // moment next is tapped.
        new DevInitTask(mCheck1.isSelected(),mCheck2.isSelected(),this).execute(getArguments().getString("mac"),"admin",getArguments().getString("pwd"));
    }
    
    @Override
    public void onResult(int result) {
    	hindProgressDialog();
		Fragment fragment =  new InitResultFragment();
		// Maps the task result to a page code: 20000 becomes 11 and anything else becomes 12; for
		// example, 20001 gives 12.
		getArguments().putInt("result", result == 20000 ? 11 : 12);
		fragment.setArguments(getArguments());
		
		showFragment(fragment);
    }
    
    @Override
    public void handleMessege(Message msg) 
    {
    }
    
    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) {
        case R.id.devicemanager_next:
        	// The dialog stays up until onResult hides it.
        	showProgressDialog(R.string.common_msg_wait, false);
            startInit();
            break;
        case R.id.check1:
            mCheck1.setSelected(!mCheck1.isSelected());
            break;
        case R.id.check2:
            mCheck2.setSelected(!mCheck2.isSelected());
            break;
        default:
            break;
        }                             
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        loadArguments();
    }
    
   
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
    	View mainView = inflater.inflate(R.layout.init_cloud_layout, container, false);
        return mainView;
    }
    
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
    	View parentView =  super.onCreateView(inflater, container, savedInstanceState);
    	setupViews(parentView);
        return parentView;
    }
    
	@Override
	public void onStart() {
		super.onStart();
		// The flag is raised only while this fragment is started and lowered in onStop, for
		// whichever of the two host activity types is present.
		if (getActivity() instanceof AddDeviceActivity) {
			((AddDeviceActivity) getActivity()).frozen = true;
		} else if (getActivity() instanceof DoorAddDeviceActivity) {
			((DoorAddDeviceActivity) getActivity()).isFrozen = true;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (getActivity() instanceof AddDeviceActivity) {
			((AddDeviceActivity) getActivity()).frozen = false;
		} else if (getActivity() instanceof DoorAddDeviceActivity) {
			((DoorAddDeviceActivity) getActivity()).isFrozen = false;
		}
	}
    
}
