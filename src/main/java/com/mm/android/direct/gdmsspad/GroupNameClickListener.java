/*
 * Checks the group name typed into the dialog: after trimming it must be non-empty and pass
 * isValidName. If it differs from the original name, GroupManager must also report it available
 * when called with second argument 0. Each failure shows a toast and leaves the dialog open. On
 * success the keyboard is hidden, and GroupNameResultRunnable2 returns the name 200 ms later.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.GroupManager;

class GroupNameClickListener implements View.OnClickListener {

	final DialogActivity activity;

	GroupNameClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String strName = activity.nameEdit.getText().toString().trim();
		if(strName == null || strName.length() == 0) {
			activity.showToast(activity.getString(R.string.common_name_null));
		}else if( !UIUtility.isValidName(strName) ){
			activity.showToast(activity.getString(R.string.common_name_invalid));
		}else if( !activity.originalName.equals(strName) && !GroupManager.getInstance().isNameAvailable(strName, 0) ) {
			activity.showToast(activity.getString(R.string.common_name_exist));
		}else {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    		activity.handler.postDelayed(new GroupNameResultRunnable2(this, strName), 200L);
		}       
	}
}
