/*
 * Shows the outcome of device initialisation, choosing the image, text and which of the finish and
 * again views is visible from the integer "result" argument. onCreate reads titleTheme before
 * onCreateView builds the title and themed background. The finish, retry, back, title-left and
 * title-right controls each get a listener object built with this fragment. The password step that
 * opened this screen is kept through setPwdFragment, and handleMessege ignores every message.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class InitResultFragment extends BaseFragment
{
    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;

    @InjectView(viewId = R.id.result_img)
    private ImageView mResultImg;

    @InjectView(viewId = R.id.result_text)
    private TextView mResultText;

    @InjectView(viewId = R.id.back)
    private View mBack;

    @InjectView(viewId = R.id.retry)
    private View mRetry;

    @InjectView(viewId = R.id.over)
    private View mOver;
    @InjectView(viewId = R.id.again)
    private View mAgain;

    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout;

    /**
     * Set by InitPwdFragment before it shows this fragment with result 12. It stays null when no
     * caller sets it.
     */
    InitPwdFragment pwdFragment;

    /**
     * Read in onCreate from "titleTheme", defaulting to 0. Used only by setupTitle.
     */
    private int titleTheme = 0;

    private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            titleTheme = bundle.getInt("titleTheme", 0);
        }
    }

    /**
     * Same swap as the password step: right_fragment, back stack named after this class, and a
     * commit that tolerates saved state.
     */
    void replaceFragment(Fragment f)
    {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.right_fragment, f);
        transaction.addToBackStack(InitResultFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    private void initView(View v)
    {
        setupTitle();

        // With no arguments, the switch is skipped, but the listeners below are still attached.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Results 3 and 11 show the success image with finish visible and again hidden; 3 and
            // 11 differ only in their text. Result 12 shows failure with again visible and finish
            // hidden.
            switch (bundle.getInt("result"))
            {
                case 3:
                    mResultImg.setImageResource(R.drawable.device_body_lnitialize_ok_n);
                    mResultText.setText(R.string.device_init_over);
                    mAgain.setVisibility(View.GONE);
                    mOver.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    mResultImg.setImageResource(R.drawable.device_body_lnitialize_ok_n);
                    mResultText.setText(R.string.device_init_success);
                    mAgain.setVisibility(View.GONE);
                    mOver.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    mResultImg.setImageResource(R.drawable.device_body_lnitialize_failure_n);
                    mResultText.setText(R.string.device_init_failed);
                    mAgain.setVisibility(View.VISIBLE);
                    mOver.setVisibility(View.GONE);
                    break;
                // Any other result, including a missing key that reads as 0, leaves the views as
                // the layout defines them.
                default:
                    break;
            }
        }

        // All three listeners are attached whatever the result, whether or not their views are
        // visible.
        mOver.setOnClickListener(new AddDeviceClickListener(this));

        mRetry.setOnClickListener(new PopBackDelayClickListener(this));
        mBack.setOnClickListener(new PopBackClickListener(this));
    }

    private void setupTitle()
    {
        mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.device_init)));

        mTitle.setTheme(titleTheme);
        // This title drops its divider, unlike the password step's title.
        mTitle.setDividerVisibility(View.GONE);
        mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftListener(new ResultActionListener(this));
        mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightListener(new ScanQrClickListener(this));

        // The same theme rules as the password step: themes 0 to 3 hide the scan icon and set the
        // background, and other values keep the icon.
        switch (titleTheme)
        {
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
        }

    }

    public void setPwdFragment(InitPwdFragment pwdFragment)
    {
        this.pwdFragment = pwdFragment;
    }

    @Override
    public void handleMessege(Message msg)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.init_result_list_layout, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initView(v);
        return v;
    }
}
