/*
 * Reads and optionally switches a device's alarm outputs through one background task. Both entry
 * points create an AlarmOutTask, and BaseTask logs in to the device around doInBackground. The
 * task writes the new states when it has some, then asks for the output count and reads that many
 * states back. onPostExecute gives the result to whichever of the two listener kinds was supplied.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.task.BaseTask;
import com.mm.device.DeviceInfo;

/**
 * Reads and switches the alarm outputs of a device.
 */
public class AlarmOutBusiness {

	private static AlarmOutBusiness instance;

	/**
	 * The instance is created lazily, and the lock stops two threads from each creating one.
	 */
	public static synchronized AlarmOutBusiness getInstance() {
		if (instance == null) {
			instance = new AlarmOutBusiness();
		}
		return instance;
	}

	public void requestAlarmOut(DeviceInfo device, AlarmOutCallback callback) {
		// Passing null new states makes the task a read only.
		new AlarmOutTask(device, null, callback, null).execute();
	}

	/** Sends the states of all outputs to the device, then reads them back. */
	public void updateAlarmControl(DeviceInfo device, ALARM_CONTROL[] controls, AlarmControlListener listener) {
		new AlarmOutTask(device, controls, null, listener).execute();
	}

	static class AlarmOutTask extends BaseTask {
		private final ALARM_CONTROL[] newStates;
		private final AlarmOutCallback callback;
		private final AlarmControlListener listener;
		private ALARM_CONTROL[] states;

		AlarmOutTask(DeviceInfo device, ALARM_CONTROL[] newStates, AlarmOutCallback callback, AlarmControlListener listener) {
			// instance is the BaseTask field that names the device to log in to.
			this.instance = device;
			this.newStates = newStates;
			this.callback = callback;
			this.listener = listener;
		}

		@Override
		protected Integer doInBackground(LoginHandle loginHandle, String... params) {
			// Type 2 = alarm outputs.
			if (newStates != null && !INetSDK.IOControl(loginHandle.handle, 2, newStates, newStates.length)) {
				return INetSDK.GetLastError();
			}
			// The SDK writes the count into the Integer passed, so it must be a new object.
			Integer count = new Integer(0);
			// The first query passes a null array only to learn the count.
			if (!INetSDK.QueryIOControlState(loginHandle.handle, 2, null, count, 5000)) {
				return INetSDK.GetLastError();
			}
			// A count of 0 gives an empty array, and the second query then fills nothing.
			ALARM_CONTROL[] read = new ALARM_CONTROL[count];
			for (int i = 0; i < read.length; i++) {
				read[i] = new ALARM_CONTROL();
			}
			// The objects were allocated beforehand so that the SDK can fill them.
			if (!INetSDK.QueryIOControlState(loginHandle.handle, 2, read, new Integer(0), 5000)) {
				return INetSDK.GetLastError();
			}
			// states is set only here, so on any error, including a failed login, the listener
			// gets a null array with a non-zero code.
			states = read;
			return 0;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Each entry point supplies exactly one of callback and listener, so only one of them
			// is called.
			if (callback != null) {
				callback.onResult((Integer) result, instance.getId(), states);
			} else if (listener != null) {
				listener.onControlResult((Integer) result, states);
			}
		}
	}
}
