/*
 * Handles the delete-all confirmation by clearing every stored message except the "first" and
 * "last" entries, then reloading the fragment's list.
 */
package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.DialogInterface;

class DeleteAllListener implements DialogInterface.OnClickListener {

	final DoorMessageFragment fragment;

	DeleteAllListener(DoorMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushMessageManager.getInstance().clearMessages(fragment.getActivity());
		fragment.refreshMessages();
	}

}
