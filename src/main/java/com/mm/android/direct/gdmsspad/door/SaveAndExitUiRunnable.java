/*
 * UI-thread step that calls setSubscribe(false) on the detail activity after SaveAndExitThread
 * fails to subscribe push.
 */
package com.mm.android.direct.gdmsspad.door;

class SaveAndExitUiRunnable implements Runnable
{
    /**
     * 外部引用
     */
    private final SaveAndExitThread thread;

    SaveAndExitUiRunnable(SaveAndExitThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        thread.activity.setSubscribe(false);
    }
}
