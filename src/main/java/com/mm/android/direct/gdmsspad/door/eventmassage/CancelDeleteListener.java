/*
 * Cancels the single-message delete confirmation dialog from its negative button, so the stored
 * message and the list stay as they are.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	 final DoorMessageFragment fragment;

	CancelDeleteListener(DoorMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
