/*
 * Toolbar functions whose button positions BasePlayer maps through setFunctionIndexes.
 */
package com.mm.buss.player;

public enum PlayFunction {
    RECORD, EPTZ, TALK, SPEED
}
