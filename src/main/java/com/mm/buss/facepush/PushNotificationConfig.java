/*
 * Builds a "configManager.setConfig" request for the "MobilePushNotification" config and returns
 * it as UTF-8 bytes of JSON. Callers set the public server, account and device fields and fill
 * subscribes, then call toJsonBytes. Each map entry becomes one Subscribes item with Code, SubCode
 * and Indexs, and the config object is placed under configKey in params.table. A JSON or encoding
 * failure prints the stack trace and yields null.
 */
package com.mm.buss.facepush;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationConfig {

	public String pushServerMainAddress;
	public int pushServerMainPort;
	public String authServerAddr;
	public int authServerPort;
	public String pushServerAddr;
	public int pushServerPort;
	public long periodOfValidity;
	public String user;
	public String password;
	public String devName;
	public String devId;
	public String configKey;

	/**
	 * Key is "Code" or "Code&SubCode"; the value list becomes the item's Indexs array.
	 */
	public HashMap<String, ArrayList<Integer>> subscribes = new HashMap<String, ArrayList<Integer>>();

	public byte[] toJsonBytes() {
		JSONObject configObj = null;
		try {
			configObj = new JSONObject();
			configObj.put("ServerType", "Android");
			configObj.put("PeriodOfValidity", periodOfValidity);
			configObj.put("AuthServerAddr", authServerAddr);
			configObj.put("AuthServerPort", authServerPort);
			configObj.put("PushServerAddr", pushServerAddr);
			configObj.put("PushServerPort", pushServerPort);

			JSONObject tmpJson = new JSONObject();
			tmpJson.put("Address", pushServerMainAddress);
			tmpJson.put("Port", pushServerMainPort);
			configObj.put("PushServerMain", tmpJson);

			configObj.put("User", user);
			configObj.put("Password", password);
			configObj.put("Certificate", "");
			configObj.put("SecretKey", "");
			configObj.put("DevName", this.devName);
			configObj.put("DevID", devId);

			JSONArray subscribesArray = new JSONArray();
			JSONObject itemObj = null;
			String[] splits = null;
			// The Subscribes order follows HashMap iteration, which is unspecified.
			for (Map.Entry<String, ArrayList<Integer>> entry : subscribes.entrySet()) {
				itemObj = new JSONObject();

				// key is "Code" or "Code&SubCode"
				splits = entry.getKey().split("&");
				// Example: "Alarm&2" yields Code "Alarm" and SubCode "2"; a key without "&" gets a
				// JSON null SubCode.
				itemObj.put("Code", splits[0]);
				if (splits.length > 1) {
					itemObj.put("SubCode", splits[1]);
				} else {
					itemObj.put("SubCode", JSONObject.NULL);;
				}
				if (entry.getValue() == null) {
					// In Android's org.json a null value removes the key, so a null list omits
					// Indexs entirely.
					itemObj.put("Indexs", null);
				} else {
					itemObj.put("Indexs", new JSONArray(entry.getValue()));
				}

				subscribesArray.put(itemObj);
			}
			configObj.put("Subscribes", subscribesArray);

			JSONObject configTable = new JSONObject();
			// The whole config object is stored under configKey as the table's only entry.
			configTable.put(configKey, configObj);

			JSONObject paramsObj = new JSONObject();
			paramsObj.put("table", configTable);
			paramsObj.put("name", "MobilePushNotification");
			paramsObj.put("channel", -1);

			JSONObject requestObj = new JSONObject();
			requestObj.put("method", "configManager.setConfig");
			requestObj.put("params", paramsObj);

			byte[] ret = null;
			try {
				ret = requestObj.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
