/*
 * Sets up process-wide state when the app starts. Native libraries load with the class. onCreate
 * then configures, in this order, the app config, the device database, logging, the network SDK,
 * the push receiver, optional Flurry statistics and pre-login services. getInstance exposes the
 * running application, and the two switch maps are shared mutable state handed to callers
 * directly.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PARAM;
import com.flurry.android.FlurryAgent;
import com.mm.Component.Log.Logger;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.c2dm.C2DMReceiver;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.c2dm.C2DMBaseReceiver;
import com.mm.buss.prelogin.PreLoginManager;
import com.mm.common.stats.FlurryPrefs;
import com.mm.device.DatabaseHelper;
import com.mm.device.ProductFlavor;
import com.mm.logic.utility.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * Returned as-is by the getters, so any caller's changes are visible app-wide.
	 */
	private Map<String, Boolean> switchStates = new HashMap<String, Boolean>();
	private Map<String, Boolean> switchCache = new HashMap<String, Boolean>();

	private static MyApplication instance = null;

	static {
		// Loaded once when the class initializes, before onCreate; the shared C++ runtime comes
		// first and the other libraries follow in this order.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("Log");
		System.loadLibrary("StreamParser");
		System.loadLibrary("StreamPackage");
		System.loadLibrary("StreamConvertor");
		System.loadLibrary("ConvertInterface");
		System.loadLibrary("DHMobileApi");
		System.loadLibrary("dvr");
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private void initLogFile() {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			LogHelper.d("gdmss", "Not mount SD card!", null);
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			LogHelper.d("gdmss", "Not allow write SD card!", null);
		} else {
			// The folder name is the text after the last dot of the package name, so a package
			// a.b.c logs to the c_log/gdmss folder on external storage.
			String pathPath = Environment.getExternalStorageDirectory()
					+ "/"
					+ getPackageName().substring(
							getPackageName().lastIndexOf(".") + 1)
					+ "_log/gdmss";
			// The size limit is 4 * 1024 * 1024 = 4,194,304 bytes.
			Logger.setLogFile(pathPath, 4 * 1024 * 1024, 1);
		}
	}

	public Map<String, Boolean> getSwitchStates() {
		return switchStates;
	}

	public Map<String, Boolean> getSwitchCache() {
		return switchCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so code reached from the rest of onCreate can already call
		// getInstance.
		instance = this;

		UIUtility.initAppConfig(this);

		// The database is initialized, opened and given the pad flavor, and only then loaded.
		DatabaseHelper.getInstance().init(getApplicationContext());
		DatabaseHelper.getInstance().open();
		DatabaseHelper.getInstance().setFlavor(this, ProductFlavor.PAD);
		DatabaseHelper.getInstance().loadData();

		SharedPreferences settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE);

		initLogFile();

		// 初始化日志存放路径
		LogHelper.setLogSavePath(Environment.getExternalStorageDirectory().getPath() + "/log/");
		// The openLog flag turns on level 5 logging with a startRealPlay tag filter; otherwise the
		// level is 0 and all LogHelper output modes are off.
		if (settings.getBoolean("openLog", false)) {
			Logger.setLogLevel(5, "");

			ArrayList<String> filterTagList = new ArrayList<String>();
			filterTagList.add("startRealPlay");
			LogHelper.setFilterTagList(filterTagList);

			LogHelper.setLogMode(true, true, true);
		} else {
			Logger.setLogLevel(0, "");

			LogHelper.setLogMode(false, false, false);
		}

		NET_PARAM stNetParam = new NET_PARAM();
		stNetParam.nWaittime = 10 * 1000;
		stNetParam.nConnectTime = 3000;
		stNetParam.nSubConnectSpaceTime = 50;
		stNetParam.nGetConnInfoTime = 10 * 1000;
		// Applied once at startup so later SDK connections use these wait and connect times.
		INetSDK.SetNetworkParam(stNetParam);

		// 初始化数据
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Drops any stored startTime and endTime at each launch so they never carry over from a
		// previous run.
		editor.remove("startTime");
		editor.remove("endTime");
		editor.commit();

		C2DMBaseReceiver.setReceiverClassName(C2DMReceiver.class.getName());

		// Flurry starts only when the config debug tag is exactly the string "true" and the user
		// setting allows it.
		if (AppConfig.getInstance().getDebugTag().equals("true") && FlurryPrefs.isFlurryEnabled(this)) {
			FlurryAgent.setLogEvents(true);
			FlurryAgent.init(this, AppConfig.getInstance().getDeviceKey());
			FlurryAgent.setCaptureUncaughtExceptions(true);
			LogHelper.d("app", "打开Flurry统计：" + AppConfig.getInstance().getDeviceKey(), null);
		}

		PreLoginManager.getInstance().refreshPreLoginDevices();
		// Pre-login devices are refreshed in any case, but the pre-login service only starts when
		// a network is available.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			INameSolution.instance().startPreLoginService(5);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogHelper.d("MyApplication", "内存不足", null);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		INetSDK.Cleanup();
	}

}
