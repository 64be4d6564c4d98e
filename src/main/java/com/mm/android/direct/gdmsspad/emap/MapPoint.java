package com.mm.android.direct.gdmsspad.emap;

/**
 * A point in layout pixels; markers move it in place.
 */
public class MapPoint {
	/**
	 * Public and mutable: a shared instance changes for every holder.
	 */
	public int x;
	public int y;

	public MapPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
