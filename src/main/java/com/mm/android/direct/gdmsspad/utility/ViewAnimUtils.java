/*
 * Hides views with a collapse-and-fade animation built on the NineOldAndroids animators.
 * createCollapseAnimator shrinks the height to zero while HeightUpdateListener applies each value,
 * and CollapseAnimListener restores the view and sets it GONE at the end.
 */
package com.mm.android.direct.gdmsspad.utility;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class ViewAnimUtils {

	public static void fadeOut(final View view) {

		// 如果view 已经 visible，则收起并淡出

		if (view.getVisibility() == View.VISIBLE) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					createCollapseAnimator(view),
					ObjectAnimator.ofFloat(view, "alpha", 1, 0)
							);
			// The set's 200 ms duration is applied to both child animators.
			set.setDuration(200).start();
		}
		
		
	}
	
	public static void setHidden(View view, boolean bHide){
		if(view !=null){
			int visibility = view.getVisibility();
			// Visibility changes only when it differs from the requested state, and a null view is
			// ignored.
			if(bHide && visibility != View.GONE){
				view.setVisibility(View.GONE);
			}else if (!bHide && visibility != View.VISIBLE){
				view.setVisibility(View.VISIBLE);
			}
		}		
	}

	public static Animator createCollapseAnimator(final View view) {
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// The height is read at this point; it is both the start value and the height the end
		// listener restores.
		final int originalHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0);
		// A view that is not visible gets a 1 ms run, so its end handling happens almost at once.
		if (view.getVisibility() == View.VISIBLE) {
			animator.setDuration(200);
		} else {
			animator.setDuration(1);
		}

		animator.addListener(new CollapseAnimListener(view, layoutParams,
				originalHeight));

		animator.addUpdateListener(new HeightUpdateListener(layoutParams, view));
		return animator;
	}
}
