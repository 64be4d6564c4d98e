/*
 * First Wi-Fi setup step: shows the SSID of the connected Wi-Fi network, takes its password, and
 * passes both to InitStep2Fragment through this fragment's argument Bundle. readArguments sets
 * titleTheme, which picks the layout, and deviceType, which picks the container id posted to the
 * activity in onViewCreated. updateWifiInfo fills the SSID when the view is built and again on
 * every resume.
 */
package com.mm.android.direct.gdmsspad.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceInfo;
import com.mm.widgets.edittext.ClearEditText;

import java.util.List;

public class InitStep1Fragment extends BaseFragment implements View.OnClickListener{
	private int titleTheme = 0;
    /**
     * Stays -1 when there is no "device" argument. Only 1 changes the container posted in
     * onViewCreated.
     */
    private int deviceType = -1;
	private TextView ssidView;
	private ClearEditText pwdEdit;
	private View nextButton;
	private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            titleTheme = bundle.getInt("titleTheme", 0);
            if(bundle.getSerializable("device")!=null){
            	DeviceInfo  devInfo=(DeviceInfo)bundle.getSerializable("device");
            	deviceType=devInfo.getType();
            }
        }
    }
    
    /**
     * The swap uses fragment_comment with an unnamed back-stack entry, unlike the init screens,
     * which use right_fragment.
     */
    private void replaceFragment(Fragment f)
    {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        
        transaction.replace(R.id.fragment_comment, f);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
    
	@Override
	public void handleMessege(Message msg) {
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Device type 1 posts message 1001 with the content container. Every other type, including
		// -1, posts the main_fragment container.
		if(deviceType==1){
			postToActivity(1001, null, R.id.content);
		}else{
			
			postToActivity(1001, null, R.id.main_fragment);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			InitStep2Fragment step2=new InitStep2Fragment();
			
			Bundle bundle = getArguments();
			// The SSID is trimmed but the password is stored as typed, so leading or trailing
			// spaces in it are kept. Step 2 receives the same Bundle object with both keys added.
			bundle.putString("ssid", ssidView.getText().toString().trim());
			bundle.putString("ssidPassword", pwdEdit.getText().toString());
			step2.setArguments(bundle);
			replaceFragment(step2);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// readArguments runs before super.onCreate. It only needs getArguments, so titleTheme is
		// set before onCreateView picks a layout.
		readArguments();
		
		
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default layout is inflated first, then replaced by the dialog layout for themes 2
		// and 3. All later view lookups use whichever was chosen.
		View v = inflater.inflate(R.layout.smartconfig_step1, container, false);
		switch (titleTheme)
        {
            case 2:
            case 3:
                v = inflater.inflate(R.layout.smartconfig_step1_dialog, container, false);
                break;
        }
		
		ssidView = (TextView) v.findViewById(R.id.ssid);
		nextButton = v.findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		pwdEdit = (ClearEditText) v.findViewById(R.id.wifi_pwd);
		// This replaces any filters the layout set, leaving Utf8LengthInputFilter as the password
		// field's only filter.
		pwdEdit.setFilters(new InputFilter[]{new Utf8LengthInputFilter(this)});
		
		updateWifiInfo();
		return v;
	}
	
	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// onCreateView here inflates its own layout and never calls super.onCreateView, so this
		// returns null.
		return null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rerunning the lookup on every resume keeps the shown SSID in step with the current
		// connection.
		updateWifiInfo();
	}
	private void updateWifiInfo() {
		ConnectivityManager connManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gDataNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When Wi-Fi is not connected, the SSID is cleared and the method stops, so Next then
		// stores an empty "ssid".
		if (gDataNetInfo.getState() != NetworkInfo.State.CONNECTED) {
			ssidView.setText("");
			return;
		}
		WifiManager wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {

			// getSSID wraps a UTF-8 name in double quotes. All quote characters are removed, so
			// "Home" shows as Home.
			ssidView.setText(info.getSSID().replaceAll("\"", ""));
		}
		// Look up the scan result of the connected network
		ScanResult curScanResult = null;
		if (null != info) {
			// A null scan list ends the lookup. Otherwise the first scan result whose
			// quote-stripped SSID equals the connected one is taken.
			List<ScanResult> list = wifi.getScanResults();
			if (null == list) {
				return;
			}
			for (ScanResult result : list) {
				if (result.SSID.replaceAll("\"", "").equals(info.getSSID().replaceAll("\"", ""))) {
					curScanResult = result;
					break;
				}
			}
		}
		if (null == curScanResult) {
			return;
		}
	}

}
