/*
 * Names the two pan-tilt orientations, horizontal and vertical, with no behaviour attached.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

/*
 * 云台方向
 */
public enum CloudOrientation {
    Hor_Cloud, Ver_Cloud
}
