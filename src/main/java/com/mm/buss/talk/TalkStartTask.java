/*
 * Starts a plain device talk in the background: it stops any current talk, logs in the DeviceInfo,
 * and asks TalkManager to start without channel transfer. On the UI thread, a -1 code goes to the
 * StopListener and every other code (0 started, -2 start failed, -3 login failed) goes to the
 * TalkResultListener.
 */
package com.mm.buss.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.DeviceInfo;

@SuppressLint("UseValueOf")
public class TalkStartTask extends AsyncTask<String, Integer, Integer>
{

	private TalkResultListener resultListener;

	private StopListener stopListener;

	private DeviceInfo request;

	private int channel;

	private TalkResult result;

	public TalkStartTask(DeviceInfo request, int channel, StopListener stopListenr, TalkResultListener resultListener)
	{
		this.request = request;
		this.channel = channel;
		this.stopListener = stopListenr;
		this.resultListener = resultListener;
		this.result = new TalkResult();
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		return runStart(params);

	}

	protected Integer runStart(String... params)
	{
		// If the previous talk cannot be stopped, no login is tried and -1 is returned.
		if (!TalkManager.getInstance().stopTalk())
		{
			return -1;
		}
		LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(request);
		if (loginHandle.handle == 0)
		{
			result.errorCode = loginHandle.errorCode;
			return -3;
		}
		TalkRequest talkRequest = new TalkRequest();
		talkRequest.loginHandle = loginHandle;
		talkRequest.transfer = false;
		if (TalkManager.getInstance().startTalk(talkRequest, result))
		{
			return 0;
		} else
		{
			return -2;
		}

	}

	protected void notifyResult(Integer resultCode)
	{
		if (resultCode == -1)
		{
			if (stopListener != null)
			{
				stopListener.onStopped(resultCode);
			}
		} else
		{
			if (resultListener != null)
			{
				// The constructor's channel is reported as the index argument.
				resultListener.onTalkResult(resultCode, channel, request.getChannelType(), result);
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		notifyResult(result);
	}

}
