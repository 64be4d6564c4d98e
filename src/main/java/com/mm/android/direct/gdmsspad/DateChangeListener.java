/*
 * Forwards every date change from a DatePicker to the activity's setTimeFromPicker. It passes the
 * view and the list position captured at construction, so the activity can refresh that one time
 * field.
 */
package com.mm.android.direct.gdmsspad;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class DateChangeListener implements DatePicker.OnDateChangedListener {

	final DeviceListActivity activity;
	final View view;
	final int position;

	DateChangeListener(DeviceListActivity activity, View view, int position) {
		this.activity = activity;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The captured view is cast to TextView, so the view passed to the constructor must be a
		// TextView.
		activity.setTimeFromPicker((TextView)this.view, position);
	}
}
