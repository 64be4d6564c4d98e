/*
 * Dialog action that shows a connecting progress dialog and starts a CancelPushThread, whichever
 * button "which" names.
 */
package com.mm.android.direct.gdmsspad.push;

import com.mm.android.direct.VideoViewHD.R;

class PushConnectCallback implements com.mm.common.dialog.DialogCallback {
	final PushConfigFragment fragment;
	PushConnectCallback(PushConfigFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAction(com.mm.common.dialog.CommonAlertDialog dialog, int which) {
		this.fragment.showProgressDialog(this.fragment.getString(R.string.common_msg_connecting), false);
		new CancelPushThread(this).start();
	}
}
