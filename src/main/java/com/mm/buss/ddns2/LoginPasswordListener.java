/*
 * Stores the still-encrypted loginUserPassword text. DeviceEndListener copies it only for types 0
 * and 4, then decrypts it.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class LoginPasswordListener implements EndTextElementListener
{
    final DdnsParser parser;

    LoginPasswordListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.loginPassword = body;
    }
}
