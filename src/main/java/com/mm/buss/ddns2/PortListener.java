/*
 * Keeps the port text exactly as received. DeviceEndListener sets it on the device, and the login
 * builders later parse it as an integer.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class PortListener implements EndTextElementListener
{
    final DdnsParser parser;

    PortListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.port = body;
    }
}
