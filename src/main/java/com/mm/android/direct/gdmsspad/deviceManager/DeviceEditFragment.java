/*
 * Provides an Android form fragment that creates a new device record or edits an existing one,
 * then stores it through DeviceDao. onCreate reads the arguments first, setting the mode ("add" or
 * "update"), the numeric device type, the title theme and editDevice. onCreateView then binds the
 * views, shows or hides the address, serial and port fields for the type, and fills the form.
 * Stream choices are made in a spinner fragment and come back through handleMessege. Saving always
 * runs validateInput first, then inserts or updates, while type 5 instead hands an unsaved
 * DeviceInfo to SmartConfigFragment.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.device.AlarmOutManager;
import com.mm.device.Channel;
import com.mm.device.ChannelManager;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.widgets.edittext.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceEditFragment extends BaseFragment implements View.OnClickListener {
  private CommonTitle titleBar;
  private View contentLayout;
  private View deviceTypeLayout;
  private TextView deviceTypeText;
  ClearEditText nameEdit;
  private View addressLayout;
  ClearEditText addressEdit;
  private View snLayout;
  private ClearEditText snEdit;
  private ImageView qrcodeButton;
  private View portLayout;
  ClearEditText portEdit;
  ClearEditText usernameEdit;
  ClearEditText passwordEdit;
  private View livePreviewLayout;
  private TextView livePreviewText;
  private View playbackLayout;
  private TextView playbackText;
  private View livePreviewButton;
  private View nextButton;
  /**
   * Mode from the "editType" argument; populateForm and setupTitleBar compare it with "add" and
   * "update".
   */
  String editType;
  /**
   * Record being edited; an id of -1 marks a device that is not yet stored, which makes submit
   * insert instead of update.
   */
  DeviceInfo editDevice;
  private int titleTheme;
  /**
   * Index into streamMainOptions (0 or 1), whose values equal their positions.
   */
  int streamMain;
  /**
   * Value from streamExtraOptions (1 or 2), one more than its list position; selectStreams
   * subtracts 1 to find the row.
   */
  int streamExtra;
  List<SelectItem> streamMainOptions = new ArrayList<SelectItem>();
  List<SelectItem> streamExtraOptions = new ArrayList<SelectItem>();
  int deviceType = 0;

  /**
   * Builds a DeviceInfo from the form, inserts it, then seeds its channels and alarm outputs under
   * the new row id. Any exception shows a toast and returns null, so callers treat null as
   * failure.
   */
  DeviceInfo createDevice(int deviceLoginType) {
    DeviceInfo device = null;
    try {
      UUID uuid = UUID.randomUUID();

      device = new DeviceInfo();
      device
          .setName(nameEdit.getText().toString().trim());
      device.setAddress(getAddressText(deviceType));
      device.setPort(portEdit.getText().toString().trim());
      device.setUsername(usernameEdit.getText().toString().trim());
      device.setPassword(passwordEdit.getText().toString()
          .trim());
      device.setType(0);
      device.setUuid(uuid.toString().trim());
      device.setStreamMain(streamMain);
      device.setStreamExtra(streamExtra);
      device.setDeviceType(deviceType);

      DeviceDao.getInstance().insertDevice(device);

      // 初始化通道数据
      int deviceId = DatabaseHelper.getInstance().getLastInsertId("devices");
      // Channel and alarm-output rows are created only when a valid id came back.
      if (deviceId != -1) {
        ChannelManager.getInstance().addChannels(deviceId, deviceLoginType, getActivity().getString(R.string.remote_chn_num));
        AlarmOutManager.getInstance().addAlarmOuts(deviceId, 0x14, getActivity().getString(R.string.fun_alarm_out));
      }
      device.setId(deviceId);
    } catch (Exception e) {
      showToast(R.string.dev_insert_database_error);
      e.printStackTrace();
      device = null;
    }

    return device;
  }

  private void loadArguments() {
    // Title theme defaults to 0 and later picks the title bar style and form background.
    titleTheme = getArguments().getInt("titleTheme", 0);
    Bundle args = getArguments();
    if (args != null) {
      streamMainOptions.clear();
      String mainBasicStream = getString(R.string.dev_stream_main);
      String subBasicStream = getString(R.string.dev_stream_extra);
      // Both lists share the same two labels but carry different values: main 0/1, extra 1/2.
      SelectItem mainBasic = new SelectItem(mainBasicStream,
          0);
      SelectItem subBasic = new SelectItem(subBasicStream,
          1);
      streamMainOptions.add(mainBasic);
      streamMainOptions.add(subBasic);

      streamExtraOptions.clear();
      SelectItem mainBasicPlayback = new SelectItem(mainBasicStream,
          1);
      SelectItem subBasicPlayback = new SelectItem(subBasicStream,
          2);
      streamExtraOptions.add(mainBasicPlayback);
      streamExtraOptions.add(subBasicPlayback);

      editType = args.getString("editType");
      // Update mode loads the stored device and takes its type; other modes take the type from
      // arguments and a placeholder with id -1.
      if ("update".equals(editType)) {
        int deviceId = args.getInt("deviceId", -1);
        editDevice = DeviceDao.getInstance().getDeviceById(deviceId);
        if (editDevice != null) {
          deviceType = editDevice.getDeviceType();
        }
      } else {
        deviceType = getArguments().getInt("type");
        editDevice = new DeviceInfo();
        editDevice.setId(-1);
      }
    }
  }

  /**
   * Marks one row in each list as selected and shows its label. streamMain is used as a list
   * index, streamExtra as index plus one; for example selectStreams(1, 2) selects the second row
   * of both lists.
   */
  private void selectStreams(int streamMain, int streamExtra) {
    for (int i = 0; i < streamMainOptions.size(); i++) {
      if (i == streamMain) {
        streamMainOptions.get(i).selected = true;
      } else {
        streamMainOptions.get(i).selected = false;
      }
    }
    this.streamMain = streamMain;

    for (int i = 0; i < streamExtraOptions.size(); i++) {
      if (i == (streamExtra - 1)) {
        streamExtraOptions.get(i).selected = true;
      } else {
        streamExtraOptions.get(i).selected = false;
      }
    }
    this.streamExtra = streamExtra;
    livePreviewText.setText(streamMainOptions.get(streamMain).name);
    playbackText.setText(streamExtraOptions.get(streamExtra - 1).name);
  }

  /**
   * Types 1 to 3 keep their address in the address field and types 0 and 4 in the serial field;
   * any other type fills neither.
   */
  private void fillAddressField(int deviceType, DeviceInfo device) {
    if (device != null) {
      switch (deviceType) {
        case 3:
        case 2:
        case 1:
          addressEdit.setText(device.getAddress());
          break;
        case 0:
        case 4:
          snEdit.setText(device.getAddress());
          break;
      }
    }
  }

  /**
   * Hides the fragment in right_fragment and adds the target to spinner_fragment on the back
   * stack, so pressing back removes the target and shows the form again.
   */
  private void showInSpinnerContainer(Fragment target) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment f0 = fm.findFragmentById(R.id.right_fragment);
    ft.hide(f0);
    ft.add(R.id.spinner_fragment, target);
    ft.addToBackStack(null);
    ft.commitAllowingStateLoss();
  }

  /**
   * Looks up every view, wires the click handlers, then sets up the title and fills the form;
   * these last steps need the fields bound above.
   */
  private void bindViews(View root) {
    if (root != null) {
      contentLayout = root.findViewById(R.id.content_layout);
      deviceTypeLayout = root.findViewById(R.id.devicemanager_devicetype_layout);
      deviceTypeText = ((TextView) root.findViewById(R.id.devicemanager_devicetype_text));
      nameEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_name_edittext));
      addressLayout = root.findViewById(R.id.devicemanager_adress_layout);
      addressEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_adress_edittext));
      snLayout = root.findViewById(R.id.devicemanager_sn_layout);
      snEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_sn_edittext));
      qrcodeButton = ((ImageView) root.findViewById(R.id.devicemanager_qrcode_btn));
      portLayout = root.findViewById(R.id.devicemanager_port_layout);
      portEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_port_edittext));
      usernameEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_username_edittext));
      passwordEdit = ((ClearEditText) root.findViewById(R.id.devicemanager_password_edittext));
      ((TextView) root.findViewById(R.id.devicemanager_livepreview_title)).setText(ByteArrayUtils.formatTitle(getString(R.string.fun_preview)));
      livePreviewText = ((TextView) root.findViewById(R.id.devicemanager_livepreview_text));
      livePreviewLayout = root.findViewById(R.id.devicemanager_livepreview_layout);
      ((TextView) root.findViewById(R.id.devicemanager_playback_title)).setText(ByteArrayUtils.formatTitle(getString(R.string.fun_playback)));
      playbackText = ((TextView) root.findViewById(R.id.devicemanager_playback_text));
      playbackLayout = root.findViewById(R.id.devicemanager_playback_layout);

      livePreviewButton = root.findViewById(R.id.devicemanager_livepreview_btn);
      nextButton = root.findViewById(R.id.devicemanager_next);
      livePreviewButton.setOnClickListener(this);
      nextButton.setOnClickListener(this);
      qrcodeButton.setOnClickListener(new DeviceEditBackListener(this));
      livePreviewLayout.setOnClickListener(new DeviceEditPreviewListener(this));
      playbackLayout.setOnClickListener(new DeviceEditPlaybackListener(this));
      setupTitleBar(root);
      populateForm();
    }
  }

  /**
   * Shows a selection list whose choice is reported back with code msgWhat, and gives it the same
   * title theme as this form.
   */
  final void showStreamSpinner(List<SelectItem> streamOptions, String title, int msgWhat) {
    SelectListAdapter adapter = new SelectListAdapter(streamOptions, false, getActivity());
    CommonSpinnerFragment fragment = CommonSpinnerFragment.newInstance(adapter);
    Bundle arguments = CommonSpinnerFragment.buildArguments(title, false, msgWhat);
    arguments.putInt("titleTheme", titleTheme);
    fragment.setArguments(arguments);
    showInSpinnerContainer(fragment);
  }

  /**
   * Returns false only when validation rejects the input; otherwise it inserts or updates
   * depending on whether editDevice already has a stored id.
   */
  boolean submit(boolean fromActivity) {
    if (!validateInput()) {
      return false;
    }

    if (editDevice.getId() == -1) {// 添加
      insertDevice(fromActivity);
      return true;
    } else {// 修改
      updateDevice(fromActivity);
      return true;
    }
  }

  /**
   * Add mode prefills the user name and selects the second row of both stream lists. Update mode
   * copies the stored values into the form, and returns early when the device could not be loaded.
   */
  private void populateForm() {
    if ("add".equals(editType)) {
      usernameEdit.setText("admin");
      selectStreams(1, 2);
    } else if ("update".equals(editType)) {
      if (editDevice == null) {
        return;
      }
      fillAddressField(deviceType, editDevice);
      nameEdit.setText(editDevice.getName());
      passwordEdit.setText(editDevice.getPort());
      usernameEdit.setText(editDevice.getUsername());
      portEdit.setText(editDevice.getPort());
      passwordEdit.setText(editDevice.getPassword());
      selectStreams(editDevice.getStreamMain(), editDevice.getStreamExtra());
    }
    updateTypeLayout(deviceType);
    setupAddressHint();
  }

  /**
   * Shows the fields for the type: 1 and 2 show only the address, 3 shows address and port, and 0,
   * 4 and 5 show the serial field. Type 5 also hides the type row and swaps the preview button for
   * the next button.
   */
  private void updateTypeLayout(int newDeviceType) {
    switch (newDeviceType) {
      case 2:
      case 1:
        portLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        snLayout.setVisibility(View.GONE);
        break;
      case 3:
        portLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        snLayout.setVisibility(View.GONE);
        break;
      case 0:
      case 4:
        portLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        snLayout.setVisibility(View.VISIBLE);
        break;
      case 5:
        portLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        snLayout.setVisibility(View.VISIBLE);
        deviceTypeLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        livePreviewButton.setVisibility(View.GONE);
        break;
    }
    deviceType = newDeviceType;
    // The default label stays for type 5 and any type not listed below.
    String deviceTypeStr = getString(R.string.ip_domian);
    switch (deviceType) {
      case 3:
        deviceTypeStr = getString(R.string.ip_domian);
        break;
      case 0:
      case 4:
        deviceTypeStr = getString(R.string.p_to_p);
        break;
      case 1:
        deviceTypeStr = getString(R.string.quick_ddns);
        break;
      case 2:
        deviceTypeStr = getString(R.string.dahua_ddns);
        break;
    }
    deviceTypeText.setText(deviceTypeStr);
  }

  /**
   * Replaces the form with the target fragment and keeps the form on the back stack.
   */
  private void replaceRightFragment(Fragment fragment) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.replace(R.id.right_fragment, fragment);

    ft.addToBackStack(null);
    ft.commitAllowingStateLoss();
  }

  /**
   * The title text is decided in three passes, each overriding the last: the mode, then a
   * type-specific label for types 0 to 3, then an optional "titleName" argument. That argument is
   * removed after use, so it applies only once.
   */
  private void setupTitleBar(View root) {
    titleBar = (CommonTitle) root.findViewById(R.id.common_title);
    titleBar.setTheme(titleTheme);
    if ("update".equals(editType)) {
      titleBar.setTitleText(getString(R.string.dev_fun_edit));
    } else if (deviceType == 5) {
      titleBar.setTitleText(getString(R.string.smartconfig_title));
    } else {
      titleBar.setTitleText(getString(R.string.dev_add_device));
    }

    titleBar.setLeftVisibility(View.VISIBLE);
    if ("add".equals(editType)) {
      titleBar.setLeftIcon(R.drawable.common_title_back);
    } else {
      titleBar.setLeftIcon(R.drawable.common_title_close);
    }
    titleBar.setLeftListener(new DeviceEditTitleBackListener(this));

    int rightVisibility = View.VISIBLE;
    // The save icon is hidden for type 5, which continues through the next button instead.
    if (deviceType == 5) {// 配网模式
      rightVisibility = View.INVISIBLE;
    }
    titleBar.setRightVisibility(rightVisibility);
    titleBar.setRightIcon(R.drawable.common_title_save);
    titleBar.setRightListener(new DeviceEditTitleSaveListener(this));

    switch (titleTheme) {
      case 0:
      case 1:
        contentLayout.setBackgroundDrawable(null);
        break;
      case 2:
      case 3:
        contentLayout.setBackgroundResource(R.drawable.common_popup_form_bg);
        break;
    }

    switch (deviceType) {
      case 0:
        titleBar.setTitleText(getResources().getString(R.string.p_to_p));
        break;
      case 3:
        titleBar.setTitleText(getResources().getString(R.string.ip_domian));
        break;
      case 1:
        titleBar.setTitleText(getResources().getString(R.string.quick_ddns));
        break;
      case 2:
        titleBar.setTitleText(getResources().getString(R.string.dahua_ddns));
        break;
    }
    if (getArguments().getString("titleName") != null) {
      titleBar.setTitleText(getArguments().getString("titleName"));
      getArguments().remove("titleName");
    }
  }

  /**
   * Inserts with login type 1. On success editDevice becomes the stored record, so a later submit
   * on this form takes the update path. Message 27 is posted only for themes 0 and 2, and only
   * theme 2 attaches the new id.
   */
  private boolean insertDevice(boolean fromActivity) {
    DeviceInfo device = createDevice(1);
    if (device != null) {
      editDevice = device;
      if (fromActivity) {
        if (titleTheme == 0) {
          postToActivity(27, null, R.id.main_fragment);
        }
        else if (titleTheme == 2) {
          Bundle args = new Bundle();
          args.putSerializable("deviceId", editDevice.getId());

          postToActivity(27, args, 0);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Reads the address for the type: type 3 trimmed as typed, types 1 and 2 upper-cased, types 0, 4
   * and 5 from the serial field upper-cased. Any other type returns null.
   */
  String getAddressText(int deviceType) {
    String addressText = null;
    switch (deviceType) {
      case 3:
        addressText = addressEdit.getText().toString().trim();
        break;
      case 2:
        addressText = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
        break;
      case 1:
        addressText = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
        break;
      case 0:
      case 4:
      case 5:
        addressText = snEdit.getText().toString().trim().toUpperCase(Locale.US);
        break;
    }
    return addressText;
  }

  /**
   * Starts the scanner with request code 101; a nested fragment routes the call through its
   * parent.
   */
  final void openQrScanner() {
    Intent intent = new Intent(getActivity(), CaptureActivity.class);
    if (getParentFragment() == null) {
      startActivityForResult(intent, 101);
    } else {
      getParentFragment().startActivityForResult(intent, 101);
    }
  }

  /**
   * clearStaleCache must run before the setters below, because it compares the stored values with
   * the form and would find no change afterwards.
   */
  private boolean updateDevice(boolean fromActivity) {
    clearStaleCache();
    editDevice.setAddress(getAddressText(deviceType));
    editDevice.setPort(portEdit.getText().toString().trim());

    editDevice
        .setName(nameEdit.getText().toString().trim());
    editDevice.setUsername(usernameEdit.getText().toString().trim());
    editDevice.setPassword(passwordEdit.getText().toString().trim());
    editDevice.setType(editDevice.getType());
    editDevice.setStreamMain(streamMain);
    editDevice.setStreamExtra(streamExtra);
    editDevice.setDeviceType(deviceType);

    DeviceDao.getInstance().updateDevice(editDevice);

    // The pre-login entry is rebuilt from the updated record so later logins use the new address
    // and credentials.
    INameSolution.instance().updatePreLoginDevice(DeviceLoginManager.getInstance().buildDeviceLoginInfo(editDevice));
    if (fromActivity) {
      postToActivity(29, null, R.id.main_fragment);
    }
    titleBar.setTitleText(editDevice.getName());
    return true;
  }

  /**
   * Logs out a stored device when its type, address, port, user name or password was changed in
   * the form. A change of name or streams alone does not log it out.
   */
  final void clearStaleCache() {
    if (editDevice.getId() != -1
        && (editDevice.getDeviceType() != deviceType
        || !editDevice.getAddress().equals(getAddressText(deviceType))
        || !editDevice.getPort().equals(portEdit.getText().toString().trim())
        || !editDevice.getUsername().equals(
        usernameEdit.getText().toString().trim()) || !editDevice
        .getPassword().equals(
            passwordEdit.getText().toString().trim()))) {

      DeviceLoginManager.getInstance().logout2(editDevice.getId());
    }
  }

  /**
   * Validates, shows a modal wait dialog, then hands the save to a background thread along with
   * the flag.
   */
  private void verifyDeviceConnection(boolean fromActivity) {
    if (!validateInput()) {
      return;
    }

    showProgressDialog(getString(R.string.common_msg_wait), false);
    new DeviceSaveThread(this, fromActivity).start();
  }

  /**
   * Checks run in a fixed order and stop at the first failure, which shows a toast and focuses the
   * field concerned. The order is: name, address, duplicates, port, user name, then password. The
   * name may be at most 80 characters.
   */
  private boolean validateInput() {
    if (nameEdit.getText().toString().trim().length() == 0) {
      showToast(R.string.dev_msg_name_null);
      nameEdit.requestFocus();
      return false;
    }
    if (!ByteArrayUtils.isValidName(nameEdit.getText().toString().trim())) {
      showToast(R.string.common_name_invalid);
      nameEdit.requestFocus();
      return false;
    }
    if (nameEdit.getText().toString().trim().length() > 80) {
      showToast(R.string.remote_chn_chn_name_too_long);
      nameEdit.requestFocus();
      return false;
    }

    // The name-duplicate lookup runs only when the name differs from the stored one, so saving an
    // unchanged record does not match itself.
    if (editDevice != null
        && !nameEdit.getText().toString().trim()
        .equals(editDevice.getName())
        && DeviceDao
        .getInstance()
        .existsByNameAndType(
            nameEdit.getText().toString().trim(),
            0)) {
      showToast(R.string.dev_msg_dev_exsit);
      nameEdit.requestFocus();
      return false;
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
          break;
      }
      return false;
    }
    // The address-and-port duplicate lookups run only when one of them was changed, and both
    // upper-case the address before querying.
    if (editDevice != null
        && (!getAddressText(deviceType).equals(editDevice.getAddress())
        || !portEdit.getText().toString().trim()
        .equals(editDevice.getPort()))) {
      if (DeviceDao
          .getInstance()
          .existsByNameAndIpPort(
              nameEdit.getText().toString().trim(),
              getAddressText(deviceType).toUpperCase(Locale.US),
              portEdit.getText().toString().trim(),
              0)) {
        switch (deviceType) {
          case 0:
          case 4:
            showToast(R.string.dev_msg_dev_exsit);
            snEdit.requestFocus();
            break;
          default:
            showToast(R.string.dev_msg_dev_exsit);
            addressEdit.requestFocus();
            break;
        }
        return false;
      } else if (DeviceDao
          .getInstance()
          .existsByIpPortAndType(
              getAddressText(deviceType).toUpperCase(Locale.US),
              portEdit.getText().toString().trim(), 0)) {
        switch (deviceType) {
          case 0:
          case 4:
            showToast(R.string.dev_msg_dev_exsit);
            snEdit.requestFocus();
            break;
          default:
            showToast(R.string.dev_msg_dev_exsit);
            addressEdit.requestFocus();
            break;
        }
        return false;
      }
    }

    // 添加模式，查询不在表中。
    if ("add".equals(editType)
        && DeviceDao
        .getInstance()
        .existsByNameOrIpPort(
            nameEdit.getText().toString().trim(),
            getAddressText(deviceType).toUpperCase(Locale.US),
            portEdit.getText().toString().trim(),
            0)) {
      switch (deviceType) {
        case 0:
        case 4:
          showToast(R.string.dev_msg_dev_exsit);
          snEdit.requestFocus();
          break;
        default:
          showToast(R.string.dev_msg_dev_exsit);
          addressEdit.requestFocus();
          break;
      }
      return false;
    }
    if (portEdit.getText().toString().length() == 0) {
      showToast(R.string.dev_msg_port_null);
      portEdit.requestFocus();
      return false;
    }

    try {
      // Port must parse as an integer from 1 to 65535; for example "0" or "70000" is rejected, and
      // text that does not parse is rejected by the catch.
      int port = Integer.parseInt(portEdit.getText().toString());
      if (port > 65535 || port <= 0) {
        showToast(R.string.dev_msg_port_invalid);
        portEdit.requestFocus();
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      showToast(R.string.dev_msg_port_invalid);
      portEdit.requestFocus();
      return false;
    }
    if (usernameEdit.getText().toString().trim().length() == 0) {
      showToast(R.string.dev_msg_username_null);
      usernameEdit.requestFocus();
      return false;
    }
    if (!ByteArrayUtils.isValidName(usernameEdit.getText().toString().trim())) {
      showToast(R.string.common_name_invalid);
      usernameEdit.requestFocus();
      return false;
    }
    if (!isPasswordValid()) {
      showToast(R.string.dev_msg_password_invalid);
      passwordEdit.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Limits the trimmed password to 32 UTF-8 bytes rather than 32 characters; 32 ASCII letters
   * pass, but 11 three-byte characters (33 bytes) fail. An encoding error also returns false.
   */
  private boolean isPasswordValid() {
    try {
      int length = passwordEdit.getText().toString().trim().getBytes("utf-8").length;
      if (length <= 32) {
        return true;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Returns true only when the Wi-Fi network reports CONNECTED, and otherwise shows a toast.
   */
  private boolean isWifiConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
      return true;
    }
    showToast(R.string.smartconfig_msg_no_wifi);
    return false;
  }

  /**
   * Sets a suffix hint for types 1 and 2 and an empty hint otherwise. If the field holds exactly
   * one of the two suffixes, it is cleared so a bare suffix is not saved as an address.
   */
  private void setupAddressHint() {
    String hint = "";
    switch (deviceType) {
      case 3:
        hint = "";
        break;
      case 2:
        hint = ".ddns-d.example";
        break;
      case 1:
        hint = ".ddns-c.example";
        break;
    }
    addressEdit.setHint(hint);

    String text = addressEdit.getText().toString().trim();
    if (".ddns-d.example".equals(text) || ".ddns-c.example".equals(text)) {
      addressEdit.setText("");
    }
    addressEdit.setOnFocusChangeEXListener(new DeviceNameFocusListener(this, hint));
  }

  /**
   * Collects the ids of at most the first 256 channels; for example a device with 300 channels
   * sends ids for positions 0 to 255 with message 5.
   */
  final void sendChannelList() {
    List<Channel> channelList = ChannelManager.getInstance().getChannels(editDevice.getId());
    ArrayList<Integer> ids = new ArrayList<Integer>();
    for (Channel ch : channelList) {
      if (channelList.indexOf(ch) >= 256) {
        break;
      }
      ids.add(ch.getId());
    }
    Bundle args = new Bundle();
    args.putIntegerArrayList("channelIds", ids);
    postToActivity(5, args, 0);
  }

  /**
   * Continues only if the input is valid and Wi-Fi is connected; the Wi-Fi check is skipped when
   * validation fails. The device is not stored here: it travels in this fragment's own arguments
   * bundle, with the serial text used as both address and serial number.
   */
  private void goSmartConfig() {
    if (validateInput() && isWifiConnected()) {
      Bundle args = getArguments();

      int theme = args.getInt("titleTheme");
      // Theme 0 is changed to 1 in the shared arguments before they are passed on.
      if (theme == 0) {
        args.putInt("titleTheme", 1);
      }
      DeviceInfo device = new DeviceInfo();
      device.setName(nameEdit.getText().toString().trim());
      device.setAddress(getAddressText(deviceType));
      device.setSerialNumber(getAddressText(deviceType));
      device.setUsername(usernameEdit.getText().toString().trim());
      device.setPassword(passwordEdit.getText().toString().trim());
      device.setStreamMain(streamMain);
      device.setStreamExtra(streamExtra);
      args.putSerializable("device", device);
      SmartConfigFragment gSmartConfigFragment = new SmartConfigFragment();
      gSmartConfigFragment.setArguments(args);
      replaceRightFragment(gSmartConfigFragment);
    }
  }

  public void setSerialNumber(String sn) {
    if (snEdit != null) {
      snEdit.setText(sn);
    }
  }

  /**
   * Applies a choice from the stream lists using the reported "position" (0 when absent). Code 25
   * sets the main stream and code 26 the extra stream; other codes are ignored.
   */
  @Override
  public void handleMessege(Message msg) {
    if (msg.getData() == null) {
      return;
    }
    Bundle args = msg.getData();
    int selectedPos = args.getInt("position");
    switch (msg.what) {
      case 25:
        SelectItem mainSelected = streamMainOptions.get(selectedPos);
        livePreviewText.setText(mainSelected.name);
        // Storing the row value keeps the field in the same form that selectStreams and the saved
        // record use.
        streamMain = mainSelected.value;
        break;

      case 26:
        SelectItem subSelected = streamExtraOptions.get(selectedPos);
        playbackText.setText(subSelected.name);
        streamExtra = subSelected.value;
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The serial is taken from the "request" extra when the result code is 101; other results are
    // left to the superclass.
    switch (resultCode) {
      case 101:
        setSerialNumber(data.getStringExtra("request"));
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.devicemanager_livepreview_btn:
        verifyDeviceConnection(true);
        break;
      case R.id.devicemanager_next:
        goSmartConfig();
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
  protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Keeps the keyboard hidden on entry and lets the window resize when it opens, so the fields
    // are not covered.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    View root = inflater.inflate(R.layout.device_edit_fragment_layout, container, false);
    bindViews(root);
    return root;
  }

}
