/*
 * Caps an input field at 64 by rejecting any insert that would push past it. Returning source
 * keeps the input unchanged; returning an empty string drops the whole insert rather than trimming
 * it.
 */
package com.mm.android.direct.gdmsspad.init;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

class Utf8LengthInputFilter implements InputFilter {
    final InitStep1Fragment fragment;

    Utf8LengthInputFilter(InitStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            byte[] destBytes = dest.toString().getBytes("utf-8");
            int destLength = destBytes.length;
            int sourceLength = source.toString().length();
            // Existing text counts in UTF-8 bytes and incoming text in chars: with 60 bytes
            // present, inserting 5 chars gives 65, so the insert is dropped.
            if (destLength + sourceLength > 64) {
                source = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            source = "";
        }

        return source;
    }
}
