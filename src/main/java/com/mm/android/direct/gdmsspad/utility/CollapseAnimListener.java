/*
 * Restores a view after a collapse animation ends: alpha goes back to 1, the horizontal offset to
 * 0 and the height to the one captured before collapsing, and then the view is set to GONE.
 * Because these are reset first, the view shows at full size if it is later made visible.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class CollapseAnimListener extends AnimatorListenerAdapter {
	final View view;
	final ViewGroup.LayoutParams layoutParams;
	final int originalHeight;

	CollapseAnimListener(View view, ViewGroup.LayoutParams layoutParams,
			int originalHeight) {
		this.view = view;
		this.layoutParams = layoutParams;
		this.originalHeight = originalHeight;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Restore view properties
		ViewHelper.setAlpha(view, 1f);
		ViewHelper.setTranslationX(view, 0);
		layoutParams.height = originalHeight;
		view.setLayoutParams(layoutParams);

		ViewAnimUtils.setHidden(view, true);

	}

}
