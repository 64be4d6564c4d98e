package com.mm.android.direct.gdmsspad.emap;

/**
 * Where a marker sits: its offset from the map centre as a fraction of the fitted map size (what
 * is saved), and its corners and centre in layout pixels (where the live view popup goes).
 */
public class GeoMarker {
	/**
	 * Example: a marker 100 px right of centre on a map fitted 1000 px wide has ratioX 0.1.
	 */
	public double ratioX;
	public double ratioY;
	/**
	 * The points are moved in place, so anyone holding them sees the change.
	 */
	public MapPoint topLeft;
	public MapPoint center;
	public MapPoint bottomRight;

	public GeoMarker(double ratioX, double ratioY, MapPoint topLeft, MapPoint center, MapPoint bottomRight) {
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		this.topLeft = topLeft;
		this.center = center;
		this.bottomRight = bottomRight;
	}
}
