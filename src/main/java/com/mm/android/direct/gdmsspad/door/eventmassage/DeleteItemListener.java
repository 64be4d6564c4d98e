package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.DialogInterface;

/**
 * The position is taken when the dialog opens. The message is only read from the list when the
 * user confirms.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {

	 final DoorMessageFragment fragment;
	 final int position;

	DeleteItemListener(DoorMessageFragment fragment,final  int position) {
		this.fragment = fragment;
		this.position=position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removes the entry by its store key, which loadMessages copies into the message id.
		PushMessageManager.getInstance().removeMessage(fragment.getActivity(),
				fragment.messages.get(position).id);
		fragment.refreshMessages();
	}

}
