/*
 * Callback interface with a single no-argument method, onComplete, that returns nothing and
 * carries no error.
 */
package com.mm.android.direct.gdmsspad;

public interface DataCallback {
    void onComplete();
}
