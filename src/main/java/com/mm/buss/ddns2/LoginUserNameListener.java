/*
 * Stores the still-encrypted loginUserName text. DeviceEndListener copies it only for types 0 and
 * 4, then decrypts it.
 */
package com.mm.buss.ddns2;

import android.sax.EndTextElementListener;

class LoginUserNameListener implements EndTextElementListener
{
    final DdnsParser parser;

    LoginUserNameListener(DdnsParser parser)
    {
        this.parser = parser;
    }

    public void end(String body)
    {
        parser.loginUserName = body;
    }
}
