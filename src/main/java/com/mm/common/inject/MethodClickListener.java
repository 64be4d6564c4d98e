/*
 * Click listener that ViewInjector binds. It drops fast repeat clicks, logs the view's flurry tag
 * if one is set, then calls the annotated method on its target with the clicked view.
 */
package com.mm.common.inject;

import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.stats.ActivityUtils;
import com.mm.common.stats.FlurryAnalytics;

import java.lang.reflect.Method;

final class MethodClickListener implements View.OnClickListener {
	final Method method;
	final Object target;
	MethodClickListener(Method method,Object target){
		this.method=method;
		this.target = target;
	}
	
	@Override
	public void onClick(View v) {
		if (!ActivityUtils.isFastDoubleClick()) {
			if(v.getTag(R.id.flurryId) != null)
				FlurryAnalytics.logEvent(v.getContext(), String.valueOf(v.getTag(R.id.flurryId)));
			try {
				method.setAccessible(true);
				// The method must take one View parameter, and any exception, including one thrown
				// by the handler, is printed instead of being thrown on.
				method.invoke(target, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
