/*
 * Handles the back icon in the disk detail title by popping the fragment back stack, returning to
 * the fragment that was hidden when the detail was added.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.view.View;

import com.mm.android.direct.gdmsspad.widget.devTitle.OnTitleClickListener;

class DiskInfoFragmentBackListener implements OnTitleClickListener {

	final DeviceDiskInfoFragment fragment;
	
	DiskInfoFragmentBackListener(DeviceDiskInfoFragment diskFragment) {
		this.fragment = diskFragment;
	}

	@Override
	public void onTitleClick(View v) {
		fragment.getFragmentManager().popBackStack();
		fragment.getFragmentManager().beginTransaction()
				.remove(fragment);
	}

}
