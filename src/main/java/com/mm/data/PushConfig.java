/*
 * Groups push-registration settings: package, account, sender and registration identifiers, a
 * token, and the HTTPS auth, push and fallback push endpoints, each defaulting to port 443. It
 * also holds a collapse key, a map from strings to integer lists, a retry count, an expiry, and
 * device and app tags defaulting to "0".
 */
package com.mm.data;

import java.util.ArrayList;
import java.util.HashMap;

public class PushConfig {
	public String packageName;
	public String account;
	public String senderId;
	public String token;
	public String registrationId;
	public String authUrl = "https://www.google.com/accounts/ClientLogin";
	public int authPort = 443;
	public String pushUrl = "https://android.apis.google.com/c2dm/send";
	public int pushPort = 443;
	public String fallbackPushUrl = "https://android.apis.google.com/c2dm/send";
	public int fallbackPort = 443;
	public String collapseKey;
	public HashMap<String, ArrayList<Integer>> idMap;
	public int retryCount = 1;
	public long expireTime;
	public String deviceType = "0";
	public String appVersion = "0";
}
