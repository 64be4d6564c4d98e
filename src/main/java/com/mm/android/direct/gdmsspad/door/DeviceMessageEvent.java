/*
 * Event type for device messages; it only passes its event name to the MessageEvent base.
 */
package com.mm.android.direct.gdmsspad.door;

import com.mm.common.baseClass.MessageEvent;

public class DeviceMessageEvent extends MessageEvent {
    public DeviceMessageEvent(String eventName) {
        super(eventName);
    }
}
