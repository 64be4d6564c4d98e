/*
 * Deletes one push message after the user confirms: it removes the picture folders tied to the
 * message, then the message's entry in the pushMessage preferences, and finally refreshes the list
 * and the empty view.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.dialog.CommonAlertDialog;
import com.mm.common.dialog.DialogCallback;

class PushMessageDeleteCallback implements DialogCallback {
    final PushMessageFragment fragment;

    final String pushId;

    PushMessageDeleteCallback(PushMessageFragment pushmessagefragment, String pushId1) {
        super();
        fragment = pushmessagefragment;
        pushId = pushId1;
    }

    public void onAction(CommonAlertDialog alertD, int confirmed) {
        SharedPreferences pref_push = fragment.activity.getSharedPreferences("pushMessage", Activity.MODE_PRIVATE);
        // Stored values are "::"-separated fields; index 4 is the alarm time and index 5 the
        // channel, so a value with fewer than six fields throws here.
        String pref_push_value = pref_push.getString(pushId, null);
        if(pref_push_value != null) {
            String listValues[] = pref_push_value.split("::");
            String timeStr = listValues[4];
            String channelStr = listValues[5];
            String curPkgName = fragment.activity.getPackageName();
            // Builds sdcard/<package suffix>/pushImage/<demoDevice pushId>/<channel>/<formatted
            // time>/, where the suffix runs from the package name's last dot, dot included.
            UIUtility.deletePath((new StringBuilder()).append("sdcard/").append(curPkgName.substring(curPkgName.lastIndexOf("."))).append("/pushImage/").append(fragment.activity.getSharedPreferences("demoDevice", Activity.MODE_PRIVATE).getString("pushId", null)).append("/").append(channelStr).append("/").append(UIUtility.formatTimestamp(timeStr, "yyyy-MM-dd HH:mm:ss")).append("/").toString());
            UIUtility.deletePath(fragment.currentUser + channelStr + "/");
        }
        // The entry is removed whether or not it had a value, and commit writes it synchronously
        // before the list is refreshed.
        android.content.SharedPreferences.Editor editor = pref_push.edit();
        editor.remove(pushId);
        editor.commit();
        fragment.refreshList();
        fragment.setEmptyVisible(fragment.messages.isEmpty());
        alertD.cancel();
    }
}
