/*
 * Holds enable, connection and type-code fields. logBytes writes a byte array as hex under tag f6
 * when conversion yields a string, and always returns true.
 */
package com.mm.data;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.utility.ByteArrayUtils;

public class DataParser {
    public boolean enabled = false;
    public boolean connected = false;
    public byte typeCode = 0;

    public boolean logBytes(byte[] bytes) {
        String hexString;
        hexString = ByteArrayUtils.toHexString(bytes);
        if (hexString != null) {
            LogHelper.d("f6", hexString, null);
        }
        return true;
    }
}
