/*
 * Picks the devices to pre-login and hands them to INameSolution. It walks the type-0 device list
 * in DAO order and keeps those with login type 4 or 0. It stops after five, so with eight eligible
 * devices only the first five are sent. If none qualify, an empty list is passed.
 */
package com.mm.buss.prelogin;

import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PreLoginManager {
    private static PreLoginManager instance;

    public static PreLoginManager getInstance() {
        if (instance == null) {
            instance = new PreLoginManager();
        }
        return instance;
    }

    public void refreshPreLoginDevices() {
        List<DeviceInfo> deviceInfos = DeviceDao.getInstance().getDevicesByTypeList(0);
        List<DeviceLoginInfo> loginInfos = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (loginInfos.size() < 5) {
                int login_type = deviceInfo.getLoginType();
                if (login_type == 4 || login_type == 0) {
                    loginInfos.add(DeviceLoginManager.getInstance().buildDeviceLoginInfo(deviceInfo));
                }
            } else {
                break;
            }
        }
        INameSolution.instance().setPreLoginDevice(loginInfos);
    }
}
