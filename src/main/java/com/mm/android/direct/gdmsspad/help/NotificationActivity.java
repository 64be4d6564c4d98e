/*
 * Full-screen notification page whose layout depends on whether it was started with the
 * isfromsplash extra. When started from the splash flow it hides the back button and shows the
 * checkbox, the next button and the path tips. Otherwise only the back button, which finishes the
 * activity, is shown. Link text views get LinkMovementMethod so their links respond to taps, and
 * goToMain opens MainActivity and closes this page.
 */
package com.mm.android.direct.gdmsspad.help;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.Constants;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.common.baseClass.BaseActivity;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * start_guide preferences, loaded in onCreate.
	 */
	SharedPreferences prefs;
    CheckBox checkBox;
    boolean fromSplash;
    
    private TextView tipsView;
    private TextView tipsPathView;
    private TextView nextButton;

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.next:
			break;
		default:
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		// A missing extra counts as false, which gives the back-button layout.
		fromSplash = getIntent().getBooleanExtra("isfromsplash", false);
		prefs = this.getSharedPreferences("start_guide", MODE_PRIVATE);
		// Only logs the stored flag; nothing here branches on it.
		Log.d("devlog", "isShowNotification = " + prefs.getBoolean(Constants.NULL_VALUE, true));
		
		initViews();
	}

	private void initViews() {
		ImageView backButton = (ImageView)findViewById(R.id.title_left_image);
	        backButton.setBackgroundResource(R.drawable.title_btn_back);
	        TextView titleView = (TextView)findViewById(R.id.title_center);
	        titleView.setText(R.string.notification_title);
	        backButton.setOnClickListener(new FinishClickListener(this));
	        
//	        点击链接
	        TextView clickTxt = (TextView)findViewById(R.id.url_click);
	        clickTxt.setMovementMethod(LinkMovementMethod.getInstance());
	        
	        checkBox = (CheckBox)findViewById(R.id.notification_checkbox);
	        checkBox.setOnClickListener(new CheckBoxToggleListener(this));

	        tipsView = (TextView)findViewById(R.id.notify_tips);
	        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
	        tipsPathView = (TextView)findViewById(R.id.notify_tips_path);
	        nextButton = (TextView)findViewById(R.id.next);
	        nextButton.setOnClickListener(new ActivityRememberClickListener(this));
	        // The next button starts disabled and half transparent; setNextEnabled is
	        // package-visible, so other classes in this package can enable it later.
	        setNextEnabled(false);
	        if(fromSplash){
	            backButton.setVisibility(View.GONE);
	            checkBox.setVisibility(View.VISIBLE);	            
	            nextButton.setVisibility(View.VISIBLE);
	            tipsPathView.setVisibility(View.VISIBLE);
	        } else {
	        	backButton.setVisibility(View.VISIBLE);
	        	checkBox.setVisibility(View.GONE);
	            nextButton.setVisibility(View.GONE);
	            tipsPathView.setVisibility(View.GONE);
	        }
	        // setSelected changes only the view's selected state, not its checked state.
	        checkBox.setSelected(false);
	}

	final void setNextEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setEnabled(true);
			nextButton.setAlpha(1.0f);
		} else {
			nextButton.setEnabled(false);
			nextButton.setAlpha(0.5f);
		}
	}
	
	final void goToMain() {
		Intent i = new Intent();
	    i.setClass(NotificationActivity.this, MainActivity.class);
	    startActivity(i);
	    // finish removes this page from the back stack, so pressing back in MainActivity does not
	    // return here.
	    finish();
	}
}
