/*
 * Mutable field holder that PushTestService.parseMessage and dispatchPushMessage receive for one
 * simulated push.
 */
package com.mm.android.direct.gdmsspad;

class PushMessage {
    String channelId;
    int count;
    String deviceId;
    String sender;
    String reply;
    String title;
    final PushTestService service;

    PushMessage(PushTestService service) {
        this.service = service;
    }
}
