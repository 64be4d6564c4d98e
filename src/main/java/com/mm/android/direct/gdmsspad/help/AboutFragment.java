/*
 * Shows an About screen with the app's version name and two tabs, a declaration page and a
 * user-experience page, which swap the fragment in the right_fragment container. onCreateChildView
 * inflates the layout and looks up the views, then highlights tab 1 and loads the declaration
 * page. Taps on either tab layout go through onClick, which recolours the tabs and replaces the
 * child fragment.
 */
package com.mm.android.direct.gdmsspad.help;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.userexperience.UserExperienceFragment;

public class AboutFragment extends BaseFragment  implements View.OnClickListener{

	private TextView versionView;
    private PackageInfo packageInfo;
    /**
     * Tab containers that initViews assigns; they serve as click targets and are recoloured by
     * highlightTab, so they stay null until initViews has run.
     */
    private View declareLayout, experienceLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.about_fragment_layout, container,false);
		
		setupData();
        // initViews must run before highlightTab, which dereferences the tab layouts that
        // initViews assigns.
        initViews(rootView);
        
        highlightTab(1);
		showDeclareFragment();
		
		return rootView;
	}

	private void setupData() {
		
	}

	/**
	 * Index 1 paints the declaration tab orange and the other tab white, and 2 does the reverse;
	 * any other index leaves both colours unchanged.
	 */
	private void highlightTab(int tabSelectIndex) {
		if(tabSelectIndex==1){
        	declareLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colour_background_orange100_h));
        	experienceLayout.setBackgroundColor(Color.WHITE);
        }else if(tabSelectIndex==2){
        	declareLayout.setBackgroundColor(Color.WHITE);
        	experienceLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colour_background_orange100_h));
        }
	}
	
	private void initViews(View rootView) {
		 versionView = (TextView)rootView.findViewById(R.id.about_version_code);
	        // If there is no activity or the package lookup fails, the version text keeps whatever
	        // the layout set.
	        try {
	        	if (getActivity() != null && getActivity().getPackageManager() != null) {
	        		packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		            versionView.setText(packageInfo.versionName);
	        	}
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        declareLayout = rootView.findViewById(R.id.about_declear_layout);
	        experienceLayout = rootView.findViewById(R.id.about_user_experience_layout);
	        
	        declareLayout.setOnClickListener(this);
	        experienceLayout.setOnClickListener(this);
	}
	
	 private void showDeclareFragment() {
		 HelpWebViewFragment privacyFragment = new HelpWebViewFragment();
 		Bundle privacyBundle = new Bundle();
 		privacyBundle.putInt("helpTitle", R.string.help_declare);
 		// The web view fragment reads these two keys to build its title and the asset page URL.
 		privacyBundle.putString("helpUrl", "help_declare.html");
 		privacyFragment.setArguments(privacyBundle);
 		FragmentManager fm = getChildFragmentManager();
 		FragmentTransaction ft = fm.beginTransaction();
 		ft.replace(R.id.right_fragment, privacyFragment);
 		// Commits even after state has been saved; the replacement may then be lost if the
 		// fragment is restored.
 		ft.commitAllowingStateLoss();
	}
	
	 private void showExperienceFragment() {
		UserExperienceFragment userExperienceFragment = new UserExperienceFragment();
 		FragmentManager fm = getChildFragmentManager();
 		FragmentTransaction ft = fm.beginTransaction();
 		ft.replace(R.id.right_fragment, userExperienceFragment);
 		ft.commitAllowingStateLoss();
	}
	
	
	@Override
	public void handleMessege(Message msg) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_declear_layout:
			highlightTab(1);
			showDeclareFragment();
			break;
		case R.id.about_user_experience_layout:
			highlightTab(2);
			showExperienceFragment();
			break;
		}
		
	}
}
