/*
 * Forwards a right icon click to the holder's rightListener, read at click time; null ignores it.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.view.View;

class RightClickListener implements View.OnClickListener {
	final TitleHolder holder;

	RightClickListener(TitleHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (this.holder.rightListener != null) {
			this.holder.rightListener.onTitleClick(view);
		}
	}
}
