/*
 * Parses the <errorCode> text into the parser. Non-numeric text throws, which makes parseResponse
 * return -1.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class ErrorCodeListener implements EndTextElementListener
{
    final DdnsParser parser;

    ErrorCodeListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.errorCode = Integer.valueOf(body);
    }
}
