/*
 * Login, transfer flag and channel text passed to TalkManager.startTalk.
 */
package com.mm.buss.talk;

import com.mm.Component.Login.LoginHandle;

public class TalkRequest
{

	public LoginHandle loginHandle;

	public boolean transfer = false;

	public String channel;

}
