/*
 * Presents a form for adding a door device or editing a stored one, validates the input, and
 * writes it to the device database. onCreate reads the "editType", "type" and "titleTheme"
 * arguments. onCreateView then builds the views through initViews, so editMode and deviceType must
 * already be set when the title, hint and row setup run. In update mode, loadDevice copies the
 * stored ChannelConfig into the saved* fields, the inputs and the switch flags; validateInput and
 * onSaveClick compare against those values later. The deviceType code decides whether the address
 * field (types 1, 2, 3) or the serial field (types 0, 4, 5) holds the device location. Changes to
 * push subscription run on helper threads that receive this fragment and use subscribeFlag,
 * pushSubscribe and cancelSubscribe.
 */
package com.mm.android.direct.gdmsspad.door.devicemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.SmartConfigFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.ChannelConfig;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ErrorMessages;
import com.mm.widgets.edittext.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DoorDeviceDetailFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Input fields. getInputByType and fillInputByType decide which of addressEdit and snEdit is
     * used as the device location.
     */
    ClearEditText portEdit;
    ClearEditText addressEdit;
    ClearEditText snEdit;
    ClearEditText nameEdit;
    ClearEditText userNameEdit;
    ClearEditText passwordEdit;
    private View addressRow;
    private View portRow;
    private View snRow;
    private View usernameRow;
    private View passwordRow;
    private View roomNoRow;
    private View registerModeRow;
    private TextView roomNoName;
    private View previewBtn;
    private ImageView subscribeItemImage;
    private ImageView soundOnlyImage;
    private TextView registerModeText;
    private View nextBtn;
    private int titleTheme;
    /**
     * Holds the "editType" argument. The code branches on "add" and "update" and calls equals on
     * it directly, so it must be non-null before initViews runs.
     */
    String editMode;
    private String packageName;
    private TextView titleCenter;
    private ImageView titleRightImage;
    private ImageView titleLeftImage;
    /**
     * Registration mode code. Types 1, 2 and 3 use the address field and types 0, 4 and 5 use the
     * serial field. In update mode, loadDevice replaces the argument value with the stored
     * device's type.
     */
    int deviceType;
    /**
     * Values as last stored. They are null in add mode until saveToDatabase fills them.
     * validateInput skips some duplicate checks when the name, address and port still equal them.
     */
    private String savedName;
    private String savedAddress;
    private String savedPort;
    private String savedUserName;
    private String savedPassword;
    /**
     * 1 means push subscription is on and 0 means off. It is written with setSubscribe and read
     * back from getSplit in loadDevice.
     */
    int subscribeFlag = 1;
    /**
     * 1 means on and 0 means off. It is stored in the device's window index field.
     */
    int soundOnlyFlag = 0;
    private ImageView picScanImage;
    /**
     * Zero-based room number as a string, taken from a scan or from the stored channel name. It is
     * shown one-based in roomNoName. Empty means no room, and the user name and password rows stay
     * visible.
     */
    String roomNo = "";
    /**
     * Stays -1 until loadDevice reads it from the arguments or saveToDatabase takes the inserted
     * row id.
     */
    int deviceId = -1;
    private boolean initialized = false;
    
    /**
     * Address as stored when the device was loaded. While subscribed, onSaveClick only updates the
     * device if the address or serial field still equals this value.
     */
    String originalAddress;

    
    /**
     * The 0 default is replaced in readArguments once the fragment is created.
     */
    public DoorDeviceDetailFragment()
    {
        deviceType = 0;
    }

    /**
     * Called from onCreate, so getArguments must be non-null by then. A missing "type" reads as 0,
     * and a missing "editType" leaves editMode null.
     */
    private void readArguments()
    {
        packageName = getActivity().getPackageName();
        editMode = getArguments().getString("editType");
        deviceType = getArguments().getInt("type");
        titleTheme = getArguments().getInt("titleTheme", -1);
    }
    
    /**
     * Replaces whatever is in the right_fragment container and records the change on the back
     * stack, so Back returns to this form. commitAllowingStateLoss lets the commit go through even
     * after state has been saved, but the change may then be lost on restore.
     */
    private void showRightFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.right_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Order matters here. initTitleBar assigns previewBtn, nextBtn and titleRightImage, which
     * setupTypeViews changes at the end. loadDevice must also run before setupTypeViews so that
     * the stored device type is the one applied.
     */
    private void initViews(View view)
    {
        initTitleBar(view);
        portRow = view.findViewById(R.id.port_row);
        snRow = view.findViewById(R.id.sn_row);
        addressRow = view.findViewById(R.id.address_row);

        nameEdit = (ClearEditText)view.findViewById(R.id.device_edit_name);
        addressEdit = (ClearEditText)view.findViewById(R.id.device_edit_address);
        snEdit = (ClearEditText)view.findViewById(R.id.device_edit_sn);

        portEdit = (ClearEditText)view.findViewById(R.id.device_edit_port);
        userNameEdit = (ClearEditText)view.findViewById(R.id.device_edit_user_name);
        passwordEdit = (ClearEditText)view.findViewById(R.id.device_edit_password);
        
        usernameRow = view.findViewById(R.id.username_row);
        passwordRow = view.findViewById(R.id.password_row);
        roomNoRow = view.findViewById(R.id.roomNoRow);
        roomNoName = (TextView)view.findViewById(R.id.room_no_name);
        
        subscribeItemImage = (ImageView) view.findViewById(R.id.subscribeitemimage);
        subscribeItemImage.setOnClickListener(this);
        soundOnlyImage = (ImageView) view.findViewById(R.id.soundOnlyImage);
        soundOnlyImage.setOnClickListener(this);
       
        picScanImage = (ImageView)view.findViewById(R.id.pic_scan);
        picScanImage.setOnClickListener(this);

        registerModeText = (TextView)view.findViewById(R.id.register_mode_text);
        registerModeRow = view.findViewById(R.id.register_mode_row);
        // Starts hidden. setupTypeViews never makes it visible again.
        registerModeRow.setVisibility(View.GONE);

        setupAddressHint();

        if (editMode.equals("add"))
        {
            // Add mode pre-fills only the user name and a default device name from DeviceDao.
            // Every other field starts empty.
            userNameEdit.setText("admin");
            String name = DeviceDao.getInstance().generateUniqueName("Device", 1);
            nameEdit.setText(name);
        }
        else if (editMode.equals("update"))
        {
            // loadDevice fills the inputs and overwrites deviceType. setupAddressHint above has
            // already run with the type taken from the arguments.
            deviceId = getArguments().getInt("deviceId", -1);
            loadDevice(deviceId);
            ChannelConfig device = (ChannelConfig) DeviceDao.getInstance().getDeviceById(deviceId);
            // A stored split value of 0 shows the subscription switch as off, matching what
            // fillFields already set from subscribeFlag.
            if(device.getSplit() == 0)
            {
                subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
            }
        }
        setupTypeViews(deviceType);
    }

    /**
     * Picks a domain-suffix hint for types 1 and 2. Any other type gets a null hint, which clears
     * it. The same hint is handed to the focus listener.
     */
    private void setupAddressHint()
    {
        String hint = null;
        
        switch (deviceType)
        {
            case 1:
                hint = ".quickddns.com";
                break;
            case 2:
                hint = ".dahuaddns.com";
                break;
            default:
                break;
        }
        
        addressEdit.setHint(hint);

        // If the field holds nothing but a suffix, such as ".quickddns.com", it is emptied so that
        // the hint shows instead.
        if (".dahuaddns.com".equals(addressEdit.getText().toString().trim())
                || ".quickddns.com".equals(addressEdit.getText().toString().trim()))
        {
            addressEdit.setText("");
        }

        addressEdit.setOnFocusChangeListener(new DoorDeviceDetailFocusListener(this, hint));
    }

    /**
     * Mirror of getInputByType: it puts savedAddress into the address field for types 1, 2 and 3
     * and into the serial field for 0, 4 and 5. Any other code fills neither.
     */
    private void fillInputByType(int type)
    {
        switch (type)
        {
            case 3:
                addressEdit.setText(savedAddress);
                break;
            case 1:
                addressEdit.setText(savedAddress);
                break;
            case 2:
                addressEdit.setText(savedAddress);
                break;
            case 0:
            case 4:
            case 5:
                snEdit.setText(savedAddress);
                break;
            default:
                break;  
        }
    }

    /**
     * Builds the title bar. Add mode gets a back icon and a title for the chosen type. Update mode
     * gets a close icon and the generic edit title. The right icon is always the save button
     * handled by onClick.
     */
    private void initTitleBar(View view)
    {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        view.findViewById(R.id.title_preview).setBackgroundColor(-1);
        
        titleLeftImage = (ImageView)view.findViewById(R.id.title_left_image);
        titleLeftImage.setImageResource(R.drawable.common_title_back);
        titleLeftImage.setOnClickListener(this);
        if("add".equals(editMode))
        {
            titleLeftImage.setImageResource(R.drawable.common_title_back);
        }
        else
        {
            titleLeftImage.setImageResource(R.drawable.common_title_close);
        }
       
        titleCenter = (TextView)view.findViewById(R.id.title_center);
        
        String title = null;
        if (editMode.equals("add"))
        {
            switch (deviceType)
            {
                case 1:
                    title = getString(R.string.quick_ddns);
                    break;
                case 2:
                    title = getString(R.string.dahua_ddns);
                    break;
                case 3:
                    title = getString(R.string.ip_domian);
                    break;
                case 0:
                case 4:
                    title = getString(R.string.p_to_p);
                    break;
                case 5:
                    title = getString(R.string.dev_type_smart_cinfig);
                    break;
                default:
                    break;
            }
        }
        else
        {
            title = getString(R.string.dev_fun_edit);
        }
        titleCenter.setText(title);
        titleRightImage = (ImageView)view.findViewById(R.id.title_right_image);
        titleRightImage.setImageResource(R.drawable.common_title_save);
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setOnClickListener(this);
        
       
        previewBtn = view.findViewById(R.id.preview_btn);
        // The preview button is the only control given its own listener object. onClick has no
        // case for it.
        previewBtn.setOnClickListener(new DoorDeviceDetailClickListener(
                this));
        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
    }
    
    /**
     * Sets the flag and the switch image together so the two stay in step. Callers outside this
     * class reach subscription state through here.
     */
    void setSubscribeState(boolean enable)
    {
    	if(enable)
    	{
    		subscribeFlag = 1;
    		subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchon_n);
    	}
    	else
    	{
    		subscribeFlag = 0;
    		subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
    	}
    }
    
    /**
     * Blocking call. It logs into the device, gets a push register id, and sends a subscription
     * with the default event map, or with the room's event map when the device has a channel name.
     * It returns true only if updateSubscription succeeds. Each failure shows its own toast. The
     * device must be a ChannelConfig because of the casts below.
     */
    boolean pushSubscribe(DeviceInfo device)
    {
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(device);
        // A handle of 0 means the login failed. The error code is turned into a user message.
        if(loginHandle.handle == 0)
        {
            showToast(ErrorMessages.getErrorMessage(loginHandle.errorCode, getActivity()));
            return false;
        }
        // Checked after the login because the fragment may have been detached while the call
        // blocked, and getRegisterId needs the activity as a Context.
        if (getActivity() == null)
        {
            return false;
        }
        String registerID = PushRegisterManager.getInstance().getRegisterId(getActivity(), false);
        if(registerID == null)
        {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(R.string.push_subscribe_failed);
            return false;
        }
        boolean result = false;
        String channelName = ((ChannelConfig) device).getChannelName();
        // A null or empty channel name means the device has no room, so the default event map is
        // used. Otherwise the map is chosen by the room number.
        if(channelName == null || "".equals(channelName))
        {
            result = PushRegisterManager.getInstance()
                .updateSubscription(loginHandle.handle, registerID, packageName, 
                    500654080L, 
                        PushRegisterManager.getInstance().getDefaultEventMap(), device.getUuid(), device.getName());
        }
        else
        {
            result = PushRegisterManager.getInstance()
                    .updateSubscription(loginHandle.handle, registerID, packageName, 
                        500654080L, 
                            PushRegisterManager.getInstance().getEventMapByRoom(((ChannelConfig) device).getChannelName()), device.getUuid(), device.getName());
        }
        // The login is released by device id after the subscription call, whatever its result.
        LoginManager.instance().release(String.valueOf(device.getId()));
        if(!result)
        {
            showToast(R.string.push_push_failed);
        }
        else
        {
            return true;
        }
        return false;
    }
    
    /**
     * Same login and register-id steps as pushSubscribe. The difference is that updateSubscription
     * receives a newly created, empty event map, and a different failure toast is shown. It
     * returns true only on success.
     */
    boolean cancelSubscribe(DeviceInfo device)
    {
        LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(device);
        if(loginHandle.handle == 0)
        {
            showToast(ErrorMessages.getErrorMessage(loginHandle.errorCode, getActivity()));
            return false;
        }
        if (getActivity() == null)
        {
            return false;
        }
        String registerID = PushRegisterManager.getInstance().getRegisterId(getActivity(), false);
        if(registerID == null)
        {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(R.string.push_subscribe_failed);
            return false;
        }
        HashMap<String, ArrayList<Integer>> eventDevs = new HashMap<String, ArrayList<Integer>>();
        boolean result = PushRegisterManager.getInstance()
                .updateSubscription(loginHandle.handle, registerID, packageName, 1000L, eventDevs, device.getUuid(), device.getName());
        LoginManager.instance().release(String.valueOf(device.getId()));
        if(!result)
        {
            showToast(R.string.push_cancel_push_failed);
        }
        else
        {
            return true;
        }
        return false;
    }
    
    /**
     * Copies the saved values and flags into the inputs and switch images. A non-empty roomNo
     * swaps the user name and password rows for the room row and shows roomNo plus one. For
     * example, "0" shows "1". A non-numeric roomNo still swaps the rows but leaves the room text
     * unchanged.
     */
    private void fillFields()
    {
        fillInputByType(deviceType);
        nameEdit.setText(savedName);
        portEdit.setText(savedPort);
        userNameEdit.setText(savedUserName);
        passwordEdit.setText(savedPassword);
       
        if(subscribeFlag == 1)
        {
            subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        }
        else
        {
            subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
        
        if(soundOnlyFlag == 1)
        {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        }
        else
        {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
        
        if(roomNo != null && !roomNo.equals(""))
        {
            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            roomNoRow.setVisibility(View.VISIBLE);
            try
            {
                int u = Integer.parseInt(roomNo);
                u += 1;
                roomNoName.setText(u + "");
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Reads the stored device, which must be a ChannelConfig, into the saved fields and flags. The
     * stored split value becomes subscribeFlag, the window index becomes soundOnlyFlag, and the
     * channel name becomes roomNo. deviceType is set before fillFields runs, so the address goes
     * into the field that matches the stored type.
     */
    private void loadDevice(int deviceId)
    {
        ChannelConfig device = (ChannelConfig) DeviceDao.getInstance().getDeviceById(deviceId);
        savedAddress = device.getAddress();
        savedPort = device.getPort();
        savedUserName = device.getUserName();
        savedPassword = device.getPassword();
        savedName = device.getName();
        deviceType = device.getDeviceType();
        subscribeFlag = device.getSplit();
        soundOnlyFlag = device.getWindowIndex();
        roomNo = device.getChannelName();
        fillFields();
        // Captured from the stored record so that onSaveClick can tell whether the address was
        // edited.
        originalAddress = device.getAddress();
    }
    
    /**
     * Shows the wait dialog, then hands the work to DoorDeviceSaveThread with this fragment and
     * the start flag.
     */
    void startSubscribeTask(boolean start)
    {
        showProgressDialog(getActivity().getString(R.string.common_msg_wait), false);
        new DoorDeviceSaveThread(this, start).start();
    }

    /**
     * Shows the port row only for type 3. Address rows are shown for types 1, 2 and 3, and the
     * serial row for 0, 4 and 5. The register-mode text is set for each type, and any other code
     * sets it to null with visibility unchanged.
     */
    private void setupTypeViews(int type)
    {
        deviceType = type;
        String registerModeInfo = null;
        switch (type)
        {
            case 3:
                portRow.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerModeInfo = getString(R.string.ip_domian);
                break;
            case 1:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerModeInfo = getString(R.string.quick_ddns);
                break;
            case 2:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                registerModeInfo = getString(R.string.dahua_ddns);
                break;
            case 0:
            case 4:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.VISIBLE);
                registerModeInfo = getString(R.string.p_to_p);
                break;
            case 5:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.VISIBLE);
                // Smart-config devices being added go through the next button and onNextClick
                // rather than save. INVISIBLE hides the save icon but keeps its space in the title
                // bar.
                if(editMode.equals("add"))
                {
                    registerModeRow.setVisibility(View.GONE);
                    previewBtn.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                    titleRightImage.setVisibility(View.INVISIBLE);
                }
                else if(editMode.equals("update"))
                {
                    previewBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                }
                registerModeInfo = getString(R.string.dev_type_smart_cinfig);
                break;
            default:
                break;
        }
        registerModeText.setText(registerModeInfo);
    }

    /**
     * Checks the fields in a fixed order. At the first failure it shows one toast, focuses that
     * field and returns false. It returns true only when every check passes. The name must be
     * non-empty, valid, at most 80 characters, and not used by another category-1 device unless it
     * is unchanged. The port is checked for every device type, including those whose row
     * setupTypeViews hides.
     */
    final boolean validateInput()
    {
        boolean valid = false;
        if (nameEdit.getText().toString().trim().length() == 0)
        {
            showToast(R.string.dev_msg_name_null);
            nameEdit.requestFocus();
        }
        else if (!UIUtility.isValidName(nameEdit.getText().toString().trim()))
        {
            showToast(R.string.common_name_invalid);
            nameEdit.requestFocus();
        }
        else if (nameEdit.getText().toString().trim().length() > 80)
        {
            showToast(R.string.remote_chn_chn_name_too_long);
            nameEdit.requestFocus();
        }
        else if (!nameEdit.getText().toString().trim().equals(savedName)
                && DeviceDao.getInstance().existsByNameAndType(nameEdit.getText().toString().trim(), 1))
        {
            showToast(R.string.dev_msg_dev_exsit);
            nameEdit.requestFocus();
        }
        else if (portEdit.getText().toString().length() == 0)
        {
            showToast(R.string.dev_msg_port_null);
            portEdit.requestFocus();
        }
        else
        {
            try
            {
                // For example, "65536" and "0" fail the range check, and "abc" throws and fails in
                // the catch block.
                int portInt = Integer.parseInt(portEdit.getText().toString());
                if (portInt > 65535 || portInt <= 0)
                {
                    showToast(R.string.dev_msg_port_invalid);
                    portEdit.requestFocus();
                    return valid;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                showToast(R.string.dev_msg_port_invalid);
                portEdit.requestFocus();
                return valid;
            }

            if (getInputByType(deviceType).length() == 0)
            {
                switch (deviceType)
                {
                    case 0:
                    case 4:
                    case 5:
                        showToast(R.string.dev_msg_sn_null);
                        snEdit.requestFocus();
                        break;
                    default:
                        showToast(R.string.dev_msg_ip_null);
                        addressEdit.requestFocus();
                        break;
                }
            }
            else if (getInputByType(deviceType).equals(savedAddress)
                    && portEdit.getText().toString().trim().equals(savedPort)
                    || !editMode.equals("add") || !DeviceDao.getInstance()
                            .existsByNameOrIpPort(nameEdit.getText().toString().trim(), getInputByType(deviceType).toUpperCase(Locale.US), 
                            		portEdit.getText().toString().trim(), 1))
            {
                // In update mode, a changed address or port is rejected if another record matches
                // the name with the address and port, or the address and port alone.
                if (editMode.equals("update")
                        && (!getInputByType(deviceType).equals(savedAddress) || !portEdit.getText().toString()
                                .trim().equals(savedPort)))
                {
                    if (DeviceDao.getInstance().existsByNameAndIpPort(nameEdit.getText().toString().trim(), 
                    		getInputByType(deviceType).toUpperCase(Locale.US), portEdit.getText().toString().trim(), 1))
                    {
                        switch (deviceType)
                        {
                            case 0:
                            case 4:
                            case 5:
                                showToast(R.string.dev_msg_dev_exsit);
                                snEdit.requestFocus();
                                break;
                            default:
                                showToast(R.string.dev_msg_dev_exsit);
                                addressEdit.requestFocus();
                                break;
                        }
                        return valid;
                    }

                    else if (DeviceDao.getInstance().existsByIpPortAndType(
                    		getInputByType(deviceType).toUpperCase(Locale.US), portEdit.getText().toString().trim(),
                            1))
                    {
                        switch (deviceType)
                        {
                            case 0:
                            case 4:
                            case 5:
                                showToast(R.string.dev_msg_dev_exsit);
                                snEdit.requestFocus();
                                break;
                            default:
                                showToast(R.string.dev_msg_dev_exsit);
                                addressEdit.requestFocus();
                                break;
                        }
                        return valid;
                    }
                }
                // Credentials are checked even when a room number hides their rows. A scan with a
                // room fills them in onScanResult.
                if (userNameEdit.getText().toString().trim().length() == 0)
                {
                    showToast(R.string.dev_msg_username_null);
                    userNameEdit.requestFocus();
                }
                else if (!UIUtility.isValidName(userNameEdit.getText().toString().trim()))
                {
                    showToast(R.string.dev_msg_username_invalid);
                    userNameEdit.requestFocus();
                }
                else if (!isPasswordValid())
                {
                    showToast(R.string.dev_msg_password_invalid);
                    passwordEdit.requestFocus();
                }
                else
                {
                    valid = true;
                }
            }
            else
            {
                switch (deviceType)
                {
                    case 0:
                    case 4:
                    case 5:
                        showToast(R.string.dev_msg_dev_exsit);
                        snEdit.requestFocus();
                        break;
                    default:
                        showToast(R.string.dev_msg_dev_exsit);
                        addressEdit.requestFocus();
                        break;
                }
            }
        }
        return valid;
    }
    
	/**
	 * Limits the password to 32 bytes of UTF-8, not 32 characters. For example, 32 ASCII letters
	 * pass, but 11 characters of three bytes each make 33 bytes and fail. An empty password
	 * passes. The catch block does not run in practice, because every Java platform must support
	 * UTF-8.
	 */
	private boolean isPasswordValid() {
		boolean valid = false;
		try {
			if (passwordEdit.getText().toString().trim().getBytes("utf-8").length <= 32) {
				valid = true;
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return valid;
	}
    
    /**
     * Returns the trimmed location text for the type. DDNS names and serials are upper-cased with
     * Locale.US so that locale rules, such as Turkish dotless i, do not change the result. IP or
     * domain input (type 3) is returned as typed. Any other code returns null.
     */
    String getInputByType(int type)
    {
        String value = null;
        switch (type)
        {
            case 1:
                value = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 2:
                value = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 3:
                value = addressEdit.getText().toString().trim();
                break;
            case 0:
            case 4:
            case 5:
                value = snEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * In update mode the device is already stored, so the change goes through DoorDevicePushThread
     * behind a wait dialog. In add mode only the local flag and switch image toggle, and the value
     * is used when the device is saved.
     */
    private void onSubscribeClick()
    {
    	if(editMode.equals("update"))
    	{
    		showProgressDialog(getActivity().getString(R.string.common_msg_wait), false);
            new DoorDevicePushThread(this).start();
    	}
    	else
	    {
	    	if(subscribeFlag == 1)
	    	{
	    		subscribeFlag = 0;
	    	}
	    	else
	    	{
	    		subscribeFlag = 1;
	    	}
	    	if(subscribeFlag == 1)
	        {
	            subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchon_n);
	        }
	        else
	        {
	            subscribeItemImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
	        }
	    }
    }
    
    
    /**
     * Only toggles the local flag and image. buildDevice stores the value on the next save.
     */
    private void onSoundOnlyClick()
    {
    	if(soundOnlyFlag == 1)
    	{
    		soundOnlyFlag = 0;
    	}
    	else
    	{
    		soundOnlyFlag = 1;
    	}
    	if(soundOnlyFlag == 1)
        {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        }
        else
        {
            soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
    }
    
    /**
     * Launches the QR scanner. In a nested fragment the request goes through the parent, so the
     * parent receives the result. onScanResult takes such a result intent.
     */
    private void openScanner()
    {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        
        if(getParentFragment() == null) 
            startActivityForResult(intent, 0x65);
        else
            getParentFragment().startActivityForResult(intent, 0x65);
    }
    
    /**
     * In add mode the form was pushed onto the back stack, so popping returns to the previous
     * screen. In update mode the activity is sent message 8 for the content area.
     */
    private void onBackClick()
    {
        if("add".equals(editMode))
        {
            getFragmentManager().popBackStack();
        }
        else
            sendToActivity(8, null, R.id.content);
    }
    
    /**
     * In add mode, a valid form is inserted first. If subscription is on, a wait dialog is shown
     * and DoorDeviceDeleteThread is started. Otherwise message 27 is posted to the activity.
     */
    private void onSaveClick()
    {
        FlurryAgent.onEvent("dmss:doordevicemanager_save");
    	if (editMode.equals("add"))
        {
            if (validateInput())
            {
                saveToDatabase();
                if(subscribeFlag == 1)
                {
               	 	showProgressDialog(getActivity().getString(R.string.common_msg_wait), false);
        	        new DoorDeviceDeleteThread(this).start();
                }
                else
                {
                    postToActivity(27, null, R.id.content);
                }
            }
        }
        else if (validateInput())
        {
        	// While subscribed, the update is refused unless the address or serial text still
        	// equals originalAddress. Turning subscription off allows any edit.
        	if(addressEdit.getText().toString().trim().equals(originalAddress)
        			|| snEdit.getText().toString().trim().equals(originalAddress)
        			|| subscribeFlag != 1)
        	{
        		// buildDevice(false) starts from the stored record, so fields this form does not
        		// edit are kept.
        		ChannelConfig oriDevice = buildDevice(false);
        		DeviceDao.getInstance().updateDevice(oriDevice);
                savedName = nameEdit.getText().toString().trim();
                savedAddress = getInputByType(deviceType);
                savedPort = portEdit.getText().toString().trim();
                // The login cached for this id is logged out after the update, and the saved
                // fields are refreshed so the next validateInput compares against the new values.
                DeviceLoginManager.getInstance().logout2(deviceId);
                postToActivity(29, null, R.id.content);
                titleCenter.setText(nameEdit.getText().toString().trim());
        	}
        	else
        	{
        		showToast(R.string.door_cancel_prepush);
            	hindProgressDialog();
        	}          
        }
    }
    
    /**
     * Smart-config path. It needs a valid form and an active Wi-Fi connection. The device is built
     * but not stored: its address and serial number both come from the serial field, and no port,
     * type or UUID is set. The device and flags go to SmartConfigFragment in the right pane.
     */
    private void onNextClick()
    {
        if (validateInput())
        {
            if (isWifiConnected())
            {
                ChannelConfig device = new ChannelConfig();
                device.setCategory(1);
                device.setName(nameEdit.getText().toString().trim());
                device.setAddress(getInputByType(deviceType));
                device.setSerialNo(getInputByType(deviceType));
                device.setUserName(userNameEdit.getText().toString().trim());
                device.setPassword(passwordEdit.getText().toString().trim());
                device.setSubscribe(subscribeFlag);
            	device.setWindowIndex(soundOnlyFlag);
                device.setChannelName(roomNo);
                
                Bundle args = new Bundle();
                args.putSerializable("device", device);
                args.putInt("deviceSubscribe", subscribeFlag);
                args.putInt("devSoundOnly", soundOnlyFlag);
                args.putString("devRoomNo", roomNo);
                SmartConfigFragment smartConfigFragment = new SmartConfigFragment();
                smartConfigFragment.setArguments(args);
                showRightFragment(smartConfigFragment);
            }
        }
    }
    
    /**
     * Only the CONNECTED state counts, so a Wi-Fi link that is still connecting is treated as
     * absent and shows the no-Wi-Fi toast.
     */
    private boolean isWifiConnected()
    {
        ConnectivityManager mConnectivity = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 

        if(info.getState() == NetworkInfo.State.CONNECTED)
        {
            return true;
        }
        else
        {
            showToast(R.string.smartconfig_msg_no_wifi);
            return false;
        }
    }
    
    /**
     * With isAdd true it creates a record with a random UUID. Otherwise it reloads the stored
     * record for deviceId. Either way it overwrites the editable fields from the form,
     * upper-casing the address for every type.
     */
    private ChannelConfig buildDevice(boolean isAdd)
    {  
        ChannelConfig device = null;
        if(!isAdd)
        {
            device = (ChannelConfig)DeviceDao.getInstance().getDeviceById(deviceId);
        }
        else
        {
            device = new ChannelConfig();
            device.setUuid(UUID.randomUUID().toString().trim());
        }
        device.setCategory(1);
        device.setName(nameEdit.getText().toString().trim());
        device.setAddress(getInputByType(deviceType).toUpperCase(Locale.US));
        device.setPort(portEdit.getText().toString().trim());
        device.setUserName(userNameEdit.getText().toString().trim());
        device.setPassword(passwordEdit.getText().toString().trim());
        device.setDeviceType(deviceType);
        device.setSubscribe(subscribeFlag);
        device.setWindowIndex(soundOnlyFlag);
        try
        {
            // The room number is shown one-based but stored zero-based
            int u = Integer.parseInt(roomNoName.getText().toString().trim());
            u = u - 1;
            String dNo = u + "";
            
            device.setChannelName(dNo);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Inserts a new record built from the form. deviceId is taken from the last insert id of
     * "devices", and a result of -1 keeps the previous id. The saved fields then match the stored
     * record. Any exception is caught and shown in an alert whose button does nothing else.
     */
    final void saveToDatabase()
    {
        try
        {
        	ChannelConfig device = buildDevice(true);
            DeviceDao.getInstance().insertDevice(device);
            int id = DatabaseHelper.getInstance().getLastInsertId("devices");
            if(id != -1)
            {
                deviceId = id;
            }
            savedName = device.getName();
            savedAddress = device.getAddress();
            savedPort = device.getPort();
            savedUserName = device.getUserName();
            savedPassword = device.getPassword();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new AlertDialog.Builder(getActivity()).setMessage(R.string.dev_insert_database_error)
                    .setTitle(R.string.common_msg_title)
                    .setPositiveButton(R.string.common_confirm, new DoorDeviceDetailNoOpListener(this))
                    .show();
        }
    }

    /**
     * The scanned text is split on commas. With exactly four parts, they are the serial, user
     * name, password and room. For example, "S,U,P,4" gives serial S and roomNo "4", shown as 5.
     * With any other number of parts, the whole text becomes the serial and roomNo keeps its
     * previous value. The extras must contain "request".
     */
    public void onScanResult(Intent data)
    {
        String snStr = data.getExtras().getString("request");
        String[] snSections = snStr.split(",");
        
        if(snSections != null && snSections.length == 4)
        {
            snStr = snSections[0];
            roomNo = snSections[3];
        }
        // Re-applies row visibility for the current type before the scanned values are written.
        setupTypeViews(deviceType);
        if (!TextUtils.isEmpty(snStr))
        {
            // Clears any earlier validation error on the serial field once non-empty text arrives.
            snEdit.setError(null);
        }
        snEdit.setText(snStr);
        if(roomNo != null && !roomNo.equals("") && snSections.length == 4)
        {
            usernameRow.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            roomNoRow.setVisibility(View.VISIBLE);
            userNameEdit.setText(snSections[1]);
            passwordEdit.setText(snSections[2]);
            try
            {
                int u = Integer.parseInt(roomNo);
                u += 1;
                roomNoName.setText(u + "");
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Messages delivered through BaseFragment are ignored.
     */
    @Override
    public void handleMessege(Message msg) {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 126)
        {
            if (data != null)
            {
                Intent result = new Intent();
                Bundle bd = data.getExtras();
                result.putExtras(bd);
            }
        }
        else if (requestCode == 126 && data.getExtras().containsKey("deviceId"))
        {
            deviceId = data.getIntExtra("deviceId", -1);
        }
        // Every result is passed on to BaseFragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches clicks by view id for the controls that registered this fragment. Any other id is
     * ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.pic_scan:
                openScanner();
                break;
            case R.id.subscribeitemimage:
                onSubscribeClick();
                break;
            case R.id.soundOnlyImage:
                onSoundOnlyClick();
                break;
            case R.id.next_btn:
                onNextClick();
                break;
            case R.id.title_left_image:
                onBackClick();
                break;
            case R.id.title_right_image:
                onSaveClick();
                break;
        }
    }

    /**
     * Arguments are read here so that editMode and deviceType are set before onCreateView calls
     * initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Returns null because this fragment builds its view in onCreateView instead.
     */
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The soft keyboard starts hidden, and the window resizes when it opens so that the form
     * fields stay reachable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View contentView = inflater.inflate(R.layout.door_device_edit, container, false);
        initViews(contentView);
        return contentView;
    }
}
