/*
 * Handles the click that leaves NotificationFragment. Only when fromSplash is set does it store
 * the checkbox state in the fragment's preferences. In every case it then calls goToMain.
 */
package com.mm.android.direct.gdmsspad.help;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.mm.android.direct.gdmsspad.Constants;

class FragmentRememberClickListener implements View.OnClickListener {

    final NotificationFragment fragment;

    FragmentRememberClickListener(NotificationFragment act){
        fragment = act;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fromSplash) {
            Log.d("jane", "mRememberCheckBox.isSelected() = " + fragment.checkBox.isSelected());
            SharedPreferences.Editor editor = fragment.prefs.edit();
            // The value is stored inverted, so a selected box writes false.
            editor.putBoolean(Constants.NULL_VALUE, !fragment.checkBox.isSelected());
            editor.apply();
        }
        fragment.goToMain();
    }
}
