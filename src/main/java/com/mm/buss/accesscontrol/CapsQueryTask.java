/*
 * Runs a background access-control capability query for one channel and reports a yes/no answer to
 * a CapsCallback on the UI thread. The device is logged in by channel, the raw caps reply is
 * fetched and parsed by INetSDK, and the group count decides the answer.
 */
package com.mm.buss.accesscontrol;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.device.ChannelConfig;

@SuppressLint("UseValueOf")
public class CapsQueryTask extends AsyncTask<String, Integer, Boolean>
{

	private CapsCallback callback;

	private ChannelConfig channel;

	public CapsQueryTask(ChannelConfig channel, CapsCallback callback)
	{
		this.callback = callback;
		this.channel = channel;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		return queryCaps(params);

	}

	/**
	 * A failed query or parse returns false, the same as an unsupported device, so callers cannot
	 * tell the two apart.
	 */
	protected Boolean queryCaps(String... params)
	{
		// 查询AccessControl功能配置，门禁组数为2时返回true
		LoginHandle loginHandle = DeviceLoginManager.getInstance()
				.loginByChannel(channel);
		CFG_CAP_ACCESSCONTROL stuCaps = new CFG_CAP_ACCESSCONTROL();
		// A fixed 10 KiB receive buffer is handed to the SDK for the raw reply text.
		char[] cb = new char[10 * 1024];
		Integer error = new Integer(0);
		if (!INetSDK.QueryNewSystemInfo(loginHandle.handle,
				"accessControlManager.getCaps", 0, cb, error,
				5000))
		{
			return false;
		}
		if (!INetSDK.ParseData("accessControlManager.getCaps", cb,
				stuCaps, null))
		{
			return false;
		}
		if (stuCaps.nAccessControlGroups == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * This is called from onPostExecute, so it runs on the UI thread; a null callback drops the
	 * result silently.
	 */
	protected void deliverResult(Boolean result)
	{
		if (callback != null)
		{
			callback.onResult(result);
		}
	}

	@Override
	protected void onPostExecute(Boolean isSupport)
	{
		deliverResult(isSupport);
	}

}
