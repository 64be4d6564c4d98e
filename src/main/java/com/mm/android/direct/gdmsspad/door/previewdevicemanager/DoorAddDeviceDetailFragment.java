/*
 * Shows a form for adding or editing a door device of category 1 and saves it as a ChannelConfig
 * record. The form's layout changes with the register mode, which decides whether the address
 * comes from the serial field or the address field. Arguments read in onCreate decide add or
 * update mode before initViews builds the views. In update mode, loadDevice copies the stored
 * record into the saved* fields, and validation and saving compare the edits against them. Saving
 * goes through validateInput and buildDevice, and may log in to the device on a worker thread to
 * subscribe or cancel push before the activity receives event 27.
 */
package com.mm.android.direct.gdmsspad.door.previewdevicemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DoorAddDeviceDetailFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Push subscription switch, 1 for on and 0 for off; it is stored in the record's split field
	 * and starts on for a new device.
	 */
	int subscribeState = 1;
	/**
	 * Sound-only switch, 1 or 0; it is stored in the record's window index.
	 */
	int soundOnlyState = 0;
	/**
	 * Zero-based room number that is stored as the channel name; the room number field shows it
	 * plus one.
	 */
	String roomNo = "";
	private ImageView subscribeImage;
	private ImageView soundOnlyImage;
	private ImageView picScanImage;
	private View usernameRow;
	private View passwordRow;
	private View roomNoRow;
	private TextView roomNoName;
	/**
	 * originalAddress is the stored address when the form opened in update mode; saveDevice
	 * compares it with the edits before it allows a change while subscribed.
	 */
	String originalAddress, editType;
	EditText deviceNameEdit, addressEdit, portEdit, userNameEdit, passwordEdit,
			snEdit;
	/**
	 * Values of the last loaded or inserted record; validateInput skips its duplicate checks when
	 * the edits still match them.
	 */
	private String savedName, savedAddress, savedPort, savedUserName,
			savedPassword;
	private View portRow;
	private View snRow, addressRow;
	private TextView registerModeText;
	private View registerModeRow, previewBtn, nextBtn;
	/**
	 * Stays -1 until an update argument supplies an id or saveToDatabase gets the new row id.
	 */
	int deviceId = -1;
	private int titleTheme;
	private ProgressDialog progressDialog;
	private String packageName;
	private boolean unusedFlag = false;
	private ImageView titleRightImage;
	private ImageView titleLeftImage;
	/**
	 * Set while a progress dialog covers background work; startDeviceSave refuses to start again
	 * until dismissProgress clears it.
	 */
	private boolean isSaving = false;
	int deviceType = 0;

	/**
	 * With isNew false, the stored record for deviceId is loaded and overwritten, so fields the
	 * form does not edit keep their stored values; with isNew true a fresh record gets a random
	 * UUID. The address is uppercased here for every type, including the IP type that
	 * getAddressText leaves in its case. For example, a room field showing "3" is stored as
	 * channel name "2". If the room field does not parse, the channel name is left as it was.
	 */
	private ChannelConfig buildDevice(boolean isNew) {
		ChannelConfig newDevice = null;
		if (!isNew) {
			newDevice = (ChannelConfig) DeviceDao.getInstance().getDeviceById(
					deviceId);
		} else {
			newDevice = new ChannelConfig();
			newDevice.setUuid(UUID.randomUUID().toString().trim());
		}
		newDevice.setCategory(1);
		newDevice.setName(deviceNameEdit.getText().toString().trim());
		newDevice.setAddress(getAddressText(deviceType).toUpperCase(Locale.US));
		newDevice.setPort(portEdit.getText().toString().trim());
		newDevice.setUserName(userNameEdit.getText().toString().trim());
		newDevice.setPassword(passwordEdit.getText().toString().trim());
		newDevice.setRegisterMode(deviceType);
		newDevice.setSplit(subscribeState);
		newDevice.setWindowIndex(soundOnlyState);
		try {
			newDevice.setChannelName(Integer.parseInt(roomNoName.getText()
					.toString().trim()) - 1 + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return newDevice;
	}

	/**
	 * Types 0, 4 and 5 read the serial field and types 1 to 3 read the address field, so the type
	 * must match the visible row; any other type returns null.
	 */
	String getAddressText(int curDeviceType) {
		String address = null;
		switch (curDeviceType) {
		case 0:
		case 4:
		case 5:
			address = snEdit.getText().toString().trim()
					.toUpperCase(Locale.US);
			break;
		case 1:
			address = addressEdit.getText().toString().trim()
					.toUpperCase(Locale.US);
			break;
		case 2:
			address = addressEdit.getText().toString().trim()
					.toUpperCase(Locale.US);
			break;
		case 3:
			address = addressEdit.getText().toString().trim();
			break;
		default:
			break;
		}
		return address;
	}

	/**
	 * Runs in onCreate, before any view is built, because initViews and initTitleBar rely on
	 * editType, deviceType and titleTheme; titleTheme falls back to -1 when it is absent.
	 */
	private void readArguments() {
		packageName = getActivity().getPackageName();
		editType = getArguments().getString("editType");
		deviceType = getArguments().getInt("type");
		titleTheme = getArguments().getInt("titleTheme", -1);
	}

	/**
	 * Replaces the right-hand container and adds this class name to the back stack, so Back
	 * returns to this form. The commit goes through even after state is saved, and in that case
	 * the transaction can be lost on restore.
	 */
	private void pushFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.right_fragment, fragment);
		ft.addToBackStack(DoorAddDeviceDetailFragment.class.getName());
		ft.commitAllowingStateLoss();
	}

	/**
	 * Fields must be looked up before setupAddressField and loadDevice touch them. In update mode,
	 * loadDevice replaces deviceType with the stored register mode, and only after that does
	 * setDeviceType pick which rows to show.
	 */
	private void initViews(View view) {
		initTitleBar(view);
		portRow = view.findViewById(R.id.port_row);
		snRow = view.findViewById(R.id.sn_row);
		addressRow = view.findViewById(R.id.address_row);
		deviceNameEdit = (EditText) view.findViewById(R.id.device_edit_name);
		addressEdit = (EditText) view.findViewById(R.id.device_edit_address);
		snEdit = (EditText) view.findViewById(R.id.device_edit_sn);
		portEdit = (EditText) view.findViewById(R.id.device_edit_port);
		userNameEdit = (EditText) view
				.findViewById(R.id.device_edit_user_name);
		passwordEdit = (EditText) view.findViewById(R.id.device_edit_password);
		usernameRow = view.findViewById(R.id.username_row);
		passwordRow = view.findViewById(R.id.password_row);
		roomNoRow = view.findViewById(R.id.roomNoRow);
		roomNoName = (TextView) view.findViewById(R.id.room_no_name);
		subscribeImage = (ImageView) view.findViewById(R.id.subscribeitemimage);
		subscribeImage.setOnClickListener(this);
		soundOnlyImage = (ImageView) view.findViewById(R.id.soundOnlyImage);
		soundOnlyImage.setOnClickListener(this);
		picScanImage = (ImageView) view.findViewById(R.id.pic_scan);
		picScanImage.setOnClickListener(this);
		registerModeText = (TextView) view.findViewById(R.id.register_mode_text);
		registerModeRow = view.findViewById(R.id.register_mode_row);
		registerModeRow.setVisibility(View.GONE);
		setupAddressField();
		// A new device starts with user name "admin" and a generated name that DeviceDao makes
		// unique from the "Device" base.
		if (editType.equals("add")) {
			userNameEdit.setText("admin");
			deviceNameEdit.setText(DeviceDao.getInstance().generateUniqueName(
					"Device", 1));
		} else if (editType.equals("update")) {
			deviceId = getArguments().getInt("deviceId", -1);
			loadDevice(deviceId);
			if (((ChannelConfig) DeviceDao.getInstance().getDeviceById(
					deviceId)).getSplit() == 0) {
				subscribeImage
						.setBackgroundResource(R.drawable.common_body_switchoff_n);
			}
		}
		setDeviceType(deviceType);
	}

	/**
	 * Blocks while it logs in to the device, so callers run it off the UI thread. A handle of 0
	 * means the login failed, and the error code becomes the toast text. With no channel name the
	 * subscription covers all push channels; otherwise it covers the channels for that room. The
	 * login is released by the device id before the result is checked.
	 */
	boolean subscribePush(DeviceInfo device) {
		// 登录设备
		LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(
				device);
		if (loginHandle.handle == 0) {
			showToast(ErrorMessages.getErrorMessage(loginHandle.errorCode,
					getActivity()));
			return false;
		}

		// 取获RegisterID
		if (getActivity() == null) {
			return false;
		}
		String registerID = PushRegisterManager.getInstance().getRegisterId(
				getActivity(), false);
		if (registerID == null) {
			LogHelper.d("push", "\u83b7\u53d6RegisterID\u5931\u8d25", null);
			showToast(R.string.push_subscribe_failed);
			return false;
		}

		boolean resultPush = true;
		if (((ChannelConfig) device).getChannelName() == null
				|| "".equals(((ChannelConfig) device).getChannelName())) {
			resultPush = PushRegisterManager
					.getInstance()
					.setPushSubscription(loginHandle.handle,
							registerID,
							packageName,
							500654080L,
							PushRegisterManager.getInstance().getAllPushChannels(),
							device.getUid(), device.getName());
		} else {
			resultPush = PushRegisterManager
					.getInstance()
					.setPushSubscription(loginHandle.handle,
							registerID,
							packageName,
							500654080L,
							PushRegisterManager.getInstance().getPushChannels(
									((ChannelConfig) device).getChannelName()),
							device.getUid(), device.getName());
		}

		// 解登录
		LoginManager.instance().release(String.valueOf(device.getId()));
		if (!resultPush) {
			showToast(R.string.push_push_failed);
			return false;
		}
		return true;
	}

	/**
	 * Types 1 and 2 get their domain suffix as a hint, and other types get no hint. A field
	 * holding only a bare suffix is cleared, so the user types the host part first.
	 */
	private void setupAddressField() {
		String defaultAddress = null;
		switch (deviceType) {
		case 1:
			defaultAddress = ".quickddns.com";
			break;
		case 2:
			defaultAddress = ".dahuaddns.com";
			break;
		}
		addressEdit.setHint(defaultAddress);
		String addressText = addressEdit.getText().toString().trim();
		if (".dahuaddns.com".equals(addressText)
				|| ".quickddns.com".equals(addressText)) {
			addressEdit.setText("");
		}
		final String defaultFinalAddress = defaultAddress;
		addressEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus != true) {
							String inputIp = addressEdit.getText().toString()
									.trim();
							if ("".equals(inputIp)) {
								addressEdit.setText(defaultFinalAddress);
							} else {
								addressEdit.setText(inputIp);
							}
						}
					}
				});
	}

	/**
	 * Puts the saved address into whichever field getAddressText reads for this type, so a loaded
	 * record round-trips through the same field.
	 */
	private void fillAddressField(int deviceType) {
		switch (deviceType) {
		case 0:
		case 4:
		case 5:
			snEdit.setText(savedAddress);
			break;
		case 1:
			addressEdit.setText(savedAddress);
			break;
		case 2:
			addressEdit.setText(savedAddress);
			break;
		case 3:
			addressEdit.setText(savedAddress);
			break;
		default:
			break;
		}
	}

	/**
	 * Theme 2 fixes the title bar at 56dp, and any other theme only paints it white. The left icon
	 * shows back when adding and close when editing, which matches what handleBack does.
	 */
	private void initTitleBar(View view) {
		View titleBar = view.findViewById(R.id.title_preview);
		if (titleTheme == 2) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					UIUtility.dp2px(getActivity(), 56f));
			titleBar.setLayoutParams(lp);
		} else {
			titleBar.setBackgroundColor(Color.WHITE);
		}
		titleLeftImage = (ImageView) view.findViewById(R.id.title_left_image);
		titleLeftImage
				.setBackgroundResource(R.drawable.title_manage_back_btn);
		titleLeftImage.setOnClickListener(this);
		if ("add".equals(editType)) {
			titleLeftImage.setBackgroundResource(R.drawable.common_title_back);
		} else {
			titleLeftImage.setBackgroundResource(R.drawable.common_title_close);
		}
		TextView titleText = (TextView) view.findViewById(R.id.title_center);
		String title = null;
		if (editType.equals("add")) {
			switch (deviceType) {
			case 0:
			case 4:
				title = getString(R.string.p_to_p);
				break;
			case 1:
				title = getString(R.string.quick_ddns);
				break;
			case 2:
				title = getString(R.string.dahua_ddns);
				break;
			case 3:
				title = getString(R.string.ip_domian);
				break;
			case 5:
				title = getString(R.string.dev_type_smart_cinfig);
				break;
			}
		} else {
			// In update mode the title is the device name passed in the arguments, not the
			// register mode.
			title = getArguments().getString("name");
		}

		titleText.setText(title);

		titleRightImage = (ImageView) view.findViewById(R.id.title_right_image);
		titleRightImage.setBackgroundResource(R.drawable.common_title_save);
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setOnClickListener(this);
		previewBtn = view.findViewById(R.id.preview_btn);
		// Preview validates first and then saves with ifSave set, so startDeviceSave hands the
		// device on after connecting.
		previewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (validateInput()) {
					startDeviceSave(true);
				}
			}
		});
		nextBtn = view.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
	}

	/**
	 * Only the UI thread may call this because it changes a view; toggleSubscribe calls it through
	 * runOnUiThread after the record is updated.
	 */
	void setSubscribeState(boolean stateOn) {
		if (stateOn) {
			subscribeState = 1;
			subscribeImage
					.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			subscribeState = 0;
			subscribeImage
					.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}
	}

	/**
	 * Follows the same login and register ID steps as subscribePush, but sends an empty channel
	 * map with a different numeric flag. A false result means the device was not changed, and the
	 * caller keeps the stored state.
	 */
	boolean cancelPush(DeviceInfo device) {
		// 登录设备
		LoginHandle loginHandle = DeviceLoginManager.getInstance().loginDevice(
				device);
		if (loginHandle.handle == 0) {
			showToast(ErrorMessages.getErrorMessage(loginHandle.errorCode,
					getActivity()));
			return false;
		}

		// 取获RegisterID
		if (getActivity() == null) {
			return false;
		}
		String registerID = PushRegisterManager.getInstance().getRegisterId(
				getActivity(), false);
		if (registerID == null) {
			LogHelper.d("push", "\u83b7\u53d6RegisterID\u5931\u8d25", null);
			showToast(R.string.push_subscribe_failed);
			return false;
		}

		boolean resultPush = PushRegisterManager
				.getInstance()
				.setPushSubscription(loginHandle.handle,
						registerID,
						packageName,
						1000L,
						new HashMap<String, ArrayList<Integer>>(),
						device.getUid(), device.getName());
		// 解登录
		LoginManager.instance().release(String.valueOf(device.getId()));
		if (!resultPush) {
			showToast(R.string.push_cancel_push_failed);
			return false;
		}
		return true;
	}

	/**
	 * Must run after setDeviceType has not yet reset the rows, because loadDevice calls it during
	 * initViews. A stored room number switches the form from user name and password to the room
	 * row and shows the number plus one, so "0" is shown as "1".
	 */
	private void restoreFields() {
		fillAddressField(deviceType);
		deviceNameEdit.setText(savedName);
		portEdit.setText(savedPort);
		userNameEdit.setText(savedUserName);
		passwordEdit.setText(savedPassword);
		if (subscribeState == 1) {
			subscribeImage
					.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			subscribeImage
					.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}
		if (soundOnlyState == 1) {
			soundOnlyImage
					.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			soundOnlyImage
					.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}
		if (roomNo != null && !roomNo.equals("")) {
			usernameRow.setVisibility(View.GONE);
			passwordRow.setVisibility(View.GONE);
			roomNoRow.setVisibility(View.VISIBLE);
			try {
				roomNoName.setText(Integer.parseInt(roomNo) + 1 + "");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the record into both the saved* baseline and the state fields, then fills the views.
	 * originalAddress is taken from the record itself and not from the edited fields.
	 */
	private void loadDevice(int deviceId) {
		ChannelConfig device = (ChannelConfig) DeviceDao.getInstance()
				.getDeviceById(deviceId);
		savedAddress = device.getAddress();
		savedPort = device.getPort();
		savedUserName = device.getUserName();
		savedPassword = device.getPassword();
		savedName = device.getName();
		deviceType = device.getRegisterMode();
		subscribeState = device.getSplit();
		soundOnlyState = device.getWindowIndex();
		roomNo = device.getChannelName();
		restoreFields();
		originalAddress = device.getAddress();
	}

	/**
	 * isSaving blocks a second tap from starting another connection while one is running. The
	 * device is saved and logged in to; with ifSave it is then handed to the preview (event 5).
	 */
	private void startDeviceSave(final boolean ifSave) {
		if (!isSaving) {
			progressDialog = ProgressDialog.show(
					getActivity(),
					getActivity().getString(
							R.string.common_msg_wait),
					getString(R.string.common_msg_connecting));
			progressDialog.setCancelable(false);
			isSaving = true;
			new SaveDeviceThread(DoorAddDeviceDetailFragment.this, ifSave).start();
		}
	}

	/**
	 * Type 3 is the only type that shows the port row; types 0, 4 and 5 show the serial row, and
	 * types 1, 2 and 3 show the address row. For type 5 in add mode, Next replaces Preview and the
	 * save icon becomes invisible but keeps its space, so a new smart-config device can only leave
	 * through goToSmartConfig.
	 */
	private void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
		String type = null;
		switch (deviceType) {
		case 0:
		case 4:
			portRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.GONE);
			snRow.setVisibility(View.VISIBLE);
			type = getString(R.string.p_to_p);
			break;
		case 1:
			portRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.VISIBLE);
			snRow.setVisibility(View.GONE);
			type = getString(R.string.quick_ddns);
			break;
		case 2:
			portRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.VISIBLE);
			snRow.setVisibility(View.GONE);
			type = getString(R.string.dahua_ddns);
			break;
		case 3:
			portRow.setVisibility(View.VISIBLE);
			addressRow.setVisibility(View.VISIBLE);
			snRow.setVisibility(View.GONE);
			type = getString(R.string.ip_domian);
			break;
		case 5:
			portRow.setVisibility(View.GONE);
			addressRow.setVisibility(View.GONE);
			snRow.setVisibility(View.VISIBLE);
			if (editType.equals("add")) {
				registerModeRow.setVisibility(View.GONE);
				previewBtn.setVisibility(View.GONE);
				nextBtn.setVisibility(View.VISIBLE);
				titleRightImage.setVisibility(View.INVISIBLE);
			} else if (editType.equals("update")) {
				previewBtn.setVisibility(View.VISIBLE);
				nextBtn.setVisibility(View.GONE);
			}
			type = getString(R.string.dev_type_smart_cinfig);
			break;
		}
		registerModeText.setText(type);
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and moves focus to
	 * the field at fault. The name must be non-empty, valid, at most 80 characters after trimming,
	 * and unused unless it still equals savedName. The port is checked even when its row is
	 * hidden, and it must parse to a value from 1 to 65535, so "0" and "65536" are both refused.
	 */
	final boolean validateInput() {
		boolean result = false;
		if (deviceNameEdit.getText().toString().trim().length() == 0) {
			showToast(R.string.dev_msg_name_null);
			deviceNameEdit.requestFocus();
		} else if (!UIUtility.isValidName(deviceNameEdit.getText().toString()
				.trim())) {
			showToast(R.string.common_name_invalid);
			deviceNameEdit.requestFocus();
		} else if (deviceNameEdit.getText().toString().trim().length() > 80) {
			showToast(R.string.remote_chn_chn_name_too_long);
			deviceNameEdit.requestFocus();
		} else if (!deviceNameEdit.getText().toString().trim()
				.equals(savedName)
				&& DeviceDao.getInstance().existsByNameAndType(
						deviceNameEdit.getText().toString().trim(), 1)) {
			showToast(R.string.dev_msg_dev_exsit);
			deviceNameEdit.requestFocus();
		} else if (portEdit.getText().toString().length() == 0) {
			showToast(R.string.dev_msg_port_null);
			portEdit.requestFocus();
		} else {
			try {
				int port = Integer.parseInt(portEdit.getText().toString());
				if (port > 65535 || port <= 0) {
					showToast(R.string.dev_msg_port_invalid);
					portEdit.requestFocus();
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.dev_msg_port_invalid);
				portEdit.requestFocus();
				return result;
			}

			if (getAddressText(deviceType).length() == 0) {
				switch (deviceType) {
				case 0:
				case 4:
				case 5:
					showToast(R.string.dev_msg_sn_null);
					snEdit.requestFocus();
					break;
				default:
					showToast(R.string.dev_msg_ip_null);
					addressEdit.requestFocus();
				}
			} else if (getAddressText(deviceType).equals(savedAddress)
					&& portEdit.getText().toString().trim().equals(savedPort)
					|| !editType.equals("add")
					|| !DeviceDao.getInstance().existsByNameOrIpPort(
							deviceNameEdit.getText().toString().trim(),
							getAddressText(deviceType).toUpperCase(Locale.US),
							portEdit.getText().toString().trim(), 1)) {
				if (userNameEdit.getText().toString().trim().length() == 0) {
					showToast(R.string.dev_msg_username_null);
					userNameEdit.requestFocus();
				} else if (!UIUtility.isValidName(userNameEdit.getText()
						.toString().trim())) {
					showToast(R.string.dev_msg_username_invalid);
					userNameEdit.requestFocus();
				} else if (!isPasswordValid()) {
					showToast(R.string.dev_msg_password_invalid);
					passwordEdit.requestFocus();
				} else {
					result = true;
				}
			} else {
				// Reached only in add mode when another stored device already has this name or
				// this address and port; focus goes to whichever field holds the address for the
				// type.
				switch (deviceType) {
				case 0:
				case 4:
				case 5:
					showToast(R.string.dev_msg_dev_exsit);
					snEdit.requestFocus();
					break;
				default:
					showToast(R.string.dev_msg_dev_exsit);
					addressEdit.requestFocus();
				}
			}
		}
		return result;
	}

	/**
	 * The limit counts UTF-8 bytes of the trimmed text, not characters. Eleven three-byte
	 * characters come to 33 bytes and are refused, while 32 ASCII characters pass.
	 */
	private boolean isPasswordValid() {
		try {
			if (passwordEdit.getText().toString().trim()
					.getBytes("utf-8").length <= 32) {
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * In update mode the switch talks to the device at once and changes the stored record, even
	 * without a Save tap. In add mode it only flips the local state, which buildDevice and
	 * saveDevice read later.
	 */
	private void toggleSubscribe() {
		if (editType.equals("update")) {
			progressDialog = ProgressDialog.show(
					getActivity(),
					getActivity().getString(
							R.string.common_msg_wait),
					getString(R.string.common_msg_connecting));
			progressDialog.setCancelable(false);
			isSaving = true;
			new Thread() {
				@Override
				public void run() {
					final ChannelConfig device = (ChannelConfig) DeviceDao.getInstance()
							.getDeviceById(deviceId);
					// The split value read here is the stored subscription state, since the
					// device is the saved record without unsaved field edits, and it decides whether to
					// cancel or subscribe. The local record and switch image change only after the
					// device call succeeds, so a failure leaves both unchanged.
					final int orState = device.getSplit();
					device.setSplit(orState != 1 ? 1 : 0);
					final boolean success;
					if (orState == 1) {
						success = cancelPush(device);
					} else {
						success = subscribePush(device);
					}
					// The UI work has to go back to the main thread; the worker thread must not
					// touch the dialog, the switch or the DAO update there.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							if (success) {
								DeviceDao.getInstance().updateDevice(device);
								setSubscribeState(orState != 1);
							}
						}
					});
				}
			}.start();
		} else {
			subscribeState = subscribeState != 1 ? 1 : 0;
			if (subscribeState == 1) {
				subscribeImage
						.setBackgroundResource(R.drawable.common_body_switchon_n);
			} else {
				subscribeImage
						.setBackgroundResource(R.drawable.common_body_switchoff_n);
			}
		}
	}

	private void toggleSoundOnly() {
		soundOnlyState = soundOnlyState == 1 ? 0 : 1;
		if (soundOnlyState == 1) {
			soundOnlyImage
					.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			soundOnlyImage
					.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}
	}

	/**
	 * Request code 101 is the one onActivityResult checks. When this fragment is nested, the scan
	 * is started through the parent fragment instead.
	 */
	private void goScanner() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		if (getParentFragment() == null) {
			startActivityForResult(intent, 101);
		} else {
			getParentFragment().startActivityForResult(intent, 101);
		}
	}

	/**
	 * Add mode returns to the previous screen through the back stack, while edit mode sends event
	 * 8 to the activity.
	 */
	private void handleBack() {
		if ("add".equals(editType)) {
			getFragmentManager().popBackStack();
		} else {
			sendToActivity(8, null, R.id.content);
		}
	}

	/**
	 * In add mode the record is inserted first, so that deviceId exists, and buildDevice(false)
	 * then reloads it for the push call. If push fails, the record is saved as unsubscribed, and
	 * event 27 is posted either way. In edit mode nothing is saved when the address changed while
	 * the switch is on, because the push registration belongs to the old address.
	 */
	void saveDevice() {
		FlurryAgent.onEvent("dmss:doordevicemanager_save");
		if (editType.equals("add")) {
			if (validateInput()) {
				if (!saveToDatabase()) {
					return;
				}
				if (subscribeState == 1) {
					progressDialog = ProgressDialog
							.show(getActivity(),
									getActivity()
											.getString(
													R.string.common_msg_wait),
									getString(R.string.common_msg_connecting));
					progressDialog.setCancelable(false);
					isSaving = true;
					new Thread() {
						@Override
						public void run() {
							final ChannelConfig device = buildDevice(false);
							if (!subscribePush(device)) {
								// 订阅失败，则在保存数据库的时候，直接保存为未订阅
								device.setSplit(0);
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DeviceDao.getInstance().updateDevice(device);
									dismissProgress();
									postToActivity(27, null, R.id.content);
								}
							});
						}
					}.start();
				} else {
					postToActivity(27, null, R.id.content);
				}
			}
		} else {
			if (validateInput()) {
				// The address and serial fields are both compared because only the one for the
				// current type holds the address; the block applies only when neither field
				// matches.
				if (!addressEdit.getText().toString().trim()
						.equals(originalAddress)
						&& !snEdit.getText().toString().trim()
								.equals(originalAddress)
						&& subscribeState == 1) {
					showToast(R.string.door_cancel_prepush);
					dismissProgress();
				} else {
					// After an update the device is logged out by id, so the next connection uses
					// the new settings.
					DeviceDao.getInstance().updateDevice(buildDevice(false));
					DeviceLoginManager.getInstance().logout2(deviceId);
					postToActivity(27, null, R.id.content);
				}
			}
		}
	}

	/**
	 * Needs valid input and an active Wi-Fi connection. It builds an unsaved device whose address
	 * and serial number are both the serial field value. This fragment's own arguments bundle is
	 * changed and passed on, and a title theme of 0 becomes 1 for the next screen.
	 */
	private void goToSmartConfig() {
		if (validateInput() && isWifiConnected()) {

			ChannelConfig device = new ChannelConfig();
			device.setCategory(1);
			device.setName(deviceNameEdit.getText().toString().trim());
			device.setAddress(getAddressText(deviceType));
			device.setSerialNo(getAddressText(deviceType));
			device.setUserName(userNameEdit.getText().toString().trim());
			device.setPassword(passwordEdit.getText().toString().trim());
			device.setSplit(subscribeState);
			device.setWindowIndex(soundOnlyState);
			device.setChannelName(roomNo);

			Bundle bundle = getArguments();
			if (bundle.getInt("titleTheme") == 0) {
				bundle.putInt("titleTheme", 1);
			}
			bundle.putSerializable("device", device);
			bundle.putInt("deviceSubscribe", subscribeState);
			bundle.putInt("devSoundOnly", soundOnlyState);
			bundle.putString("devRoomNo", roomNo);
			Fragment fragment = new SmartConfigFragment();
			fragment.setArguments(bundle);
			pushFragment(fragment);
		}
	}

	/**
	 * Only the Wi-Fi network type is checked, so a mobile data connection alone fails and shows
	 * the no-Wi-Fi toast.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiState = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiState.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		showToast(R.string.smartconfig_msg_no_wifi);
		return false;
	}

	/** True when the device is stored; false after the error dialog. */
	final boolean saveToDatabase() {
		try {
			ChannelConfig device = buildDevice(true);
			// A failed insert is reported as false; it takes the error path below.
			if (!DeviceDao.getInstance().insertDevice(device)) {
				throw new IllegalStateException("insert failed");
			}
			// A row id of -1 leaves deviceId as it was; otherwise later calls to
			// buildDevice(false) load this new row.
			int newId = DatabaseHelper.getInstance().getLastInsertId("devices");
			if (newId != -1) {
				deviceId = newId;
			}
			// Moving the baseline to the inserted values makes a later validateInput treat this
			// device as unchanged and not as a duplicate of itself.
			savedName = device.getName();
			savedAddress = device.getAddress();
			savedPort = device.getPort();
			savedUserName = device.getUserName();
			savedPassword = device.getPassword();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed insert, ends here with a dialog whose button only
			// closes it.
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.dev_insert_database_error)
					.setTitle(R.string.common_msg_title)
					.setPositiveButton(R.string.common_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			return false;
		}
	}

	/**
	 * isSaving is cleared only when a dialog was showing. If the dialog is gone by some other
	 * route, the guard in startDeviceSave stays set.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
			isSaving = false;
		}
	}

	@Override
	public void handleMessege(Message msg) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan result of four comma-separated parts gives serial, user name, password and room
		// number. For example "A,B,C,2" fills serial A, user B and password C, and shows room 3.
		// Any other result is used whole as the serial, and roomNo keeps its earlier value.
		if (requestCode == 101 && data != null) {
			String request = data.getExtras().getString("request");
			String[] requestArray = request.split(",");
			if (requestArray != null && requestArray.length == 4) {
				request = requestArray[0];
				roomNo = requestArray[3];
			}
			// A scanned code always switches the form to the serial layout of type 0, whatever
			// type was chosen before.
			setDeviceType(0);
			if (!TextUtils.isEmpty(request)) {
				snEdit.setError(null);
			}
			snEdit.setText(request);
			// The length check keeps an earlier room number from hiding the credential rows when
			// the new scan has no credentials.
			if (roomNo != null && !roomNo.equals("")
					&& requestArray.length == 4) {
				usernameRow.setVisibility(View.GONE);
				passwordRow.setVisibility(View.GONE);
				roomNoRow.setVisibility(View.VISIBLE);
				userNameEdit.setText(requestArray[1]);
				passwordEdit.setText(requestArray[2]);
				try {
					roomNoName.setText(Integer.parseInt(roomNo) + 1 + "");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			handleBack();
			break;
		case R.id.pic_scan:
			goScanner();
			break;
		case R.id.subscribeitemimage:
			toggleSubscribe();
			break;
		case R.id.title_right_image:
			saveDevice();
			break;
		case R.id.soundOnlyImage:
			toggleSoundOnly();
			break;
		case R.id.next_btn:
			goToSmartConfig();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	/**
	 * Returns null because onCreateView below inflates the layout itself and does not use the base
	 * class's child view.
	 */
	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The window resizes for the keyboard and keeps it hidden on entry; the setting stays on
		// the host activity's window after this fragment leaves.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = inflater
				.inflate(R.layout.door_add_device_edit, container, false);
		initViews(view);
		return view;
	}
}
