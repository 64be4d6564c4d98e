package com.mm.common.baseClass;

import android.os.Bundle;

/**
 * Implemented by activities that take events from their fragments.
 */
public interface IEventHandler {
	/**
	 * Activity-side counterpart of IEventSender.sendToActivity.
	 */
	void handleFragmentEvent(int what, Bundle data, int fragmentId);
}
