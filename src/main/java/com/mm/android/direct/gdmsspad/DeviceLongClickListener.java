/*
 * A long press on a leaf row in rootItems hands the element to the activity's onDeviceSelected and
 * consumes the event. A long press on a node with children returns false and leaves the event
 * unconsumed.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.AdapterView;

class DeviceLongClickListener implements AdapterView.OnItemLongClickListener {

	final DeviceListActivity activity;

	DeviceLongClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListElement element = activity.rootItems.get(position);
        if(!element.hasChild()) {
        	activity.onDeviceSelected(element);
        	return true;
        }
        return false;
	}
}
