/*
 * Callback contract for preview state changes: reset, the enabled flag, the selected index,
 * toggled items, a time range, the current time and page selection.
 */
package com.mm.android.direct.gdmsspad.door;

public interface PreviewCallbacks {
    void onReset();

    void onEnabledChanged(boolean enabled);

    void onIndexChanged(int index);

    void onItemToggled(int index, boolean checked);

    void onRangeChanged(int startTime, int endTime);

    void onTimeChanged(long timeSeconds);

    void onPageSelected(int page);
}
