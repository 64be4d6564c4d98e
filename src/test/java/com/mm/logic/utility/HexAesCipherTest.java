/*
 * Checks that HexAesCipher decrypts what it encrypts and that encryption is deterministic: the
 * same key and text always give the same cipher text. A different key must give a different cipher
 * text.
 */
package com.mm.logic.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HexAesCipherTest {

    @Test
    public void passwordRoundTripsAndEncryptsTheSameWayEachTime() throws Exception {
        String cipher = HexAesCipher.encrypt("key-one", "admin123");

        assertEquals("admin123", HexAesCipher.decrypt("key-one", cipher));
        // The start password is checked by encrypting the input again and comparing.
        assertEquals(cipher, HexAesCipher.encrypt("key-one", "admin123"));
        // The same password under another key must not match.
        assertNotEquals(cipher, HexAesCipher.encrypt("key-two", "admin123"));
    }
}
