/*
 * Handles a click on one row's switch by changing the matching entry of the fragment's
 * ALARM_CONTROL array in place; the list itself changes only when the result comes back through
 * onControlResult.
 */
package com.mm.android.direct.gdmsspad.alarmOut;

import android.view.View;

import com.company.NetSDK.ALARM_CONTROL;
import com.mm.buss.alarm.AlarmOutBusiness;

class AlarmToggleListener implements View.OnClickListener {
	final AlarmOutAdapter adapter;
	final int position;
	AlarmToggleListener(AlarmOutAdapter adp, int pn) {
		adapter = adp;
		position = pn;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View arg0) {
		short alarmstate = adapter.fragment.alarmControls[position].state;
		ALARM_CONTROL[] alarmControls = adapter.fragment.alarmControls;

		// flip the state of this output and send all states to the device
		switch (alarmstate) {
		// States other than 0 and 1 are left unchanged but are still sent.
		case 0:
			alarmControls[position].state = 1;
			break;
		case 1:
			alarmControls[position].state = 0;
			break;
		}
		AlarmOutBusiness.getInstance().updateAlarmControl(adapter.fragment.device, adapter.fragment.alarmControls, adapter.fragment);
	}
}
