/*
 * Dismisses the non-cancelable device_add_lock_tag dialog that LoginErrorRunnable shows for its
 * first error code. The held runnable is not used.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.DialogInterface;

/**用户锁定提示框*/
class LockDismissListener implements DialogInterface.OnClickListener {
    /**显示登录错误*/
    final LoginErrorRunnable errorRunnable;

    LockDismissListener(LoginErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
