/*
 * Serializes a configManager.deleteConfig call as UTF-8 JSON bytes, naming the push config to
 * delete from deviceId and, unless type is 1, from clientId.
 */
package com.mm.buss.facepush;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushConfigRequest {
    public String clientId;
    public String deviceId;
    public int type = 1;

    public byte[] toJsonBytes() {
        byte[] b = null;
        JSONObject root = new JSONObject();
        try {
            JSONObject parameters = new JSONObject();
            // Type 1 removes MobilePushNotification.<deviceId>; any other type removes
            // MobilePushNotificationCfg.<deviceId>+<clientId>.
            if (this.type == 1) {
                parameters.put("name", "MobilePushNotification." + this.deviceId);
            } else {
                parameters.put("name", "MobilePushNotificationCfg." + this.deviceId + "+" + this.clientId);
            }
            parameters.put("options", new JSONArray());
            root.put("method", "configManager.deleteConfig");
            root.put("params", parameters);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return b;
        }
        try {
            return root.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return b;
        }
    }
}
