/*
 * Serializable holder of one int index, public and also settable through setIndex.
 */
package com.mm.data;

import java.io.Serializable;

public class IndexHolder implements Serializable {
	public int index;

	public void setIndex(int index) {
		this.index = index;
	}
}
