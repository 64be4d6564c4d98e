/*
 * Forwards a left icon click to the holder's leftListener, read at click time; null ignores it.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	final TitleHolder holder;

	LeftClickListener(TitleHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (this.holder.leftListener != null) {
			this.holder.leftListener.onTitleClick(view);
		}
	}
}
