/*
 * UI-thread step that calls setSubscribe(true) on the detail activity, reached through the
 * PushThread's listener.
 */
package com.mm.android.direct.gdmsspad.door;

class PushSuccessUiRunnable implements Runnable
{
    /**
     * 外部引用
     */
    private final PushThread thread;

    PushSuccessUiRunnable(PushThread thread)
    {
        this.thread = thread;
    }

    public void run()
    {
        thread.listener.activity.setSubscribe(true);
    }
}
