package com.mm.audiotalk;

import com.mm.audiotalk.target.DeviceTalkTarget;

import sim.SimDevice;
import sim.SimNet;

/**
 * Stand-in for the talk component: a talk session with a simulated device (sim.SimNet). No sound
 * is made or recorded here; the device (or the target channel) must be able to talk, and a ringing
 * door station is answered. Results: 1 ok, 0 failed.
 */
public class AudioTalker {
	private final DeviceTalkTarget target;
	private SimDevice device;
	private boolean sampling;
	private boolean sound;

	public AudioTalker(DeviceTalkTarget target) {
		this.target = target;
	}

	public int startTalk() {
		SimNet.Session s = SimNet.get().session(target.getLoginHandle());
		if (s == null || device != null) {
			return 0;
		}
		SimDevice.Channel channel = target.isTalkWithChannel() ? s.device.channel(target.getTalkChannel()) : null;
		if (target.isTalkWithChannel() ? channel == null || !channel.talk : !s.device.talk) {
			SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
			return 0;
		}
		device = s.device;
		synchronized (device) {
			if (device.callState == SimDevice.CALL_RINGING) {
				device.callState = SimDevice.CALL_TALKING;
			}
			device.talking = true;
		}
		sound = true;
		return 1;
	}

	public int stopTalk() {
		if (device == null) {
			return 0;
		}
		synchronized (device) {
			device.talking = false;
		}
		device = null;
		sampling = false;
		sound = false;
		return 1;
	}

	public int startSampleAudio() {
		sampling = device != null;
		return sampling ? 1 : 0;
	}

	public int stopSampleAudio() {
		sampling = false;
		return 1;
	}

	public int stopSound() {
		sound = false;
		return 1;
	}
}
