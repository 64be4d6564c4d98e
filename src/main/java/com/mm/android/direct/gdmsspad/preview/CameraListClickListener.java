/*
 * Click handler that toggles the channel list panel over the live preview. A click while the panel
 * is visible just closes the menus. Otherwise it collects channel ids, slides the panel in and
 * passes the ids to the list widget through onChannelsSelected.
 */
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
		// The panel's visibility is the toggle state; no separate flag is kept.
		if (fragment.listviewLayout.getVisibility() == View.VISIBLE) {
			fragment.dismissMenus();
		} else {
			MainActivity.getInstance().hideMenu();
			ArrayList<Integer> channelList = new ArrayList<Integer>();

			// In view mode the channel list is flattened from all window groups in order,
			// taking each entry's getMode value. Duplicates are kept.
			if (fragment.playManager.isViewMode()) {
				List<List<NumericSettings>> windowChannelGroups = fragment.playManager.getCellCameraLists();
				for (List<NumericSettings> numericSettingsList : windowChannelGroups) {
					for (NumericSettings settings : numericSettingsList) {
						channelList.add(settings.getMode());
					}
				}
			} else {
				// Outside view mode, the play manager's full id list is used as is and replaces
				// the empty list built above.
				channelList = fragment.playManager.getAllChannelIds();
			}

			fragment.listviewLayout.setClickable(true);
			// The animation starts before the panel is made visible, and the panel is raised above
			// its siblings so it slides in over the preview.
			fragment.listviewLayout.startAnimation(fragment.menuSlideRightAnim);
			fragment.listviewLayout.setVisibility(View.VISIBLE);
			fragment.listviewLayout.bringToFront();
			fragment.listViewWidget.onChannelsSelected(channelList);
		}
	}

}
