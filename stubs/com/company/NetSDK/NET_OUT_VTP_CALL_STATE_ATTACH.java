package com.company.NetSDK;

/** Stand-in for the device SDK's call state subscription answer (no field is read). */
public class NET_OUT_VTP_CALL_STATE_ATTACH {
}
