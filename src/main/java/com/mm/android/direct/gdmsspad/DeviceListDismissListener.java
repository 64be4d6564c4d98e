/*
 * When the time popup closes, this shows a confirm dialog for any pending error message id, and
 * DateTimeConfirmListener handles its confirmation. In every case it drops the activity's
 * reference to the popup.
 */
package com.mm.android.direct.gdmsspad;

import android.widget.PopupWindow;

import com.mm.common.baseClass.BaseActivity;

class DeviceListDismissListener implements PopupWindow.OnDismissListener {

	final DeviceListActivity activity;

	DeviceListDismissListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if(activity.errorMessageId != 0) {
			BaseActivity.showConfirmDialog(activity, activity.errorMessageId, new DateTimeConfirmListener(this));
    	}
        activity.timePopup = null;
	}
}
