/*
 * Serializable value holding a device type, a serial number and a selection flag. The type is set
 * only by the two-argument constructor and has no accessor here.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import java.io.Serializable;

public class DeviceItem2 implements Serializable
{
    public DeviceItem2()
    {
    }

    public DeviceItem2(int i, String s)
    {
        type = i;
        serialNo = s;
    }

    public String getSerialNo()
    {
        return serialNo;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    public boolean isSelected()
    {
        return selected;
    }

    private int type;
    private String serialNo;
    private boolean selected;
}
