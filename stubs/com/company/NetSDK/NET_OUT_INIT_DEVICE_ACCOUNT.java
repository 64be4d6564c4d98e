package com.company.NetSDK;

/** Stand-in for the device SDK's account initialisation answer (no field is read). */
public class NET_OUT_INIT_DEVICE_ACCOUNT {
}
