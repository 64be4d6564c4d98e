/*
 * Callback a CommonTitle calls when one of its slots is clicked.
 */
package com.mm.controller.title;

import android.view.View;

public interface TitleClickListener {
	public void onTitleClick(View v);
}
