/*
 * Handles the back icon in the disk list title by popping the most recent back-stack entry of its
 * fragment manager.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.view.View;

import com.mm.controller.title.TitleClickListener;

class DiskInfoListBackListener implements TitleClickListener {

	final DeviceDiskInfoListFragment fragment;
	
	DiskInfoListBackListener(DeviceDiskInfoListFragment diskFragment) {
		this.fragment = diskFragment;
	}
	
	@Override
	public void onTitleClick(View v) {
		fragment.getFragmentManager().popBackStack();
		fragment.getFragmentManager().beginTransaction().remove(fragment);
	}

}
