/*
 * Labelled integer value with a selected flag, Serializable so lists of them fit in a Bundle.
 */
package com.mm.android.direct.gdmsspad.adapter;

import java.io.Serializable;

public class SelectItem implements Serializable {

	public String name;
	public int value;
	public boolean selected = false;

	public SelectItem(String name, int value) {
		this.name = name;
		this.value = value;
	}
}
