/*
 * Holds one process-wide level value, starting at 0, read and written statically.
 */
package com.mm.logic;

public class LevelStore {
	private static int level = 0;

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int level) {
		LevelStore.level = level;
	}
}
