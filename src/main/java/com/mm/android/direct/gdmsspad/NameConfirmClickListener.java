/*
 * Checks the view name typed into the dialog with the same steps as GroupNameClickListener:
 * non-empty after trimming, passing isValidName, and available in GroupManager with second
 * argument 1 when it differs from the original name. Each failure shows a toast. On success the
 * keyboard is hidden, and ViewNameResultRunnable2 returns the name after 200 ms.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.device.GroupManager;

class NameConfirmClickListener implements View.OnClickListener {

	final DialogActivity activity;

	NameConfirmClickListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String strName = activity.nameEdit.getText().toString().trim();
		if (strName == null || strName.length() == 0) {
			activity.showToast(activity.getString(R.string.common_name_null));
		} else if (!UIUtility.isValidName(strName)) {
			activity.showToast(activity.getString(R.string.common_name_invalid));
		} else if (!activity.originalName.equals(strName) && !GroupManager.getInstance().isNameAvailable(strName, 1)) {
			activity.showToast(activity.getString(R.string.common_name_exist));
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.handler.postDelayed(new ViewNameResultRunnable2(this, strName), 200L);
		}
	}
}
