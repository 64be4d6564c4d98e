/*
 * Callback for title bar icon clicks, given the clicked icon view.
 */
package com.mm.android.direct.gdmsspad.widget.devTitle;

import android.view.View;

public interface OnTitleClickListener {
	public void onTitleClick(View view);
}
