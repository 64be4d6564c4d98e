/*
 * Runs on the dialog's handler after the cancel click and ends the dialog with RESULT_CANCELED and
 * no data intent.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;

class CancelResultRunnable implements Runnable{

	final CancelClickListener listener;
	
	CancelResultRunnable(CancelClickListener listener){
		
		this.listener = listener;
		
	}
	
	@Override
	public void run() {
		this.listener.dialog.setResult(Activity.RESULT_CANCELED);
		this.listener.dialog.finish();
	}
}
