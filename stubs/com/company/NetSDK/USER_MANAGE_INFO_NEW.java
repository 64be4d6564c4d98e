package com.company.NetSDK;

/** Stand-in for the device SDK's user table (INetSDK.QueryUserInfoNew): arrays sized to the real counts. */
public class USER_MANAGE_INFO_NEW {
	public User[] userList = new User[0];
	public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];

	/** One user: name and the ids of the rights it holds. */
	public static class User {
		public char[] name = new char[32];
		public int[] rights = new int[0];
	}
}
