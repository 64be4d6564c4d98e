/*
 * Parses an XML device-list reply into DeviceInfo objects using Android SAX listeners that all
 * write into this one shared instance. parseResponse cuts out the first <return>…</return> block
 * and registers a listener for each element, then parses the block. ResetResultListener sets
 * errorCode to -1 at <return>. Each <list> start creates a new device, and the child-text
 * listeners store its fields. At </list>, DeviceEndListener completes the device, appends it to
 * the caller's list and clears the fields. The errorCode left after parsing is the method's return
 * value.
 */
package com.mm.buss.ddns2;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.mm.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * DDNS服务返回结果解析
 *
 */
public class DdnsParser
{
    /**
     * Created lazily by getInstance. Every listener mutates the fields of this one object, so a
     * parse both reads and writes shared state.
     */
    private static DdnsParser instance;
    /**
     * Per-device values written by the child-element listeners of one <list> and cleared by reset
     * after that list ends.
     */
    String devName;
    String domainName;
    String port;
    String loginUserName;
    String loginPassword;
    String devSequence;
    DeviceInfo device;
    /**
     * reset does not clear this field, so it survives the loop over devices and becomes
     * parseResponse's result.
     */
    int errorCode = -1;

    private DdnsParser()
    {
    }

    public static DdnsParser getInstance()
    {
        if (instance == null)
        {
            instance = new DdnsParser();
        }

        return instance;
    }

    /**
     * DeviceEndListener calls this after each device, so a later <list> that lacks a child does
     * not inherit the previous device's value.
     */
    final void reset()
    {
        devName = null;
        domainName = null;
        port = null;
        loginUserName = null;
        loginPassword = null;
        devSequence = null;
        device = null;
    }

    public int parseResponse(
        String response,
        final List<DeviceInfo> devices,
        final int type)
    {
        // If either tag is absent, the method returns -1 without parsing.
        if (response == null || !response.contains("<return>")
            || !response.contains("</return>"))
        {
            return -1;
        }

        int start = response.indexOf("<return>");
        int end = response.indexOf("</return>");

        if (start == -1 || end == -1)
        {
            return -1;
        }

        // Both tags are kept and surrounding text is dropped. For "xx<return>…</return>yy", start
        // is 2 and the substring ends at end + 9, the length of "</return>".
        String result =
            response.substring(start, end + "</return>".length());

        RootElement root = new RootElement("return");
        Element errorElem = root.getChild("errorCode");
        Element deviceList = root.getChild("list");

        // All listeners must be attached before Xml.parse runs. The end listener receives type and
        // the caller's list, so each finished device is added straight into that list.
        root.setStartElementListener(new ResetResultListener(this));

        errorElem.setEndTextElementListener(new ErrorCodeListener(this));

        deviceList.setStartElementListener(new NewDeviceListener(this));
        deviceList.getChild("domainName").setEndTextElementListener(
            new DomainNameListener(this));
        deviceList.getChild("devname").setEndTextElementListener(
            new DeviceNameListener(this));
        deviceList.getChild("port").setEndTextElementListener(
            new PortListener(this));
        deviceList.getChild("loginUserName").setEndTextElementListener(
            new LoginUserNameListener(this));
        deviceList
            .getChild("loginUserPassword")
            .setEndTextElementListener(new LoginPasswordListener(this));
        deviceList.getChild("devSequence").setEndTextElementListener(
            new DevSequenceListener(this));

        deviceList.setEndElementListener(new DeviceEndListener(this,
            type,
            devices));

        // Any parse or listener exception, such as non-numeric errorCode text, turns the result
        // into -1. Devices appended before the failure remain in the list.
        try
        {
            Xml.parse(new ByteArrayInputStream(result.getBytes("utf-8")),
                Xml.Encoding.UTF_8,
                root.getContentHandler());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }

        return this.errorCode;
    }
}
