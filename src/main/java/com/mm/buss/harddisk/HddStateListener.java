/*
 * Receives a disk-state query's result code, device id and state object.
 */
package com.mm.buss.harddisk;

import com.company.NetSDK.SDK_HARDDISK_STATE;

public interface HddStateListener {

    void onHddState(int result, int devId, SDK_HARDDISK_STATE hddState);
}
