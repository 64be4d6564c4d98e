package com.mm.android.direct.gdmsspad.door.eventmassage;

import android.content.DialogInterface;

/**
 * The position and the message id are taken when the dialog opens. The message is looked up by
 * that id when the user confirms.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {

	 final DoorMessageFragment fragment;
	 final int position;
	 final String messageId;

	DeleteItemListener(DoorMessageFragment fragment,final  int position) {
		this.fragment = fragment;
		this.position=position;
		this.messageId = fragment.messages.get(position).id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removes the entry by its store key, which loadMessages copies into the message id.
		for (int i = 0; i < fragment.messages.size(); i++) {
			if (messageId.equals(fragment.messages.get(i).id)) {
				PushMessageManager.getInstance().removeMessage(fragment.getActivity(),
						fragment.messages.get(i).id);
				break;
			}
		}
		fragment.refreshMessages();
	}

}
