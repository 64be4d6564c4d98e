/*
 * Combined listener for talk start results and stop results from TalkStateManager.
 */
package com.mm.buss.talk;

public interface TalkStateListener
{

	public void onTalkResult(int resultCode, int index, int channelType, TalkResult result);

	public void onStopped(int resultCode);
}
