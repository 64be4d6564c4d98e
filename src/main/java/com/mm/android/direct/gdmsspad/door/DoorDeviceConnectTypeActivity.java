/*
 * Pop-up screen where the user picks how to add a door device. The smart-config, P2P and IP rows
 * each open DoorDeviceDetailActivity in add mode with deviceType 5, 0 or 3, and the right title
 * button opens CaptureActivity to scan. onActivityResult turns those screens' results into this
 * screen's own result and closes it, so the caller sees one outcome for the whole add flow.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.common.baseClass.BaseActivity;
import com.mm.logic.utility.UIUtility;

public class DoorDeviceConnectTypeActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.door_device_connect_type);
        
        setupWindowSize();
        
        emptyInit();
        
        initViews();
    
    }
	
	/**
	 * Window height is the smaller of popup_body_height and the screen height minus the status
	 * bar. For example, an 800 px screen, a 40 px bar and a 900 px dimension give 760. The width
	 * is always popup_body_width.
	 */
	private void setupWindowSize() {
        
        int sc = getWindowManager().getDefaultDisplay().getHeight() - UIUtility.getStatusBarHeight(this);
        
        int ms = getResources().getDimensionPixelOffset(R.dimen.popup_body_height);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        
        lp.height = sc > ms ? ms : sc;
        
        lp.width = getResources().getDimensionPixelOffset(R.dimen.popup_body_width);
        
        getWindow().setAttributes(lp);
    }
	
	private void emptyInit() {
	}
	
	private void initViews(){
		
		ImageView left = (ImageView) findViewById(R.id.title_left_image);
        
        left.setBackgroundResource(R.drawable.title_manage_back_btn);
        
        left.setOnClickListener(this);
        
		ImageView right = (ImageView) findViewById(R.id.title_right_image); 
		
		right.setBackgroundResource(R.drawable.devicemanager_scanning_selector);
		
        right.setVisibility(View.VISIBLE);
        
		right.setOnClickListener(this);
		TextView center =(TextView) findViewById(R.id.title_center);
		center.setText(getResources().getString(R.string.device_connection_type));

		findViewById(R.id.door_device_connect_type_smart_cinfig).setOnClickListener(this);
		findViewById(R.id.door_device_connect_type_p2p).setOnClickListener(this);
		findViewById(R.id.door_device_connect_type_ip).setOnClickListener(this);
		
		TextView mInitDevice	= (TextView) findViewById(R.id.door_device_connect_type_init_device);
		mInitDevice.setOnClickListener(this);
	}
	/**
	 * Request code 121 makes onActivityResult pass the scanner's data up whatever result code it
	 * returns.
	 */
	private void startScan( ) {
		Intent intent = new Intent();
    	intent.setClass(this, CaptureActivity.class);
    	intent.putExtra("type", "deviceScan");
    	intent.putExtra("scanModuleType", 1);
    	startActivityForResult(intent, 121);
	}
	
	// 添加设备
	public void addSmartConfigDevice(){
        // The three add methods differ only in deviceType and share request code 146, which
        // onActivityResult uses to turn a 200 result into 100.
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 5);
        intent.setClass(this, DoorDeviceDetailActivity.class);
        startActivityForResult(intent,146);
	}
	
	public void addP2pDevice(){
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 0);
        intent.setClass(this, DoorDeviceDetailActivity.class);
        startActivityForResult(intent,146);
	}
	
	public void addIpDevice(){
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 3);
        intent.setClass(this, DoorDeviceDetailActivity.class);
        startActivityForResult(intent,146);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		// The checks are separate ifs, so more than one can apply, and each later setResult
		// replaces the earlier one. For example, result 100 from request 121 leaves this screen
		// with result 121.
		if (resultCode == 100) {
            setResult(100, data);
            finish();
		}

        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if(requestCode == 121){
        	setResult(121, data);
        	finish();
        }
        if(resultCode==200&&requestCode==146){
        	setResult(100, data);
			finish();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * The back arrow finishes without setting a result, so the caller receives the default
     * cancelled result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) { // 开始处理点击事件
        case R.id.door_device_connect_type_smart_cinfig:
        	addSmartConfigDevice();
            break;
        case R.id.door_device_connect_type_p2p:
        	addP2pDevice();
            break;
        case R.id.door_device_connect_type_ip:
        	addIpDevice();
            break;
        case R.id.title_left_image:
            finish();
            break;
        case R.id.title_right_image:
        	startScan();
        	break;
        default:
            break;
        }
    }

}
