/*
 * Receives the alarm type popup's events: dismissal clears the title's selected image, and a
 * selection stores the type on the fragment, shows its name in the title, reloads the list and
 * toggles the empty view; the stored type also decides what delete-all removes.
 */
package com.mm.android.direct.gdmsspad.push;

class PushTypeSelectListener implements AlarmTypeSelectListener {
    final PushMessageFragment fragment;

    PushTypeSelectListener(PushMessageFragment pushmessagefragment) {
        super();
        fragment = pushmessagefragment;
    }

    public void onDismissed() {
        fragment.centerImage.setSelected(false);
    }

    public void onItemSelected(AlarmType selectedType) {
        fragment.selectedAlarmType = selectedType;
        fragment.titleBar.setTitleText(fragment.selectedAlarmType.getName());
        fragment.refreshList();
        fragment.setEmptyVisible(fragment.messages.isEmpty());
    }
}
