package com.mm.Component;

/** Stand-in for the converter component's listener: errors (2 failed, 7 cancelled) and position 0-100. */
public class ConvertListener {
	public void notifyError(int errorCode) {
	}

	public void notifyPosition(int percent) {
	}
}
