/*
 * Handles the delete-all title button of the push message list: it reads every entry in the
 * "pushMessage" preferences file, shows a toast when no message entries remain, and otherwise
 * opens a confirm dialog. The dialog's callback starts a chain of confirm callback, worker thread
 * and UI finish runnable, and each link holds the previous one as its owner.
 */
package com.mm.android.direct.gdmsspad.push;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.TitleClickListener;

import java.util.Map;

class DeleteAllClickListener implements TitleClickListener {
    final PushMessageFragment fragment;

    DeleteAllClickListener(PushMessageFragment pushmessagefragment) {
        super();
        fragment = pushmessagefragment;
    }

    @Override
    public void onTitleClick(View v) {
        SharedPreferences pref_push = fragment.activity.getSharedPreferences("pushMessage", Activity.MODE_PRIVATE);
        Map<String, ?> alarmPushMessages = pref_push.getAll();
        // The index bookkeeping keys are no messages.
        alarmPushMessages.remove("first");
        alarmPushMessages.remove("last");
        // An empty map after removing the two keys means the file held nothing but the bookkeeping
        // entries.
        if(alarmPushMessages.isEmpty()) {
            fragment.showToast(R.string.push_no_data);
        } else {
            BaseFragment.showConfirmAndCancelDialog(fragment.activity, R.string.common_msg_del_allpush_confirm, new DeleteAllConfirmCallback(this));
        }
    }
}
