/*
 * Stores the domainName text, which DeviceEndListener uses as the default address and checks for
 * the type's suffix.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class DomainNameListener implements EndTextElementListener
{
    final DdnsParser parser;

    DomainNameListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.domainName = body;
    }
}
