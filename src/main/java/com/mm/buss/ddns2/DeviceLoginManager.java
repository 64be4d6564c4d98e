/*
 * Singleton that turns stored DeviceInfo records into login parameters, obtains login handles
 * through INameSolution and keeps the device database in step after each login. The first
 * getInstance call registers it with LoginManager and configures the P2P relays, service host and
 * SSL use. On a real login, onDeviceRealLogin checks the device type first. It then updates either
 * the VTO flag or the channels and multi-play support. Logout and disconnect events are forwarded
 * to the registered LoginStateListeners. getDeviceList fetches an account's cloud device list and
 * hands the reply to DdnsParser.
 */
package com.mm.buss.ddns2;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.mm.Api.LoginParam;
import com.mm.Component.Login.ILoginListener;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginInfo;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.buss.config2.AppSettings;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 配置模块设备管理，负责设备信息与sdk的登陆信息的转换，并附带配置同步功能。
 */
public class DeviceLoginManager implements ILoginListener
{
    /**
     * The constructor's setup runs only on the first getInstance call, when this field is still
     * null.
     */
    private static DeviceLoginManager instance;
    /**
     * Duplicate registrations are allowed and each copy is called. null entries are skipped when
     * forwarding, and remove drops only the first match.
     */
    private ArrayList<LoginStateListener> listeners;
    
    private DeviceLoginManager()
    {
        
        LoginManager.instance().attachListener(this);
        listeners = new ArrayList<LoginStateListener>();
        // Registers two relay entries with a key and port 8800, plus one keyless service entry.
        // These relay hosts are the same ones loginDevice compares the returned IP against and
        // that buildDeviceLoginInfo lists as p2pServer.
        INameSolution.instance().AddP2PInfo(
            "www.relay-a.example",
            "P2P_KEY_PLACEHOLDER",
            "www.gateway-a.example:443",
            8800);
        INameSolution.instance().AddP2PInfo(
            "www.relay-b.example",
            "P2P_KEY_PLACEHOLDER",
            "www.gateway-b.example:443",
            8800);
        INameSolution.instance().AddP2PInfo(
            "services.relay-b.example:12378",
            "",
            "services.relay-b.example:12378",
            12378);
        // Sets the app service, cloud host, SSL and CA use on the shared INameSolution instance.
        INameSolution.instance().setAppService("services.relay-b.example", 12378);        
        INameSolution.instance().setEasy4ipCloud("www.relay-b.example");
        INameSolution.instance().setUseSSL(true);
        INameSolution.instance().setUseCA(true);
        
    }
    
    public static DeviceLoginManager getInstance()
    {
        if(instance == null)
        {
            instance = new DeviceLoginManager();
        }
        
        return instance;
    }
    
    /**
     * Queries the device's multi-play setting over the open handle and treats nEnable > 0 as
     * supported. When this differs from the stored flag, it saves the new flag and rebuilds the
     * channels with the current count. Nothing is written if the device is not in the database or
     * the query fails.
     */
    private void syncMultiPlay(LoginHandle handle)
    {
        DeviceInfo deviceInfo = DeviceDao.getInstance().getDeviceById(Integer.valueOf(handle.deviceId));
        if (deviceInfo != null) {
            deviceInfo.isSupportMultiPlay();
            int iCurrentChannelCount = deviceInfo.getChannelCount();
            SDK_MULTIPLAY_EN multiPlay = new SDK_MULTIPLAY_EN();
            if (INetSDK.QuerySystemInfo(handle.handle,
                                        257,
                                        multiPlay, 5000)) {
               boolean bSupportVideoPlay;
               if(multiPlay.nEnable > 0)
               {
            	   bSupportVideoPlay = true;
               }
               else
               {
            	   bSupportVideoPlay = false;
               }
               
               if(deviceInfo.isSupportMultiPlay() != bSupportVideoPlay )
               {
            	   deviceInfo.setSupportMultiPlay(bSupportVideoPlay);            	   
            	   DeviceDao.getInstance().updateDevice(deviceInfo);
            	   ChannelManager.getInstance().updateChannels(deviceInfo, iCurrentChannelCount);
               }
            }
        }
    }
    
    private void syncChannels(LoginHandle handle, String deviceInfo)
    {
        boolean VTO = deviceInfo.contains("VTO");
        int channelCount = handle.channelNumber;
        // A count of 0 or less changes nothing. For 3 channels and the label "CH", the generated
        // names are "CH 01", "CH 02" and "CH 03".
        if(channelCount > 0)
        {
            //生成通道名
            String[] channelNames = new String[channelCount];
            for(int i = 0; i < channelNames.length; ++i)
            {
                channelNames[i] = String.format(Locale.US, "%s %02d", 
                    AppSettings.getInstance().getChannelLabel(), i + 1);
            }
            
            DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.valueOf(handle.deviceId));
            if(device != null)
            {
                // Channels are reset only when the count differs, so unchanged devices keep their
                // stored channel names.
                if(device.getChannelCount() != channelCount)
                {
                    ChannelManager.getInstance().resetChannels(Integer.valueOf(handle.deviceId), channelNames);
                }
                
                //VTO还需要更新VTO标志
                if(channelCount == 1)
                {
                    DeviceDao.getInstance().updateHasVto(VTO ? 1 : 0, Integer.valueOf(handle.deviceId));
                    // 为保证本地数据和设备的一致性 每次登录的时候都去同步更新
                    ChannelManager.getInstance().updateVtoChannel(VTO ? 1 : 0, Integer.valueOf(handle.deviceId), 0);
                }
            }
        }
    }
    
    /**
     * 判断设备是否被支持
     */
    public static boolean isUnsupportedDevice(LoginHandle handle, StringBuffer devTypeOut)
    {
        // A true result makes onDeviceRealLogin reject the login. The "KL" brand and a failed
        // state query both return false, and then devTypeOut stays empty. When the query succeeds,
        // devTypeOut receives the type string, and byDevType 31 or 46 is also copied into
        // handle.dvrType.
        String brandCode = AppSettings.getInstance().getBrandCode();
        if ("KL".equals(brandCode)){
            return false;
        }
        
        SDKDEV_VERSION_INFO deviceInfo = new SDKDEV_VERSION_INFO();
        boolean result = INetSDK.QueryDevState(handle.handle,
                            15,
                            deviceInfo, 5000);
        if (result)
        {
            String type = ByteArrayUtils.bytesToString(deviceInfo.szDevType);
            devTypeOut.append(type);
            
            byte devType = deviceInfo.byDevType; 
            if(devType == 31  
                || devType == 46)
            {
                handle.dvrType = devType;
            }
            
            // For the listed types, a software version containing "KL" is rejected. Brands "ADT"
            // and "AT" are then accepted. Otherwise the push setting decides: with brand "XY" and
            // push "true", a version "V2.XY.1" is accepted and "V2.1" is rejected. Type 26 is
            // always rejected and any other type is accepted.
            switch (devType)
            {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 25:
                case 27:
                case 28:
                case 31:
                case 32:
                case 42:
                case 43:
                case 46:
                    String softwareVersion = ByteArrayUtils.bytesToString(deviceInfo.szSoftWareVersion);
                    if (softwareVersion.contains("KL"))
                    {
                        return true;
                    }
                    
                    if ("ADT".equals(brandCode)
                        || "AT".equals(brandCode))
                    {
                        return false;
                    }
                    
                    // 开启该设置时，只有软件版本包含本地品牌号的设备才能连接
                    if (Boolean.parseBoolean(AppSettings.getInstance().getPushEnabled()))
                    {
                        return softwareVersion.contains(brandCode) ? false : true;
                    } else {
                        return false;
                    }
                case 26: 
                    return true;
                default:
                    return false;
            }
        }
        else
        {
            return false;
        }

    }
    
    /**
     * Stores whether the type string contains "VTO", but only for devices found in the database.
     * Unlike syncChannels, it leaves the channels untouched.
     */
    private void updateVtoFlag(LoginHandle handle, String deviceInfo)
    {
        boolean VTO = deviceInfo.contains("VTO");
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.valueOf(handle.deviceId));
        if(device != null)
        {
            DeviceDao.getInstance().updateHasVto(VTO ? 1 : 0,  Integer.valueOf(handle.deviceId));
        }
    }

    /**
     * 利用NS获取设备列表
     *
     * @param uid
     * @param psw
     * @param loginType
     * @param devices
     *            结果保存到这里
     * @return
     */
    public int getDeviceList(
        String uid,
        String psw,
        final int loginType,
        List<DeviceInfo> devices)
    {

        // Type 0 and unknown types use the default gateway, while types 1, 2 and 4 select their
        // own. loginType is also passed to the parser, which applies the type's address rules. The
        // return value is the parsed errorCode, or -1.
        String serverURL = "www.gateway-b.example:443";
        switch (loginType)
        {
            case 0:
            
                serverURL = "www.gateway-b.example:443";
                break;
            case 1:
            
                serverURL = "www.gateway-c.example:443";
                break;
            case 2:
            
                serverURL = "www.gateway-d.example:443";
                break;
            case 4:

                serverURL = "www.gateway-a.example:443";
                break;
            default:
            
                break;
        }

        String result =
            INameSolution.instance().GetDeviceList(uid, psw, serverURL);

        return DdnsParser.getInstance().parseResponse(result,
            devices,
            loginType);
    }
    
    public LoginParam buildLoginParam(DeviceInfo device)
    {
        // Type 1 and 2 map to domain login 1, and type 3 maps to login 2. Other types leave
        // loginType and the address unset. The port must be a numeric string or Integer.valueOf
        // throws.
        LoginParam param = new LoginParam();
        param.deviceID = String.valueOf(device.getId());
        param.user = device.getUser();
        param.passWord = device.getPassword();
        param.port = Integer.valueOf(device.getPort());
        switch (device.getLoginType()) {
        // 0和4为P2P登录，仅P2P服务器的顺序不同
        case 0:
            param.loginType = 0;
            param.deviceSequence = device.getAddress();
            param.p2pServer = new String[] {"www.relay-b.example", "www.relay-a.example"};
            break;
        case 1:
        case 2: {
            param.loginType = 1;
            param.domain = device.getAddress();
            break;
        }

        case 3: {
            param.loginType = 2;
            param.domain = device.getAddress();
            break;
        }

        case 4:
            param.loginType = 0;
            param.deviceSequence = device.getAddress();
            param.p2pServer = new String[] {"www.relay-a.example", "www.relay-b.example"};
            break;    
        default:
            break;
        }
        
        return param;
    }
    
    /**
     * Logs out using the device id as a string, the same key used as deviceID in the built login
     * data.
     */
    public void logout2(int deviceId)
    {
        LoginManager.instance().logout(String.valueOf(deviceId));
    }
    
    public void addListener(LoginStateListener listener)
    {
        listeners.add(listener);
    }
    
    /**
     * 获取一个登陆句柄
     * @param device
     * @return
     */
    public LoginHandle loginDevice(DeviceInfo device)
    {
        DeviceLoginInfo param = buildDeviceLoginInfo(device);
        // Receives the address that the name solution connected through. Only the relay hosts
        // below change the stored login type.
        char[] ip = new char[256];
        
        LoginHandle handle = INameSolution.instance().GetDeviceHandle(param, ip);
        // A zero handle means the login failed. In that case nothing is saved and the handle is
        // returned unchanged.
        if (handle.handle != 0)
        {
            // 去掉缓冲区末尾未写入的空字符
            String curIP = new String(ip).trim();           
            // 更新最新登录的IP，相关信息到数据库的操作
            DeviceInfo dbDev = DeviceDao.getInstance().getDeviceById(
                    device.getId());
            if (dbDev != null)
            {
                // Copies the caller's fields onto the stored row, so edits made before the call
                // are saved only after a successful connect.
                dbDev.setName(device.getName());
                dbDev.setAddress(device.getAddress());
                dbDev.setPort(device.getPort());
                // 用户名和密码
                dbDev.setUser(device.getUser());
                dbDev.setPassword(device.getPassword());
                
                dbDev.setLoginFlag(device.getLoginFlag());
                dbDev.setDeviceFlag(device.getDeviceFlag());
                // The relay that answered decides the stored P2P type, so the next
                // buildDeviceLoginInfo tries that relay first. Any other IP keeps the current
                // login type.
                if ("www.relay-b.example".equals(curIP))
                {
                    dbDev.setLoginType(0);
                }
                else if ("www.relay-a.example".equals(curIP))
                {
                    dbDev.setLoginType(4);
                }            
                DeviceDao.getInstance().updateDevice(dbDev);
                //更新P2P信息
                INameSolution.instance().updatePreLoginDevice(buildDeviceLoginInfo(dbDev));

            }
        }
        
        return handle;
    }

    /** The door screens' names for loginDevice; the caller releases the login as after loginDevice. */
    public LoginHandle loginByChannel(DeviceInfo device)
    {
        return loginDevice(device);
    }

    /**
     * Same as loginDevice: every call makes a new login attempt, and nothing is cached here.
     */
    public LoginHandle getLoginHandle(DeviceInfo device)
    {
        return loginDevice(device);
    }

    /**
     * 注销所有设备
     */
    public void logoutAll()
    {
        LoginManager.instance().logoutAllDevice();
    }
    
    public void removeListener(LoginStateListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Uses the same type mapping as buildLoginParam. P2P types also set domain to the gateway that
     * pairs with their first relay, which is the gateway getDeviceList uses for types 0 and 4.
     */
    public DeviceLoginInfo buildDeviceLoginInfo(DeviceInfo device)
    {
        DeviceLoginInfo deviceLoginInfo = new DeviceLoginInfo();
        deviceLoginInfo.deviceID = String.valueOf(device.getId());
        deviceLoginInfo.user = device.getUser();
        deviceLoginInfo.passWord = device.getPassword();
        deviceLoginInfo.port = Integer.valueOf(device.getPort());
        
        switch (device.getLoginType()) {
            case 0:
                deviceLoginInfo.LoginDeviceType = 0;
                deviceLoginInfo.deviceSequence = device.getAddress();
                deviceLoginInfo.p2pServer = new String[] {"www.relay-b.example", "www.relay-a.example"};
                deviceLoginInfo.domain = "www.gateway-b.example:443";
                break;
            case 1:
            case 2: {
                deviceLoginInfo.LoginDeviceType = 1;
                deviceLoginInfo.domain = device.getAddress();
                break;
            }
    
            case 3: {
                deviceLoginInfo.LoginDeviceType = 2;
                deviceLoginInfo.domain = device.getAddress();
                break;
            }
    
            case 4:
                deviceLoginInfo.LoginDeviceType = 0;
                deviceLoginInfo.deviceSequence = device.getAddress();
                deviceLoginInfo.p2pServer = new String[] {"www.relay-a.example", "www.relay-b.example"};
                deviceLoginInfo.domain = "www.gateway-a.example:443";
                break;    
            default:
                break;
        }
        return deviceLoginInfo;
    }

    @Override
    public void onBeforeLogout(String loginHandle)
    {
        // Listeners are called in registration order. Adding or removing a listener from inside a
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        for(LoginStateListener listener : listeners)
        {
            if(listener != null)
            {
                listener.onBeforeLogout(loginHandle);
            }
        }
    }

    @Override
    public boolean onDeviceRealLogin(LoginInfo deviceInfo, LoginHandle handle, String iP)
    {
        // The device must exist in the database, because getVtoFlag is called on it.
        DeviceInfo device = DeviceDao.getInstance().getDeviceById(Integer.valueOf(deviceInfo.deviceId));
        StringBuffer buffer = new StringBuffer();
        
        boolean ret = true;
        
        // The support check runs first because it also fills the type string that the VTO and
        // channel updates read. A rejection stores an error code on the handle and returns false.
        if(isUnsupportedDevice(handle, buffer))
        {
            handle.errorCode = -2147483569;
            ret = false;
        }
        else if(device.getVtoFlag() == 1) //VTO
        {
            updateVtoFlag(handle, buffer.toString());
        }
        else
        {
            syncChannels(handle, buffer.toString());
            syncMultiPlay(handle);
        }
        return ret;
    }

    @Override
    public void onDisConnect(String loginHandle, int deviceId, String iP)
    {
        // Forwards the disconnect arguments unchanged to each non-null listener.
        for(LoginStateListener listener : listeners)
        {
            if(listener != null)
            {
                listener.onDisConnect(loginHandle, deviceId, iP);
            }
        }        
    }
    
    
}
