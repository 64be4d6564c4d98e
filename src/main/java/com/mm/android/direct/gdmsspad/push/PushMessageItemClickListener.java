/*
 * Handles a tap on a push message row: it marks the stored message as read. For any alarm type
 * other than the three storage alarms, it then opens the events tab for that message, with the
 * channel taken from the row.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmsspad.utility.UIUtility;

class PushMessageItemClickListener implements AdapterView.OnItemClickListener {
    final PushMessageFragment fragment;

    PushMessageItemClickListener(PushMessageFragment pushmessagefragment) {
        super();
        fragment = pushmessagefragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if(!UIUtility.isFastClick(view.getId())) {
            // Relies on the row layout: its first child must be the TextView whose hint holds the
            // raw message and whose text the adapter set.
            RelativeLayout l = (RelativeLayout)view;
            TextView textView = (TextView)l.getChildAt(0);
            String alarmMsgText = textView.getHint().toString();
            String msg = alarmMsgText;
            try {
                SharedPreferences pref_push = fragment.activity.getSharedPreferences("pushMessage", Activity.MODE_PRIVATE);
                // Field 7 of the message is its preferences key, and field 3 is the alarm type.
                String[] arrayStr = alarmMsgText.split("::");
                String pushId = arrayStr[7];
                // mark the message as read
                String readFlag = alarmMsgText.substring(0, alarmMsgText.lastIndexOf("::")) + "::1";
                SharedPreferences.Editor editor = pref_push.edit();
                editor.putString(pushId, readFlag);
                editor.commit();

                String alarmMsg = arrayStr[3];
                // Storage alarms only update the list; no events tab opens for them.
                if(alarmMsg.equals("StorageNotExist") || alarmMsg.equals("StorageLowSpace") || alarmMsg.equals("StorageFailure")) {
                	fragment.refreshList();
                	return;
                }
            } catch(Exception exception) {
                exception.printStackTrace();
            }
            int channelId;
            try {
                // Text that is not a number falls back to channel 0.
                channelId = Integer.parseInt(textView.getText().toString());
            }
            catch(Exception exception1) {
                exception1.printStackTrace();
                channelId = 0;
            }
            fragment.refreshList();
            fragment.openEventsTab(msg, channelId);
        }
    }
}
