/*
 * Declares a single shared constant, NULL_VALUE, which holds a null String reference.
 */
package com.mm.android.direct.gdmsspad;

public interface Constants {

    public static final String NULL_VALUE = null;

}
