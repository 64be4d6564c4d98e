/*
 * Callback receiving a stop result code; the shown callers pass 0 or -1.
 */
package com.mm.buss.talk;

public interface StopListener
{

	public void onStopped(int resultCode);
}
