package com.company.NetSDK;

/** Stand-in for the device SDK's device search callback; called from a worker thread, repeatedly. */
public interface CB_fSearchDevicesCB {
	void invoke(DEVICE_NET_INFO_EX info);
}
