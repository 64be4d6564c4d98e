/*
 * Callback receiving a talk start code, device index, channel type and result.
 */
package com.mm.buss.talk;

public interface TalkResultListener {

	public void onTalkResult(int resultCode, int index, int channelType, TalkResult result);
}
