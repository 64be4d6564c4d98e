/*
 * Checks a new device password, its confirmation and an optional email or phone contact, then runs
 * an AccountInitTask on a new thread. readArguments runs from onCreate and sets titleTheme,
 * deviceNetInfo and emailMode before initView and setupTitle use them to build the screen.
 * Messages reaching handleMessege choose the next step: 11 opens InitCloudFragment with the MAC
 * and password, 12 opens InitResultFragment with result 12, and 13 replays the submit click. Both
 * forward steps reuse this fragment's own argument Bundle and swap fragments in the right_fragment
 * container.
 */
package com.mm.android.direct.gdmsspad.init;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.PwdStrengthBar.PwdStrengthBar;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectView;
import com.mm.common.stats.ActivityUtils;
import com.mm.controller.title.CommonTitle;
import com.mm.logic.utility.ByteArrayUtils;

public class InitPwdFragment extends BaseFragment implements View.OnClickListener
{
    @InjectView(viewId = R.id.common_title)
    private CommonTitle mTitle;
    
    @InjectView(viewId = R.id.content_layout)
    private View mContentLayout;
    
    @InjectView(viewId = R.id.ing_layout)
    private View mIngLayout;
    
    @InjectView(viewId = R.id.main_layout)
    private View mMainLayout;
    
    @InjectView(viewId = R.id.device_username)
    private TextView userName;
    
    @InjectView(viewId = R.id.device_password)
    private EditText newPwd;
    
    @InjectView(viewId = R.id.device_password_again)
    private EditText confirmPwd;
    
    @InjectView(viewId = R.id.username_mail)
    private EditText contact;

    @InjectView(viewId = R.id.device_new_pwd_strength)
    PwdStrengthBar newPwdBar;

  	@InjectView(viewId = R.id.device_again_pwd_strength)
	PwdStrengthBar confirmPwdBar;

  	@InjectView(viewId = R.id.device_new_pwd_strength_layout)
  	View newPwdBarLayout;

    @InjectView(viewId = R.id.devicemanager_next)
    private View mSure;

    /**
     * 1 makes the contact field an email field; any other value makes it a phone field. It stays 0
     * when there are no arguments or no device info.
     */
    int emailMode;
    
    /**
     * Read from the "devicNetInfo" argument. Message 11 reads its szMac.
     */
    DEVICE_NET_INFO_EX deviceNetInfo;

    /**
     * Selects the title theme and the content background in setupTitle. It defaults to 0 when the
     * argument is absent.
     */
    private int titleTheme = 0;
    
    /**
     * Puts f in place of this fragment in right_fragment and adds the step to the back stack, so
     * Back returns here. commitAllowingStateLoss lets the commit run even after the activity has
     * saved its state, where a plain commit would throw.
     */
    void replaceFragment(Fragment f)
    {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        
        transaction.replace(R.id.right_fragment, f);
        transaction.addToBackStack(InitPwdFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }
    
    private void initView(View v)
    {
        setupTitle();
        
        mSure.setOnClickListener(this);
        
        // The label is always followed by the fixed user name "admin".
        userName.setText(getResources().getString(R.string.dev_username) + "admin");
        newPwd.addTextChangedListener( new NewPwdWatcher(this));
        confirmPwd.addTextChangedListener(new ConfirmPwdWatcher(this));

        newPwd.setOnFocusChangeListener(new NewPwdFocusListener(this));
        confirmPwd.setOnFocusChangeListener(new ConfirmPwdFocusListener(this));

        if (emailMode == 1)
        {
            contact.setHint(getResources().getString(R.string.device_init_email));
        }
        else
        {
            // Phone mode: phone keypad, a phone hint, and a hard cap of 11 characters. Together
            // with the under-11 check in onClick, a phone contact is either empty or exactly 11
            // characters.
            contact.setInputType(InputType.TYPE_CLASS_PHONE);
            contact.setHint(getResources().getString(R.string.device_init_phone));
            contact.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        }
    }
    
    private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            titleTheme = bundle.getInt("titleTheme", 0);
            deviceNetInfo = (DEVICE_NET_INFO_EX) bundle.getSerializable("devicNetInfo");
            if (deviceNetInfo != null)
            {
                // Email mode needs the byte array to be longer than 2 and its second-to-last byte
                // to equal 1. For example, a 4-byte array whose byte at index 2 is 1 gives
                // emailMode 1, and any shorter array gives 0.
                byte[] buffer = ByteArrayUtils.toByteArray(deviceNetInfo.byPwdResetWay);
                if (buffer.length > 2 && buffer[buffer.length - 2] == 1)
                {
                    // 1表示邮箱
                    emailMode = 1;
                }
                else
                {
                    // 0表示手机
                    emailMode = 0;
                }
            }
        }
    }
    
    private void showLoading()
    {
        mIngLayout.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);
        // While the request runs, the form, submit button and back arrow are hidden, so the user
        // can neither resubmit nor leave. hideLoading restores all of them.
        mSure.setVisibility(View.GONE);
        mTitle.setLeftVisibility(View.INVISIBLE);
    }
    
    private void hideLoading()
    {
        mIngLayout.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.VISIBLE);
        mTitle.setLeftVisibility(View.VISIBLE);
    }
    
    private void setupTitle()
    {
        mTitle.setTitleText(ByteArrayUtils.formatTitle(getString(R.string.device_init)));
        
        mTitle.setTheme(titleTheme);
        mTitle.setLeftIcon(R.drawable.common_subnav_back_n);
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftListener(new PwdNextListener(this));
        // The scan icon is first made visible, then hidden for themes 0 to 3. Only other theme
        // values keep it.
        mTitle.setRightIcon(R.drawable.devicemanager_card_scanning);
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightListener(new PwdScanListener(this));
        
        // Themes 0 and 1 clear the content background and 2 and 3 use the popup form background.
        // Any other value leaves the layout's own background.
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
    
    /**
     * Message 13 goes through the handler and so runs on the UI thread. handleMessege then
     * replays a click on the submit button.
     */
    public void requestSubmit()
    {
        mHandler.sendEmptyMessage(13);
    }
    
    @Override
    public void handleMessege(Message msg)
    {
        // Messages can arrive after the activity has gone. Skipping them avoids touching views and
        // arguments of a dead screen.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        // The progress dialog is dismissed for every message, before the switch picks a case.
        hindProgressDialog();
        switch (msg.what)
        {
            case 11:
            {
                hideLoading();
                
                InitCloudFragment cloudF = new InitCloudFragment();
                // trim removes the trailing NUL padding of the fixed-size MAC buffer, because
                // String.trim strips every char up to U+0020, which includes '\0'.
                getArguments().putString("mac", new String(deviceNetInfo.szMac).trim());
                getArguments().putString("pwd", newPwd.getEditableText().toString());
                cloudF.setArguments(getArguments());
                replaceFragment(cloudF);
                break;
            }
            case 12:
                hideLoading();
                
                InitResultFragment f = new InitResultFragment();
                
                // Result 12 makes InitResultFragment show the failure image and text. It also gets
                // this fragment through setPwdFragment.
                getArguments().putInt("result", 12);
                f.setPwdFragment(this);
                f.setArguments(getArguments());
                replaceFragment(f);
                break;
            case 13:
                // The submit shows loading itself, and only when it starts the request.
                onClick(mSure);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View arg0)
    {
        // Taps that isFastDoubleClick reports as too quick are ignored, so one tap cannot start
        // two init threads.
        if (ActivityUtils.isFastDoubleClick() == false)
        {
            switch (arg0.getId())
            {
                case R.id.devicemanager_next:
                {
                    hindSoftKeyboard();
                    
                    // The checks run in order and only the first failure shows a toast.
                    // checkPassword codes 60001, 60002 and 60003 each map to their own password
                    // message.
                    int resut = ByteArrayUtils.checkPassword(newPwd.getText().toString(),confirmPwd.getText().toString());
                    if(resut==60001)
                    {
                    	 showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd));
                    }
                    else if (resut==60002)
                    {
						 showToast(getResources().getString(R.string.device_password_rule));
					}
					else if (resut==60003)
					{
						 showToast(getResources().getString(R.string.device_password_rule_length));
					}
					else if (contact.getText().toString().length() > 0 && emailMode == 1 && ByteArrayUtils.isEmail(contact.getText().toString()) == false)
                    {
                        showToast(getResources().getString(R.string.ddns_invalid_email));
                    }
                    else if (emailMode != 1 && contact.getText().toString().length() < 11
                            && contact.getText().toString().length() > 0)
                    {
                        showToast(getResources().getString(R.string.device_init_china_tips));
                    }
                    else
                    {
                        // Loading is shown before the thread starts. The task then gets the
                        // password and contact as plain strings read on the UI thread.
                        showLoading();
                        
                        String strContact = contact.getText().toString();
                        String strPwd = newPwd.getText().toString();
                        
                        new Thread(new AccountInitTask(this, strPwd, strContact)).start();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initView needs emailMode and
        // titleTheme.
        readArguments();
    }
    
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.init_pwd_list_layout, container, false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // super.onCreateView supplies the view with the fields already bound. initView runs only
        // after that, since it uses those fields.
        initView(v);
        return v;
    }
}
