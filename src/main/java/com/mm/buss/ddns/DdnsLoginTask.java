/*
 * Runs the DDNS login off the UI thread. doInBackground delegates to DdnsConfigManager.ddnsLogin,
 * which fills this task's own device list. onPostExecute then passes the result and that list to
 * the callback on the main thread. The execute parameters are ignored; every input comes from the
 * constructor.
 */
package com.mm.buss.ddns;

import android.content.Context;
import android.os.AsyncTask;

import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * DDNS登录异步任务。
 */
public class DdnsLoginTask extends AsyncTask<String, Integer, Integer> {
	
	private Context context;
	private DdnsLoginCallback callback;
	private List<DeviceInfo> devices;
	private String ddnsName;
	private String ddnsPassword;
	private int ddnsType;
	private boolean autoLogin;
	
	public DdnsLoginTask(Context context, String ddnsName, String ddnsPassword, 
			int ddnsType, boolean autoLogin, DdnsLoginCallback callback) {
		
		this.context = context;
		this.callback = callback;
		// A new list is made for each task. It is written in the background and read only in
		// onPostExecute, after doInBackground has returned.
		this.devices = new ArrayList<DeviceInfo>();
		this.ddnsName = ddnsName;
		this.ddnsPassword = ddnsPassword;
		this.ddnsType = ddnsType;
		this.autoLogin = autoLogin;
	}
	
	
	protected Integer loginInBackground(String... params) {
		
		return DdnsConfigManager.getInstance().ddnsLogin(context,devices,ddnsName, ddnsPassword, ddnsType, autoLogin);
	}
	
	/**
	 * With no callback, the result and devices are dropped.
	 */
	protected void notifyResult(Integer result) {
		if (callback != null) {
			callback.onDdnsLoginResult(result, devices);
		}
	}

	
	@Override
	protected Integer doInBackground(String... params) {
		return loginInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}
	
}
