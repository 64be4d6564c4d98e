/*
 * Singleton facade that launches the start, door-call and stop tasks, registers itself as their
 * listener, and forwards results to one TalkStateListener. It tracks the active device's channel
 * type, or -1 after a failed start or any stop. It also holds the VTP call-state handle shared by
 * DoorCallTask and TalkStopTask.
 */
package com.mm.buss.talk;

import com.mm.data.StartTalkParam;
import com.mm.data.StopTalkParam;
import com.mm.device.DeviceInfo;

public class TalkStateManager implements TalkResultListener, StopListener {

	private static TalkStateManager instance;

	private TalkStateListener listener;

	/**
	 * This is set to the channel type when a task is launched, kept on success, and set to -1 on
	 * failure or stop; getTalkDeviceId reads it.
	 */
	private int result;

	private long stateHandle = 0;

	public static TalkStateManager getInstance() {
		if (instance == null) {
			instance = new TalkStateManager();
		}
		return instance;
	}

	public TalkStateManager() {
		this.listener = null;
	}

	@Override
	public void onStopped(int resultCode) {
		this.result = -1;
		if (listener != null) {
			listener.onStopped(resultCode);
		}
	}

	@Override
	public void onTalkResult(int resultCode, int index, int channelType,
			TalkResult talkResult) {
		if (resultCode == 0) {
			result = channelType;
		} else {
			result = -1;
		}
		if (listener != null) {
			listener.onTalkResult(resultCode, index, channelType, talkResult);
		}
	}

	public void setStateHandle(long stateHandle) {
		this.stateHandle = stateHandle;
	}

	public void startTalk(DeviceInfo deviceInfo, int channel) {
		result = deviceInfo.getChannelType();
		new TalkStartTask(deviceInfo, channel, this, this).execute();
	}

	public void startDoorCall(StartTalkParam request) {
		result = request.loginDevice.getChannelType();
		new DoorCallTask(request, this).execute();
	}

	public void stopTalk(StopTalkParam request) {
		// Sound and sampling stop immediately on the caller's thread, before the background stop
		// runs.
		TalkManager.getInstance().stopSound();
		TalkManager.getInstance().stopSampleAudio();
		new TalkStopTask(request, this).execute();
	}

	public void setListener(TalkStateListener listener) {
		this.listener = listener;
	}

	public int getTalkDeviceId() {
		return result;
	}

	public long getStateHandle() {
		return stateHandle;
	}

}
