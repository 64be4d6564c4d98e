/*
 * Fragment form of the notification page, inflating the same layout as NotificationActivity with
 * the same view setup. Its back button gets a NoOpClickListener, and the checkbox and next button
 * get fragment listeners. Unlike the activity, goToMain starts MainActivity without finishing
 * anything, and the next button is not disabled during setup.
 */
package com.mm.android.direct.gdmsspad.help;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.common.baseClass.BaseFragment;

public class NotificationFragment extends BaseFragment implements View.OnClickListener {
	SharedPreferences prefs;
    CheckBox checkBox;
    /**
     * Package-visible and never assigned in this class, so it stays false unless set before the
     * view is created; false selects the back-button layout.
     */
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

	final void goToMain() {
		Intent i = new Intent();
	    i.setClass(getActivity(), MainActivity.class);
	    // The host activity stays on the back stack.
	    startActivity(i);
	}
	
	@Override
	protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the host activity's window to resize for the soft keyboard; the setting outlives
		// this fragment.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		View root = inflater.inflate(R.layout.notification_layout, container, false);
		initViews(root);
		
		return root;
	}

	private void initViews(View root) {
		ImageView backButton = (ImageView)root.findViewById(R.id.title_left_image);
	        backButton.setBackgroundResource(R.drawable.title_btn_back);
	        TextView titleView = (TextView)root.findViewById(R.id.title_center);
	        titleView.setText(R.string.notification_title);
	        backButton.setOnClickListener(new NoOpClickListener(this));
	        
	        TextView clickTxt = (TextView)root.findViewById(R.id.url_click);
	        // LinkMovementMethod makes the links in these texts respond to taps.
	        clickTxt.setMovementMethod(LinkMovementMethod.getInstance());
	        
	        checkBox = (CheckBox)root.findViewById(R.id.notification_checkbox);
	        checkBox.setOnClickListener(new FragmentCheckToggleListener(this));
	        
	        tipsView = (TextView)root.findViewById(R.id.notify_tips);
	        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
	        tipsPathView = (TextView)root.findViewById(R.id.notify_tips_path);
	        nextButton = (TextView)root.findViewById(R.id.next);
	        nextButton.setOnClickListener(new FragmentRememberClickListener(this));
	        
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
	        // Resets the selected state only; the checked state stays as the layout sets it.
	        checkBox.setSelected(false);
	}

	@Override
	public void handleMessege(Message msg) {
		
	}
}
