/*
 * Groups what is needed to start a talk: a call-state callback, the logged-in device, an index, a
 * target with VTO and channel flags, and call ID bytes.
 */
package com.mm.data;

import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.device.DeviceInfo;

import java.util.Arrays;

public class StartTalkParam {
    public CB_fVTPCallStateCallBack callStateCallBack;
    public DeviceInfo loginDevice;
    public int index;
    public String targetId;
    public boolean isVTO;
    public boolean talkWithChannel;
    public byte[] callId;

    @Override
    public String toString() {
        // Prints every field under the label IN_StartTalkParam, listing the call ID bytes element
        // by element via Arrays.toString.
        return "IN_StartTalkParam [mCallStateCallBack=" + this.callStateCallBack + ", mLoginDevice=" + this.loginDevice + ", mIndex=" + this.index + ", mIsVTO=" + this.isVTO + ", mTargetID=" + this.targetId + ", mTalkWithChannel=" + this.talkWithChannel + ", mCallID=" + Arrays.toString(this.callId) + "]";
    }
}
