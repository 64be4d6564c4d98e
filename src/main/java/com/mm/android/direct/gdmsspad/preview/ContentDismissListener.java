/*
 * When the delete popup closes, this clears the selected state of that popup's own content view.
 */
package com.mm.android.direct.gdmsspad.preview;

import android.widget.PopupWindow;

class ContentDismissListener implements PopupWindow.OnDismissListener{
	
	final LivePreviewFragment fragment;
	
	ContentDismissListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onDismiss() {
		fragment.deletePopup.getContentView().setSelected(false);
	}
}
