/*
 * Hosts the app's main screen: content fragments are swapped into R.id.main_fragment, and a side
 * menu slides in and out over them. onCreate builds menu data and views, then shows either push
 * content (when the "type" extra is true) or the live preview with its list guide. When password
 * protection is on, showPushDialog first starts DialogActivity type 8 under request 115, and
 * onActivityResult continues or exits. Fragments report back through handleFragmentEvent, which
 * handles shared UI codes itself and forwards other codes to the fragment with the given id. A
 * static instance field points at the live activity between initData and onDestroy.
 */
package com.mm.android.direct.gdmsspad;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceManagerFragment;
import com.mm.android.direct.gdmsspad.emap.EMapFragment;
import com.mm.android.direct.gdmsspad.favorite.FavoriteManagerFragment;
import com.mm.android.direct.gdmsspad.help.AboutFragment;
import com.mm.android.direct.gdmsspad.help.HelpFragment;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.android.direct.gdmsspad.localFile.LocalFileFragment;
import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;
import com.mm.android.direct.gdmsspad.localFile.task.LoadFilesTask;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettingFragment;
import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;
import com.mm.android.direct.gdmsspad.playback.PlayBackTabFragment;
import com.mm.android.direct.gdmsspad.playback.PlaybackFragment;
import com.mm.android.direct.gdmsspad.preview.LivePreviewFragment;
import com.mm.android.direct.gdmsspad.push.PushFragment;
import com.mm.android.direct.gdmsspad.utility.ConfigLoader;
import com.mm.android.direct.gdmsspad.utility.StorageUtils;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.common.baseClass.IEventHandler;
import com.mm.common.stats.ActivityUtils;
import com.mm.logic.utility.DeviceTypeHelper;
import com.mm.logic.utility.UIUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity implements IEventHandler
{
    /**
     * Returns the activity registered by initData. When none is registered, it stores and returns
     * an object built with new.
     */
    public static MainActivity getInstance()
    {
        if (instance == null)
        {
            instance = new MainActivity();
        }
        
        return instance;
    }
    
    /**
     * Set in initData and cleared in onDestroy; other classes reach the activity through it.
     */
    public static MainActivity instance = null;
    private Activity activity;
    
    ViewStub liveGuideStub;
    
    GuideSettings guideHelper;
    
    private TextView titleCenter;
    
    private View titleLayout;
    
    private ImageView titleRight;
    private ImageView titleRightEx;
    
    private View functionListView;
    
    /**
     * Built in initData as horizontal slides that are one menu width long and last 300 ms.
     */
    private Animation hideAnimation;
    private Animation showAnimation;
    
    ListView functionList;
    
    FunctionMenuAdapter menuAdapter;
    
    /**
     * Menu entries as maps with "id", "title" and "image" keys. After addHeaderMenuItem, index 0
     * holds a header entry with id -1.
     */
    List<Map<String, Object>> menuItems;
    
    /**
     * When the push intent carries NoAnswerCall, pushType is forced to 3.
     */
    private boolean noAnswerCall;
    
    /**
     * Index of the active function: 1 for live preview, 7 for push. hideMenu reloads the menu when
     * it lies in 1 to 9.
     */
    int currentMenu;
    
    private long lastBackTime = 0;
    
    boolean menuShown = false;
    
    /**
     * Created on the UI thread, so the delayed adapter refresh in hideMenu also runs there.
     */
    Handler handler = new Handler();
    
    private View popWindowBg;
    
    private View freezeView;
    
    /**
     * initData and initViews must come before the branch below: showListGuide needs guideHelper,
     * and showPushFragment needs menuAdapter and titleCenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_center_layout);
        ChannelListController.getInstance(this).setActivity(this);
        initData();
        initViews();
        
        // The test service starts only when it is not already running and logging is enabled in
        // AppConfig.
        if (PushTestService.instance == null && AppConfig.getInstance().getLogEnabled())
        {
            Intent mIntent = new Intent();
            mIntent.setClass(this, PushTestService.class);
            startService(mIntent);
        }
        
        // A true "type" extra marks a launch from a push notification. The notification posted
        // under id R.string.app_name is cancelled, and the push goes to showPushDialog.
        if (getIntent().getBooleanExtra("type", false))
        {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(R.string.app_name);
            String msg = getIntent().getStringExtra("msg");
            int pushType = getIntent().getIntExtra("pushType", 0);
            noAnswerCall = getIntent().getBooleanExtra("NoAnswerCall", false);
            if (noAnswerCall)
            {
                pushType = 3;
            }
            showPushDialog(msg, pushType);
        }
        else
        {
            showLivePreview(null);
            showListGuide();
            currentMenu = 1;
        }
        // Removed after use so that later reads of this intent's "type" extra see false.
        getIntent().removeExtra("type");
        
        // Loads local files in the background with no callback; nothing here waits for it.
        LoadFilesTask task = new LoadFilesTask(LocalFileManager.getInstance(this), null);
        task.execute();
    }
    
    /**
     * Requires the password only when the "dss_password" preferences have isOpen == 1 and the
     * intent marks the app as neither foreground nor background. Example: isOpen 1 with both flags
     * false starts DialogActivity; isOpen 1 with status_foreground true goes straight to the push
     * fragment. The push content is carried in the intent, so onActivityResult can show it after
     * the check.
     */
    private void showPushDialog(String string, int pushType)
    {
        boolean foreground = getIntent().getBooleanExtra("status_foreground", false);
        boolean background = getIntent().getBooleanExtra("status_background", false);
        SharedPreferences settings = getSharedPreferences("dss_password", 0);
        String password = settings.getString("password", null);
        if (settings.getInt("isOpen", 0) == 1 && !foreground && !background)
        {
            Intent intent = new Intent();
            intent.putExtra("type", 8);
            intent.putExtra("password", password);
            intent.putExtra("msg", string);
            intent.putExtra("pushType", pushType);
            intent.setClass(getApplicationContext(), DialogActivity.class);
            startActivityForResult(intent, 115);
        }
        else
        {
            Bundle data = new Bundle();
            data.putBoolean("isPushEvent", true);
            data.putString("msg", string);
            data.putInt("pushType", pushType);
            showPushFragment(data);
        }
    }
    
    /**
     * Arguments are attached only when a bundle is given, so callers may pass null for a plain
     * preview.
     */
    final void showLivePreview(Bundle b)
    {
        Fragment f = new LivePreviewFragment();
        if (b != null)
        {
            f.setArguments(b);
        }
        switchFragment(f);
    }
    
    /**
     * Registers this activity as the static instance and loads the menu. The slide offset is the
     * menu width: at 300 px, showAnimation moves from x = -300 to 0 and hideAnimation from 0 to
     * -300.
     */
    private void initData()
    {
        activity = this;
        instance = this;
        guideHelper = GuideSettings.getInstance(activity);
        int menuOffset = getResources().getDimensionPixelOffset(R.dimen.common_menu_widrh);
        menuItems = ConfigLoader.loadMenuItems(getApplicationContext());
        addHeaderMenuItem();
        showAnimation = new TranslateAnimation(-menuOffset, 0, 0, 0);
        showAnimation.setDuration(300);
        hideAnimation = new TranslateAnimation(0, -menuOffset, 0, 0);
        hideAnimation.setDuration(300);
    }
    
    /**
     * Inserts the header entry (id -1) at position 0, ahead of the configured items. Nothing is
     * inserted when loading returned null.
     */
    private void addHeaderMenuItem()
    {
        if (menuItems != null)
        {
            Map<String, Object> headerItem = new HashMap<String, Object>();
            headerItem.put("id", -1);
            Map<String, Object> logoItem = new HashMap<String, Object>();
            logoItem.put("id", 0);
            menuItems.add(0, headerItem);
        }
    }
    
    /**
     * Drops the current entries, replaces the list with a fresh load from ConfigLoader and puts
     * the header back; skipped when menuItems is null.
     */
    final void reloadMenu()
    {
        if (menuItems != null)
        {
            menuItems.clear();
            menuItems = ConfigLoader.loadMenuItems(getApplicationContext());
            addHeaderMenuItem();
        }
    }
    
    /**
     * Replaces the contents in place with five fixed entries, ids 11 to 15, and no header entry;
     * the list object stays the same.
     */
    final void buildMenu()
    {
        if (menuItems != null)
        {
            menuItems.clear();
            Resources r = getResources();
            Map<String, Object> cameraItem = new HashMap<String, Object>();
            cameraItem.put("id", 11);
            cameraItem.put("title", r.getString(R.string.mian_menu_camera));
            cameraItem.put("image", R.drawable.main_menu_livepreview);
            Map<String, Object> doorItem = new HashMap<String, Object>();
            doorItem.put("id", 12);
            doorItem.put("title", r.getString(R.string.mian_menu_door));
            doorItem.put("image", R.drawable.menu_body_door_n);
            Map<String, Object> settingItem = new HashMap<String, Object>();
            settingItem.put("id", 13);
            settingItem.put("title", r.getString(R.string.local_cfg_pwd_protect));
            settingItem.put("image", R.drawable.menu_password_settings_n);
            Map<String, Object> helpItem = new HashMap<String, Object>();
            helpItem.put("id", 14);
            helpItem.put("title", r.getString(R.string.fun_help));
            helpItem.put("image", R.drawable.menu_body_help_n);
            Map<String, Object> aboutItem = new HashMap<String, Object>();
            aboutItem.put("id", 15);
            aboutItem.put("title", r.getString(R.string.help_title_about));
            aboutItem.put("image", R.drawable.menu_body_about_n);
            
            menuItems.add(cameraItem);
            menuItems.add(doorItem);
            menuItems.add(settingItem);
            menuItems.add(helpItem);
            menuItems.add(aboutItem);
        }
    }
    
    private void initViews()
    {
        initTitleBar();
        initFunctionList();
        popWindowBg = findViewById(R.id.popWindow_bg);
        freezeView = findViewById(R.id.freeze_view);
    }
    
    private void initTitleBar()
    {
        titleLayout = findViewById(R.id.title_layout);
        titleCenter = (TextView) titleLayout.findViewById(R.id.title_center);
        titleRight = (ImageView) titleLayout.findViewById(R.id.title_right);
        titleRightEx = (ImageView) titleLayout.findViewById(R.id.title_right_ex);
        ((ImageView) titleLayout.findViewById(R.id.title_left)).setOnClickListener(new MainTitleLeftClickListener(this));
    }
    
    /**
     * Ignores rapid repeat taps, so one burst of taps cannot start both animations; otherwise
     * toggles the menu.
     */
    public void onTitleLeftClick(View v)
    {
        if (ActivityUtils.isFastDoubleClick())
        {
            return;
        }
        if (menuShown)
        {
            hideMenu();
        }
        else
        {
            showMenu();
        }
    }
    
    /**
     * Closes any open live preview menus first, then slides the panel in on top and keeps the
     * screen on while it shows.
     */
    final void showMenu()
    {
        if (LivePreviewFragment.instance != null)
        {
            LivePreviewFragment.instance.dismissMenus();
        }
        functionListView.startAnimation(showAnimation);
        functionListView.setVisibility(View.VISIBLE);
        functionListView.bringToFront();
        functionListView.setKeepScreenOn(true);
        menuShown = true;
    }
    
    /**
     * Does nothing when the menu is already hidden. For currentMenu 1 to 9, it reloads the items
     * and notifies the adapter 300 ms later, the length of the slide-out.
     */
    public void hideMenu()
    {
        if (menuShown)
        {
            if (currentMenu >= 1 && currentMenu <= 9)
            {
                reloadMenu();
                handler.postDelayed(new MainAdapterRefreshRunnable(this), 300);
            }
            functionListView.startAnimation(hideAnimation);
            functionListView.setVisibility(View.INVISIBLE);
            menuShown = false;
        }
    }
    
    private void initFunctionList()
    {
        functionListView = findViewById(R.id.function_list_view);
        functionList = (ListView) findViewById(R.id.function_list);
        menuAdapter = new FunctionMenuAdapter(this, getApplicationContext());
        functionList.setAdapter(menuAdapter);
        functionList.setOnItemClickListener(new MainMenuItemClickListener(this));
        functionListView.setOnClickListener(new MainBottomMaskClickListener(this));
    }
    
    /**
     * Inflates the list guide only when GuideSettings still reports it pending, then raises it
     * above the content.
     */
    private void showListGuide()
    {
        if (guideHelper.isGuideList())
        {
            ViewStub listGuideStub = (ViewStub) findViewById(R.id.list_guide_layout);
            listGuideStub.setOnInflateListener(new GuideStubInflateListener(this, listGuideStub));
            listGuideStub.inflate();
            listGuideStub.bringToFront();
        }
    }
    
    /**
     * Needs mounted external storage with enough free space. Otherwise it shows a toast and the
     * current fragment stays.
     */
    final void openPlayback()
    {
        if (!StorageUtils.isExternalStorageMounted())
        {
            showToast(R.string.common_msg_no_sdcard);
        }
        else if (!StorageUtils.hasEnoughSpace())
        {
            showToast(R.string.common_msg_sdcard_full);
        }
        else
        {
            Fragment f = new PlayBackTabFragment();
            switchFragment(f);
        }
    }
    
    final void openDeviceManager()
    {
        titleCenter.setText(getString(R.string.fun_dev_manage));
        Fragment fragment = new DeviceManagerFragment();
        switchFragment(fragment);
    }
    
    final void openLocalFiles()
    {
        Fragment f = new LocalFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LocalFileModule", "CCTV");
        f.setArguments(bundle);
        switchFragment(f);
    }
    
    final void openEMap()
    {
        Fragment f = new EMapFragment();
        switchFragment(f);
    }
    
    final void openFavorites()
    {
        Fragment f = new FavoriteManagerFragment();
        switchFragment(f);
    }
    
    final void openLocalSettings()
    {
        titleCenter.setText(getString(R.string.fun_local_config));
        switchFragment(new LocalSettingFragment());
    }
    
    final void openPasswordProtection()
    {
        titleCenter.setText(getString(R.string.local_cfg_pwd_protect));
        Fragment f = new PasswordProtectionFragment();
        switchFragment(f);
    }
    
    /**
     * Back is always consumed. An open menu is closed first; if it is not open and the current
     * fragment does not handle back, the exit confirmation appears.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ret = true;
            if (menuShown)
            {
                hideMenu();
            }
            else
            {
                if (!BaseFragment.onBackKeyDown())
                {
                    confirmExit();
                }
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    private void confirmExit()
    {
        showConfirmAndCancelDialog(this, R.string.common_msg_exit_app, new MainRefreshCallback(this));
    }
    
    /**
     * Releases players and stops the test service (unless it is running), logs out every device,
     * stops prelogin and cleans up the SDK, then finishes and ends the process.
     */
    final void exitApp()
    {
        if (LivePreviewFragment.instance != null)
        {
            LivePreviewFragment.instance.release();
        }
        if (PlaybackFragment.instance != null)
        {
            PlaybackFragment.instance.destroyPlayer();
        }
        if (PushTestService.instance != null && !PushTestService.running)
        {
            PushTestService.instance.stopSelf();
        }
        DeviceLoginManager.getInstance().logoutAll();
        INameSolution.instance().stopPreLoginService();
        INetSDK.Cleanup();
        finish();
        System.exit(0);
    }
    
    /**
     * Sets currentMenu to 7 and notifies the adapter so the menu marks push as active, then swaps
     * in PushFragment with the given bundle.
     */
    public void showPushFragment(Bundle b)
    {
        currentMenu = 7;
        menuAdapter.notifyDataSetChanged();
        titleCenter.setText(getString(R.string.fun_push_config));
        PushFragment fragment = new PushFragment();
        fragment.setArguments(b);
        switchFragment(fragment);
    }
    
    /**
     * Hides the right-side title icons so each new fragment starts without them.
     * commitAllowingStateLoss lets the swap happen even after state is saved, such as from
     * onActivityResult or onNewIntent.
     */
    public void switchFragment(Fragment f)
    {
        titleRight.setVisibility(View.INVISIBLE);
        titleRightEx.setVisibility(View.INVISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_fragment, f);
        ft.commitAllowingStateLoss();
    }
    
    /**
     * With isTwoMode false, the guide shows whatever the guide setting says. The stub is inflated
     * only once; after that it is only made visible again.
     */
    public void showLiveGuide(boolean isTwoMode)
    {
        if ((!isTwoMode || guideHelper.isGuideLive()))
        {
            if (liveGuideStub == null)
            {
                liveGuideStub = (ViewStub) findViewById(R.id.live_guide_layout);
                liveGuideStub.setOnInflateListener(new LiveGuideInflateListener(this, isTwoMode));
                liveGuideStub.inflate();
            }
            else
            {
                liveGuideStub.setVisibility(View.VISIBLE);
            }
            liveGuideStub.bringToFront();
        }
    }
    
    /**
     * Inflated only while GuideSettings reports the playback guide pending.
     */
    public void showPlaybackGuide()
    {
        if (guideHelper.isGuidePlayback())
        {
            ViewStub playbackGuideStub = (ViewStub) findViewById(R.id.playback_guide_layout);
            playbackGuideStub.setOnInflateListener(new PlaybackGuideInflateListener(this, playbackGuideStub));
            playbackGuideStub.inflate();
            playbackGuideStub.bringToFront();
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        instance = null;
    }
    
    public void openHelp()
    {
        titleCenter.setText(getString(R.string.fun_more));
        Fragment f = new HelpFragment();
        f.setArguments(new Bundle());
        switchFragment(f);
    }
    
    public void openAbout()
    {
        titleCenter.setText(getString(R.string.help_title_about));
        AboutFragment f = new AboutFragment();
        f.setArguments(new Bundle());
        switchFragment(f);
    }
    
    public void showPopWindowBg()
    {
        if (popWindowBg != null)
        {
            popWindowBg.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Hides the background only when it is currently visible and the view exists.
     */
    public void hidePopWindowBg()
    {
        if (popWindowBg != null)
        {
            if (popWindowBg.getVisibility() == View.VISIBLE)
            {
                popWindowBg.setVisibility(View.GONE);
            }
        }
    }
    
    public void hideTitleBar()
    {
        titleLayout.setVisibility(View.GONE);
    }
    
    /**
     * Event codes: 2 shows a toast, 3 shows a progress dialog (not cancelable by default), 4
     * dismisses it, 5 and 1004 return to live preview with the given data, 39 and 40 show guides,
     * and 1006 and 1007 show and hide the freeze overlay. Any other code is wrapped in a Message
     * and passed to the fragment found by fragmentID.
     */
    @Override
    public void handleFragmentEvent(int what, Bundle data, int fragmentID)
    {
        switch (what)
        {
            case 2:
                if (data != null)
                {
                    
                    String msg = data.getString("str");
                    UIUtility.showToast(activity, msg);
                }
                break;
            case 3:
                if (data != null)
                {
                    String str = data.getString("str");
                    boolean isCancelable = data.getBoolean("cancelable", false);
                    UIUtility.showProgressDialog(activity, str, isCancelable);
                }
                break;
            case 4:
                UIUtility.dismissProgressDialog();
                break;
            case 5:
            case 1004:
                currentMenu = 1;
                menuAdapter.notifyDataSetChanged();
                // Data from the fragment becomes the new live preview's arguments.
                showLivePreview(data);
                break;
            case 39:
                showLiveGuide(true);
                break;
            case 40:
                showPlaybackGuide();
                break;
            case 1006:
                // The overlay is raised to the front so it covers everything else while shown.
                freezeView.setVisibility(View.VISIBLE);
                freezeView.bringToFront();
                break;
            case 1007:
                freezeView.setVisibility(View.GONE);
                break;
            default:
                // 转交给对应的Fragment处理
                BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(fragmentID);
                Message message = new Message();
                message.what = what;
                message.setData(data);
                f.handleMessege(message);
                break;
        }
    }
    
    public void showTitleBar()
    {
        titleLayout.setVisibility(View.VISIBLE);
    }
    
    // 输入密码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 115)
        {
            if (resultCode == RESULT_OK)
            {
                String msg = data.getStringExtra("msg");
                int pushType = data.getIntExtra("pushType", 0);
                Bundle b = new Bundle();
                b.putBoolean("isPushEvent", true);
                b.putString("msg", msg);
                b.putInt("pushType", pushType);
                showPushFragment(b);
            }
            else
            {
                finish();
                System.exit(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.d("fragement", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        ChannelListController.getInstance(this).setActivity(this);
        hideMenu();
        boolean vip = getIntent().getBooleanExtra("VIP", false);
        if (!vip)
        {
            if (getIntent().getBooleanExtra("type", false))
            {
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(R.string.app_name);
                
                String msg = getIntent().getStringExtra("msg");
                int pushType = getIntent().getIntExtra("pushType", 0);
                noAnswerCall = getIntent().getBooleanExtra("NoAnswerCall", false);
                if (noAnswerCall)
                {
                    // Same rule as in onCreate: a missed call is always shown as pushType 3.
                    pushType = 3;
                }
                Bundle b = new Bundle();
                b.putBoolean("isPushEvent", true);
                b.putString("msg", msg);
                b.putInt("pushType", pushType);
                showPushFragment(b);
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Resets the current module to "CCTV" on every resume.
        DeviceTypeHelper.setCurrentModule(getApplicationContext(), "CCTV");
    }
}
