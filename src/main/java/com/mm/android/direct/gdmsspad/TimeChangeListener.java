/*
 * Forwards every time change from a TimePicker to the activity's setTimeFromPicker. It passes the
 * view and list position captured at construction, so the matching time field is refreshed.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {

	final DeviceListActivity activity;
	final View view;
	final int position;

	TimeChangeListener(DeviceListActivity activity, View view, int position) {
		this.activity = activity;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The captured view is cast to TextView, so it must be one.
		activity.setTimeFromPicker((TextView)this.view, position);
	}
}
