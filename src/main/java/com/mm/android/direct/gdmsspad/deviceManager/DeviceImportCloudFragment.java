/*
 * Lets the user choose a cloud account type, enter a user name and password, and log in so the
 * account's devices can be imported. onCreate runs loadConfig, which reads the saved name,
 * password, type and remember flag from the "dss_config" preferences and builds the two-entry
 * account type list. onCreateView then inflates the layout and fills the views from those values,
 * so loadConfig must run first. Tapping the type row opens a spinner fragment with request code
 * 30, whose choice comes back through handleMessege. Login calls DeviceListCodec, whose callback
 * onDdnsLoginResult fills cloudDevices and posts message 101 to the handler.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.ddns.DdnsLoginCallback;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.common.baseClass.BaseFragment;
import com.mm.controller.title.CommonTitle;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.Md5Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DeviceImportCloudFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, DdnsLoginCallback {

	/**
	 * Read in loadConfig and read again in startLogin to compare the typed password with the
	 * stored one.
	 */
	private SharedPreferences preferences;

	String ddnsName;

	String ddnsPassword;
	
	/**
	 * Mirrors the remember-password checkbox and is passed to startDdnsLogin.
	 */
	private boolean autoLogin = false;

	/**
	 * Current account type value; 0 and 4 get the P2P layout, 1 and 2 also decide the password
	 * hashing, and a spinner choice replaces it.
	 */
	int ddnsType;

	/**
	 * Reused across logins: cleared and refilled on each login result.
	 */
	private List<DeviceInfo> cloudDevices = new ArrayList<DeviceInfo>();

	private View contentView;

	private View accountTypeLayout;

	private TextView accountTypeText;

	/**
	 * Built once in loadConfig with values 0 and 1; the entry flagged selected marks the saved
	 * type, and the same list backs the spinner adapter.
	 */
	private List<SelectItem> accountTypes;

	private TextView usernameTitle;

	private EditText usernameEdit;

	private EditText passwordEdit;

	private CheckBox rememberPasswordCheckbox;

	private TextView forgetPasswordText;

	private View loginButton;

	private View registerButton;

	private DeviceDeleteDialog loginController;
	
	/**
	 * Taken from the fragment arguments; 0 or 1 removes the content background, 2 or 3 sets the
	 * popup background.
	 */
	private int titleTheme = 0;

	/**
	 * Created at field initialisation, so it exists before loadConfig hands it to loginController;
	 * it receives message 101.
	 */
	private Handler handler = new CloudImportHandler(this);
	
	/**
	 * Maps a type value to its display name. A value not in the list, such as 2, falls back to
	 * index 0 and shows the P2P name. accountTypes must already be built by loadConfig.
	 */
	private String getAccountTypeName(int accountType) {
		String name = "";
		switch (accountType) {
		// types 0 and 4 are both shown as the first (P2P) entry
		case 0:
		case 4:
			int absolutePosition = findAccountTypeIndex(0);
			SelectItem accountItem = accountTypes.get(absolutePosition);
			name = accountItem.name;
			break;

		default:
			int absolutePosition1 = findAccountTypeIndex(accountType);
			SelectItem accountItem1 = accountTypes.get(absolutePosition1);
			name = accountItem1.name;
			break;
		}

		return name;

	}


	/**
	 * Missing preferences give an empty name and password, type 0 and remember off.
	 */
	private void loadConfig() {
		loginController = new DeviceDeleteDialog(getActivity(), handler);
		preferences = getActivity().getSharedPreferences("dss_config",
				Context.MODE_PRIVATE);
		ddnsName = preferences.getString("ddnsName", "");
		ddnsPassword = preferences.getString("ddnsPassword", "");
		ddnsType = preferences.getInt("ddnsType", 0);
		autoLogin = preferences.getBoolean("ddnsAutoLogin", false);

		accountTypes = new ArrayList<SelectItem>();
		accountTypes.add(new SelectItem(getString(R.string.p_to_p), 0));
		accountTypes.add(new SelectItem(getString(R.string.quick_ddns), 1));

		// A saved type of 0 or 4 marks the P2P entry; any value not in the list also marks index
		// 0.
		switch (ddnsType) {
		case 0:
		case 4:
			int absolutePosition = findAccountTypeIndex(0);
			accountTypes.get(absolutePosition).selected = true;
			break;

		default:
			int absolutePosition1 = findAccountTypeIndex(ddnsType);
			accountTypes.get(absolutePosition1).selected = true;
			break;
		}
		
		// With no arguments titleTheme stays 0.
		Bundle bundle = getArguments();
		if(bundle != null){
			titleTheme = bundle.getInt("titleTheme", 0);
		}
	}

	/**
	 * Hides the right pane and adds the fragment into the spinner container; the back-stack entry
	 * lets Back remove it and show the pane again, and commitAllowingStateLoss still commits after
	 * state has been saved.
	 */
	private void showFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(fm.findFragmentById(R.id.right_fragment));
		ft.add(R.id.spinner_fragment, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * The view is built in onCreateView instead, so this hook returns nothing.
	 */
	@Override
	protected View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This local shadows the field; initViews sets the field from the content_view child.
		View contentView = inflater.inflate(
				R.layout.device_manager_import_fragment_layout, container,
				false);
		initViews(contentView);
		return contentView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Views are bound before initTitleBar and updateForAccountType run, because both use
	 * contentView, usernameTitle, registerButton and forgetPasswordText.
	 */
	private void initViews(View rootView) {
		contentView = rootView.findViewById(R.id.content_view);
		accountTypeLayout = rootView
				.findViewById(R.id.devicemanager_accounttype_layout);

		accountTypeText = (TextView) rootView
				.findViewById(R.id.devicemanager_accounttype_text);
		usernameTitle = (TextView) rootView
				.findViewById(R.id.devicemanager_username_title);
		usernameEdit = (EditText) rootView
				.findViewById(R.id.devicemanager_username_edittext);
		passwordEdit = (EditText) rootView
				.findViewById(R.id.devicemanager_password_edittext);
		rememberPasswordCheckbox = (CheckBox) rootView
				.findViewById(R.id.devicemanager_rememberpassword_checkbox);
		forgetPasswordText = (TextView) rootView
				.findViewById(R.id.devicemanager_forgetpassword_text);

		loginButton = rootView.findViewById(R.id.devicemanager_login_btn);
		registerButton = rootView.findViewById(R.id.devicemanager_register_btn);


	    initTitleBar(rootView);


		updateForAccountType(ddnsType);
		usernameEdit.setText(ddnsName);
		accountTypeText.setText(getAccountTypeName(ddnsType));
		rememberPasswordCheckbox.setChecked(autoLogin);
		// The password is prefilled only when remember was on, so a prefilled value matches the
		// saved string exactly.
		if(autoLogin){
			passwordEdit.setText(ddnsPassword);
		}

		accountTypeLayout.setOnClickListener(this);
		rememberPasswordCheckbox.setOnCheckedChangeListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordText
				.setText(getString(R.string.ddns_find_pwd));
		forgetPasswordText.setOnClickListener(this);
		registerButton.setOnClickListener(this);

	}

	private void openUrl(String url) {
		Intent webIntent = new Intent();
		webIntent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		webIntent.setData(uri);
		getActivity().startActivity(webIntent);
	}

	/**
	 * Merges the spinner's title and request code into this fragment's own argument bundle and
	 * gives that same bundle to the spinner; getArguments() must be non-null here.
	 */
	private void showAccountTypeSpinner(List<SelectItem> items, String title,
			int requestCode) {
		Fragment fragment = CommonSpinnerFragment
				.newInstance(new SelectListAdapter(items, false, getActivity()));
		Bundle bundle = CommonSpinnerFragment.buildArguments(title, false,
				requestCode);
		getArguments().putAll(bundle);
		fragment.setArguments(getArguments());
		showFragment(fragment);
	}

	/**
	 * Does nothing when loginController is null; an empty trimmed user name shows a toast and
	 * stops.
	 */
	private void startLogin() {
		if (loginController != null) {

			ddnsName = usernameEdit.getText().toString().trim();
			if (ddnsName.length() == 0) {
				showToast(R.string.dev_msg_username_null);
			} else {

				// Comparing with the saved value keeps a prefilled password from being hashed a
				// second time; types 0 and 4 send the trimmed text unchanged.
				ddnsPassword = passwordEdit.getText().toString().trim();
					// DDNS account types send the password hashed; the remembered one is stored hashed
					if ((ddnsType == 2 || ddnsType == 1) && !ddnsPassword.equals(preferences.getString("ddnsPassword", "")))
						ddnsPassword = Md5Util.md5Hex(ddnsPassword);
					// The login is started asynchronously with this fragment as callback, and the
					// result arrives in onDdnsLoginResult.
					showProgressDialog(getString(R.string.common_msg_wait),
							false);
					DeviceListCodec
							.getInstance()
							.startDdnsLogin(getActivity(), ddnsName, ddnsPassword,
									ddnsType, autoLogin, this);
			}
		}
	}

	/**
	 * P2P types 0 and 4 disable the register and forgot-password links and use the user label;
	 * every other type enables them with the account label.
	 */
	private void updateForAccountType(int type) {

		switch (type) {
		case 0:
		case 4:
			UIUtility.setViewEnabled(registerButton, false);
			UIUtility.setViewEnabled(forgetPasswordText, false);
			usernameTitle
					.setText(getString(R.string.ddns_register_username_user));
			break;
		default:
			UIUtility.setViewEnabled(registerButton, true);
			UIUtility.setViewEnabled(forgetPasswordText, true);
			usernameTitle.setText(getString(R.string.ddns_register_username));
			break;
		}

	}
	
	/**
	 * contentView must already be bound; themes outside 0 to 3 leave the background unchanged.
	 */
	private void initTitleBar(View rootView) {
		CommonTitle commonTitle = (CommonTitle) rootView.findViewById(R.id.title_layout);
		commonTitle.setTheme(titleTheme);
		commonTitle.setTitleText(getString(R.string.dev_import_cloud_dev));
		commonTitle.setLeftIcon(R.drawable.common_title_back);
		commonTitle.setLeftVisibility(View.VISIBLE);
		commonTitle.setLeftListener(new CloudImportBackListener(this));
		
		switch (titleTheme) {
		case 0:
		case 1:
			contentView.setBackgroundDrawable(null);
			break;
		case 2:
		case 3:
			contentView.setBackgroundResource(R.drawable.common_popup_form_bg);
			break;

		default:
			break;
		}
	} 
	
	/**
	 * Linear search by value; returns 0 when nothing matches or the list is null, so callers fall
	 * back to the first entry.
	 */
	private int findAccountTypeIndex(int accountType) {
		if (accountTypes != null) {
			for (int i = 0; i < accountTypes.size(); i++) {
				if (accountTypes.get(i).value == accountType) {
					return i;
				}
			}
			return 0;
		} else {
			return 0;
		}
	}


	/**
	 * Results that arrive while the fragment is not visible are dropped. msg.obj carries whether
	 * any device came back, arg1 the result code, and what is 101.
	 */
	@Override
	public void onDdnsLoginResult(int result, List<DeviceInfo> deviceList) {
		if (this.isVisible()) {
			// Clearing first keeps repeated logins from piling up devices; deviceList must be
			// non-null.
			cloudDevices.clear();
			cloudDevices.addAll(deviceList);
			Message msg = new Message();
			msg.obj = cloudDevices.size() > 0;
			msg.what = 101;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handles only request code 30 from the account type spinner; position defaults to 0 when the
	 * bundle lacks it.
	 */
	@Override
	public void handleMessege(Message msg) {

		Bundle bundle;

		bundle = msg.getData();

		if (bundle != null) {
			int position = bundle.getInt("position");

			switch (msg.what) {
			case 30:
				SelectItem item = accountTypes.get(position);
				// Picking the current type again changes nothing; a new type clears both fields
				// and unchecks remember, which also sets autoLogin false through onCheckedChanged.
				if (ddnsType != item.value) {
					ddnsType = item.value;
					accountTypeText.setText(item.name);
					usernameEdit.setText("");
					passwordEdit.setText("");
					rememberPasswordCheckbox.setChecked(false);
					updateForAccountType(ddnsType);
				}
				break;
			}
		}
	}

	/**
	 * Only the remember-password checkbox is tracked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.devicemanager_rememberpassword_checkbox:
			this.autoLogin = isChecked;
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadConfig();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.devicemanager_accounttype_layout:
			showAccountTypeSpinner(accountTypes,
					UIUtility.stripTrailingColon(getString(R.string.ddns_device)), 30);
			break;
		case R.id.devicemanager_forgetpassword_text:
			// Type 1 gets the second host; every other type, including 0, 2 and 4, keeps the
			// first.
			String forgetUrl = "http://www.dynhost-a.example/users/getpass";
			switch (ddnsType) {
			case 1:
				forgetUrl = "http://www.dynhost-b.example/users/getpass";
				break;
			case 2:
				forgetUrl = "http://www.dynhost-a.example/users/getpass";
				break;
			default:
				break;
			}
			openUrl(forgetUrl);
			break;
		case R.id.devicemanager_login_btn:
			// Logs the analytics event before validation, so it is recorded even when the user
			// name is empty.
			FlurryAgent.logEvent("dmsshd:cloud_import_start");
			startLogin();
			break;
		case R.id.devicemanager_register_btn:
			// Same host choice as the forgot-password link: only type 1 switches to the second
			// host.
			String registerUrl = "http://www.dynhost-a.example/users/registerLink";
			switch (ddnsType) {
			case 1:
				registerUrl = "http://www.dynhost-b.example/users/registerLink";
				break;
			case 2:
				registerUrl = "http://www.dynhost-a.example/users/registerLink";
				break;
			default:
				break;
			}
			openUrl(registerUrl);
			break;
		default:
			break;
		}
	}

}
