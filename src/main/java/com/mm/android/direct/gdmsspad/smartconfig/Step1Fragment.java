/*
 * First setup step. It shows the SSID the phone is connected to, takes the Wi-Fi password, and on
 * Next passes both to Step2Fragment. The arguments read in onCreate choose the layout (titleTheme)
 * and the activity container id reported in onViewCreated (the device's type). The SSID is
 * refreshed when the view is built and on every resume, so coming back from the system Wi-Fi
 * settings shows the new network.
 */
package com.mm.android.direct.gdmsspad.smartconfig;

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

public class Step1Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * A value of 2 or 3 selects the dialog layout; any other value keeps the standard layout.
     */
    private int titleTheme = 0;
    private TextView ssidText;
    private ClearEditText passwordEdit;
    private View nextButton;
    /**
     * Type of the device passed in the arguments; it stays -1 when no device is given.
     */
    private int deviceType = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before any view exists, because onCreateView and onViewCreated depend
        // on titleTheme and deviceType.
        loadArguments();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.smartconfig_step1, container, false);

        switch (titleTheme){
            case 1:
                break;
            case 2:
                rootview = inflater.inflate(R.layout.smartconfig_step1_dialog, container, false);
                break;
            case 3:
                rootview = inflater.inflate(R.layout.smartconfig_step1_dialog, container, false);
                break;
        }
        ssidText = (TextView) rootview.findViewById(R.id.ssid);
        nextButton = rootview.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        passwordEdit  = (ClearEditText) rootview.findViewById(R.id.wifi_pwd);

        PasswordLengthFilter passwordLengthFilter = new PasswordLengthFilter(this);
        // setFilters replaces any filters set in the layout with the 64-unit limit.
        passwordEdit.setFilters(new InputFilter[]{passwordLengthFilter});

        updateSsid();
        return rootview;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports step 1001 to the activity. Type 1 devices are hosted in R.id.content and others
        // in R.id.main_fragment.
        if (deviceType==1){
            postToActivity(1001, null, R.id.content);
        }else {
            postToActivity(1001, null, R.id.main_fragment);
        }
    }

    @Override
    public void handleMessege(Message msg) {

    }

    private void loadArguments() {
        Bundle bun = this.getArguments();
        if (bun != null) {
            titleTheme =bun.getInt("titleTheme",0);
            if (bun.getSerializable("device")!=null){
                deviceType = (((DeviceInfo)bun.getSerializable("device")).getType());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSsid();
    }

    private void updateSsid() {
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // With no connected Wi-Fi network the SSID text stays empty, and that empty text is what
        // Next passes on.
        if (wifi.getState() != NetworkInfo.State.CONNECTED) {
            ssidText.setText("");
            return;
        }

        final WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if (info != null) {
            // Android returns SSIDs wrapped in double quotes, so the quotes are stripped to match
            // scan result names.
            ssidText.setText(info.getSSID().replaceAll("\"", ""));
        }

		/*
		 * 扫描已连接的AP
		 */
        ScanResult current = null;

        if (info != null) {
            List<ScanResult> results = wm.getScanResults();
            if (results != null) {
                // Stops at the first scan result whose unquoted SSID equals the connected one.
                for (ScanResult ap : results) {
                    if (ap.SSID.replaceAll("\"", "")
                            .equals(info.getSSID().replaceAll("\"", ""))) {
                        current = ap;

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                Step2Fragment f = new Step2Fragment();
                // The same arguments bundle is reused, so the device and titleTheme go on to step
                // 2 together with the new ssid and ssidPassword. The password is not trimmed, so
                // spaces count.
                Bundle arg = getArguments();
                arg.putString("ssid",ssidText.getText().toString().trim());
                arg.putString("ssidPassword",passwordEdit.getText().toString());
                f.setArguments(arg);
                showFragment(f);
                break;
        }
    }

    private void showFragment(Fragment f) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragment_comment, f);
        // Kept on the back stack so that Step2Fragment's restart button can pop back to this
        // screen.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

}
