/*
 * Lets the user choose between the Wi-Fi and wired device types, each layout bound to its own
 * listener that receives this fragment. The title carries a back icon and a scan icon, each with
 * its own listener. When an activity started with request code 100 returns RESULT_OK, its extras
 * are merged into this fragment's arguments and InitEditFragment opens in the right_fragment pane
 * with that bundle.
 */
package com.mm.android.direct.gdmsspad.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class InitDeviceTypeFragment extends BaseFragment {

    /**
     * Title theme from "titleTheme"; it stays 0 when no arguments exist.
     */
    private int mTheme = 0;

    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;

    @InjectView(viewId = R.id.device_type_wifi)
    private View mWifiLayout;
    @InjectView(viewId = R.id.device_type_wired)
    private View mWiredLayout;

    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout; 

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTheme = bundle.getInt("titleTheme", 0);
        }
    }

    /**
     * Package-private, so other classes in this package can push the next page; the back-stack
     * entry is named after this class.
     */
    void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.right_fragment, fragment);
        transaction.addToBackStack(InitDeviceTypeFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    private void setupViews(View rootView) {
        setupTitle();

        mWifiLayout.setOnClickListener(new DeviceTypeWifiListener(this));
        mWiredLayout.setOnClickListener(new DeviceTypeWiredListener(this));

    }

    private void setupTitle()
    {
        mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.device_init_choose)));
        mTitle.setTheme(mTheme);
        mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftListener(new DeviceTypeNextListener(this));

        // The scan icon is made visible here, but the theme switch hides it again for themes 0 to
        // 3, so only other theme values show it.
        mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightListener(new DeviceTypeScanListener(this));
        // Themes 2 and 3 add the popup form background, and 0 and 1 clear it.
        switch (mTheme) {
            case 0:
            case 1:
                mContentLayout.setBackgroundDrawable(null);
                mTitle.setRightVisibility(View.INVISIBLE);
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

    /**
     * No handler messages are used by this page.
     */
    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires a non-null result Intent. InitEditFragment's setupViews reads "sn" from this
        // bundle, so the merged extras or earlier arguments must supply it.
        if(requestCode == 100 && resultCode ==Activity.RESULT_OK)
        {
            Fragment fragment = new InitEditFragment();
            getArguments().putAll(data.getExtras());
            fragment.setArguments(getArguments());

            showFragment(fragment);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.init_device_type_list_layout, container, false);
        return mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews(parentView);
        return parentView;
    }
}
