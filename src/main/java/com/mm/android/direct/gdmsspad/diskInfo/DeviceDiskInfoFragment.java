/*
 * Shows the name, status, free capacity and total capacity of one disk picked from a hard-disk
 * state passed in the fragment arguments. onCreateChildView inflates the layout, reads the
 * arguments, then binds the views, so showDisk runs only after both steps and only when the state
 * reports at least one disk. The back icon in the title pops the fragment back stack.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;

import java.util.Locale;

public class DeviceDiskInfoFragment extends BaseFragment {

	private CommonTitle title;
	private TextView diskNameText, diskStateText;
	private TextView freeCapacityText, totalCapacityText;

	/**
	 * Default instance used when no arguments bundle is supplied.
	 */
	private SDK_HARDDISK_STATE diskInfo = new SDK_HARDDISK_STATE();
	private int diskPosition;
	private String diskTitle;
	private String[] statusNames;

	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			diskInfo = (SDK_HARDDISK_STATE) args.getSerializable("diskInfo");
			if (diskInfo != null) {
				// Position and title are read only when a disk state was supplied; diskPosition
				// defaults to 0.
				diskPosition = args.getInt("diskPosition", 0);
				diskTitle = args.getString("diskTitle");
				statusNames = getActivity().getResources().getStringArray(
						R.array.hdd_report_disk_status);
			}
		}
	}

	private void showDisk(int index) {
		diskNameText.setText(diskTitle);
		// Only the low four bits of dwStatus are used as an index into the hdd_report_disk_status
		// strings.
		diskStateText.setText(statusNames[diskInfo.stDisks[index].dwStatus & 0xf]);
		String free = "";
		float c ;
		// sizes are in MB; show GB when at least 1024 MB
		if(diskInfo.stDisks[index].dwFreeSpace / 1024>0){
			// Example: 3584 MB gives 3584 / 1024.0 = 3.5, shown as "3.50 G"; 800 MB fails the
			// integer test (800 / 1024 = 0) and shows "800 M".
			c=diskInfo.stDisks[index].dwFreeSpace / 1024.0F;
			// Locale.US forces a dot as the decimal separator whatever the device locale.
			free = String.format(Locale.US, "%.2f", c) + " G";
		} else {
			free = diskInfo.stDisks[index].dwFreeSpace + " M";
		}
		String total ="";
		// Total volume follows the same MB-to-GB rule as free space.
		if(diskInfo.stDisks[index].dwVolume / 1024>0){
			c=diskInfo.stDisks[index].dwVolume / 1024.0F;
			total = String.format(Locale.US, "%.2f", c) + " G";
		} else {
			total = diskInfo.stDisks[index].dwVolume + " M";
		}
		freeCapacityText.setText(free);
		totalCapacityText.setText(total);
	}

	private void bindViews(View v) {
		if (v != null) {
			diskNameText = (TextView) v.findViewById(R.id.devicemanager_device_disk_name_text);
			diskStateText = (TextView) v.findViewById(R.id.devicemanager_device_disk_state_text);
			freeCapacityText = (TextView) v
					.findViewById(R.id.devicemanager_device_disk_free_capacity_text);
			totalCapacityText = (TextView) v
					.findViewById(R.id.devicemanager_device_disk_total_capacity_text);
			initTitle(v);
		}
	}

	private void initTitle(View v) {
		title = (CommonTitle) v.findViewById(R.id.common_title);
		title.setTitleText(getString(R.string.dev_fun_hdd));
		title.setLeftVisibility(View.VISIBLE);
		title.setLeftIcon(R.drawable.common_title_back);
		title.setLeftListener(new DiskInfoFragmentBackListener(this));
		title.setRightVisibility(View.INVISIBLE);
	}

	@Override
	public void handleMessege(Message msg) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.device_disk_info_fragment_layout,
				container, false);
		loadArguments();
		bindViews(v);
		if (diskInfo.dwDiskNum > 0)
			showDisk(diskPosition);
		return v;
	}

}
