package com.mm.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages of a swipe. The adapter registers each page's view with
 * setObjectForPosition, so the pager can find the pages around the current position.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
	}

	private static final float STACK_MIN_SCALE = 0.5f;

	/**
	 * Adapter positions mapped to the page objects the adapter returned for them; positions never
	 * registered give no view.
	 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean fadeEnabled;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object object, int position) {
		if (object == null) {
			objects.remove(position);
		} else {
			objects.put(position, object);
		}
	}

	public View findViewFromObject(int position) {
		Object object = objects.get(position);
		// Null when the position has no page yet or its view is not among the current children.
		if (object == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, object)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		// Stack: the next page waits in place, growing, while the current one slides off over it.
		if (effect == TransitionEffect.Stack && right != null) {
			// Offset 0.5 gives 0.5 + 0.5 * 0.5 = 0.75; a settled page (offset 0) is drawn full
			// size.
			float scale = offset == 0 ? 1f : STACK_MIN_SCALE + (1 - STACK_MIN_SCALE) * offset;
			right.setScaleX(scale);
			right.setScaleY(scale);
			// This cancels the page's own scroll so it stays under the current one; offset 0 puts
			// it back at 0.
			right.setTranslationX(offset == 0 ? 0 : offsetPixels - getWidth() - getPageMargin());
			if (left != null && offset != 0) {
				// The leaving page must draw above the next one to slide off over it.
				left.bringToFront();
			}
		}
		if (fadeEnabled) {
			if (left != null) {
				left.setAlpha(1 - offset);
			}
			if (right != null) {
				// At offset 0 the right page must be opaque, or it would stay invisible once it
				// becomes current.
				right.setAlpha(offset == 0 ? 1 : offset);
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
