/*
 * Setting whose mode defaults to 1 and value to "0", plus a label.
 */
package com.mm.data;

public class SimpleConfig {
	public int mode = 1;
	public String value = "0";
	public String label;
}
