/*
 * Plain pair of an int index and a String name.
 */
package com.mm.data;

public class NamedIndex {
	public int index;
	public String name;
}
