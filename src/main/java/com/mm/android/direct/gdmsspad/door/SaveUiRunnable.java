/*
 * UI-thread step that calls setSubscribe(false) on the detail activity after SaveThread fails to
 * subscribe.
 */
package com.mm.android.direct.gdmsspad.door;

class SaveUiRunnable implements Runnable
{
    /**
     * 外部引用
     */
    private final SaveThread thread;

    SaveUiRunnable(SaveThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        thread.listener.activity.setSubscribe(false);
    }
}
