/*
 * Limits the Wi-Fi password field by rejecting any edit that would take it past 64 units.
 */
package com.mm.android.direct.gdmsspad.smartconfig;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

class PasswordLengthFilter implements InputFilter {
    final Step1Fragment fragment;

    PasswordLengthFilter(Step1Fragment step1Fragment) {
        this.fragment = step1Fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Counts the inserted text in characters and the existing text in UTF-8 bytes. For
            // example, 60 bytes already present plus 5 typed characters gives 65, so the insertion
            // is dropped by returning an empty string, while returning source keeps the edit
            // unchanged.
            if (source.toString().length() + dest.toString().getBytes("utf-8").length > 64) {
                source = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            source = "";
        }
        return source;
    }

}
