/*
 * Delivers the validated view name to the caller as the "viewname" extra with RESULT_OK, then
 * finishes the dialog; it runs from the dialog's handler.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;

class ViewNameResultRunnable implements Runnable{
	/** CLASS[final]: 输入框值 */
	final String name;
	final ViewNameSubmitListener listener;
	
	ViewNameResultRunnable(ViewNameSubmitListener listener,String name){
		
		this.listener = listener;
		this.name = name;
		
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("viewname", name);
		this.listener.dialog.setResult(Activity.RESULT_OK, intent);
		this.listener.dialog.finish();
	}

}
