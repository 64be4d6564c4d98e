/*
 * Forwards a click on a row's arrow to the adapter's PositionListener with that row's position,
 * and does nothing when no listener is set.
 */
package com.mm.android.direct.gdmsspad.list;

import android.view.View;

class FoldArrowClickListener implements View.OnClickListener {

	final DeviceChannelAdapter adapter;
	final int position;
	
	FoldArrowClickListener(DeviceChannelAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener!=null) {
			adapter.listener.onPositionChanged(position);
		}	
	}

}
