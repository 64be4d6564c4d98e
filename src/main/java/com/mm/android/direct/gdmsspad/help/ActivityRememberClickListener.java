/*
 * Handles the click that leaves NotificationActivity. Only when fromSplash is set does it store
 * the checkbox state in the activity's preferences. In every case it then calls goToMain.
 */
package com.mm.android.direct.gdmsspad.help;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.mm.android.direct.gdmsspad.Constants;

class ActivityRememberClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    ActivityRememberClickListener(NotificationActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromSplash) {
            Log.d("jane", "mRememberCheckBox.isSelected() = " + activity.checkBox.isSelected());
            SharedPreferences.Editor editor = activity.prefs.edit();
            // The value is stored inverted, so a selected box writes false.
            editor.putBoolean(Constants.NULL_VALUE, !activity.checkBox.isSelected());
            editor.apply();
        }
        activity.goToMain();
    }
}
