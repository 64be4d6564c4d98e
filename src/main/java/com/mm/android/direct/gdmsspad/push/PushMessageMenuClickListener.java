/*
 * Opens the alarm type filter: the title's center image is shown selected and the type popup drops
 * down under the title bar; PushTypeSelectListener clears that selection when the popup closes.
 */
package com.mm.android.direct.gdmsspad.push;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class PushMessageMenuClickListener implements TitleClickListener {
    final PushMessageFragment fragment;

    PushMessageMenuClickListener(PushMessageFragment pushmessagefragment) {
        super();
        fragment = pushmessagefragment;
    }

    public void onTitleClick(View view) {
        fragment.centerImage.setSelected(true);
        fragment.alarmTypePopup.showAsDropDown(fragment.titleBar, 0, 0);
    }
}
