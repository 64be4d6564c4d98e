/*
 * Second setup step. It sends the Wi-Fi name, password and security type to the device through
 * LinkIPC, and at the same time searches the LAN with INetSDK for a device whose serial matches.
 * sendConfig builds the packet, starts the broadcast and posts run, which ticks once a second,
 * restarts the SDK search every fifth tick and reports failure at tick 60. A matching search
 * callback posts success. handleMessege then stops everything, saves the device and its channels,
 * and replaces this screen with Step3Fragment. stopSearch is the shared teardown for success,
 * failure and destroy.
 */
package com.mm.android.direct.gdmsspad.smartconfig;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.SmartConfigFragment;
import com.mm.android.lc.smartConfig.LinkIPC;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.AlarmOutManager;
import com.mm.device.ChannelConfig;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Step2Fragment extends BaseFragment implements
        View.OnClickListener, CB_fSearchDevicesCB, Runnable {

    /**
     * Handler message for a serial match found by the search callback.
     */
    private final static int SEARCH_DEVICE_SUCCESS = 1;

    /**
     * Handler message sent by run after 60 ticks without a match.
     */
    private final static int SEARCH_DEVICE_FAILURE = 2;

    private View configLayout;
    private View errorLayout;
    private View retryButton;
    private View restartButton;

    private DeviceInfo device;

    private String deviceSerial;

    private String ssidPassword;
    private String ssid;

    private ImageView loadingImage;

    /**
     * Handle of the running INetSDK device search; 0 means no search is running.
     */
    private long searchHandle = 0;
    private int titleTheme = 0;
    private boolean stopped = false;
    private int deviceType = -1;
    /**
     * Sends the config packet. It is created in loadArguments, so it exists even when no arguments
     * were given.
     */
    private LinkIPC linkIpc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.smartconfig_step2, container, false);
        switch (titleTheme){
            case 1:
                break;
            case 2:
                rootview = inflater.inflate(R.layout.smartconfig_step2_dialog, container, false);

                break;
            case 3:
                rootview = inflater.inflate(R.layout.smartconfig_step2_dialog, container, false);
                break;
        }
        initViews(rootview);

        return rootview;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (deviceType==1){
            postToActivity(1002, null, R.id.content);
        }else {
            postToActivity(1002, null, R.id.main_fragment);
        }
        // Stopping first makes the loading animation restart from its first frame, since start has
        // no effect on an animation that is already running.
        AnimationDrawable ad = (AnimationDrawable) loadingImage
                .getBackground();
        ad.stop();
        ad.start();
        sendConfig();
    }

    private void loadArguments() {
        Bundle bun = this.getArguments();
        if (bun != null) {
            device = (DeviceInfo) bun.getSerializable("device");
            // Without a device, the ssid, password, serial and titleTheme are not read.
            if (device == null) {
                return;
            }

            this.ssid = bun.getString("ssid");
            ssidPassword = bun.getString("ssidPassword");
            deviceSerial = device.getSerialNo();
            titleTheme = bun.getInt("titleTheme",0);
            deviceType = (device.getType());
        }
        linkIpc = new LinkIPC();
    }

    private void showFragment(Fragment f, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Not added to the back stack, so going back from step 3 skips this searching screen.
        ft.replace(R.id.fragment_comment, f);
        ft.commitAllowingStateLoss();
    }

    private void initViews(View v) {
        configLayout = v.findViewById(R.id.config_layout);
        errorLayout = v.findViewById(R.id.error_layout);
        retryButton = v.findViewById(R.id.retry);
        restartButton = v.findViewById(R.id.restart);
        loadingImage = (ImageView) v.findViewById(R.id.loading_image);

        retryButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }

    // Maps the access point capabilities to the security code sent in the config packet
    private int getSecurityType(String caps) {
        // Upper-cased first, so the WEP tokens below are upper case too.
        caps = caps.toUpperCase(Locale.US);
        // Stays -1 when a family name is present but none of its listed variants match, and
        // sendConfig then sends it as the byte 0xFF.
        int type = -1;

        // WPA2 is tested before WPA because every WPA2 string also contains WPA. For example,
        // [WPA2-PSK-CCMP][ESS] misses the first four WPA2 tokens and gives 12, while [ESS] alone
        // contains none of the three families and gives 0.
        if (caps.indexOf("WPA2") != -1) {
            if (caps.indexOf("WPA2-PSK-TKIP") != -1) {
                type = 6;
            }
            else if (caps.indexOf("WPA2-PSK-AES") != -1) {
                type = 7;
            }
            else if (caps.indexOf("WPA2-TKIP") != -1) {
                type = 10;
            }
            else if (caps.indexOf("WPA2-AES") != -1) {
                type = 11;
            } else if (caps.indexOf("WPA2-PSK-CCMP") != -1) {
                type = 12;
            }
        } else if (caps.indexOf("WPA") != -1) {
            if (caps.indexOf("WPA-PSK-TKIP") != -1) {
                type = 4;
            }
            else if (caps.indexOf("WPA-PSK-CCMP") != -1) {
                type = 5;
            }
            else if (caps.indexOf("WPA-TKIP") != -1) {
                type = 8;
            }
            else if (caps.indexOf("WPA-CCMP") != -1) {
                type = 9;
            }
        } else if (caps.indexOf("WEP") != -1) {
            if (caps.indexOf("WEP_OPEN") != -1) {
                type = 2;
            } else if (caps.indexOf("WEP_SHARED") != -1) {
                type = 3;
            }
        } else {
            type = 0;
        }

        return type;
    }

    @Override
    public void handleMessege(Message msg) {
        // Results that arrive while the fragment is not visible are dropped.
        if (!isVisible()) {
            return;
        }
        switch (msg.what) {
            case SEARCH_DEVICE_SUCCESS:
                // The search and broadcast stop before the device is saved. addDevice writes
                // deviceId and deviceType into the arguments bundle, and Step3Fragment then
                // receives that bundle as its own arguments.
                stopSearch();
                addDevice();
                Step3Fragment f = new Step3Fragment();
                f.setArguments(getArguments());
                showFragment(f, f.getClass().getSimpleName());
                break;
            case SEARCH_DEVICE_FAILURE:
                showError();
                break;
            default:
                break;
        }
    }

    private void stopSearch() {
        // Resets the tick counter read by run, so a later retry counts from zero again.
        loadingImage.setTag(0);
        linkIpc.native_multi_stop();
        stopped = true;
        // Removes any pending tick, so run stops scheduling itself.
        mHandler.removeCallbacks(this);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
        postToActivity(1007, null, 0);
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX DeviceInfo) {
        String serial = ByteArrayUtils.bytesToString(DeviceInfo.szSerialNo);
        if (this.deviceSerial.equals(serial)) {
            stopped = true;
            // The result goes through mHandler, so the screen change runs in handleMessege.
            mHandler.obtainMessage(SEARCH_DEVICE_SUCCESS).sendToTarget();
            postToActivity(1006, null, 0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                onRetry();
                break;
            case R.id.restart:
                popBack();
                break;
        }
    }

    private void onRetry() {
        // Shows the progress view again and restarts the broadcast and search with the same
        // credentials.
        configLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        sendConfig();
    }

    private void addDevice() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        if (device.getType() == 1) {
            ChannelConfig config = buildDeviceInfo(bundle);
            // Port 37777 is fixed here. If a stored device matches on address, serial and port,
            // the method returns early: no deviceId or deviceType is written to the bundle and
            // nothing is reported to the activity.
            if (DeviceDao.getInstance().existsByNameOrIpPort(device.getIpAddress(),device.getSerialNo(), String.valueOf(37777), 1)) {
                return;
            }
            DeviceDao.getInstance().insertDevice(config);
        } else {
            DeviceInfo info = buildDeviceConfig(bundle);
            if (DeviceDao.getInstance().existsByNameOrIpPort(device.getIpAddress(),device.getSerialNo(), String.valueOf(37777), 0)) {
                return;
            }
            DeviceDao.getInstance().insertDevice(info);
        }

        // Reads the id of the row just inserted into devices; a value of -1 skips creating
        // channels and alarm outputs.
        int deviceId = DatabaseHelper.getInstance().getLastInsertId("devices");
        device.setId(deviceId);

        bundle.putInt("deviceId", deviceId);
        bundle.putInt("deviceType", device.getType());

        // Each new device gets 1 channel and 20 alarm outputs, named from string resources.
        if (deviceId != -1) {
            // create channels
            ChannelManager.getInstance().addChannels(deviceId, 1, getActivity().getString(R.string.remote_chn_num));
            // add alarm outputs
            AlarmOutManager.getInstance().addAlarmOuts(deviceId, 20, getActivity().getString(R.string.fun_alarm_out));
        }
        if (deviceType==1){
            postToActivity(1005, null, R.id.content);
        }else {
            postToActivity(1005, null, R.id.main_fragment);
        }
    }

    private ChannelConfig buildDeviceInfo(Bundle bundle) {
        // Type 1 devices reuse the device object from the arguments, which must be a
        // ChannelConfig. It is filled with the fixed port, a fresh UUID, and the devSoundOnly and
        // devRoomNo extras.
        ChannelConfig config = (ChannelConfig) bundle.getSerializable("device");
        UUID uuid = UUID.randomUUID();
        config.setPort(String.valueOf(37777));
        config.setUuid(uuid.toString().trim());
        config.setFlags(0);
        config.setSplit(0);
        config.setWindowIndex(bundle.getInt("devSoundOnly"));
        config.setChannelName(bundle.getString("devRoomNo"));
        config.setDeviceType(0);
        return config;
    }

    private DeviceInfo buildDeviceConfig(Bundle bundle) {
        // Other devices are copied field by field into a new type 0 record with a fresh UUID, the
        // fixed port and status 1.
        DeviceInfo config = new DeviceInfo();
        config.setType(0);
        UUID uuid = UUID.randomUUID();
        config.setUuid(uuid.toString().trim());
        config.setFlags(0);
        config.setIpAddress(device.getIpAddress());
        config.setSerialNo(device.getSerialNo());
        config.setPort(String.valueOf(37777));
        config.setModel(device.getModel());
        config.setUsername(device.getUsername());
        config.setPassword(device.getPassword());
        config.setName(device.getDeviceName());
        // found by its serial number: a P2P device (login type 0)
        config.setDeviceType(0);
        config.setStreamMain(device.getStreamMain());
        config.setStreamExtra(device.getStreamExtra());
        config.setStatus(1);
        return config;
    }

    private void popBack() {
        getFragmentManager().popBackStack();
    }

    private void showError() {
        // Stops the search before the error view is shown. If the parent is a SmartConfigFragment,
        // its back navigation is enabled again.
        stopSearch();
        configLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (getParentFragment() instanceof SmartConfigFragment) {
            ((SmartConfigFragment) getParentFragment()).setBackEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Makes sure the broadcast and the search end when the fragment is destroyed, whatever the
        // outcome.
        stopSearch();
        super.onDestroy();
    }

    private void sendConfig() {
        postToActivity(1006, null, 0);
        stopped = false;
        WifiManager wm = (WifiManager) getActivity().getSystemService(
                Context.WIFI_SERVICE);
        ScanResult current = null;
        if (wm != null) {
            WifiInfo info = wm.getConnectionInfo();
            // Security capabilities are only looked up when the phone is connected to the same
            // network being configured. Quotes are stripped as in step 1.
            if (info != null && info.getSSID() != null
                    && info.getSSID().replaceAll("\"", "").equals(ssid)) {
                List<ScanResult> results = wm.getScanResults();

                if (results != null) {
                    for (ScanResult ap : results) {
                        if (ap.SSID.replaceAll("\"", "").equals(ssid)) {
                            current = ap;

                            break;
                        }
                    }
                }
            }
        }

        // With no matching scan result the type sent is 0, the same value getSecurityType gives
        // for an open network.
        byte bytesType = (byte) 0;
        if (current != null) {
            bytesType = (byte) getSecurityType(current.capabilities);
        }

        byte[] bytesSSID = ssid.getBytes();

        byte[] bytesKey = TextUtils.isEmpty(ssidPassword) == true ? null : ssidPassword.getBytes();

        byte[] bytesDSN = deviceSerial.getBytes();

        // Packet layout: 16, security type, SSID length, SSID, key length, key, serial length,
        // serial. For SSID Home, password abc12345 and a 15-character serial the packet is
        // 1+1+1+4+1+8+1+15 = 32 bytes. Each length byte keeps only the low 8 bits, and more than
        // 255 bytes in total makes put throw BufferOverflowException.
        ByteBuffer bb = ByteBuffer.allocate(255);
        bb.put((byte) 16);
        bb.put(bytesType);
        bb.put((byte) bytesSSID.length);
        bb.put(bytesSSID);
        // An empty or null password is sent as length 0 with no key bytes.
        bb.put((byte) (TextUtils.isEmpty(ssidPassword) == true ? 0 : bytesKey.length));
        if(bytesKey != null)
            bb.put(bytesKey);
        bb.put((byte) bytesDSN.length);
        bb.put(bytesDSN);
        ((Buffer) bb).flip();

        // After flip, the limit equals the number of bytes written, so data holds exactly the
        // packet.
        byte[] data = new byte[bb.limit()];
        bb.get(data);

        // The first tick runs through mHandler and starts the search, while the native broadcast
        // begins.
        mHandler.post(this);
        linkIpc.native_multi_start(data);
    }


    @Override
    public void run() {
        // The tick counter is kept in the loading image's tag and counts from 0 when the tag is
        // unset.
        int seek = 0;
        if (loadingImage.getTag() != null) {
            seek = (Integer) loadingImage.getTag();
        }

        // Ticks 0, 5, 10 and so on restart the SDK search with a new handle, about every five
        // seconds.
        if (seek % 5 == 0) {
            if (searchHandle != 0) {
                INetSDK.StopSearchDevices(searchHandle);
                searchHandle = 0;
            }
            searchHandle = INetSDK.StartSearchDevices(this);
        }

        // With ticks one second apart, failure is reported about 60 seconds after the first tick.
        // At that point the counter is not incremented and no further tick is scheduled.
        if (seek == 60) {
            mHandler.obtainMessage(SEARCH_DEVICE_FAILURE).sendToTarget();
        } else {
            seek++;
            loadingImage.setTag(seek);
            mHandler.postDelayed(this, 1000);
        }

    }
}
