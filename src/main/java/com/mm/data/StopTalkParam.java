/*
 * Groups the call ID bytes, target and disconnect and VTO flags for stopping a talk; toString
 * lists the bytes via Arrays.toString.
 */
package com.mm.data;

import java.util.Arrays;

public class StopTalkParam {
    public byte[] callId;
    public boolean isDisconnect;
    public boolean isVTO;
    public String targetId;

    @Override
    public String toString() {
        return "IN_StopTalkParam [mCallId=" + Arrays.toString(this.callId) + ", mIsDisConnect=" + this.isDisconnect + ", mIsVTO=" + this.isVTO + ", mTargetID=" + this.targetId + "]";
    }
}
