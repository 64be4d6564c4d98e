/*
 * Holds a window index, null until set, and a flag that setTalking writes and isEnabled reads.
 */
package com.mm.buss.playctrl;

public class PlayStateHolder {
    private boolean ready = false;
    private boolean busy = false;
    private boolean closed = false;
    private boolean enabled = false;
    private Integer windowIndex = null;

    public void setWindowIndex(Integer windowIndex) {
        this.windowIndex = windowIndex;
    }

    public void setTalking(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Integer getWindowIndex() {
        return this.windowIndex;
    }
}
