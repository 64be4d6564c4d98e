/*
 * Completes one device at each </list>. It sets the address and login type from the parsed fields
 * and adjusts the address according to type. It then fills in an empty name and decrypts the user
 * and password with a key derived from devSequence. Finally it appends the device to the caller's
 * list and resets the parser.
 */
package com.mm.buss.ddns2;

import android.sax.EndElementListener;

import com.mm.logic.utility.AesHelper;
import com.mm.logic.utility.HexUtil;
import com.mm.logic.utility.Md5Util;

import java.util.List;

class DeviceEndListener implements EndElementListener
{
    final DdnsParser parser;
    final int type;
    final List devices;

    DeviceEndListener(DdnsParser parser, int _type, List _devices)
    {
        this.parser = parser;
        this.type = _type;
        this.devices = _devices;
    }

    public void end()
    {
        // The domain name is the default address. Only types 0 and 4 replace it with the serial
        // and copy the parsed credentials onto the device.
        parser.device.setAddress(parser.domainName);
        parser.device.setLoginType(type);
        switch (type)
        {
            // P2P类型使用设备序列号作为地址
            case 0:
            case 4:
                parser.device.setAddress(parser.devSequence);
                parser.device.setUser(parser.loginUserName);
                parser.device.setPassword(parser.loginPassword);
                break;
            case 1:
                // The type's suffix is appended only when it is absent. A domainName of "cam1"
                // becomes "cam1" plus the suffix, while a name already ending in the suffix is
                // left unchanged.
                if (!parser.domainName
                    .endsWith(".ddns-c.example"))
                {
                    String domain =
                        parser.device.getAddress()
                            + ".ddns-c.example";
                    parser.device.setAddress(domain);
                }

                break;
            case 2:
                if (!parser.domainName
                    .endsWith(".ddns-d.example"))
                {
                    String domain =
                        parser.device.getAddress()
                            + ".ddns-d.example";
                    parser.device.setAddress(domain);
                }

                break;
            default:
                break;
        }

        // 若返回的名字为空，则采用设备地址作为设备名
        if (parser.devName.equals("anyType{}")
            || parser.devName.trim().length() == 0)
        {
            parser.devName = parser.device.getAddress();
        }

        parser.device.setName(parser.devName);
        parser.device.setPort(parser.port);

        try
        {
            // The key is the lower-case MD5 hex of the upper-cased serial plus a fixed salt,
            // folded by AesHelper. The stored user and password are then hex-decoded and decrypted
            // with that key.
            byte[] aesKeybyte = AesHelper
                .foldKey(Md5Util.md5HexLowerCase(parser.devSequence
                    .toUpperCase() + "KEY_SALT_PLACEHOLDER"));
            byte[] userB = HexUtil.hexToBytes(parser.device.getUser());
            byte[] userByte = AesHelper.decrypt(userB, new String(aesKeybyte));
            String userName = new String(userByte);
            parser.device.setUser(userName);

            byte[] passwordB = HexUtil.hexToBytes(parser.device.getPassword());
            byte[] passwordByte =
                AesHelper.decrypt(passwordB, new String(aesKeybyte));
            String password = new String(passwordByte);
            parser.device.setPassword(password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        devices.add(parser.device);

        // Clears the per-device fields so the next <list> starts empty. errorCode is left
        // unchanged.
        parser.reset();
    }
}
