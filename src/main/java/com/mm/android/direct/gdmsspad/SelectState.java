package com.mm.android.direct.gdmsspad;

/**
 * Selection state enum.
 */
public enum SelectState {
    /** Item is fully selected. */
    ALL_SELECTED,
    /** Item is partially selected. */
    HALF_SELECTED,
    /** Item is not selected. */
    NO_SELECTED
}
