/*
 * Immutable width and height pair. matches compares both values exactly, so Size(640, 480) matches
 * only 640 by 480.
 */
package com.mm.data;

public class Size implements PairItem {
	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public boolean matches(int width, int height) {
		return this.width == width && this.height == height;
	}
}
