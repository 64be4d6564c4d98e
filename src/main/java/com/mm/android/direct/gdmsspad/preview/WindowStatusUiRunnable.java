/*
 * Applies a PTZ state result on the handler thread. It shows an error toast for codes 105 and 104.
 * For any other code it enables and shows the PTZ panel and rudder.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.company.NetSDK.INetSDK;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.ErrorMessages;

class WindowStatusUiRunnable implements Runnable{
	
	final WindowStatusRunnable parent;
	final int result;
	
	WindowStatusUiRunnable(WindowStatusRunnable parentRunnable, int statusResult){
		parent = parentRunnable;
		result = statusResult;
	}

	@Override
	public void run() {
		// The progress dialog is hidden first, so it closes whatever the result.
		parent.fragment.hindProgressDialog();
		// 105: network failure, 104: no permission
		if (result == 105) {
			// For 105, the toast text is looked up by ErrorMessages from the SDK's last error
			// code.
			parent.fragment.showToast(ErrorMessages.getErrorMessage(INetSDK.GetLastError(), parent.fragment.getActivity()));
		} else if (result == 104) {
			parent.fragment.showToast(R.string.common_msg_no_permission);
		} else {
			parent.fragment.cloudPanel.setControlsEnabled(true);
			parent.fragment.ptzShown = true;
			// This marks the clicked view as selected, then raises the rudder and the panel above
			// other views.
			parent.view.setSelected(true);
			parent.fragment.rudder.setVisibility(View.VISIBLE);
			parent.fragment.rudder.bringToFront();
			parent.fragment.cloudPanel.setVisibility(View.VISIBLE);
			parent.fragment.cloudPanel.bringToFront();
		}
	}

}
