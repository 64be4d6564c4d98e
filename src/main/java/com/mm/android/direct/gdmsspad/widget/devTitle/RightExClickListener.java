/*
 * Forwards an extra right icon click to the holder's rightExListener, read at click time; null
 * ignores it.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.view.View;

class RightExClickListener implements View.OnClickListener {
	final TitleHolder holder;

	RightExClickListener(TitleHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (this.holder.rightExListener != null) {
			this.holder.rightExListener.onTitleClick(view);
		}
	}
}
