/*
 * Title bar save handler: it shows a wait dialog, then passes the activity's device, channel
 * number and edited encode info to the shared EncodeConfigHolder.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;
import com.mm.buss.encode.EncodeConfigHolder;

class TitleSaveListener implements OnTitleClickListener{
	
	final StreamCustomActivity activity;
	
	TitleSaveListener(StreamCustomActivity a){
		activity = a;
	}

	@Override
	public void onTitleClick(View view) {
		// The dialog is not closed here, so whatever handles the save result must hide it.
		activity.showProgressDialog(activity.getString(R.string.common_msg_wait), false);
		EncodeConfigHolder.getInstance().setEncodeInfo(activity.device, activity.channelNum, activity.encodeInfo);
		
	}

}
