/*
 * Holds a public on/off flag whose every write happens inside a lock on the instance, so writes
 * are ordered with other code that locks the same object.
 */
package com.mm.logic;

public class ToggleFlag {
	public boolean enabled = false;

	public ToggleFlag(boolean enabled) {
		synchronized (this) {
			this.enabled = enabled;
		}
	}

	public void enable() {
		synchronized (this) {
			this.enabled = true;
		}
	}

	public void disable() {
		synchronized (this) {
			this.enabled = false;
		}
	}
}
