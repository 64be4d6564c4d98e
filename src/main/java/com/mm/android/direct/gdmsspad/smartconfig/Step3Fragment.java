/*
 * Final setup step. It loads the newly saved device by the id that step 2 put in the arguments,
 * then waits for the start-preview button. The button shows a progress dialog and starts
 * LoginThread. That thread reads this fragment's package-private fields, calls pushSubscribe with
 * its login handle when deviceSubscribe is 1, and reports results back through this fragment.
 */
package com.mm.android.direct.gdmsspad.smartconfig;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

public class Step3Fragment extends BaseFragment implements View.OnClickListener {
    int titleTheme = 0;
    int deviceType = -1;
    /**
     * A value of 1 requests push subscription during login; it is -1 when the argument is absent.
     */
    int deviceSubscribe;
    DeviceInfo device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.smartconfig_step3, container, false);
        switch (titleTheme){
            case 1:
                break;
            case 2:
                rootview = inflater.inflate(R.layout.smartconfig_step3_dialog, container, false);
                break;
            case 3:
                rootview = inflater.inflate(R.layout.smartconfig_step3_dialog, container, false);
                break;

        }
        initViews(rootview);
        return rootview;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (deviceType==1){
            // Reports step 1003; the container id follows the same type rule as the earlier steps.
            postToActivity(1003, null, R.id.content);
        }else {
            postToActivity(1003, null, R.id.main_fragment);
        }
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // deviceType and deviceId are written by Step2Fragment's addDevice; a missing deviceId
            // reads as 0.
            deviceType = (bundle.getInt("deviceType"));
            deviceSubscribe = bundle.getInt("deviceSubscribe",-1);
            int deviceId = bundle.getInt("deviceId");
            // startLogin does nothing while this is null.
            device = DeviceDao.getInstance().getDeviceById(deviceId);
            titleTheme = bundle.getInt("titleTheme",0);
        }
    }

    private void initViews(View v) {
        View v2 = v.findViewById(R.id.start_preview);
        v2.setOnClickListener(this);
    }

    @Override
    public void handleMessege(Message msg) {

    }

    private void startLogin() {
        if (device == null) {
            return;
        }
        // The dialog cannot be cancelled; LoginThread hides it on both the failure and the success
        // paths.
        showProgressDialog(R.string.common_msg_connecting, false);
        new LoginThread(this).start();
    }

    /**
     * Called from LoginThread's worker thread. It returns false when the fragment is detached or
     * no push register id is available, and shows a failure toast in the second case.
     */
    final boolean pushSubscribe(DeviceInfo device,LoginHandle inHandle) {
        boolean isSuccess = false;
        String regID  = null;
        String pkgName = null;
        String pushToken = null;
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        regID  = PushRegisterManager.getInstance().getRegisterId(activity,false);
        if (regID  == null){
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(R.string.push_subscribe_failed);
            isSuccess = false;
        } else{
            pkgName = activity.getPackageName();
            pushToken = PushRegisterManager.getInstance().getPushToken();
            // The subscription uses the live login handle, the app package name and the push
            // token, tagged with the device's login name and address.
            isSuccess = PushRegisterManager.getInstance().subscribe(inHandle.handle , regID , pkgName ,  500654080L
                    ,pushToken ,device.getLoginName(),device.getIpAddress());
            // The login entry for this device id is released once the subscription call returns,
            // whether or not it succeeded.
            LoginManager.instance().release(String.valueOf(device.getId()));
            if(!isSuccess){
                showToast(R.string.push_push_failed);
                isSuccess = false;
            } else{
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_preview:
                startLogin();
                break;
        }
    }
}
