/*
 * Shows the ways to add a device and passes each choice to the host activity. Every click casts
 * getActivity() to DoorAddDeviceActivity, so the host must be that class. onCreate reads the title
 * theme from the arguments, and building the views uses it to set both the title bar look and the
 * content background. The title's scan icon starts CaptureActivity with request code 121.
 * onActivityResult decodes the returned text and closes the activity only when the decoded list is
 * non-empty and holds neither -11 nor -12.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

import java.util.List;

/**
 *
 *         类说明：添加设备的类型Fragment，提示用户分别配置或者扫描配置
 */
public class DoorAddDeviceTypeFragment extends BaseFragment{

    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;
    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout;

    @InjectView(viewId = R.id.add_device_type_wifi)
    private View mWifiLayout;
    @InjectView(viewId = R.id.add_device_type_init)
    private View mInitLayout;
    @InjectView(viewId = R.id.add_device_type_p2p)
    private View mP2PLayout;
    @InjectView(viewId = R.id.add_device_type_ip)
    private View mIPLayout;

    /**
     * UI显示主题
     */
    private int titleTheme = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取参数
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lets the layout shrink above the soft keyboard, and the keyboard starts
        // hidden when this view is built.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initViews(view);

        return view;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return 	inflater.inflate(R.layout.door_add_device_type_list_layout, container, false);
    }

    @Override
    public void handleMessege(Message msg) {

    }

    private void initViews(View view) {
        //configure title bar
        setupTitleBar();
    }

    private void setupTitleBar() {
        mTitle.setTitleText(ByteArrayUtils.formatText(getString(R.string.dev_type)));
        mTitle.setTheme(titleTheme);
        //configure back butotn for the title bar
        mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftListener(new TitleBackListener(this));
        //configure scan button for the title bar
        mTitle.setRightIcon(R.drawable.device_body_scanning_h);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightListener(new TitleScanListener(this));
        // 主题0、1无背景，主题2、3使用弹窗背景
        switch (titleTheme) {
            case 0:
            case 1:
                mContentLayout.setBackgroundDrawable(null);
                break;
            case 2:
            case 3:
                mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
                break;
        }
    }

    //读取参数.
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or a missing key both leave theme 0.
            titleTheme = bundle.getInt("titleTheme", 0);
        }
    }

    /**
     * The annotation binds this to the four type rows. Each row calls one show method on
     * DoorAddDeviceActivity, and any other id does nothing.
     */
    @InjectClickListener(viewId1 = R.id.add_device_type_wifi, viewId2 = R.id.add_device_type_init,
            viewId3 = R.id.add_device_type_p2p, viewId4 = R.id.add_device_type_ip)
    private void goDeviceEdit(View v) {
        switch (v.getId()) {
            case R.id.add_device_type_wifi: {
                ((DoorAddDeviceActivity)getActivity()).showAddDetailForType5();
                break;
            }
            case R.id.add_device_type_init: {
                ((DoorAddDeviceActivity)getActivity()).showDeviceTypeFragment();
                break;
            }
            case R.id.add_device_type_p2p: {
                ((DoorAddDeviceActivity)getActivity()).showAddDetailForType0();
                break;
            }
            case R.id.add_device_type_ip: {
                ((DoorAddDeviceActivity)getActivity()).showAddDetailForType3();
                break;
            }
        }
    }

    /**
     * 处理扫描结果
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 121 is the request code TitleScanListener uses to start CaptureActivity. A null data
        // intent skips decoding.
        if (requestCode == 121 && null != data) {
            Bundle bundle = data.getExtras();
            // getExtras() is used without a check, so the result intent must carry extras. The
            // text under "request" is decoded by DeviceListCodec with 1 as its second argument.
            String scanResult = bundle.getString("request");
            List<Integer> res = DeviceListCodec.getInstance()
                    .decompressDevices(scanResult, 1);
            // An empty list returns at once, with no message and without calling the base class.
            if (res.isEmpty()) {
                return;
            } else {
                // -11 is checked before -12, so a list holding both shows only the capture module
                // error. Any other non-empty list finishes the activity.
                if (res.contains(-11)) {
                    showToast(R.string.capture_module_error);
                } else if (res.contains(-12)) {
                    showToast("Scan failed!");
                } else{
                    getActivity().finish();
                }
            }
        }

        // Every path except the empty-list return reaches this call, including other request codes
        // and null data.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
