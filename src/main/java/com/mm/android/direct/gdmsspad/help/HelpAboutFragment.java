/*
 * Shows the help title and the app version, and hides a log switch behind repeated taps on a log
 * entry view. The title resource id comes from the "helpTitle" argument. The version name comes
 * from the package manager and gets a "V" prefix while the stored openLog flag is on. Taps on the
 * log view reach toggleLogMode through LogToggleClickListener, which flips the flag in the
 * dss_config preferences and sets the logger levels.
 */
package com.mm.android.direct.gdmsspad.help;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.Component.Log.Logger;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.stats.ActivityUtils;

public class HelpAboutFragment extends BaseFragment{

	private TextView versionView;
    private PackageInfo packageInfo;
    /**
     * Fast taps counted since the last slow tap or the last toggle.
     */
    private int clickCounter;
    /**
     * True right after a toggle; it blocks further toggles until a slow tap clears it.
     */
    private boolean isLogMode;
    
    private Activity activity;
    private View logEnterView;
    private int titleId;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.help_about_fragment, container,false);
		
		initArguments();
        initViews(rootView);
		return rootView;
	}

	private void initArguments() {
		activity = getActivity();
    	// Must run before initViews, since setupTitle resolves this id; getInt yields 0 when the
    	// key is missing.
    	titleId = getArguments().getInt("helpTitle");
    	clickCounter = 0;
	}

	private void initViews(View rootView) {
		setupTitle(rootView);
		
		logEnterView = rootView.findViewById(R.id.log_enter);
		logEnterView.setOnClickListener(new LogToggleClickListener(this));
		
		versionView = (TextView)rootView.findViewById(R.id.version);
        try {
        	// Mode 0 is private mode; toggleLogMode writes the same file and key.
        	SharedPreferences settings = activity.getSharedPreferences("dss_config", 0);
        	boolean openLog = settings.getBoolean("openLog", false);
        	
        	if (activity.getPackageManager() != null) {
        		packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		        showVersion(openLog);
        	}
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	private void showVersion(boolean openLog) {
		if (openLog) {
			// For example, versionName 3.1 shows the label followed by V3.1 with logging on, and
			// by 3.1 without it.
			versionView.setText(getString(R.string.help_version_code) + "V" + packageInfo.versionName);
		} else {
			versionView.setText(getString(R.string.help_version_code) + packageInfo.versionName);
		}
	}
	
	/**
	 * 点击log打开按钮
	 */
	final void toggleLogMode() {
		// 切换log模式
		SharedPreferences settings = getActivity().getSharedPreferences("dss_config", 0);
    	boolean openLog = settings.getBoolean("openLog", false);
		// Taps only count while each comes within 500 ms of the last; one slow tap resets the
		// counter and rearms toggling.
		if (ActivityUtils.isFastDoubleClick()) {
			if (!isLogMode) {
				clickCounter++;
				// Counting starts at 0, so the toggle fires on the fourth fast tap in a row; the
				// counter then resets and isLogMode holds off a second toggle.
				if (clickCounter >= 4) {// 点击log 4次
					SharedPreferences.Editor editor = settings.edit();
					if (openLog) {
						editor.putBoolean("openLog", false);
						showVersion(false);
						
						Logger.setLogLevel(0 , "");
						LogHelper.setLogMode(false, false, false);
					} else {
						editor.putBoolean("openLog", true);
						showVersion(true);
						
						Logger.setLogLevel(5 , "");
						LogHelper.setLogMode(true, true, true);
					}
					// commit writes synchronously, so the new flag is stored before the next tap
					// reads it.
					editor.commit();
					isLogMode = true;
					clickCounter = 0;
				}
			}
		} else {// 连续点击中断，计数清零
			clickCounter = 0;
			isLogMode = false;
		}
	}

    private void setupTitle(View rootView) {
    	CommonTitle commonTitle = (CommonTitle)rootView.findViewById(R.id.common_title);
    	commonTitle.setTheme(1);
        commonTitle.setLeftVisibility(View.INVISIBLE);
        commonTitle.setRightVisibility(View.INVISIBLE);
        commonTitle.setTitleText(getString(titleId));
    }
	
	@Override
	public void handleMessege(Message msg) {
		
	}
	

}
