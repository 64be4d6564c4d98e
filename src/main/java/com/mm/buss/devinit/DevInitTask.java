/*
 * Runs device initialisation in an AsyncTask. execute takes a MAC, user name and password, and
 * doInBackground passes them on to initDevice. initDevice fills the SDK input struct and calls
 * InitDevAccess. onPostExecute then hands the integer result to the callback on the UI thread.
 */
package com.mm.buss.devinit;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCESS;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCESS;

import java.util.Arrays;

/**
 * 设备初始化任务，后台执行初始化的任务
 *
 */
public class DevInitTask extends AsyncTask
{
    private boolean useSsl;
    private boolean checkUpgrade;
    private InitListener callback;

    public DevInitTask(
        boolean useSsl,
        boolean checkUpgrade,
        InitListener callback)
    {
        this.useSsl = useSsl;
        this.checkUpgrade = checkUpgrade;
        this.callback = callback;
    }

    /**
     * 初始化设备功能
     * 
     * @param arg MAC地址、用户名、密码
     * @return 成功时为20000，否则为SDK错误码
     */
    protected Integer initDevice(String... arg)
    {
        Integer ret;
        // Any argument count other than three gives -1 without calling the SDK.
        if (arg.length != 3)
        {
            ret = -1;
        }
        else
        {
            NET_IN_INIT_DEVICE_ACCESS stInit =
                new NET_IN_INIT_DEVICE_ACCESS();

            String szMac = arg[0];
            // Bytes use the platform default charset and are copied from the start of the struct's
            // array. Each string must fit that array, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(szMac.getBytes(), 0, stInit.szMac, 0,
                szMac.getBytes().length);

            String szUserName = arg[1];
            System
                .arraycopy(szUserName.getBytes(), 0, stInit.szUserName, 0,
                    szUserName.getBytes().length);

            String szPwd = arg[2];
            System.arraycopy(szPwd.getBytes(), 0, stInit.szPwd, 0,
                szPwd.getBytes().length);

            // Each boolean setting maps true to 2 and false to 1.
            stInit.byNetAccess =
                (byte) (useSsl ? 2 : 1);

            stInit.byUpgradeCheck =
                (byte) (checkUpgrade ? 2 : 1);

            boolean result =
                INetSDK.InitDevAccess(stInit,
                    new NET_OUT_INIT_DEVICE_ACCESS(), 10000, null);
            if (result)
            {
                ret = 20000;
            }
            else
            {
                // 获取错误码
                ret = INetSDK.GetLastError();
            }
        }

        return ret;
    }

    @Override
    protected Object doInBackground(Object[] args)
    {
        // execute(String...) on this raw AsyncTask hands over an Object[], so it is copied.
        return initDevice(Arrays.copyOf(args, args.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result)
    {
        notifyResult((Integer) result);
    }

    protected void notifyResult(Integer result)
    {
        super.onPostExecute(result);
        // A null callback is allowed, and in that case the result is not delivered anywhere.
        if (callback != null)
        {
            callback.onResult(result);
        }
    }
}
