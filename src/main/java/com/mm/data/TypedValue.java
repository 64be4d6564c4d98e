/*
 * Named value with an int type tag and an untyped Object payload.
 */
package com.mm.data;

public class TypedValue {
	public String name;
	public int type;
	public Object data;
}
