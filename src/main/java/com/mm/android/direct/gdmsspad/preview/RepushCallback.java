/*
 * Dialog button callback that posts a RepushRunnable to the UI thread. The button id is ignored.
 */
package com.mm.android.direct.gdmsspad.preview;

import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class RepushCallback implements DialogCallback{
	
	final UpdatePromptRunnable holder;
	
	RepushCallback(UpdatePromptRunnable h){
		holder = h;
	}

	@Override
	public void onAction(CommonAlertDialog dialog, int id) {
		holder.fragment.activity.runOnUiThread(new RepushRunnable(this));
	}

}
