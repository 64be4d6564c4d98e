/*
 * Receives the outcome of OpenDoorTask: 0 on success, otherwise a login or SDK error code.
 */
package com.mm.android.direct.gdmsspad.door;

public interface OpenDoorCallback {

    void onOpenResult(int result);

}
