/*
 * Background thread that saves the device on DeviceEditFragment only after a successful login. It
 * builds a DeviceInfo, through createDevice for a new device or from the form for an existing one,
 * then logs in. On failure it posts LoginErrorRunnable and deletes a new device's record. On
 * success it updates an existing record, stores channel names read from the device, reports the
 * result and releases the login.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.channelConfig.ChannelConfigBusiness;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class DeviceSaveThread extends Thread {

    final DeviceEditFragment fragment;
    final boolean returnToList;

    DeviceSaveThread(DeviceEditFragment fragment, boolean returnToList){
        this.fragment = fragment;
        this.returnToList = returnToList;
    }

    public void run() {
        DeviceInfo deviceInfo;

        // An editDevice id of -1 marks a device not yet stored; the same test later picks the add
        // or update path.
        if(this.fragment.editDevice.getId() == -1L) {
            deviceInfo = this.fragment.createDevice(1);
        } else {
            deviceInfo = new DeviceInfo();
            deviceInfo.setId(this.fragment.editDevice.getId());
            deviceInfo.setName(this.fragment.nameEdit.getText().toString().trim());
            deviceInfo.setAddress(this.fragment.getAddressText(this.fragment.deviceType));
            deviceInfo.setPort(this.fragment.portEdit.getText().toString().trim());
            deviceInfo.setUsername(this.fragment.usernameEdit.getText().toString().trim());
            deviceInfo.setPassword(this.fragment.passwordEdit.getText().toString().trim());
            // The channel count and serial number are carried over from the device being edited,
            // because the form has no fields for them.
            deviceInfo.setChannelCount(this.fragment.editDevice.getChannelCount());
            deviceInfo.setSerialNumber(this.fragment.editDevice.getSerialNumber());
            deviceInfo.setStreamMain(this.fragment.streamMain);
            deviceInfo.setStreamExtra(this.fragment.streamExtra);
            deviceInfo.setDeviceType(this.fragment.deviceType);
        }

        this.fragment.clearStaleCache();
        boolean isAdd = true;
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(deviceInfo);
        // A handle of 0 means the login failed; the error dialog is posted only while the fragment
        // is attached, since getActivity returns null otherwise.
        if(loginHandle.handle == 0L) {
            if(this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new LoginErrorRunnable(this,loginHandle));
            }
            if(this.fragment.editDevice.getId() == -1L) {
                DeviceDao.getInstance().deleteDevice(deviceInfo.getId());
            }
            this.fragment.hindProgressDialog();

        } else {
            if(this.fragment.editDevice.getId() == -1L) {
                this.fragment.editDevice = deviceInfo;
            } else{
                isAdd = false;
                this.fragment.editDevice = deviceInfo;
                DeviceDao.getInstance().updateDevice(this.fragment.editDevice);
                INameSolution.instance().updatePreLoginDevice(DeviceLoginManager.getInstance().buildDeviceLoginInfo(this.fragment.editDevice));
            }

            List<String> tvList = new ArrayList<>();
            // Channel names are queried with -1 and saved only when the query returns 0; any other
            // result leaves the stored names as they were.
            if(ChannelConfigBusiness.getInstance().queryChannelNames(loginHandle, -1, tvList) == 0) {
                ChannelManager.getInstance().saveChannelNames(this.fragment.editDevice.getId(), tvList.toArray(new String[tvList.size()]));
            }

            // returnToList true sends the channel list; false shows the test-ok toast and posts
            // command 28 for an add or 29 for an update.
            if(this.returnToList) {
                this.fragment.sendChannelList();
            } else {
                this.fragment.showToast(this.fragment.getString(R.string.dev_test_ret_ok));
                if(isAdd) {
                    this.fragment.postToActivity(28, null, R.id.main_fragment);
                } else {
                    this.fragment.postToActivity(29, null, R.id.main_fragment);
                }
            }

            LoginManager.instance().release(String.valueOf(this.fragment.editDevice.getId()));
            this.fragment.hindProgressDialog();
        }

    }

}
