/*
 * Stores a <list>'s devSequence text in the shared parser, where DeviceEndListener uses it as the
 * P2P address and key source.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class DevSequenceListener implements EndTextElementListener
{
    final DdnsParser parser;

    DevSequenceListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.devSequence = body;
    }
}
