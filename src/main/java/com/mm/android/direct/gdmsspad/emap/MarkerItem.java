/*
 * Pairs a marker's image view with its geometry and an index, -1 by default.
 */
package com.mm.android.direct.gdmsspad.emap;

import android.widget.ImageView;

public class MarkerItem {
	public int index = -1;

	public ImageView imageView;

	public GeoMarker geometry;
}
