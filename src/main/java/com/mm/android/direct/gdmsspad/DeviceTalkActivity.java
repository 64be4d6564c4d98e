/*
 * Shows a list of devices from DeviceListCodec in a window sized to the popup dimensions, for
 * choosing a talk target. The talk id comes from the intent extra 'talkId', or -1 when it is
 * absent. onCreate loads the devices before initList because the adapter is built from that list,
 * and item clicks go to TalkItemClickListener.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceInfo;

import java.util.List;

public class DeviceTalkActivity extends Activity {

	List<DeviceInfo> devices;
	int talkId;
	Toast toast;
	private TalkListAdapter talkAdapter;

	private void initList() {
		setupTitle();

		talkAdapter = new TalkListAdapter(this, this, R.layout.device_item,
				devices);
		ListView deviceList = (ListView) findViewById(R.id.talk_list);
		deviceList.setAdapter(talkAdapter);
		deviceList.setOnItemClickListener(new TalkItemClickListener(this));
	}
	
	/**
	 * Posts the toast to the UI thread so it can be called from any thread, and drops it once the
	 * activity is finishing.
	 */
	final void showMessage(int messageId) {
		if (!isFinishing()) {
			runOnUiThread(new ToastRunnable(this, messageId));
		}
	}

	private void setupTitle() {
		CommonTitle title = (CommonTitle)findViewById(R.id.title_layout);
		title.setTheme(3);
		title.setLeftVisibility(View.INVISIBLE);
		title.setRightVisibility(View.INVISIBLE);
		title.setRightExVisibility(View.INVISIBLE);
		title.setTitleText(getString(R.string.preview_talk));
	}

	/**
	 * Clears any earlier list before replacing it with a fresh device list.
	 */
	private void loadDevices() {
		Intent intent = this.getIntent();
		talkId = intent.getIntExtra("talkId", -1);
		if (devices != null) {
			devices.clear();
		}
		devices = DeviceListCodec.getInstance().getDevices(0, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livepreview_talk_list_layout);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = this.getResources().getDimensionPixelOffset(
				R.dimen.popup_body_height);
		lp.width = this.getResources().getDimensionPixelOffset(
				R.dimen.popup_body_width);
		getWindow().setAttributes(lp);

		loadDevices();
		initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
