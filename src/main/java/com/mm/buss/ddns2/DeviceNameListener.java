/*
 * Stores a <list>'s devname text. DeviceEndListener replaces empty or "anyType{}" names with the
 * address.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class DeviceNameListener implements EndTextElementListener
{
    final DdnsParser parser;

    DeviceNameListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.devName = body;
    }
}
