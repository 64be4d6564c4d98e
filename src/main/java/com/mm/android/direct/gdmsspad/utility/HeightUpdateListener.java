/*
 * On each frame, writes the animator's current Integer value into the layout height and reapplies
 * the params so the view lays out again; the animator must produce Integers, as
 * ValueAnimator.ofInt does.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ViewGroup.LayoutParams layoutParams;
	final View view;

	HeightUpdateListener(ViewGroup.LayoutParams layoutParams, View view) {
		this.layoutParams = layoutParams;
		this.view = view;

	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
		view.setLayoutParams(layoutParams);
	}

}
