/*
 * Title bar back handler that leaves the stream custom activity through its cancel path,
 * closeWithCancel.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class TitleBackListener implements OnTitleClickListener{
	
	final StreamCustomActivity activity;
	
	TitleBackListener(StreamCustomActivity a){
		activity = a;
	}

	@Override
	public void onTitleClick(View view) {
		activity.closeWithCancel();
	}

}
