/*
 * Dialog-sized screen for adding or editing a door device. The "type" extra ("add" or "edit") and
 * a deviceType code decide which of the address, port and serial-number rows are shown. onCreate
 * reads the extras and binds the views, then either fills defaults or loads the stored
 * ChannelConfig through loadDevice and fillForm; updateModeView then fixes which rows and buttons
 * are visible. validateInput checks the form field by field, and collectDevice turns the form into
 * a ChannelConfig that saveDevice inserts. Save and connect work runs on worker threads guarded by
 * the busy flag and a non-cancelable progress dialog, while subscribePush and cancelPush log in to
 * the device to send push requests.
 */
package com.mm.android.direct.gdmsspad.door;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.buss.facepush.PushRegisterManager;
import com.mm.common.baseClass.BaseActivity;
import com.mm.device.ChannelConfig;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ErrorMessages;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DoorDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Address of the device as loaded in edit mode; only loadDevice sets it.
     */
    String cachedAddress;
    /**
     * Set the first time back is pressed on a filled but unsaved new form, so the warning toast
     * appears once and the next back press leaves.
     */
    private boolean formDirty = false;
    /**
     * True while a save or connect worker thread runs; it blocks starting another one, and
     * dismissProgress clears it.
     */
    boolean busy = false;
    /**
     * Registration mode code: 0, 4 and 5 use the serial-number field, 1 and 2 the address field,
     * and 3 the address and port fields.
     */
    int deviceType = 0;
    /**
     * -1 marks a device not yet stored; edit mode reads it from the "id" extra and saveDevice
     * replaces it with the inserted row id.
     */
    int deviceId = -1;
    EditText deviceNameEdit;
    EditText addressEdit;
    EditText portEdit;
    EditText userNameEdit;
    EditText passwordEdit;
    EditText snEdit;
    private View snRow;
    /**
     * Taken from the "type" extra; "add" and "edit" choose the title, the defaults and which
     * buttons show.
     */
    String editType;
    /**
     * Room number kept zero-based: the screen shows it plus one and collectDevice subtracts one
     * again, so a stored "0" is shown as 1.
     */
    String roomNo = "";
    /**
     * 1 means push subscription on, 0 off; it is stored as the device's split value.
     */
    int subscribeFlag = 1;
    /**
     * 1 on, 0 off; it is stored as the device's window index.
     */
    int soundOnlyFlag = 0;
    ImageView subscribeImage;
    ImageView soundOnlyImage;
    /**
     * These snapshot values hold what was last loaded or saved. validateInput compares the form
     * against them, so an unchanged name, or an unchanged address and port, is not reported as a
     * duplicate of this same device.
     */
    private String deviceName;
    private String address;
    private String port;
    private String userName;
    private String password;
    private View addressRow;
    private View portRow;
    private View usernameRow;
    private View passwordRow;
    private View roomNoRow;
    private TextView roomNoTextView;
    private String[] streamOptions;
    ProgressDialog progressDialog;
    private ImageView titleRightImage;
    private ImageView titleLeftImage;
    private String packageName;
    private View saveBtn;
    private View deleteBtn;
    private View registerModeRow;
    private TextView registerModeTextView;

    /**
     * Keeps the flag and the toggle icon in step; fillForm and collectDevice read only the flag,
     * so both must change together.
     */
    void setSubscribe(boolean subscribe) {
        if (subscribe) {
            this.subscribeFlag = 1;
            this.subscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            this.subscribeFlag = 0;
            this.subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }
    }

    /**
     * Only a new device (deviceId -1) can trigger the unsaved warning; an existing device always
     * leaves with RESULT_CANCELED.
     */
    final void handleBack() {
        if (deviceId == -1) {
            // A new device form counts as unsaved only when all of these fields are filled in
            boolean modified = deviceNameEdit.getText().toString().length() > 0;

            // getAddress reads the address or the serial-number field, depending on the current
            // mode.
            if (getAddress(deviceType).length() <= 0) {
                modified = false;
            }

            if (portEdit.getText().toString().length() <= 0) {
                modified = false;
            }

            if (userNameEdit.getText().toString().length() <= 0) {
                modified = false;
            }
            // The first back press on a filled form only warns and sets formDirty; the next one
            // falls through and cancels.
            if (modified && !formDirty) {
                formDirty = true;
                showToast(R.string.dev_msg_no_save);
                return;
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns RESULT_OK to the caller, adding an "index" extra unless index is -1.
     */
    void finishWithResult(int index) {
        if (index != -1) {
            Intent data = new Intent();
            data.putExtra("index", index);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * Logs in to the device, fetches the push register ID and sends a subscription request. It
     * returns false, with a toast, at the first step that fails.
     */
    boolean subscribePush(DeviceInfo deviceInfo) {
        boolean result = false;
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(deviceInfo);
        // A zero handle means the login failed; its error code becomes the toast text.
        if (handle.handle == 0) {
            showToast(ErrorMessages.getErrorMessage(handle.errorCode, this));
            return false;
        }

        String strRegisterID = PushRegisterManager.getInstance().getRegisterId(this, false);
        if (strRegisterID == null) {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(R.string.push_subscribe_failed);
            return false;
        }
        // The channel name holds the room number; when it is set, a channel-based event map is
        // built from it instead of the default map.
        String channelName = ((ChannelConfig) deviceInfo).getChannelName();
        if (channelName == null || "".equals(channelName)) {
            result = PushRegisterManager.getInstance().sendPushRequest(handle.handle, strRegisterID, packageName, 500654080, PushRegisterManager.getInstance().buildDefaultMap(), deviceInfo.getUid(), deviceInfo.getName());
        } else {
            result = PushRegisterManager.getInstance().sendPushRequest(handle.handle, strRegisterID, packageName, 500654080, PushRegisterManager.getInstance().buildChannelMap(channelName), deviceInfo.getUid(), deviceInfo.getName());
        }
        // Releases the login, keyed by the device id, once the request has been sent.
        LoginManager.instance().release(String.valueOf(deviceInfo.getId()));
        if (!result) {
            showToast(R.string.push_push_failed);
            result = false;
        }
        return result;
    }

    /**
     * Uses the popup body width and the popup body height, capped at the screen height minus the
     * status bar. Example: a screen of 800 with a status bar of 40 and a popup height of 900 gives
     * a height of 760.
     */
    private void adjustWindowSize() {
        int device_height = getWindowManager().getDefaultDisplay().getHeight()
                - UIUtility.getStatusBarHeight(this);
        int device_width = getResources().getDimensionPixelOffset(R.dimen.popup_body_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.popup_body_height);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        device_height = device_height > height ? height : device_height;
        attributes.height = device_height;
        attributes.width = device_width;
        getWindow().setAttributes(attributes);
    }

    /**
     * Stores the mode and shows the rows it needs: serial number for 0, 4 and 5, address for 1 and
     * 2, and address plus port for 3. Mode 5 also swaps the buttons: adding shows only deleteBtn
     * and hides the save icon, while editing shows saveBtn instead.
     */
    private void updateModeView(int deviceType) {
        String title = null;
        this.deviceType = deviceType;
        switch (deviceType) {
            case 0:
            case 4:
                this.portRow.setVisibility(View.GONE);
                this.addressRow.setVisibility(View.GONE);
                this.snRow.setVisibility(View.VISIBLE);
                title = getString(R.string.p_to_p);
                break;
            case 1:
                this.portRow.setVisibility(View.GONE);
                this.addressRow.setVisibility(View.VISIBLE);
                this.snRow.setVisibility(View.GONE);
                title = getString(R.string.quick_ddns);
                break;
            case 2:
                this.portRow.setVisibility(View.GONE);
                this.addressRow.setVisibility(View.VISIBLE);
                this.snRow.setVisibility(View.GONE);
                title = getString(R.string.dahua_ddns);
                break;
            case 3:
                this.portRow.setVisibility(View.VISIBLE);
                this.addressRow.setVisibility(View.VISIBLE);
                this.snRow.setVisibility(View.GONE);
                title = getString(R.string.ip_domian);
                break;
            case 5:
                this.portRow.setVisibility(View.GONE);
                this.addressRow.setVisibility(View.GONE);
                this.snRow.setVisibility(View.VISIBLE);
                if (editType.equals("add")) {
                    this.registerModeRow.setVisibility(View.GONE);
                    this.saveBtn.setVisibility(View.GONE);
                    this.deleteBtn.setVisibility(View.VISIBLE);
                    this.titleRightImage.setVisibility(View.INVISIBLE);
                } else if (editType.equals("edit")) {
                    this.saveBtn.setVisibility(View.VISIBLE);
                    this.deleteBtn.setVisibility(View.GONE);
                }
                title = getString(R.string.dev_type_smart_cinfig);
                break;
            default:
                break;
        }
        // Codes outside 0–5 leave the rows unchanged and pass a null title.
        this.registerModeTextView.setText(title);
    }

    /**
     * Follows the same login and register-ID steps as subscribePush, but sends an empty event map
     * with a different numeric request code.
     */
    boolean cancelPush(DeviceInfo deviceInfo) {
        LoginHandle handle = DeviceLoginManager.getInstance().loginDevice(deviceInfo);
        if (handle.handle == 0) {
            showToast(ErrorMessages.getErrorMessage(handle.errorCode, this));
            return false;
        }
        String strRegisterID = PushRegisterManager.getInstance().getRegisterId(this, false);
        if (strRegisterID == null) {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(R.string.push_subscribe_failed);
            return false;
        }
        HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
        boolean result = PushRegisterManager.getInstance().sendPushRequest(handle.handle, strRegisterID, packageName, 1000, map, deviceInfo.getUid(), deviceInfo.getName());
        LoginManager.instance().release(String.valueOf(deviceInfo.getId()));
        if (!result) {
            showToast(R.string.push_cancel_push_failed);
            result = false;
        }
        return result;
    }

    /**
     * Must run before initViews, because initTitleBar reads editType and deviceType; deviceType
     * falls back to 3 (address and port) when the extra is absent.
     */
    private void readIntentExtras() {
        packageName = getPackageName();
        this.editType = getIntent().getStringExtra("type");
        this.deviceType = getIntent().getIntExtra("deviceType", 3);
    }

    /**
     * Copies the stored record into the snapshot fields and flags, then calls fillForm. The stored
     * deviceType replaces the one from the extra, so the form follows the saved mode.
     */
    private void loadDevice(int deviceId) {
        DeviceInfo info = DeviceDao.getInstance().getDeviceById(deviceId);
        ChannelConfig deviceInfo = (ChannelConfig) info;
        address = deviceInfo.getAddress();
        port = deviceInfo.getPort();
        userName = deviceInfo.getUserName();
        password = deviceInfo.getPassword();
        deviceName = deviceInfo.getName();
        deviceType = deviceInfo.getDeviceType();
        this.subscribeFlag = deviceInfo.getSplit();
        soundOnlyFlag = deviceInfo.getWindowIndex();
        this.roomNo = deviceInfo.getChannelName();
        fillForm();
        cachedAddress = deviceInfo.getAddress();
    }

    /**
     * Shows a non-cancelable progress dialog and starts SaveAndExitThread; busy stops a second
     * thread from starting until dismissProgress clears it.
     */
    void startConnecting(boolean saveAndExit) {
        if (!busy) {
            progressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
            progressDialog.setCancelable(false);
            busy = true;
            new SaveAndExitThread(this, saveAndExit).start();
        }
    }

    /**
     * Modes 1 and 2 get their DDNS domain suffix as the hint; other modes get none. A field
     * holding only a suffix is cleared, so the suffix is not read as a real address.
     */
    private void setupAddressHint() {
        String str = null;
        switch (this.deviceType) {
            case 1: // qddns
                str = ".quickddns.com";
                break;
            case 2://ddns
                str = ".dahuaddns.com";
                break;
            default:
                break;
        }
        addressEdit.setHint(str);
        String value = addressEdit.getText().toString().trim();
        if (".dahuaddns.com".equals(value) || ".quickddns.com".equals(value)) {
            addressEdit.setText("");
        }
        // The focus listener receives the same suffix, which is null for modes other than 1 and 2.
        addressEdit.setOnFocusChangeListener(new DefaultTextFocusListener(this, str));
    }

    /**
     * Mirrors getAddress: the stored address fills the address field for modes 1–3 and the
     * serial-number field for 0, 4 and 5.
     */
    private void fillAddress(int deviceType) {
        switch (deviceType) {
            case 1:
                addressEdit.setText(address);
                break;
            case 2:
                addressEdit.setText(address);
                break;
            case 3:
                addressEdit.setText(address);
                break;
            case 0:
            case 4:
            case 5:
                snEdit.setText(address);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the trimmed text from the field the mode uses. Every mode except 3 is uppercased with
     * Locale.US, so "abc.quickddns.com" becomes "ABC.QUICKDDNS.COM", while mode 3 keeps its case.
     * Codes outside 0–5 return null.
     */
    final String getAddress(int deviceType) {
        String string = null;
        switch (deviceType) {
            case 1:
                string = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 2:
                string = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 3:
                string = addressEdit.getText().toString().trim();
                break;
            case 0:
            case 4:
            case 5:
                string = snEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            default:
                break;
        }

        return string;
    }

    /**
     * Inserts a device built from the form, takes the last id inserted into the devices table, and
     * refreshes the snapshot fields, so later validation treats the saved values as this device's
     * own. Any exception shows an alert instead.
     */
    final void saveDevice() {
        try {
            ChannelConfig deviceInfo = collectDevice(true);
            DeviceDao.getInstance().insertDevice(deviceInfo);
            int lastId = DatabaseHelper.getInstance().getLastInsertId("devices");
            // A result of -1 leaves deviceId as it was.
            if (lastId != -1) {
                deviceId = lastId;
            }
            deviceName = deviceInfo.getName();
            address = deviceInfo.getAddress();
            port = deviceInfo.getPort();
            userName = deviceInfo.getUserName();
            password = deviceInfo.getPassword();
        } catch (Exception ex) {
            ex.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dev_insert_database_error).setTitle(R.string.common_msg_title).setPositiveButton(R.string.common_confirm, new CancelDialogListener(this));
            builder.show();
        }

    }

    /**
     * Re-applies each field's current error so the error markers are drawn again after a
     * configuration change.
     */
    private void refreshErrors() {
        deviceNameEdit.setError(deviceNameEdit.getError());
        addressEdit.setError(addressEdit.getError());
        portEdit.setError(portEdit.getError());
        userNameEdit.setError(userNameEdit.getError());
        passwordEdit.setError(passwordEdit.getError());
    }

    /**
     * initTitleBar reads editType, so readIntentExtras must already have run.
     */
    private void initViews() {
        this.initTitleBar();
        this.portRow = findViewById(R.id.port_row);
        this.snRow = findViewById(R.id.sn_row);
        this.addressRow = findViewById(R.id.address_row);
        deviceNameEdit = (EditText) findViewById(R.id.device_edit_name);
        addressEdit = (EditText) findViewById(R.id.device_edit_address);
        snEdit = (EditText) findViewById(R.id.device_edit_sn);
        portEdit = (EditText) findViewById(R.id.device_edit_port);
        userNameEdit = (EditText) findViewById(R.id.device_edit_user_name);
        passwordEdit = (EditText) findViewById(R.id.device_edit_password);
        usernameRow = findViewById(R.id.username_row);
        passwordRow = findViewById(R.id.password_row);
        roomNoRow = findViewById(R.id.roomNoRow);
        roomNoTextView = (TextView) findViewById(R.id.room_no_name);

        subscribeImage = (ImageView) findViewById(R.id.subscribeitemimage);
        subscribeImage.setOnClickListener(new PushToggleClickListener(this));
        this.soundOnlyImage = (ImageView) findViewById(R.id.soundOnlyImage);
        this.soundOnlyImage.setOnClickListener(new SwitchClickListener(this));
        this.registerModeTextView = (TextView) findViewById(R.id.register_mode_text);
        this.registerModeRow = this.findViewById(R.id.register_mode_row);
        // The register mode row starts hidden; updateModeView only ever sets it to GONE again.
        this.registerModeRow.setVisibility(View.GONE);
    }

    /**
     * In add mode the title comes from the mode code, and in edit mode from the "name" extra.
     * saveBtn gets an ActionClickListener, while clicks on deleteBtn reach onClick in this
     * activity.
     */
    private void initTitleBar() {
        this.titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        titleLeftImage.setOnClickListener(new BackClickListener(this));

        String title = null;
        TextView textView = (TextView) this.findViewById(R.id.title_center);
        if (editType.equals("add")) {
            switch (this.deviceType) {
                case 1:
                    title = this.getString(R.string.quick_ddns);
                    break;
                case 2:
                    title = this.getString(R.string.dahua_ddns);
                    break;
                case 0:
                case 4:
                    title = this.getString(R.string.p_to_p);
                    break;
                case 5:
                    title = this.getString(R.string.dev_type_smart_cinfig);
                    break;
                case 3:
                    title = this.getString(R.string.ip_domian);
                    break;
                default:
                    break;
            }
        } else {
            title = this.getIntent().getStringExtra("name");
        }
        textView.setText(title);
        titleRightImage = (ImageView) this.findViewById(R.id.title_right_image);
        titleRightImage.setBackgroundResource(R.drawable.title_save_btn);
        titleRightImage.setVisibility(View.VISIBLE);
        this.saveBtn = this.findViewById(R.id.preview_btn);
        this.saveBtn.setOnClickListener(new ActionClickListener(this));
        this.deleteBtn = this.findViewById(R.id.next_btn);
        this.deleteBtn.setOnClickListener(this);
    }

    /**
     * Clears busy together with the dialog, so a new save can start; onDestroy also calls it.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            busy = false;
        }
    }

    /**
     * Clears old errors, then writes the snapshot fields and both flags into the form.
     */
    private void fillForm() {
        deviceNameEdit.setError(null);
        addressEdit.setError(null);
        portEdit.setError(null);
        userNameEdit.setError(null);
        passwordEdit.setError(null);

        fillAddress(this.deviceType);
        deviceNameEdit.setText(deviceName);
        portEdit.setText(port);
        userNameEdit.setText(userName);
        passwordEdit.setText(password);

        if (subscribeFlag == 1) {
            this.subscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            this.subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }

        if (soundOnlyFlag == 1) {
            this.soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchon_n);
        } else {
            this.soundOnlyImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
        }

        // A room number switches the form to room mode: the username and password rows hide and
        // the room row shows the number plus one, so a stored "2" is shown as 3. A non-numeric
        // value leaves the label unchanged.
        if ((roomNo != null) && (!roomNo.equals(""))) {
            this.usernameRow.setVisibility(View.GONE);
            this.passwordRow.setVisibility(View.GONE);
            this.roomNoRow.setVisibility(View.VISIBLE);

            try {
                int roomNoTemp = Integer.parseInt(roomNo) + 1;
                roomNoTextView.setText(roomNoTemp + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same guard and dialog as startConnecting but runs EditSaveThread; onActivityResult
     * starts it for request 127.
     */
    private void startConnectingTask() {
        if (!busy) {
            progressDialog = ProgressDialog.show(this,
                    getString(R.string.common_msg_wait),
                    getString(R.string.common_msg_connecting));
            progressDialog.setCancelable(false);
            busy = true;

            new EditSaveThread(this).start();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error and
     * focus on that field. The order is name, then port, then address or serial number, then
     * username and password. It returns true only when every check passes.
     */
    final boolean validateInput() {
        boolean result = false;
        if (deviceNameEdit.getText().toString().trim().length() == 0) {
            deviceNameEdit.setError(getString(R.string.dev_msg_name_null));
            deviceNameEdit.requestFocus();
        } else if (!UIUtility.isValidName(deviceNameEdit.getText().toString().trim())) {
            deviceNameEdit.setError(getString(R.string.common_name_invalid));
            deviceNameEdit.requestFocus();
        } else if (deviceNameEdit.getText().toString().trim().length() > 80) {
            deviceNameEdit.setError(getString(R.string.remote_chn_chn_name_too_long));
            deviceNameEdit.requestFocus();
        } else if (!deviceNameEdit.getText().toString().trim().equals(deviceName) && DeviceDao.getInstance().existsByNameAndType(deviceNameEdit.getText().toString().trim(), 1)) {
            deviceNameEdit.setError(getString(R.string.dev_msg_dev_exsit));
            deviceNameEdit.requestFocus();
        } else if (portEdit.getText().toString().length() == 0) {
            portEdit.setError(getString(R.string.dev_msg_port_null));
            portEdit.requestFocus();
        } else {
            try {
                int port = Integer.parseInt(portEdit.getText().toString());
                // Example: "0" and "70000" are rejected and "37777" passes; text that is not a
                // number ends in the catch with the same error.
                if (port > 65535 || port <= 0) {
                    portEdit.setError(getString(R.string.dev_msg_port_invalid));
                    portEdit.requestFocus();
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                portEdit.setError(getString(R.string.dev_msg_port_invalid));
                portEdit.requestFocus();
                return result;
            }

            // An empty value puts its error on the field the current mode uses.
            if (getAddress(deviceType).length() == 0) {
                switch (deviceType) {
                    case 1:
                    case 2:
                    case 3:
                    default:
                        addressEdit.setError(getString(R.string.dev_msg_ip_null));
                        addressEdit.requestFocus();
                        break;
                    case 0:
                    case 4:
                    case 5:
                        snEdit.setError(getString(R.string.dev_msg_sn_null));
                        snEdit.requestFocus();
                        break;
                }
            } else if ((getAddress(deviceType).equals(address) && portEdit.getText().toString().trim().equals(port))
                    || !DeviceDao.getInstance().existsByNameOrIpPort(deviceNameEdit.getText().toString().trim().equals(deviceName) ? "" : deviceNameEdit.getText().toString().trim(), getAddress(deviceType).toUpperCase(Locale.US), portEdit.getText().toString().trim(), 1)) {
                // Reached when the address and port equal the snapshot, or when no stored type-1
                // device matches. An unchanged name is replaced by an empty string before that
                // lookup.
                if (userNameEdit.getText().toString().trim()
                        .length() == 0) {
                    userNameEdit
                            .setError(getString(R.string.dev_msg_username_null));
                    userNameEdit.requestFocus();
                    return result;
                }
                if (!UIUtility
                        .isValidName(userNameEdit.getText().toString().trim())) {
                    userNameEdit
                            .setError(getString(R.string.dev_msg_username_invalid));
                    userNameEdit.requestFocus();
                    return result;
                }
                if (!isPasswordValid()) {
                    passwordEdit.setError(getString(R.string.dev_msg_password_invalid));
                    passwordEdit.requestFocus();
                    return result;
                }
                return true;
            } else {
                // The address or serial number already belongs to another device, so the error
                // goes to the mode's field.
                switch (deviceType) {
                    case 1:
                    case 2:
                    case 3:
                    default:
                        addressEdit.setError(getString(R.string.dev_msg_dev_exsit));
                        addressEdit.requestFocus();
                        break;
                    case 0:
                    case 4:
                    case 5:
                        snEdit.setError(getString(R.string.dev_msg_dev_exsit));
                        snEdit.requestFocus();
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Returns false with a toast unless the Wi-Fi network state is CONNECTED; onClick calls it
     * only after validation passes.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
            showToast(R.string.smartconfig_msg_no_wifi);
            return false;
        }

        return true;
    }

    /**
     * Measures the trimmed password in UTF-8 bytes, not characters: 32 ASCII letters pass, but 11
     * three-byte characters (33 bytes) fail.
     */
    private boolean isPasswordValid() {
        boolean result = false;

        try {
            if (passwordEdit.getText().toString().trim().getBytes("utf-8").length <= 32) {
                result = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * With addNew it builds a fresh ChannelConfig with a random UUID; otherwise it reloads the
     * record for deviceId and overwrites it. Text is trimmed, the address is uppercased and both
     * flags are copied.
     */
    ChannelConfig collectDevice(boolean addNew) {
        ChannelConfig deviceInfo;
        if (!addNew) {
            deviceInfo = (ChannelConfig) DeviceDao.getInstance().getDeviceById(deviceId);
        } else {
            deviceInfo = new ChannelConfig();
            deviceInfo.setUid(UUID.randomUUID().toString().trim());
        }

        deviceInfo.setType(1);
        deviceInfo.setName(deviceNameEdit.getText().toString().trim());
        deviceInfo.setAddress(getAddress(deviceType).toUpperCase(Locale.US));
        deviceInfo.setPort(portEdit.getText().toString().trim());
        deviceInfo.setUsername(userNameEdit.getText().toString().trim());
        deviceInfo.setPassword(passwordEdit.getText().toString().trim());
        deviceInfo.setDeviceType(this.deviceType);
        deviceInfo.setSplit(this.subscribeFlag);
        deviceInfo.setWindowIndex(this.soundOnlyFlag);

        try {
            // Turns the shown room number back to zero-based, so a shown 3 is stored as "2"; a
            // non-numeric label leaves the channel name untouched.
            deviceInfo.setChannelName(Integer.parseInt(roomNoTextView.getText().toString().trim()) - 1 + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * Request 127 starts the edit-save thread, and request 126 passes any returned extras up with
     * result 200 and finishes. A result of 101 carries a scanned string: four comma-separated
     * parts are read as serial, username, password and room number, otherwise the whole string
     * becomes the serial. Either way the mode switches to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 127) {
            startConnectingTask();
        } else if (requestCode == 126) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtras(data.getExtras());
                setResult(200, intent);
                finish();
            }
        } else if (requestCode == 126 && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("deviceId")) {
                deviceId = data.getIntExtra("deviceId", -1);
            }
        } else if (resultCode == 101) {
            String result = data.getExtras().getString("request");
            String[] results = result.split(",");
            if (results != null && results.length == 4) {
                result = results[0];
                roomNo = results[3];
            }

            this.updateModeView(0);
            if (!TextUtils.isEmpty(result)) {
                snEdit.setError(null);
            }

            snEdit.setText(result);

            // Room mode needs the four-part form: the scanned credentials fill the hidden fields
            // and the room number is shown plus one.
            if ((roomNo != null) && (!roomNo.equals("")) && results.length == 4) {
                this.usernameRow.setVisibility(View.GONE);
                this.passwordRow.setVisibility(View.GONE);
                this.roomNoRow.setVisibility(View.VISIBLE);
                userNameEdit.setText(results[1]);
                passwordEdit.setText(results[2]);
                try {
                    int roomNoTemp = Integer.parseInt(roomNo) + 1;
                    roomNoTextView.setText(roomNoTemp + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After validation and the Wi-Fi check, the next button packs the form values into a bundle
     * and starts an activity for request 126.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                if (validateInput() && isWifiConnected()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("devName", deviceNameEdit.getText().toString().trim());
                    bundle.putString("devSN", getAddress(deviceType));
                    bundle.putString("devUsername", userNameEdit.getText().toString().trim());
                    bundle.putString("devPassword", passwordEdit.getText().toString().trim());
                    bundle.putInt("devSubscribe", subscribeFlag);
                    bundle.putInt("devSoundOnly", soundOnlyFlag);
                    bundle.putString("devRoomNo", roomNo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 126);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the error markers before the base class handles the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        refreshErrors();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the extras are read before the views are set up, because initTitleBar and
     * setupAddressHint use editType and deviceType. Add mode pre-fills the username "admin" and a
     * unique device name, while edit mode loads the record. updateModeView then applies whichever
     * mode resulted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.door_device_edit);
        adjustWindowSize();
        readIntentExtras();
        initViews();
        setupAddressHint();
        if (editType.equals("add")) {
            userNameEdit.setText("admin");
            deviceNameEdit.setText(DeviceDao.getInstance().generateUniqueName("Device", 1));
        } else if (editType.equals("edit")) {
            deviceId = getIntent().getIntExtra("id", -1);
            loadDevice(deviceId);

            // Reads the record again only to show the off icon when split is 0, matching what
            // fillForm already drew.
            DeviceInfo info = DeviceDao.getInstance().getDeviceById(deviceId);
            ChannelConfig deviceInfo = (ChannelConfig) info;
            int split = deviceInfo.getSplit();
            if (split == 0) {
                subscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
            }
        }
        titleRightImage.setOnClickListener(new SaveClickListener(this));
        updateModeView(deviceType);
        streamOptions = new String[]{getString(R.string.dev_stream_main), getString(R.string.dev_stream_extra)};

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, streamOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Closes any progress dialog and resets busy before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Back is routed to handleBack and reported as not consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the capture screen for a result with request code 124.
     */
    public void onTDCodeClick(View view) {
        Intent intent = new Intent(DoorDeviceDetailActivity.this,
                CaptureActivity.class);
        startActivityForResult(intent, 124);
    }

}
