package com.mm.android.direct.gdmsspad.push;

/**
 * One choice of the alarm type filter: the key PushMessageStore filters by ("all", an event type,
 * or "other") and the name shown.
 */
public class AlarmType {
    /**
     * Filtering uses the key; the name is only shown.
     */
    private final String key;
    private final String name;

    public AlarmType(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
