/*
 * Screen for turning start-password protection on or off and for changing the password, using one
 * shared PasswordDialog. Tapping the switch opens a verify dialog, or a create dialog when no
 * password is stored. The modify button opens a verify dialog flagged for modification. The
 * listener classes set on the dialog receive this fragment. switchProtection saves the flag,
 * updates the switch and notifies the settings list with message 36.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.door.DoorActivity;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;

public class PasswordProtectionFragment extends BaseFragment implements View.OnClickListener {
    private SharedPreferences passwordPrefs;
    private SharedPreferences configPrefs;
    LocalSettings settings;

    private ImageView switchView;
    private View modifyPwdLayout, modifyPwdBtn;
    /**
     * Package-visible so DismissListener can clear its inputs.
     */
    PasswordDialog pwdDialog;

    /**
     * Opens the same two files as LocalSettingFragment; if the singleton already exists, it keeps
     * its earlier prefs.
     */
    private void initPrefs() {
        configPrefs = getActivity().getSharedPreferences("dss_config", 0);
        passwordPrefs = getActivity().getSharedPreferences("dss_password", 0);

        settings = LocalSettings.getInstance(configPrefs, passwordPrefs);
    }

    /**
     * Saves the flag first, then mirrors it: 0 unselects the switch and hides the modify row, and
     * any other value selects the switch and shows the row. For example, 1 saves 1, shows the row
     * and sends position 1, which LocalSettingFragment shows as open. The target container depends
     * on whether the host is DoorActivity.
     */
    void switchProtection(int protectionOption) {
        settings.setProtectionOpen(protectionOption);

        if (protectionOption == 0) {
            switchView.setSelected(false);
            modifyPwdLayout.setVisibility(View.GONE);
        } else {
            switchView.setSelected(true);
            modifyPwdLayout.setVisibility(View.VISIBLE);
        }

        Bundle data = new Bundle();
        data.putInt("position", protectionOption);
        // 36: 通知设置列表刷新密码保护状态
        if (getActivity() instanceof DoorActivity) {
            sendToActivity(36,
                    data, R.id.content);
        } else {
            sendToActivity(36,
                    data, R.id.main_fragment);
        }
    }

    /**
     * The dialog is built once per view. The switch starts from the stored flag, and only a stored
     * 1 selects it.
     */
    private void initViews(View view) {
        CommonTitle mTitle = (CommonTitle) view.findViewById(R.id.common_title);
        mTitle.setTitleText(getString(R.string.local_cfg_pwd_protect));
        mTitle.setLeftVisibility(View.INVISIBLE);

        switchView = (ImageView) view
                .findViewById(R.id.localconfig_protection_switch);
        modifyPwdLayout = view.findViewById(R.id.localconfig_modifypwd_layout);
        modifyPwdBtn = view.findViewById(R.id.localconfig_modifypwd_btn);

        pwdDialog = new PasswordDialog(getActivity(), R.style.myDialogActivity);
        // Replaces the dialog's own dismiss listener, so DismissListener clears the inputs and
        // also hides the soft keyboard.
        pwdDialog.setOnDismissListener(new DismissListener(this));

        switchView.setOnClickListener(this);
        modifyPwdBtn.setOnClickListener(this);

        if (settings.isProtectionOpen() == 1) {
            switchView.setSelected(true);
            modifyPwdLayout.setVisibility(View.VISIBLE);
        } else {
            switchView.setSelected(false);
            modifyPwdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Single-field verify form: the second field is hidden, and PasswordVerifyListener gets
     * ifModify and the target option.
     */
    private void showPasswordDialog(boolean ifModify, int option) {
        pwdDialog.setTitle(getString(R.string.psd_protection_enter_psd));
        pwdDialog.setFirstVisibility(View.VISIBLE);
        pwdDialog.setFirstHint(getString(R.string.RC_account_enter_password));
        pwdDialog.setSecondVisibility(View.GONE);
        pwdDialog.setConfirmListener(new PasswordVerifyListener(this, ifModify, option));
        pwdDialog.show();
    }

    /**
     * A selected switch opens the verify dialog with option 0. An unselected switch opens the
     * create dialog when no password is stored, else the verify dialog with option 1.
     */
    private void onSwitchClick() {
        if (switchView.isSelected()) {
            showPasswordDialog(false, 0);
        } else {
            if (settings.getPassword() == null) {
                showCreatePasswordDialog();
            } else {
                showPasswordDialog(false, 1);
            }
        }
    }

    /**
     * Reconfigures the shared dialog for a new password and its confirmation, with
     * PasswordSaveListener on confirm. It clears inputs but calls neither show() nor dismiss().
     */
    final void showModifyPasswordDialog() {
        pwdDialog.clearInputs();
        pwdDialog.setTitle(getString(R.string.local_cfg_modify_pwd));
        pwdDialog.setFirstVisibility(View.VISIBLE);
        pwdDialog.setFirstHint(getString(R.string.psd_protection_enter_new_psd));
        pwdDialog.setSecondVisibility(View.VISIBLE);
        pwdDialog.setSecondHint(getString(R.string.psd_protection_confirm_psd));
        pwdDialog.setConfirmListener(new PasswordSaveListener(this));
    }

    /**
     * Two visible fields take the new password and its confirmation; PasswordModifyListener
     * receives the confirm.
     */
    private void showCreatePasswordDialog() {
        pwdDialog.setTitle(getString(R.string.psd_protection_creat_psd));
        pwdDialog.setFirstVisibility(View.VISIBLE);
        pwdDialog.setFirstHint(getString(R.string.psd_protection_enter_new_psd));
        pwdDialog.setSecondVisibility(View.VISIBLE);
        pwdDialog.setSecondHint(getString(R.string.psd_protection_confirm_psd));
        pwdDialog.setConfirmListener(new PasswordModifyListener(this));
        pwdDialog.show();
    }

    /**
     * Changing the password first asks for the current one, with ifModify true and option 1.
     */
    private void onModifyPasswordClick() {
        showPasswordDialog(true, 1);
    }

    @Override
    public void handleMessege(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.localconfig_protection_switch:
            onSwitchClick();
            break;
        case R.id.localconfig_modifypwd_btn:
            onModifyPasswordClick();
            break;
        default:
            break;
        }
    }
    
    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the activity's window to resize for the soft keyboard; nothing here restores the
        // previous mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.localsetting_protection_fragment_layout, container, false);
        // Prefs load before initViews because initViews reads settings.
        initPrefs();
        initViews(view);
        return view;
    }
}
