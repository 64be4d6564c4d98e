/*
 * Plain pair of a boolean flag and an int value.
 */
package com.mm.data;

public class ValueFlagPair {
    public boolean flag;
    public int value;
}
