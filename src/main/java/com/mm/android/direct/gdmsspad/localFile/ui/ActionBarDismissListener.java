/*
 * When a FileActionBar's delete-confirmation popup closes, hides the dimmed background of the host
 * activity, choosing which one by the activity's runtime type.
 */
package com.mm.android.direct.gdmsspad.localFile.ui;

import android.widget.PopupWindow;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.DoorActivity;

class ActionBarDismissListener implements PopupWindow.OnDismissListener{
    final FileActionBar actionBar;

    ActionBarDismissListener(FileActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onDismiss() {
        // A null activity or one of any other type fails both instanceof checks, so nothing is
        // hidden.
        if (actionBar.activity instanceof MainActivity) {
            MainActivity.instance.hidePopWindowBg();
        } else if (actionBar.activity instanceof DoorActivity) {
            DoorActivity.instance.hidePopWindow();
        }
    }

}
