package com.mm.uc;

/** Stand-in for the player component's window policy: whether a cell being swapped is coloured. */
public class WindowPolicy {
	public boolean isShowSwapWindowColor() {
		return false;
	}
}
