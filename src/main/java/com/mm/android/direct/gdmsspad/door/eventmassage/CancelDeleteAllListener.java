/*
 * Closes the delete-all confirmation dialog from its negative button, leaving stored messages and
 * the fragment's list unchanged.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.DialogInterface;

class CancelDeleteAllListener implements DialogInterface.OnClickListener {

	final DoorMessageFragment fragment;

	CancelDeleteAllListener(DoorMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
