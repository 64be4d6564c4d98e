/*
 * Process-wide singleton that owns the one active AudioTalker and its login handle. startTalk
 * builds a device talk target from a TalkRequest, replaces the current talker, starts talking and
 * audio sampling, then starts listening on the login. stopTalk stops listening, clears the handle,
 * stops the talker and releases the device login. The remaining methods forward to the current
 * talker and do nothing before a talk was started.
 */
package com.mm.buss.talk;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.target.DeviceTalkTarget;

import java.util.ArrayList;
import java.util.List;

public class TalkManager {

	private static byte[] lock = new byte[0];

	private static TalkManager instance = new TalkManager();

	private AudioTalker audioTalker;

	private LoginHandle loginHandle;

	private List<AudioConfig> audioConfigs = new ArrayList<AudioConfig>();

	private TalkManager() {
		audioConfigs.add(new AudioConfig(2, 16000, 16));
		audioConfigs.add(new AudioConfig(2, 8000, 16));
		audioConfigs.add(new AudioConfig(4, 16000, 16));
		audioConfigs.add(new AudioConfig(4, 8000, 16));
		audioConfigs.add(new AudioConfig(1, 16000, 16));
		audioConfigs.add(new AudioConfig(1, 8000, 16));

		audioConfigs.add(new AudioConfig(2, 8192, 16));
		audioConfigs.add(new AudioConfig(4, 8192, 16));
		audioConfigs.add(new AudioConfig(1, 8192, 16));

		audioConfigs.add(new AudioConfig(2, 48000, 16));
		audioConfigs.add(new AudioConfig(4, 48000, 16));
		audioConfigs.add(new AudioConfig(1, 48000, 16));
	}

	public static TalkManager getInstance() {
		return instance;
	}

	/**
	 * 根据请求开始对讲，结果写入result
	 */
	public boolean startTalk(TalkRequest request, TalkResult result) {

		DeviceTalkTarget talkTarget = new DeviceTalkTarget();
		talkTarget.setLoginHandle(request.loginHandle.handle);
		talkTarget.setAutoDecideParam(true);
		talkTarget.setPackType(0);
		if (request.transfer) {
			LogHelper.d("door",
					"转发对讲：" + Integer.parseInt(request.channel), null);
			talkTarget.setTalkWithChannel(true);
			talkTarget.setTalkChannel(Integer.parseInt(request.channel));
		} else {
			talkTarget.setTalkWithChannel(false);
		}

		// Any previous talker is replaced here without being stopped; TalkStartTask calls stopTalk
		// first.
		audioTalker = new AudioTalker(talkTarget);
		loginHandle = request.loginHandle;
		int talkStatus = 0;
		LogHelper.d("TalkManager", "statrt call starTtalk:", null);
		talkStatus = audioTalker.startTalk();
		audioTalker.startSampleAudio();
		LogHelper.d("TalkManager", "end startTalk:", null);
		// A startTalk status of 0 means failure: the sampling started just above is stopped again
		// and error code 5 is reported.
		if (talkStatus == 0) {
			audioTalker.stopSampleAudio();
			result.errorCode = 5;
			return false;
		} else {
			// Listening starts only after a successful talk start, and stopTalk undoes it through
			// the stored handle.
			INetSDK.StartListenEx(request.loginHandle.handle);
		}
		result.errorCode = 0;
		return true;
	}

	/**
	 * 停止对讲
	 */
	public boolean stopTalk() {

		if (audioTalker != null) {
			if (loginHandle != null) {
				if (loginHandle.handle != 0) {
					INetSDK.StopListen(loginHandle.handle);
					// Zeroing the handle stops a later stopTalk from calling StopListen again on
					// the same login.
					loginHandle.handle = 0;
				}
			}
			int talkStatus = audioTalker.stopTalk();

		    LoginManager.instance().release(loginHandle.deviceId);
			// A talker stop status of 0 counts as failure; with no talker at all, the method
			// reports success.
			if (talkStatus == 0)
			{
				return false;
			}
		
		}
		return true;
	}

	public void stopSound() {
		if (audioTalker != null) {
			audioTalker.stopSound();
		}
	}

	public void stopSampleAudio() {
		if (audioTalker != null) {
			audioTalker.stopSampleAudio();
		}
	}

	public void startSampleAudio() {
		if (audioTalker != null) {
			audioTalker.startSampleAudio();
		}
	}

	public LoginHandle getLoginHandle() {
		return loginHandle;
	}

}
