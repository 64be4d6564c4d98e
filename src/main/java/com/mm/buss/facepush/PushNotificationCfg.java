/*
 * Builds a "configManager.setConfig" request for the "MobilePushNotificationCfg" config and
 * returns it as UTF-8 JSON bytes. Callers fill the public fields and the subscribes map, then call
 * toJsonBytes. The method puts the server, account and device fields in one config object, adds
 * one Subscribes item per map entry, and nests the config under configKey inside params.table. It
 * returns null if building the JSON or encoding the bytes fails.
 */
package com.mm.buss.facepush;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationCfg {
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
	public String registerId;
	public String appId;
	public String callNoAnsweredNumber;

	/**
	 * Maps a subscription key to its index list; the list is written as that item's Indexs array.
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
			configObj.put("DevName", devName);
			configObj.put("DevID", devId);
			configObj.put("RegisterID", registerId);
			configObj.put("AppID", appId);

			JSONArray subscribesArray = new JSONArray();
			JSONObject itemObj = null;
			String[] splits = null;
			// HashMap iteration order is unspecified, so the order of items in the Subscribes
			// array is too.
			for (Map.Entry<String, ArrayList<Integer>> entry : subscribes.entrySet()) {
				itemObj = new JSONObject();
				// key is "Code" or "Code&SubCode"
				splits = entry.getKey().split("&");
				itemObj.put("Code", splits[0]);
				if (splits.length > 1) {
					itemObj.put("SubCode", splits[1]);
				} else {
					// JSONObject.NULL keeps the SubCode key with an explicit JSON null instead of
					// leaving it out.
					itemObj.put("SubCode", JSONObject.NULL);
				}
				if (entry.getValue() == null) {
					// With Android's org.json, putting a null value removes the key, so a null
					// list leaves Indexs out of the item.
					itemObj.put("Indexs", null);
				} else {
					itemObj.put("Indexs", new JSONArray(entry.getValue()));
				}

				// Only items whose Code is "CallNoAnswered" carry the nested Number object, taken
				// from callNoAnsweredNumber.
				if (splits[0].equals("CallNoAnswered")) {
					JSONObject callNoAnswered = new JSONObject();
					callNoAnswered.put("Number", callNoAnsweredNumber);
					itemObj.put("CallNoAnswered", callNoAnswered);
				}

				subscribesArray.put(itemObj);
			}
			configObj.put("Subscribes", subscribesArray);

			JSONObject configTable = new JSONObject();
			// configKey becomes the single key of the table, so the whole config sits under it.
			configTable.put(configKey, configObj);

			JSONObject paramsObj = new JSONObject();
			paramsObj.put("table", configTable);
			paramsObj.put("name", "MobilePushNotificationCfg");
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
