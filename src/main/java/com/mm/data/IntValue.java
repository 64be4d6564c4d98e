/*
 * Mutable holder for a single public int value.
 */
package com.mm.data;

public class IntValue {
    public int value;
}
