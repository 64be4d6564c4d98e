/*
 * Sets errorCode to -1 at each <return> start, so a reply without <errorCode> yields -1 instead of
 * a value left from an earlier parse.
 */
package com.mm.buss.ddns2;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

class ResetResultListener implements StartElementListener
{
    final DdnsParser parser;
    ResetResultListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void start(Attributes attributes)
    {
        parser.errorCode = -1;
    }
}
