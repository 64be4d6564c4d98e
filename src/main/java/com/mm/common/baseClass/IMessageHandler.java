/*
 * Callback through which an implementer receives an android.os.Message.
 */
package com.mm.common.baseClass;

import android.os.Message;

public interface IMessageHandler {
	void onHandleMessage(Message message);
}
