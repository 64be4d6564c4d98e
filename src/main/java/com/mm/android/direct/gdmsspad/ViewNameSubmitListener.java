/*
 * Checks the view name typed into the dialog. Empty, invalid or taken names get a toast. A passing
 * name hides the keyboard and is returned 200 ms later through the result runnable.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.MapDao;

class ViewNameSubmitListener implements View.OnClickListener{
	
	/** CLASS[final]: 对话框 */
	final DialogActivity dialog;
	/** CLASS[final]: 原始名 */
	final String originalName;
	
	ViewNameSubmitListener(DialogActivity activity,String originalName){
		
		this.dialog = activity;
		this.originalName = originalName;
		
	}

	@Override
	public void onClick(View v) {
		final String newName = this.dialog.nameEdit.getText().toString().trim();
		if (newName==null || newName.length() == 0) {
			this.dialog.showToast(this.dialog.getString(R.string.common_name_null));
			return;
		}else if (!UIUtility.isValidName(newName)) {
			this.dialog.showToast(this.dialog.getString(R.string.common_name_invalid));
			return;
		} else if (!MapDao.getInstance().isNameAvailable(newName)) {
			if (!newName.equals(originalName)) {
				this.dialog.showToast(this.dialog.getString(R.string.common_name_exist));
				return;
			}
		}
		
		this.dialog.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		this.dialog.handler.postDelayed(new ViewNameResultRunnable(this,newName), 200);
		
	}
}
