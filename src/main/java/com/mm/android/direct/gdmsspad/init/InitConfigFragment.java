/*
 * Hosts the three-step smart-config flow: a step indicator above a child pane that starts with
 * InitStep1Fragment. Step changes arrive as handler messages 1001, 1002 and 1003, which call
 * setStep to recolor the indicator and switch the title's left button. The navigation methods
 * replace the activity's right_fragment pane with the next page: a device type list, the door
 * device type list, the password page or the result page. Each page gets this fragment's own
 * argument bundle, extended where needed.
 */
package com.mm.android.direct.gdmsspad.init;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.AddDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.deviceManager.AddWifiDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceTypeFragment;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;

public class InitConfigFragment extends BaseFragment {

    /**
     * Defaults to 1 here, unlike the other init pages. Themes 2 and 3 select the dialog layout and
     * the popup background.
     */
    private int mTheme = 1;

    @InjectView(viewId = R.id.title)
    private CommonTitle mTitle;

    @InjectView(viewId = R.id.content_view)
    private View mContentLayout;

    @InjectView(viewId = R.id.step1_img)
    private LinearLayout mStep1ImageView;

    @InjectView(viewId = R.id.step1_tx)
    private TextView mStep1TextView;

    @InjectView(viewId = R.id.step2_img)
    private LinearLayout mStep2ImageView;

    @InjectView(viewId = R.id.step2_tx)
    private TextView mStep2TextView;

    @InjectView(viewId = R.id.step3_img)
    private LinearLayout mStep3ImageView;

    @InjectView(viewId = R.id.step3_tx)
    private TextView mStep3TextView;

    /**
     * Holds the last value passed to setStep, including values outside 1 to 3, which change no
     * views.
     */
    int currentStep = 1;

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.right_fragment, fragment);
        transaction.addToBackStack(AddWifiDeviceTypeFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    private void setupViews(View rootView) {
        setupTitle();
        // Only the first two step images are laid out. setStep(3) still updates the hidden third
        // image and colors the third label.
        mStep3ImageView.setVisibility(View.GONE);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTheme = bundle.getInt("titleTheme", 1);
        }
    }

    private void setupTitle() {
        mTitle.setTitleText(getString(R.string.smartconfig_step1));
        mTitle.setLeftIcon(R.drawable.common_title_back);
        mTitle.setLeftListener(new ConfigBackListener(this));
        mTitle.setTheme(mTheme);

        switch (mTheme) {
            case 0:
            case 1:
                mContentLayout.setBackgroundDrawable(null);
                break;
            case 2:
            case 3:
                mContentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
                break;
            default:
                break;
        }
    }

    final void openDeviceTypeList() {
        Fragment fragment = new AddDeviceTypeFragment();
        fragment.setArguments(getArguments());

        showFragment(fragment);
    }

    public void openDoorDeviceTypes() {
        Fragment fragment = new DoorAddDeviceTypeFragment();
        fragment.setArguments(getArguments());
        showFragment(fragment);
    }

    /**
     * Each step marks earlier steps as done, highlights the current one and leaves later ones
     * pending. Labels use #666666 up to the current step and #CECDCD after it. For example,
     * setStep(2) shows step 1 done, step 2 highlighted and step 3 pending, with labels dark, dark,
     * light.
     */
    public void setStep(int step) {
        if (step == 1) {
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_n1);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#CECDCD"));
            mStep3TextView.setTextColor(Color.parseColor("#CECDCD"));
            mTitle.setLeftVisibility(View.VISIBLE);
            // Step 1 restores the back icon that step 3 swaps for close.
            mTitle.setLeftIcon(R.drawable.common_title_back);
        } else if (step == 2) {
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_h1);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_n);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#666666"));
            mStep3TextView.setTextColor(Color.parseColor("#CECDCD"));
            // In step 2 the left button stays hidden until setStep(1) or setStep(3) makes it visible
            // again.
            mTitle.setLeftVisibility(View.GONE);
        } else if (step == 3) {
            mStep1ImageView.setBackgroundResource(R.drawable.samrtconfig_body_firststep_ok_h);
            mStep2ImageView.setBackgroundResource(R.drawable.samrtconfig_body_twostep_ok_h);
            mStep3ImageView.setBackgroundResource(R.drawable.samrtconfig_body_threestep_h);
            mStep1TextView.setTextColor(Color.parseColor("#666666"));
            mStep2TextView.setTextColor(Color.parseColor("#666666"));
            mStep3TextView.setTextColor(Color.parseColor("#666666"));
            // The last step shows the left button again, but with a close icon instead of back.
            mTitle.setLeftVisibility(View.VISIBLE);
            mTitle.setLeftIcon(R.drawable.common_title_close);
        }
        currentStep = step;
    }

    public void showPasswordPage(DEVICE_NET_INFO_EX info) {

        Fragment fragment = new InitPwdFragment();
        // Stores the device info in this fragment's arguments under "devicNetInfo" and hands that
        // bundle to InitPwdFragment.
        getArguments().putSerializable("devicNetInfo",info);
        fragment.setArguments(getArguments());
        showFragment(fragment);
    }

    public void showResult()
    {
        Fragment fragment = new InitResultFragment();
        // This is the same result code 3 that InitEditFragment passes when the found device's
        // status bit is not 1.
        getArguments().putInt("result", 3);
        fragment.setArguments(getArguments());
        showFragment(fragment);
    }

    @Override
    public void handleMessege(Message msg) {
        // Message codes map directly to steps: 1001 to 1, 1002 to 2 and 1003 to 3; other codes are
        // ignored.
        switch (msg.what) {
            case 1001:
                setStep(1);
                break;
            case 1002:
                setStep(2);
                break;
            case 1003:
                setStep(3);
                break;
            default:
                break;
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
        // Themes 2 and 3 replace the default steps layout with the dialog variant. mTheme is
        // already set here because onCreate ran loadArguments first.
        View mainView = inflater.inflate(R.layout.smartconfig_steps, container, false);
        switch (mTheme) {
            case 2:
            case 3:
                mainView =inflater.inflate(R.layout.smartconfig_steps_dialog, container, false);
                break;
            default:
                break;
        }
        return mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews(parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so returning to this page adds a fresh InitStep1Fragment to
        // fragment_comment and resets the indicator to step 1. The child transaction goes on the
        // child back stack with no name.
        InitStep1Fragment fragment = new InitStep1Fragment();
        fragment.setArguments(getArguments());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_comment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        setStep(1);
    }
}
