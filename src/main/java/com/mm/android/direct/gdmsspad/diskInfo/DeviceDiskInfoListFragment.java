/*
 * Lists the disks of one device as rows titled with a localized disk label plus a zero-based
 * number. A row tap stacks a DeviceDiskInfoFragment over the right pane with that disk's details.
 * The device id and hard-disk state come from the fragment arguments. The views and the adapter
 * are built before loadDisks fills diskTitles, because loadDisks notifies the adapter.
 */
package com.mm.android.direct.gdmsspad.diskInfo;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiskInfoListFragment extends BaseFragment implements
		OnItemClickListener {

	private DeviceInfo device;
	private SDK_HARDDISK_STATE diskInfo = new SDK_HARDDISK_STATE();
	private ListView listView;
	private DiskListAdapter adapter;

	/**
	 * Package-visible so DiskListAdapter can count and label rows from it; each index matches the
	 * disk index in diskInfo.
	 */
	List<String> diskTitles = new ArrayList<String>();

	private void loadDisks() {
		Bundle args = getArguments();
		if (args != null) {
			// If the lookup finds no device, the list stays empty.
			int deviceId = args.getInt("deviceId", -1);
			device = DeviceDao.getInstance().getDeviceById(deviceId);
			if (device != null) {
				diskInfo = (SDK_HARDDISK_STATE) args.getSerializable("diskInfo");
				if (diskInfo != null) {
					if (diskInfo.dwDiskNum > 0) {
						for (int i = 0; i < diskInfo.dwDiskNum; i++) {
							// Each title is the hdd_report_disk string with the index appended, so
							// three disks give that label followed by 0, 1 and 2.
							String item = getActivity().getResources()
									.getString(R.string.hdd_report_disk)
									.toString()
									+ i;
							diskTitles.add(item);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initViews(View v) {
		initTitle(v);
		listView = (ListView) v.findViewById(R.id.common_list);
		// An empty header view takes position 0, which is why onItemClick subtracts one.
		View header = new View(getActivity());
		listView.addHeaderView(header);
		adapter = new DiskListAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initTitle(View v) {
		CommonTitle title = (CommonTitle) v.findViewById(R.id.common_title);
		title.setTitleText(getString(R.string.dev_fun_hdd));
		title.setLeftVisibility(View.VISIBLE);
		title.setLeftIcon(R.drawable.common_title_back);
		title.setLeftListener(new DiskInfoListBackListener(this));
		title.setRightVisibility(View.INVISIBLE);
	}

	@Override
	public void handleMessege(Message msg) {

	}

	@Override
	public View onCreateChildView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.common_sectitle_list_layout,
				container, false);
		initViews(v);
		loadDisks();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		int index = position - 1;
		Fragment fragment = new DeviceDiskInfoFragment();
		Bundle bundle = new Bundle();
		// The whole state object goes to the detail fragment, which picks its disk by
		// diskPosition.
		bundle.putSerializable("diskInfo", diskInfo);
		bundle.putInt("deviceId", device.getId());
		bundle.putInt("diskPosition", index);
		bundle.putString("diskTitle", diskTitles.get(index));
		fragment.setArguments(bundle);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment currently in the right pane is hidden, not removed, and the transaction
		// goes on the back stack, so popping it shows that fragment again.
		ft.hide(fm.findFragmentById(R.id.right_fragment));
		ft.add(R.id.right_fragment, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

}
