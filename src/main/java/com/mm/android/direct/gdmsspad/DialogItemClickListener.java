/*
 * Forwards a click on a dialog item to DialogActivity.confirm, together with the index and mode
 * fixed when the listener was built for that item.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

class DialogItemClickListener implements View.OnClickListener{
	
	final DialogActivity dialog;
	/** CLASS[final]: 用于点击监听的参数 */
	final int index;
	/** CLASS[final]: 用于点击监听的参数 */
	final int mode;
	
	DialogItemClickListener(DialogActivity activity,
			int index,int mode){
		
		this.dialog=activity;
		this.index=index;
		this.mode=mode;
		
	}
	@Override
	public void onClick(View v) {
		this.dialog.confirm(v, index, mode);
	}

	
}
