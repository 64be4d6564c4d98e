/*
 * Dismisses the leftLogTimes-count dialog that LoginErrorRunnable shows for a login error. The
 * runnable it holds is not used on click.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.DialogInterface;

/**错误信息消息框*/
class ErrorCountDismissListener implements DialogInterface.OnClickListener {
    /**显示登录错误*/
    final LoginErrorRunnable errorRunnable;

    ErrorCountDismissListener(LoginErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
