/*
 * Carries the error code set by the talk tasks and TalkManager.
 */
package com.mm.buss.talk;

/**
 * 对讲结果类
 * 
 */
public class TalkResult
{
	public int errorCode;
}
