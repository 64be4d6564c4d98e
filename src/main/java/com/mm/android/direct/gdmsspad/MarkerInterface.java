package com.mm.android.direct.gdmsspad;

/**
 * Marker interface.
 */
public interface MarkerInterface {
}
