/*
 * Stops the current talk in the background and reports 0 or -1 to a StopListener on the UI thread.
 * For a VTO request, it first detaches the call-state handle held by TalkStateManager. When a
 * disconnect is requested, it also sends a VTP disconnect control to the device before TalkManager
 * stops talking.
 */
package com.mm.buss.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_VTP_DISCONNECT;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.data.StopTalkParam;

@SuppressLint("UseValueOf")
public class TalkStopTask extends AsyncTask<String, Integer, Integer>
{

	private StopListener listener;

	private StopTalkParam request;

	public TalkStopTask(StopTalkParam request, StopListener listener)
	{
		super();
		this.listener = listener;
		this.request = request;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		return runStop(params);

	}

	protected Integer runStop(String... params)
	{
		LogHelper.d("talk", request.toString(), null);
		if (request.isVTO)
		{
			Boolean bDetachRet;
			Log.d("door", "stateHandle:" + TalkStateManager.getInstance().getStateHandle());
			bDetachRet = INetSDK.DetachVTPCallState(TalkStateManager.getInstance().getStateHandle());
			Log.d("door", "bDetachRet:" + bDetachRet);
			// The disconnect uses TalkManager's stored login, so it must run before stopTalk
			// zeroes that handle.
			if (request.isDisconnect)
			{
				NET_CTRL_VTP_DISCONNECT pstControlParam = new NET_CTRL_VTP_DISCONNECT();
				pstControlParam.emCallType = 1;
				pstControlParam.szCallID = request.callId;
				pstControlParam.szTargetID = request.targetId;
				boolean bControlVTP = INetSDK.ControlDevice(TalkManager.getInstance().getLoginHandle().handle, 423, pstControlParam, 5000);
				Log.d("door", "disconnet:" + bControlVTP);
			}
		}
		Integer result;
		// The result depends only on TalkManager.stopTalk; the detach and disconnect outcomes are
		// only logged.
		if (TalkManager.getInstance().stopTalk())
		{
			result = 0;
		} else
		{
			result = -1;
		}
		return result;

	}

	protected void notifyResult(Integer resultCode)
	{
		if (listener != null)
		{
			listener.onStopped(resultCode);
		}

	}

	@Override
	protected void onPostExecute(Integer result)
	{
		notifyResult(result);
	}

}
