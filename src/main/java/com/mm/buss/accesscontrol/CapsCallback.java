/*
 * Callback receiving whether the access-control capability check passed.
 */
package com.mm.buss.accesscontrol;

public interface CapsCallback
{
	public void onResult(boolean isSupport);
}
