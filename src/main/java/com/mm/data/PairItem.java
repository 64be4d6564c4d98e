package com.mm.data;

/**
 * One item of a NamePair: a width and a height.
 */
public interface PairItem {
	int getWidth();

	int getHeight();

	/**
	 * True when both values equal the item's own.
	 */
	boolean matches(int width, int height);
}
