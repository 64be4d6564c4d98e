/*
 * Runnable that sends one PTZ action as a brief pulse to the camera shown in a window. It acts
 * only when that window has a camera and its stream is playing. It takes a login handle for the
 * window and sends the control call with false, then with true. The login is released afterwards.
 */
package com.mm.buss.playctrl;

import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

class PtzControlTask implements Runnable {
    final LivePreviewManager manager;
    final int action;
    final byte aperture;
    final byte speed;
    final int windowIndex;

    PtzControlTask(LivePreviewManager manager, int windowIndex, int action, byte speed, byte aperture) {
        this.manager = manager;
        this.windowIndex = windowIndex;
        this.action = action;
        this.speed = speed;
        this.aperture = aperture;
    }

    @Override
    public void run() {
        DirectBaseCamera camera = (DirectBaseCamera) this.manager.playWindow.getCamera(this.windowIndex);
        if (camera != null && this.manager.playWindow.isStreamPlayed(this.windowIndex)) {
            LoginHandle ptzLogin = this.manager.getLoginHandle(this.windowIndex, 0);
            if (ptzLogin != null && ptzLogin.handle != 0L) {
                // Send the start command, then stop it after a short pulse
                INetSDK.SDKPTZControl(ptzLogin.handle, camera.channel, this.action, this.speed, this.aperture, (byte) 0, false);
                try {
                    // An interrupt only shortens this 200 ms pause; the second call is still sent.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                INetSDK.SDKPTZControl(ptzLogin.handle, camera.channel, this.action, this.speed, this.aperture, (byte) 0, true);
                LoginManager.instance().release(ptzLogin.deviceId);
            }
        }
    }

}
