/*
 * Plain pair of a String key and a String value.
 */
package com.mm.data;

public class KeyValuePair {
	public String key;
	public String value;
}
