/*
 * Serializable holder of two arrays of three ListConfig entries each; the constructor fills every
 * slot, so none starts null.
 */
package com.mm.data;

import java.io.Serializable;

public class DualConfigSet implements Serializable {
	public ListConfig[] primaryConfigs = new ListConfig[3];
	public ListConfig[] secondaryConfigs = new ListConfig[3];

	public DualConfigSet() {
		for (int i = 0; i < 3; i++) {
			primaryConfigs[i] = new ListConfig();
			secondaryConfigs[i] = new ListConfig();
		}
	}
}
