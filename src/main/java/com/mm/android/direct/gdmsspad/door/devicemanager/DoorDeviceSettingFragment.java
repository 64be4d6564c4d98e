/*
 * Shows the settings pane for one device. onCreate looks up the DeviceInfo whose id arrives under
 * deviceId, and onCreateView then builds the title bar and the edit row from it. The title shows
 * the device name with a delete icon handled by DoorDeviceSettingTitleListener. Tapping the edit
 * row pushes DoorDeviceDetailFragment in update mode into the same right pane.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.android.direct.gdmsspad.widget.devTitle.TitleHolder;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

public class DoorDeviceSettingFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    private View editLayout;
    DeviceInfo deviceInfo;

    private void loadDeviceInfo() {
        // A missing argument falls back to -1. If the lookup yields null, initViews leaves the
        // view without a title or listener.
        int deviceId = getArguments().getInt("deviceId", -1);
        this.deviceInfo = DeviceDao.getInstance().getDeviceById(deviceId);
    }

    /**
     * Unlike the manager's version, this adds the change to the back stack of the manager holding
     * this fragment, so the detail screen can be popped to return to these settings.
     */
    private void showRightFragment(Fragment f) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.right_fragment, f);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.door_device_setting_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        if(deviceInfo == null){
            return;
        }
        setupTitleBar(view);

        editLayout = view.findViewById(R.id.devicemanager_editdevice_layout);
        editLayout.setOnClickListener(this);
    }

    private void openEditDetail() {
        Fragment targetFragment = new DoorDeviceDetailFragment();
        Bundle args = new Bundle();
        args.putString("editType", "update");
        // The detail screen receives the id rather than the object, together with editType
        // "update" for an existing device.
        args.putInt("deviceId", deviceInfo.getId());
        args.putInt("titleTheme", 0);
        targetFragment.setArguments(args);
        showRightFragment(targetFragment);
    }

    private void setupTitleBar(View view) {
        View titleBar = view.findViewById(R.id.title_layout);
        TitleHolder holder = new TitleHolder(titleBar);
        holder.setTitleText(deviceInfo.getName());
        holder.setLeftVisibility(View.INVISIBLE);
        holder.setRightIcon(R.drawable.common_title_delete);
        holder.setRightVisibility(View.VISIBLE);
        holder.setRightListener(new DoorDeviceSettingTitleListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (!UIUtility.isFastClick(id)) {
            switch (id) {
                case R.id.devicemanager_editdevice_layout:
                    openEditDetail();
                    break;
            }
        }
    }

    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so deviceInfo is already set when initViews checks
        // it.
        loadDeviceInfo();
    }
}
