package com.mm.android.direct.gdmsspad.preview;

import android.view.View;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.device.NumericSettings;

import java.util.ArrayList;
import java.util.List;

class CameraListClickListener implements View.OnClickListener{
	
	final LivePreviewFragment fragment;
	
	CameraListClickListener(LivePreviewFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		MainActivity.getInstance().hideMenu();
		// If the camera list is already visible, the click closes it; otherwise it opens the list.
		if (fragment.cameraListView.getVisibility() == View.VISIBLE) {
			fragment.dismissMenus();
		} else {
			MainActivity.getInstance().hideMenu();
			fragment.windowManager.getAllCameras();
			ArrayList<Integer> channelList = new ArrayList<Integer>();

			// In multi-window mode the channel list is flattened from all window groups in order,
			// taking each entry's getMode value. Duplicates are kept.
			if (fragment.previewManager.isMultiWindow()) {
				List<List<NumericSettings>> windowChannelGroups = fragment.previewManager.getWindowChannelGroups();
				for (List<NumericSettings> numericSettingsList : windowChannelGroups) {
					for (NumericSettings settings : numericSettingsList) {
						channelList.add(settings.getMode());
					}
				}
			} else {
				// This replaces the list built above with the one the manager returns.
				channelList = fragment.previewManager.getChannelIds();
			}

			fragment.cameraListView.setClickable(true);
			fragment.cameraListView.startAnimation(fragment.showAnim);
			fragment.cameraListView.setVisibility(View.VISIBLE);
			fragment.cameraListView.bringToFront();
			// The items are set after the list is shown and brought to the front.
			fragment.cameraListAdapter.setItems(channelList);
		}
	}

}
