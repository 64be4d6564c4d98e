/*
 * Frame for a three-step setup flow: it shows a step indicator and a title, and hosts the step
 * pages in its own child container, starting with Step1Fragment. setStep repaints the three step
 * icons and labels, swaps the title's left icon, sets whether it is enabled, and records
 * currentStep. It runs directly or through handleMessege with codes 1001 to 1003. The "titleTheme"
 * argument, default 1, picks a plain or dialog layout and background, while showFragment lets a
 * step replace the whole right-hand pane.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.smartconfig.Step1Fragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;

public class SmartConfigFragment extends BaseFragment {
	/**
	 * Themes 2 and 3 use the dialog layout and popup background; other values use the plain ones.
	 */
	private int titleTheme = 1;
	
	@InjectView(viewId = R.id.title)
	private CommonTitle mTitle;

    @InjectView(viewId = R.id.step1_img)
    private LinearLayout mStep1ImageView;

    @InjectView(viewId = R.id.step2_img)
    private LinearLayout mStep2ImageView;

    @InjectView(viewId = R.id.step3_img)
    private LinearLayout mStep3ImageView;

    @InjectView(viewId = R.id.step1_tx)
    private TextView mStep1TextView;

    @InjectView(viewId = R.id.step2_tx)
    private TextView mStep2TextView;

    @InjectView(viewId = R.id.step3_tx)
    private TextView mStep3TextView;
    
    @InjectView(viewId = R.id.content_view)
    private View mContentLayout;
    
	private void loadTitleTheme(){
		Bundle args = getArguments();
		if(args != null){
			titleTheme = args.getInt("titleTheme", 1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadTitleTheme();
	}
    
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.smartconfig_steps, container, false);
    	// The plain layout is inflated first and kept for any theme outside 2 and 3; for those two
    	// a second inflation replaces it.
    	switch (titleTheme) {
		case 2:
		case 3:
			rootView = inflater.inflate(R.layout.smartconfig_steps_dialog, container, false);
			break;
		default:
			break;
		}
    	return rootView;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews(rootView);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// Runs after onCreateView has returned, once the title is set up.
    	super.onViewCreated(view, savedInstanceState);
        Step1Fragment fragment = new Step1Fragment();
        fragment.setArguments(getArguments());
        // The child fragment manager keeps step pages in this fragment's fragment_comment
        // container and on its own back stack, not the activity's.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_comment, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        // Paints the indicator for step 1 to match the page just added.
        setStep(1);
    }
    
    /**
     * Starts at 1 and changes only in setStep; values outside 1 to 3 are stored but repaint
     * nothing.
     */
    int currentStep = 1;
    
    public void setStep(int step){
    	// Earlier steps get their _ok_ icons, the current step its highlighted icon, later steps
    	// plain ones; labels up to the current step are #666666, later ones #CECDCD.
    	switch (step) {
		case 1:
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_n);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#CECDCD"));
            mStep3TextView.setTextColor(Color.parseColor("#CECDCD"));
            mTitle.setLeftIcon(R.drawable.common_title_back);
			break;
		case 2:
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_h);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#666666"));
            mStep3TextView.setTextColor(Color.parseColor("#CECDCD"));
            mTitle.setLeftIcon(R.drawable.common_title_close);
            // Step 2 disables the close button and step 3 enables it again; step 1 only sets the
            // back icon and leaves the enabled state as it was.
            mTitle.setLeftEnable(false);
			break;
		case 3:
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_ok_h);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_h);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#666666"));
            mStep3TextView.setTextColor(Color.parseColor("#666666"));
            mTitle.setLeftIcon(R.drawable.common_title_close);
            mTitle.setLeftEnable(true);
			break;
		default:
			break;
		}
    	currentStep = step;
    }
    
    /**
     * Lets a step page lock or unlock the left title button on its own, without changing the step.
     */
    public void setBackEnabled(boolean enabled){
		mTitle.setLeftEnable(enabled);
    }
    
    @Override
    public void handleMessege(Message msg) {
    	// Codes 1001, 1002 and 1003 select steps 1, 2 and 3; any other code is ignored.
    	switch (msg.what) {
			case 1001:
				setStep(1);
				break;
			case 1002:
				setStep(2);
				break;
			case 1003:
				setStep(3);
				break;
			default:
				break;
			}
    }
    
    /**
     * Uses the parent fragment manager, so the given fragment replaces this whole flow in the
     * right pane; the back stack entry is named after AddWifiDeviceTypeFragment.
     */
    void showFragment(Fragment fragment){
    	FragmentManager fm = getFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.right_fragment, fragment);
		ft.addToBackStack(AddWifiDeviceTypeFragment.class.getName());
		ft.commitAllowingStateLoss();
    }
    
    private void setupViews(View rootView) {
    	setupTitle();
    }
    
    private void setupTitle(){
    	mTitle.setTitleText(getString(R.string.smartconfig_title));
    	mTitle.setLeftIcon(R.drawable.common_title_back);
    	// setStep later swaps this button's icon and enabled state but keeps this listener.
    	mTitle.setLeftListener(new SmartConfigTitleListener(this));
    	mTitle.setTheme(titleTheme);
    	// Themes 0 and 1 clear the content background, 2 and 3 set the popup form background, and
    	// other values leave the layout's own.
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
    
}
