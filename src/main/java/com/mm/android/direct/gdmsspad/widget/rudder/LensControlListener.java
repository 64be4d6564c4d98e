/*
 * Callback that reports which lens adjustment is chosen and an integer value for it.
 */
package com.mm.android.direct.gdmsspad.widget.rudder;

/**
 * 镜头操作的监听接口
 */
public interface LensControlListener {
    void onAdjustTypeChanged(LensAdjustType lensAdjustType);

    void onValueChanged(int value);
}
