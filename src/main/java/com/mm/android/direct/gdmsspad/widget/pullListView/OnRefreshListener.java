/*
 * Callback that the pull-to-refresh list calls once a pull is released past the threshold.
 */
package com.mm.android.direct.gdmsspad.widget.pullListView;

public interface OnRefreshListener {
    public void onRefresh();
}
