/*
 * Runs after the delayed back-stack pop and asks the password fragment to submit again; it does
 * nothing when none is set.
 */
package com.mm.android.direct.gdmsspad.init;

class PopBackRunnable implements Runnable {
    final PopBackDelayClickListener outer;

    PopBackRunnable(PopBackDelayClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.fragment.pwdFragment != null) {
            this.outer.fragment.pwdFragment.requestSubmit();
        }

    }
}
