package com.company.NetSDK;

/** Stand-in for the device SDK's download progress callback; done == -1 means finished. */
public interface CB_fDownLoadPosCallBack {
	void invoke(long downloadHandle, int total, int done);
}
