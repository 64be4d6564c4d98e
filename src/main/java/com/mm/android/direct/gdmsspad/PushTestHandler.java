/*
 * Generates simulated push alarms in a loop while PushTestService.running is true. Each message
 * 4097 builds a "::"-separated text from the device name, a counter, the device id, retryCount,
 * the current time and pushVersion. It parses that text into a PushMessage, builds a PushItem,
 * dispatches both, and then schedules the next 4097 after 500 ms.
 */
package com.mm.android.direct.gdmsspad;

import android.os.Handler;
import android.os.Message;

import com.mm.device.DeviceDao;
import com.mm.device.PushItem;

class PushTestHandler extends Handler {
    final PushTestService service;

    PushTestHandler(PushTestService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4097: {
                // Once running is cleared, the next 4097 does nothing and schedules no further
                // message, which ends the loop.
                if (PushTestService.running) {
                    String item = "<" + DeviceDao.getInstance().getDeviceById(this.service.deviceId).getName() + ">模拟推送" + this.service.pushCounter + "::" + this.service.deviceId + "::" + this.service.retryCount + "::VideoMotion::" + this.service.getCurrentTime() + "::0::" + this.service.pushVersion + "::0::0";
                    PushMessage message = new PushMessage(this.service);
                    this.service.messageFields = this.service.parseMessage(item, message);
                    PushItem pushItem = new PushItem();
                    // retryCount serves both as the channel id here and as the third field of the
                    // text.
                    pushItem.setChannelId(this.service.retryCount);
                    pushItem.setDeviceId(this.service.deviceId);
                    pushItem.setId(0);
                    pushItem.setPushType(2);
                    pushItem.setUid("");
                    if (pushItem != null) {
                        PushTestService.dispatchPushMessage(this.service, this.service, pushItem, message);
                    }
                    this.service.pushCounter++;
                    this.service.pushHandler.sendEmptyMessageDelayed(4097, 500L);
                }
                break;
            }
        }
    }
}
