/*
 * Shows the local settings menu and opens an editor for the chosen setting in the right_fragment
 * container. onCreate builds four option lists from LocalSettings, marking the stored choice as
 * selected. onCreateView fills each row's icon, title and current value, and on a fresh start
 * opens the PTZ step picker. Clicking a row highlights it and shows a CommonSpinnerFragment or a
 * sub-fragment. handleMessege takes messages whose what matches the row ids 32 to 36 and whose
 * bundle holds a position, updates the row text and writes the value to LocalSettings.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.adapter.SelectItem;
import com.mm.android.direct.gdmsspad.adapter.SelectListAdapter;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.push.CommonSpinnerFragment;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.inject.InjectClickListener;
import com.mm.common.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class LocalSettingFragment extends BaseFragment implements View.OnClickListener {

    private SharedPreferences configPrefs;
    private SharedPreferences passwordPrefs;
    /**
     * Process-wide singleton also used by PasswordProtectionFragment; set in loadSettings and read
     * by initViews and handleMessege, so loadSettings must run before either.
     */
    private LocalSettings settings;

    /**
     * Option lists for the four pickers; each item's value equals its index in its list, and they
     * are filled once in loadSettings.
     */
    private List<SelectItem> ptzStepItems = new ArrayList<SelectItem>();
    private List<SelectItem> captureModeItems = new ArrayList<SelectItem>();
    private List<SelectItem> pushDurationItems = new ArrayList<SelectItem>();
    private List<SelectItem> preplaybackItems = new ArrayList<SelectItem>();

    /**
     * Value labels of the menu rows, set in initViews and changed by handleMessege.
     */
    private TextView ptzStepText;
    private TextView captureModeText;
    private TextView pushDurationText;
    private TextView realtimeText;
    private TextView protectionText;
    private View realtimeBtn;
    private View protectionBtn;
    private View simulatePushBtn;

    @InjectView(viewId = R.id.localconfig_ptzstep_btn, flurryId = "localconfig_body_ptzstep_n")
    private View mPTZStepLayout;

    @InjectView(viewId = R.id.localconfig_capturemode_btn, flurryId = "localconfig_body_capturemode_n")
    private View mCaptureModeLayout;

    @InjectView(viewId = R.id.localconfig_pushduration_btn, flurryId = "localconfig_body_pushduration_n")
    private View mPushDurationLayout;

    /**
     * PTZ step is stored 1-based, so a stored step of 5 selects the item at index 4 labelled "5";
     * the other three settings store the list index itself. The lists are appended to, not
     * cleared, so this runs once per fragment from onCreate.
     */
    private void loadSettings() {
        // Mode 0 is Context.MODE_PRIVATE; PasswordProtectionFragment opens the same two files, and
        // the singleton keeps whichever pair reached getInstance first.
        configPrefs = getActivity().getSharedPreferences("dss_config", 0);
        passwordPrefs = getActivity().getSharedPreferences("dss_password", 0);
        settings = LocalSettings.getInstance(configPrefs, passwordPrefs);

        // Eight fixed PTZ steps, labelled 1 to 8.
        for (int i = 0; i < 8; i++) {

            SelectItem item = new SelectItem(String.valueOf(i + 1), i);
            if (settings.getPtzStep() == (i + 1)) {
                item.selected = true;
            }

            ptzStepItems.add(item);
        }

        // The capture mode, push duration and pre-playback labels come from string arrays, so the
        // number of options follows the resources.
        String[] modes = getResources().getStringArray(R.array.local_cfg_capture_mode);

        for (int i = 0; i < modes.length; i++) {

            SelectItem item = new SelectItem(modes[i], i);
            if (settings.getCaptureMode() == i) {
                item.selected = true;
            }
            captureModeItems.add(item);
        }

        String[] pushTimes = getResources().getStringArray(R.array.local_cfg_push_time);
        for (int i = 0; i < pushTimes.length; i++) {
            SelectItem item = new SelectItem(pushTimes[i], i);
            if (settings.getPushDuration() == i) {
                item.selected = true;
            }

            pushDurationItems.add(item);
        }

        String[] preStrings = getResources().getStringArray(R.array.local_cfg_preplayback_time);
        for (int i = 0; i < preStrings.length; i++) {
            SelectItem item = new SelectItem(preStrings[i], i);
            if (settings.getPrePlaybackTime() == i) {
                item.selected = true;
            }

            preplaybackItems.add(item);
        }
    }

    /**
     * Clears the selected state of every row, then selects the one matching the id; an unknown id
     * leaves all rows unselected. Ids 32 to 36 are also the msg.what codes handled in
     * handleMessege.
     */
    private void highlightItem(int id) {
        mPTZStepLayout.setSelected(false);
        mCaptureModeLayout.setSelected(false);
        mPushDurationLayout.setSelected(false);
        realtimeBtn.setSelected(false);
        protectionBtn.setSelected(false);
        simulatePushBtn.setSelected(false);

        switch (id) {
        case 32: // 云台步长
            mPTZStepLayout.setSelected(true);
            break;
        case 33: // 抓图模式
            mCaptureModeLayout.setSelected(true);
            break;
        case 34: // 推送时段
            mPushDurationLayout.setSelected(true);
            break;
        case 35: // 预回放时间
            realtimeBtn.setSelected(true);
            break;
        case 36: // 密码保护
            protectionBtn.setSelected(true);
            break;
        case 4097: // 模拟推送
            simulatePushBtn.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Replaces whatever is in right_fragment. commitAllowingStateLoss lets the swap happen even
     * after the activity has saved its state, at the cost that the change may be lost if that
     * state is restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.right_fragment, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Every row uses one item layout, so each is filled through the same child ids item_icon,
     * item_title and item_content. The injected layouts are read here, so this is called only
     * after super.onCreateView, and settings is read, so after loadSettings.
     */
    private void initViews(View view) {
        // 云台控制
        ptzStepText = (TextView) mPTZStepLayout.findViewById(R.id.item_content);
        // 抓图模式
        captureModeText = (TextView) mCaptureModeLayout.findViewById(R.id.item_content);
        // 推送时段
        pushDurationText = (TextView) mPushDurationLayout.findViewById(R.id.item_content);
        // 实时预览
        realtimeBtn = view.findViewById(R.id.localconfig_realtime_btn);
        realtimeText = (TextView) realtimeBtn.findViewById(R.id.item_content);
        // 密码保护
        protectionBtn = view.findViewById(R.id.localconfig_protection_btn);
        protectionText = (TextView) protectionBtn.findViewById(R.id.item_content);
        // 模拟推送
        simulatePushBtn = view.findViewById(R.id.localconfig_simulatepush_btn);

        // 云台控制
        ((ImageView) mPTZStepLayout.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_ptz);
        ((TextView) mPTZStepLayout.findViewById(R.id.item_title)).setText(getString(R.string.local_cfg_ptz_step));
        // 抓图模式
        ((ImageView) mCaptureModeLayout.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_capture);
        ((TextView) mCaptureModeLayout.findViewById(R.id.item_title)).setText(getString(R.string.local_cfg_snapshot_mode));
        // 推送时段
        ((ImageView) mPushDurationLayout.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_push);
        ((TextView) mPushDurationLayout.findViewById(R.id.item_title)).setText(getString(R.string.local_cfg_push_time));
        // 实时预览
        ((ImageView) realtimeBtn.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_realtime);
        ((TextView) realtimeBtn.findViewById(R.id.item_title)).setText(getString(R.string.local_cfg_preplayback_time));
        // 密码保护
        ((ImageView) protectionBtn.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_protection);
        ((TextView) protectionBtn.findViewById(R.id.item_title)).setText(getString(R.string.local_cfg_pwd_protect));
        // 模拟推送
        ((ImageView) simulatePushBtn.findViewById(R.id.item_icon)).setBackgroundResource(R.drawable.localsetting_fun_push);
        ((TextView) simulatePushBtn.findViewById(R.id.item_title)).setText("模拟推送");

        // Only these three rows route through onClick; the three injected rows are wired by the
        // annotated methods further down.
        realtimeBtn.setOnClickListener(this);
        protectionBtn.setOnClickListener(this);
        simulatePushBtn.setOnClickListener(this);
        // 隐藏密码保护菜单
        protectionBtn.setVisibility(View.GONE);

        // Stored values are used directly as list indexes, so each must lie within its list. The
        // PTZ step is 1-based, so a stored 5 reads item 4.
        ptzStepText.setText(ptzStepItems.get(settings.getPtzStep() - 1).name);
        captureModeText.setText(captureModeItems.get(settings.getCaptureMode()).name);
        pushDurationText.setText(pushDurationItems.get(settings.getPushDuration()).name);
        realtimeText.setText(preplaybackItems.get(settings.getPrePlaybackTime()).name);
        // Protection is an int flag: 0 shows the closed text, and any other value shows the open
        // text.
        if (settings.isProtectionOpen() == 0) {
            protectionText.setText(getString(R.string.local_cfg_close));
        } else {
            protectionText.setText(getString(R.string.local_cfg_open));
        }
        // 非plus版本隐藏推送时段菜单
        if (!UIUtility.getVersion(getActivity().getApplicationContext()).equals("plus")) {
            mPushDurationLayout.setVisibility(View.GONE);
        }
        // 日志未开启时隐藏模拟推送菜单
        if (AppConfig.getInstance().getLogEnabled()) {
            simulatePushBtn.setVisibility(View.VISIBLE);
        } else {
            simulatePushBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The position argument is the row id (32 to 35), passed unchanged to highlightItem and
     * buildArguments; it is not an index into data.
     */
    private void showSpinner(List<SelectItem> data, String title, int position) {
        highlightItem(position);

        CommonSpinnerFragment fragment = CommonSpinnerFragment.newInstance(new SelectListAdapter(data,
                false, getActivity()));
        // The extra keys go into the same bundle that buildArguments returned. The bundle is
        // complete before setArguments and showFragment, so the new fragment sees every key when
        // it is created.
        Bundle bundle = CommonSpinnerFragment.buildArguments(title, false, position);
        bundle.putInt("titleTheme", 1);
        bundle.putInt("leftVisable", View.INVISIBLE);
        bundle.putBoolean("isBack", false);
        bundle.putBoolean("isKeyBack", false);

        fragment.setArguments(bundle);

        showFragment(fragment);
    }

    /**
     * The protection and simulated push rows open their own fragments and highlight with 36 and
     * 4097; handleMessege has no case for 4097.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.localconfig_realtime_btn:
            showSpinner(preplaybackItems, getString(R.string.local_cfg_preplayback_time), 35);
            break;
        case R.id.localconfig_protection_btn:
            showFragment(new PasswordProtectionFragment());
            highlightItem(36);
            break;
        case R.id.localconfig_simulatepush_btn:
            showFragment(new SimlutePushFragment());
            highlightItem(4097);
            break;
        default:
            break;
        }
    }

    /**
     * Bound to the PTZ row by the injection annotation; opens the eight-step list under id 32.
     */
    @InjectClickListener(viewId1 = R.id.localconfig_ptzstep_btn)
    private void onPTZClick(View v) {
        // 云台功能控制
        showSpinner(ptzStepItems, getString(R.string.local_cfg_ptz_step), 32);
    }

    @InjectClickListener(viewId1 = R.id.localconfig_capturemode_btn)
    private void onCaptureClick(View v) {
        // 抓图模式
        showSpinner(captureModeItems, getString(R.string.local_cfg_snapshot_mode),
                33);
    }

    @InjectClickListener(viewId1 = R.id.localconfig_pushduration_btn)
    private void onPushDurationClick(View v) {
        // 推送时段
        showSpinner(pushDurationItems, getString(R.string.local_cfg_push_time),
                34);
    }

    /**
     * Applies a choice carried in the bundle's "position", which reads as 0 if absent. For 32 the
     * stored step is position + 1, so picking the third item (position 2) saves 3; 33 to 35 store
     * the position itself. Case 36 only updates the label:
     * PasswordProtectionFragment.switchProtection saves the flag before it sends 36.
     */
    @Override
    public void handleMessege(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        int position = bundle.getInt("position");

        switch (msg.what) {
        case 32:
            ptzStepText.setText(ptzStepItems.get(position).name);
            settings.setPtzStep(position + 1);
            break;
        case 33:
            captureModeText.setText(captureModeItems.get(position).name);
            settings.setCaptureMode(position);
            break;
        case 34:
            pushDurationText.setText(pushDurationItems.get(position).name);
            settings.setPushDuration(position);
            break;
        case 36:
            if (position == 0) {
                protectionText.setText(getString(R.string.local_cfg_close));

            } else {
                protectionText.setText(getString(R.string.local_cfg_open));
            }
            break;
        case 35:
            realtimeText.setText(preplaybackItems.get(position).name);
            settings.setPrePlaybackTime(position);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading here ensures the lists and settings exist before onCreateView reads them.
        loadSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        // The PTZ picker opens by default only on a fresh start, not when the fragment is rebuilt
        // from saved state.
        if (savedInstanceState == null) {
            showSpinner(ptzStepItems, getString(R.string.local_cfg_ptz_step), 32);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.localsetting_fragment_layout, container, false);
    }
}
