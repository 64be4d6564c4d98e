/*
 * Confirms a device serial number, prefilled from the "sn" argument, by searching for a device
 * that reports it. run is a one-second polling step on mHandler that restarts the SDK search every
 * fifth tick and gives up at tick 60. invoke receives each found device. handleMessege stops the
 * search and acts on the outcome: it opens InitPwdFragment, shows a failure toast, or opens
 * InitResultFragment with result 3. onDestroyView stops the search and drops pending outcome
 * messages.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class InitEditFragment extends BaseFragment implements CB_fSearchDevicesCB,Runnable{
	private int mTheme = 0;

	@InjectView(viewId = R.id.common_title)
	private CommonTitle mTitle;

	@InjectView(viewId = R.id.device_sn)
	private EditText mSnEditText;

	@InjectView(viewId = R.id.devicemanager_next)
	private View mNextBtn;

	@InjectView(viewId = R.id.content_layout)
	private View mContentLayout; 

	private DEVICE_NET_INFO_EX deviceInfo;

    /**
     * Set by the first matching invoke; later callbacks are ignored while it stays true.
     */
    boolean found;
    
    /**
     * Counts one-second polling steps; run reads and advances it.
     */
    int searchTicks;

    /**
     * Nonzero only while an SDK search is open; stopSearch and run close it before reuse.
     */
    private long searchHandle = 0;

	private void loadArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTheme = bundle.getInt("titleTheme", 0);
		}
	}

	void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.right_fragment, fragment);
		transaction.addToBackStack(InitEditFragment.class.getName());
		transaction.commitAllowingStateLoss();
	}

	private void setupViews(View rootView) {
		setupTitle();
		// Throws if the "sn" argument is missing, since toString is called on the value looked up.
		mSnEditText.setText(getArguments().getSerializable("sn").toString());
		mNextBtn.setOnClickListener(new EditNextListener(this));
	}

	final String getSerialInput()
	{
		// Upper-cased so the comparison in invoke ignores case; for example, input "ab12" matches
		// a device reporting "AB12".
		return mSnEditText.getText().toString().toUpperCase();
	}

	private void setupTitle()
	{
		mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.device_init_sn)));
		mTitle.setTheme(mTheme);
		mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
		mTitle.setLeftVisibility(View.VISIBLE);
		mTitle.setLeftListener(new EditDeviceTypeListener(this));

		mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
		mTitle.setRightVisibility(View.VISIBLE);
		mTitle.setRightListener(new EditScanListener(this));
		switch (mTheme) {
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
	
    private void stopSearch() 
    {
    	hindProgressDialog();
         
    	// Removing the pending run stops the polling before the SDK search is closed.
    	mHandler.removeCallbacks(this);

        // 停止搜索
        if (searchHandle != 0) 
        {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }
    
	@Override
	public void run() 
	{
       // Ticks 0, 5, 10 and so on up to 60 restart the search. At tick 60 the failure message 2 is
       // posted and nothing is rescheduled, so polling ends about 60 seconds after the first run.
       if (searchTicks % 5 == 0) 
       {
           if (searchHandle != 0) 
           {
        	   INetSDK.StopSearchDevices(searchHandle);
        	   searchHandle = 0;
           }

           // 开启搜索
           searchHandle = INetSDK.StartSearchDevices(this);   
       }

       if (searchTicks == 60) {
    	   mHandler.obtainMessage(2).sendToTarget();
       } else {
           searchTicks++;
           mHandler.postDelayed(this, 1000);
       }
		
	}
	
	@Override
	public void handleMessege(Message msg) 
	{
		// Every outcome closes the search and cancels polling before acting.
		stopSearch();
		
		switch (msg.what) {
		case 1:
			Fragment fragment = new InitPwdFragment();
			getArguments().putSerializable("devicNetInfo",deviceInfo);
			fragment.setArguments(getArguments());
			
			showFragment(fragment);
			break;
		case 2:
			showToast(getResources().getString(R.string.device_init_search_failed));
			break;
		case 3:	
			Fragment resultfragment = new InitResultFragment();
			getArguments().putInt("result", 3);
			resultfragment.setArguments(getArguments());
			
			showFragment(resultfragment);
			break;  
		default:
			break;
		}
	}
	
	@Override
    public void invoke(DEVICE_NET_INFO_EX deviceInfo) {
        if (!found) {
        	
            String search = ByteArrayUtils.bytesToString(deviceInfo.szSerialNo);

            if (getSerialInput().equals(search.toUpperCase())) {

                found = true;
                // Only the last entry of the status bit array is checked. A value of 1 sends
                // message 1 with this device stored for the password page; any other value sends
                // message 3 carrying that byte.
                byte[] bytes = ByteArrayUtils.toBitArray(deviceInfo.byInitStatus);
            		if (bytes[bytes.length - 1] == 1) {
            			this.deviceInfo = deviceInfo;
            			mHandler.obtainMessage(1).sendToTarget();
                    } else {
                        Message msg = mHandler.obtainMessage(3, bytes[bytes.length - 1]);
                        mHandler.sendMessage(msg);
                    }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.init_edit_list_layout,container, false);
		return mainView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = super.onCreateView(inflater, container,savedInstanceState);
		setupViews(parentView);
		return parentView;
	}

	@Override
	public void onDestroyView() {
		// Pending messages 1 to 3 are removed so handleMessege cannot open a page or show a toast
		// after the view is gone.
		stopSearch();
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		super.onDestroyView();
	}
}
