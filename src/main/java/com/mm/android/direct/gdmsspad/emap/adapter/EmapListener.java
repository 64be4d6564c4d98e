/*
 * Callbacks from the map grid: the entry whose delete icon was tapped, and whether the list is now
 * empty.
 */
package com.mm.android.direct.gdmsspad.emap.adapter;

import com.mm.device.MapEntity;

public interface EmapListener {
    /**
     * 删除选中的影像索引
     */
    public void onItemSelected(MapEntity info);

    /**
     * 影像为空通知事件
     */
    public void onEmptyStateChanged(boolean isEmpty);
}
