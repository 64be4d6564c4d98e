/*
 * Closes the owning dialog as cancelled. A click hides the soft keyboard, and 200 ms later a
 * runnable finishes the activity.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final DialogActivity dialog;
	
	CancelClickListener(DialogActivity activity){
		
		this.dialog=activity;
		
	}
	@Override
	public void onClick(View v) {
		this.dialog.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		this.dialog.handler.postDelayed(new CancelResultRunnable(this), 200);
	}
}
