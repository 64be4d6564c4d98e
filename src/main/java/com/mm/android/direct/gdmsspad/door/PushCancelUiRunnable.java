/*
 * UI-thread step that calls setSubscribe(false) on the detail activity, reached through the
 * PushThread's listener.
 */
package com.mm.android.direct.gdmsspad.door;

class PushCancelUiRunnable implements Runnable
{
    /**
     * 外部引用
     */
    private final PushThread thread;

    PushCancelUiRunnable(PushThread thread)
    {
        this.thread = thread;
    }
    
    public void run()
    {
        thread.listener.activity.setSubscribe(false);
    }
}
