/*
 * Sends push subscribe and unsubscribe requests to a logged-in device as JSON through
 * INetSDK.TransmitInfoForWeb, using one shared instance that getInstance creates on first use.
 * subscribe copies a PushConfig into one of two config layouts, chosen by retryCount. unsubscribe
 * builds a PushConfigRequest from a SimpleConfig. Both return 0 on success and the SDK's last
 * error otherwise.
 */
package com.mm.buss.facepush;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.data.DataParser;
import com.mm.data.PushConfig;
import com.mm.data.SimpleConfig;

@SuppressLint({"UseValueOf"})
public class PushSubscriber {
    private static PushSubscriber instance;

    public static PushSubscriber getInstance() {
        if (instance == null) {
            instance = new PushSubscriber();
        }
        return instance;
    }

    public int subscribe(long loginHandle, PushConfig config) {
        int ret = 0;
        boolean result = false;
        DataParser parser = new DataParser();
        // A 10240-byte reply buffer; it is logged after the call but not otherwise read.
        byte[] recvBuffer = new byte[10240];
        // retryCount 1 selects the PushNotificationConfig layout, and 2 selects
        // PushNotificationCfg, which also carries registerId, appId and callNoAnsweredNumber; any
        // other value sends nothing, so result stays false and the method returns the last SDK
        // error.
        if (config.retryCount == 1) {
            PushNotificationConfig notificationCfg = new PushNotificationConfig();
            notificationCfg.configKey = config.registrationId;
            notificationCfg.periodOfValidity = config.expireTime;
            notificationCfg.user = config.account;
            notificationCfg.password = config.token;
            notificationCfg.devName = config.packageName;
            notificationCfg.devId = config.collapseKey;
            notificationCfg.subscribes = config.idMap;
            notificationCfg.authServerAddr = config.authUrl;
            notificationCfg.authServerPort = config.authPort;
            notificationCfg.pushServerAddr = config.pushUrl;
            notificationCfg.pushServerPort = config.pushPort;
            notificationCfg.pushServerMainAddress = config.fallbackPushUrl;
            notificationCfg.pushServerMainPort = config.fallbackPort;
            result = INetSDK.TransmitInfoForWeb(loginHandle, notificationCfg.toJsonBytes(), recvBuffer, 10000);
        } else if (config.retryCount == 2) {
            PushNotificationCfg notificationCfg2 = new PushNotificationCfg();
            notificationCfg2.configKey = config.senderId;
            notificationCfg2.registerId = config.registrationId;
            notificationCfg2.periodOfValidity = config.expireTime;
            notificationCfg2.user = config.account;
            notificationCfg2.password = config.token;
            notificationCfg2.subscribes = config.idMap;
            notificationCfg2.authServerAddr = config.authUrl;
            notificationCfg2.authServerPort = config.authPort;
            notificationCfg2.pushServerAddr = config.pushUrl;
            notificationCfg2.pushServerMainAddress = config.fallbackPushUrl;
            notificationCfg2.pushServerPort = config.pushPort;
            notificationCfg2.pushServerMainPort = config.fallbackPort;
            notificationCfg2.devName = config.packageName;
            notificationCfg2.devId = config.collapseKey;
            notificationCfg2.appId = config.appVersion;
            notificationCfg2.callNoAnsweredNumber = config.deviceType;
            result = INetSDK.TransmitInfoForWeb(loginHandle, notificationCfg2.toJsonBytes(), recvBuffer, 10000);
        }
        parser.logBytes(recvBuffer);
        // The log shows only the low 16 bits, but the full error value is returned, and 0 means
        // success.
        if (!result) {
            LogHelper.d("push", "订阅失败，错误码：" + (INetSDK.GetLastError() & 65535), null);
            ret = INetSDK.GetLastError();
        }
        return ret;
    }

    public int unsubscribe(long lLoginID, SimpleConfig simpleConfig) {
        DataParser parser = new DataParser();
        PushConfigRequest pushConfigRequest = new PushConfigRequest();
        byte[] recvBuffer = new byte[10240];
        // mode becomes the request type, which picks the config name form in
        // PushConfigRequest.toJsonBytes.
        pushConfigRequest.deviceId = simpleConfig.label;
        pushConfigRequest.clientId = simpleConfig.value;
        pushConfigRequest.type = simpleConfig.mode;
        boolean result = INetSDK.TransmitInfoForWeb(lLoginID, pushConfigRequest.toJsonBytes(), recvBuffer, 10000);
        parser.logBytes(recvBuffer);
        if (!result) {
            return INetSDK.GetLastError();
        }
        return 0;
    }
}
