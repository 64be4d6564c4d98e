package com.company.NetSDK;

/** Stand-in for the device SDK's access-control caps ("accessControlManager.getCaps"). */
public class CFG_CAP_ACCESSCONTROL {
	public int nAccessControlGroups;
}
