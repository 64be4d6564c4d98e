/*
 * Shows the ways to add a door device and opens the chosen next screen in the right_fragment
 * container, pushing each switch onto the back stack. A titleTheme argument picks the title theme
 * and the content background. Choosing the P2P, IP or smart config row opens the detail fragment
 * in add mode, with the row's tag as the type. The init row opens InitDeviceTypeFragment, and the
 * title's right button starts CaptureActivity.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.init.InitDeviceTypeFragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class DoorDeviceTypeFragment extends BaseFragment {

    @InjectView(viewId=R.id.content_layout)
    private View mContentLayout;
    @InjectView(viewId=R.id.common_title)
    private CommonTitle mTitle;

    @InjectView(viewId=R.id.device_type_init)
    private View mInitLayout;

    @InjectView(viewId = R.id.device_type_p2p, tag = 0)
    private View mP2PLayout;

    @InjectView(viewId = R.id.device_type_ip, tag = 3)
    private View mIPLayout;

    @InjectView(viewId = R.id.device_type_smart_config, tag = 5)
    private View mWifiLayout;

    /**
     * Read from the arguments in onCreate, and 0 when absent. Values 0 and 1 clear the content
     * background. Values 2 and 3 set the popup background and hide the right button; any other
     * value changes neither.
     */
    private int mTitleTheme = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTitleTheme();
    }
    private void readTitleTheme() {
        Bundle args = getArguments();
        if (args != null) {
            mTitleTheme = args.getInt("titleTheme", 0);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.door_device_type_list_layout, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // setupTitle uses mTitle, so it runs only after the base class has built the view.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        setupTitle();
    }

    private void setupTitle() {
        mTitle.setTitleText(ByteArrayUtils.toTitleText(getString(R.string.dev_type)));
        mTitle.setTheme(mTitleTheme);
        mTitle.setLeftVisibility(View.INVISIBLE);
        mTitle.setRightIcon(R.drawable.device_body_scanning_h);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightListener(new DoorDeviceTypeTitleListener(this));
        switch (mTitleTheme) {
            case 0:
            case 1:
                mContentLayout.setBackgroundDrawable(null);
                break;

            case 2:
            case 3:
                mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
                mTitle.setRightVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessege(Message msg) {

    }

    @InjectClickListener(viewId1 = R.id.device_type_smart_config, viewId4 = R.id.device_type_ip, viewId5 = R.id.device_type_p2p)
    private void goDeviceEdit(View view) {
        // This needs an Integer tag on each clickable view. The InjectView declarations give 0, 3
        // and 5 to the P2P, IP and smart config rows, so a tap on the IP row passes type 3.
        int type = (Integer) view.getTag();
        DoorDeviceDetailFragment fragment = new DoorDeviceDetailFragment();
        // The arguments bundle is written into and then handed on to the next fragment, so this
        // fragment's arguments change as well. With no arguments a new bundle is used.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("type", type);
        args.putString("editType", "add");
        fragment.setArguments(args);
        replaceRightFragment(fragment);
    }

    private void replaceRightFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.right_fragment, fragment);
        // The back stack entry is named after this class, so going back returns to this type list.
        transaction.addToBackStack(DoorDeviceTypeFragment.class.getName());
        // The transaction commits even after state is saved, at the risk of being lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @InjectClickListener(viewId1 = R.id.device_type_init)
    private void goDeviceInit(View view){
        InitDeviceTypeFragment ddtf = new InitDeviceTypeFragment();
        // Passes this fragment's own arguments on unchanged, so the init screen sees the same
        // titleTheme.
        ddtf.setArguments(getArguments());
        replaceRightFragment(ddtf);
    }
}
