/*
 * Starts each <list> with a fresh ChannelConfig as the parser's current device. The child
 * listeners and DeviceEndListener then fill it and add it to the result list.
 */
package com.mm.buss.ddns2;

import android.sax.StartElementListener;

import com.mm.device.ChannelConfig;

import org.xml.sax.Attributes;

class NewDeviceListener implements StartElementListener
{
    final DdnsParser parser;

    NewDeviceListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void start(Attributes attributes)
    {
        parser.device = new ChannelConfig();
    }
}
