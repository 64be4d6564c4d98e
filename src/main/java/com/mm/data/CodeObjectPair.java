/*
 * Plain pair of an int code and an untyped Object payload.
 */
package com.mm.data;

public class CodeObjectPair {
    public int code;
    public Object data;
}
