/*
 * Callback for the logout and disconnect events that DeviceLoginManager forwards to each
 * registered listener.
 */
package com.mm.buss.ddns2;

/**
 * 配置模块登陆管理器的登陆回调
 */
public interface LoginStateListener
{
    void onBeforeLogout(String deviceId);
    void onDisConnect(String deviceId, int channelNum, String ip);
}
