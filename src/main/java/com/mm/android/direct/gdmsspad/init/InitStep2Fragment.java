/*
 * Runs the smart-config step. It packs the SSID, Wi-Fi password, device serial and an encryption
 * code into a packet that LinkIPC broadcasts, while run() polls with NetSDK device searches once
 * per second. The NetSDK callback invoke matches the expected serial and sends message 1 or 3.
 * handleMessege then stops everything and asks the parent InitConfigFragment for the password page
 * or the result page. If nothing matches within 60 ticks, message 22 shows the error layout, from
 * which retry restarts the step and restart pops it off the back stack. The tick count is shared
 * between run and stopSearch through loadingImage's tag.
 */
package com.mm.android.direct.gdmsspad.init;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.lc.smartConfig.LinkIPC;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;

public class InitStep2Fragment extends BaseFragment implements
        android.view.View.OnClickListener, CB_fSearchDevicesCB, Runnable {

	private String ssid;
	private String ssidPassword;
	private String deviceSn;
	private DeviceInfo deviceInfo;
	private boolean searchStopped = false;
	private boolean deviceFound;
	private LinkIPC linkIpc;
	private ImageView loadingImage;
	private View errorLayout;
	private View configLayout;
	private View retryButton;
	private View restartButton;
	private DEVICE_NET_INFO_EX deviceNetInfo;
	/**
	 * Handle of the running NetSDK search; 0 means none is active. stopSearch and run both test
	 * this before stopping a search.
	 */
	private long searchHandle = 0;
	/**
	 * Values 2 and 3 select the dialog layouts in onCreateView.
	 */
	private int titleTheme = 0;
	/**
	 * Stays -1 until initArguments copies the device type. A value of 1 makes onViewCreated post
	 * to the content container instead of main_fragment.
	 */
	private int deviceType = -1;

	
	// Maps the Wi-Fi capabilities string to the smart config encryption code
	private int parseEncryptionType(String capabilities)
	{
		// -1 is returned when a family token is present but none of its listed variants. For
		// example, "[WPA2-EAP-CCMP]" contains WPA2 but no listed WPA2 variant, so it gives -1.
		int ret = -1;
		String caps = capabilities.toUpperCase(Locale.US);
		
		// WPA2 is tested before WPA because every WPA2 string also contains "WPA". For example,
		// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" takes this branch and returns 12.
		if (caps.indexOf("WPA2") != -1)
		{
			if (caps.indexOf("WPA2-PSK-TKIP") != -1)
			{
				ret = 6;
			}
			else if (caps.indexOf("WPA2-PSK-AES") != -1)
			{
				ret = 7;
			}
			else if (caps.indexOf("WPA2-TKIP") != -1)
			{
				ret = 10;
			}
			else if (caps.indexOf("WPA2-AES") != -1)
			{
				ret = 11;
			}
			else if (caps.indexOf("WPA2-PSK-CCMP") != -1)
			{
				ret = 12;
			}
		
		}
		else if (caps.indexOf("WPA") != -1)
		{
			if (caps.indexOf("WPA-PSK-TKIP") != -1)
			{
				ret = 4;
			}
			else if (caps.indexOf("WPA-PSK-CCMP") != -1)
			{
				ret = 5;
			}
			else if (caps.indexOf("WPA-TKIP") != -1)
			{
				ret = 8;
			}
			else if (caps.indexOf("WPA-CCMP") != -1)
			{
				ret = 9;
			}

		}
		else if (caps.indexOf("WEP") != -1)
		{
			// The capabilities string is upper-cased, so the tokens are too.
			if (caps.indexOf("WEP_OPEN") != -1)
			{
				ret = 2;
			}
			else if (caps.indexOf("WEP_SHARED") != -1)
			{
				ret = 3;
			}
			
		}
		else
		{
			// A string with no WPA or WEP token, such as "[ESS]", gives 0.
			ret = 0;
		}
		
		return ret;
	}

	private void initArguments() {
		Bundle arguments = getArguments();
		// Without a "device" entry, the method returns before reading the other arguments and
		// before creating linkIpc.
		if (null != arguments) {
			deviceInfo = (DeviceInfo) arguments.getSerializable("device");
			if (deviceInfo == null) {
				return;
			}
			
			ssid = arguments.getString("ssid");
			ssidPassword = arguments.getString("ssidPassword");
			deviceSn = deviceInfo.getSerialNumber();
			titleTheme = arguments.getInt("titleTheme", 0);
			deviceType = deviceInfo.getType();
		}
		linkIpc = new LinkIPC();
	}

	private void initViews(View rootView) {
		configLayout = rootView.findViewById(R.id.config_layout);
		errorLayout = rootView.findViewById(R.id.error_layout);
		retryButton = rootView.findViewById(R.id.retry);
		restartButton = rootView.findViewById(R.id.restart);
		loadingImage = (ImageView)rootView.findViewById(R.id.loading_image);
		retryButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
	}
	
	private void stopSearch()
	{
		// Resets the tick counter that run keeps in the image tag, so the next start counts from 0
		// again.
		loadingImage.setTag(0);
		linkIpc.native_multi_stop();
		searchStopped = true;
		// Removing pending callbacks keeps run from starting a new NetSDK search after this one is
		// stopped.
		mHandler.removeCallbacks(this);
		
		if (searchHandle != 0)
		{
			INetSDK.StopSearchDevices(searchHandle);
			searchHandle = 0;
		}
	}
	
	private void startSmartConfig()
	{
		searchStopped = false;
		ScanResult scanResult = null;
		WifiManager wm = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
		// The do-while(false) block lets each failed check break out early, leaving scanResult
		// null and the encryption code 0.
		do {
			if (null == wm)
			{
				break;
			}
			WifiInfo wifiInfo = wm.getConnectionInfo();
			// The phone must currently be connected to the configured SSID. Android reports SSIDs
			// wrapped in quotes, hence the quote stripping before comparing.
			if ((null == wifiInfo) || (null == wifiInfo.getSSID()) || (!wifiInfo.getSSID().replaceAll("\"", "").equals(ssid)))
			{
				break;
			}
			List<ScanResult> scanResults = wm.getScanResults();
			if (null == scanResults)
			{
				break;
			}
			for (ScanResult s : scanResults)
			{
				if (s.SSID.replaceAll("\"", "").equals(ssid))
				{
					scanResult = s;
					break;
				}
			}
		} while (false);
		
		byte encrytype = 0;
		if (scanResult != null)
		{
			// A -1 from parseEncryptionType becomes the byte 0xFF here.
			encrytype = (byte)parseEncryptionType(scanResult.capabilities);
		}
		byte ssid_len = (byte)ssid.getBytes().length;
		byte[] ssid_bytes = ssid.getBytes();
		byte ssidpass_len = (byte)(TextUtils.isEmpty(ssidPassword) ? 0 : ssidPassword.getBytes().length);
		byte[] ssidpass_bytes = TextUtils.isEmpty(ssidPassword) ? null : ssidPassword.getBytes();
		byte sn_len = (byte)deviceSn.getBytes().length;
		byte[] sn_bytes = deviceSn.getBytes();
		
		// The packet is laid out as: 16, encryption code, SSID length and bytes, password length
		// and optional bytes, serial length and bytes. For example, SSID "home", password
		// "12345678" and serial "ABCDEFGH" give 1+1+1+4+1+8+1+8 = 25 bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocate(255);
		byteBuffer.put((byte)16);
		byteBuffer.put(encrytype);
		byteBuffer.put(ssid_len);
		byteBuffer.put(ssid_bytes);
		byteBuffer.put(ssidpass_len);
		if (ssidpass_bytes != null)
		{
			byteBuffer.put(ssidpass_bytes);
		}
		byteBuffer.put(sn_len);
		byteBuffer.put(sn_bytes);
		// flip sets the limit to the bytes written, so config holds exactly the packet and none of
		// the unused space in the 255-byte buffer.
		byteBuffer.flip();
		byte[] config = new byte[byteBuffer.limit()];
		byteBuffer.get(config);
		
		// Cleared before polling starts, so invoke accepts a match for this attempt.
		deviceFound = false;
		// The search loop is queued before the broadcast starts; its first run starts a NetSDK
		// search at tick 0.
		mHandler.post(this);
		linkIpc.native_multi_start(config);
	}
	
	private void restartConfig()
	{
		configLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		startSmartConfig();
	}
	
	private void goBack()
	{
		getFragmentManager().popBackStack();
	}
	
	private void showErrorLayout()
	{
		stopSearch();
		configLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void handleMessege(Message message) {
		// Messages that arrive while the fragment is not visible are dropped without stopping
		// anything.
		if (!isVisible())
		{
			return;
		}
		// Any handled message ends the current attempt first, so the broadcast and search do not
		// keep running behind the next page.
		stopSearch();
		int what = message.what;
		switch (what) {
		// Message 1 comes from invoke with deviceNetInfo already stored, so the parent can show
		// the password page for that device.
		case 1:
			((InitConfigFragment)getParentFragment()).showPasswordPage(deviceNetInfo);
			break;
		case 2:
			showToast(getResources().getString(R.string.device_init_search_failed));
			break;
			// 初始化结果页面
		case 3:
			((InitConfigFragment) getParentFragment()).showResult();
			break;
			//show error layout
		case 22:
			showErrorLayout();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void invoke(DEVICE_NET_INFO_EX pDeviceNetInfo) {
		// Only the first report with the expected serial is handled. Later reports, including
		// repeats from restarted searches, are ignored.
		if (!deviceFound)
		{
			String sn = ByteArrayUtils.bytesToString(pDeviceNetInfo.szSerialNo);
			if (deviceSn.equals(sn))
			{
				deviceFound = true;
				byte[] initStatus = ByteArrayUtils.toBits(pDeviceNetInfo.byInitStatus);
				// The last element of the bits from ByteArrayUtils.toBits chooses the page. A
				// value of 1 stores the device info and sends message 1; any other value sends
				// message 3 with that value as its object.
				if (initStatus[initStatus.length - 1] == 1) {
					deviceNetInfo = pDeviceNetInfo;
					mHandler.obtainMessage(1).sendToTarget();
				} else {
					Message msg = mHandler.obtainMessage(3,
							initStatus[initStatus.length - 1]);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	    switch (id) {
	    case R.id.retry:
	    	// Shows the config layout again and restarts the broadcast and the search loop within
	    	// this same fragment.
	    	restartConfig();
	        break;
	    case R.id.restart:
	    	// Pops this step off the back stack, returning to the previous page.
	    	goBack();
	        break;
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.smartconfig_step2, container, false);
		// Themes 2 and 3 replace the default inflation with the dialog layout, so the first
		// inflated view is discarded.
		switch (titleTheme) {
		case 2:
		case 3:
			rootView = inflater.inflate(R.layout.smartconfig_step2_dialog, container, false);
			break;
		default:
			break;
		}
		
		initViews(rootView);
		return rootView;
	}

	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Ensures the native broadcast, the queued search loop and any NetSDK search end when the
		// fragment is destroyed.
		stopSearch();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Door devices (type 1) post 1002 with the content container id; all others use
		// main_fragment.
		if(deviceType==1){
		postToActivity(1002, null, R.id.content);
		}else{
		postToActivity(1002, null, R.id.main_fragment);
		}
		AnimationDrawable anim = (AnimationDrawable) loadingImage
				.getBackground();
		// Stopping before starting makes the frame animation run again from its first frame each
		// time the view is created.
		anim.stop();
		anim.start();
		
		startSmartConfig();
	}

	@Override
	public void run() {
		// The tick count lives in loadingImage's tag and is read back on each run; a missing tag
		// counts as 0.
		int searchTicks = 0;
		if (loadingImage.getTag() != null)
		{
			searchTicks =  (Integer)loadingImage.getTag();
		}
		// On every fifth tick (0, 5, ..., 60), the NetSDK search is stopped and started again.
		if (searchTicks % 5 == 0)
		{
			if (searchHandle != 0)
			{
				INetSDK.StopSearchDevices(searchHandle);
				searchHandle = 0;
			}
			searchHandle = INetSDK.StartSearchDevices(this);
		}
		
		// After 60 runs spaced 1000 ms apart, roughly one minute, message 22 shows the error
		// layout and the loop is not rescheduled. The search restarted at tick 60 is stopped again
		// by handleMessege.
		if (searchTicks == 60)
		{
			mHandler.obtainMessage(22).sendToTarget();
		}
		else
		{
			searchTicks++;
			loadingImage.setTag(searchTicks);
			mHandler.postDelayed(this, 1000);
		}
	}

	
}
