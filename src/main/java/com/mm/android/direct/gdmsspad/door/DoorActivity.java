/*
 * Hosts the door module's screens. It swaps fragments into R.id.content by a numeric mode, keeps a
 * slide-in function menu whose rows are maps built here, and routes fragment events arriving
 * through handleFragmentEvent. onCreate and onNewIntent read the launch intent. The NoAnswerCall
 * extra picks either the preview or the event-message fragment, and a push message in the msg
 * extra is marked read by its tag. initTitleBar binds the views that showFragment, the menu and
 * the title methods use, so onCreate calls it before showing any fragment.
 */
package com.mm.android.direct.gdmsspad.door;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.eventmassage.DoorMessageFragment;
import com.mm.android.direct.gdmsspad.door.eventmassage.PushMessageManager;
import com.mm.android.direct.gdmsspad.help.AboutFragment;
import com.mm.android.direct.gdmsspad.help.HelpFragment;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.android.direct.gdmsspad.localFile.LocalFileFragment;
import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.baseClass.BaseFragmentActivity;
import com.mm.common.baseClass.IEventHandler;
import com.mm.logic.utility.DeviceTypeHelper;
import com.mm.logic.utility.UIUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DoorActivity extends BaseFragmentActivity implements IEventHandler
{
    /**
     * Assigned in onCreate; getInstance returns this field.
     */
    public static DoorActivity instance = null;
    
    private RelativeLayout titleBar;
    
    private TextView titleCenter; 
    
    private ImageView titleCenterImage;
    
    private ImageView titleLeftImage;
    
    private ImageView titleRightImage;
    
    private View functionListView;
    
    /**
     * Overlay that handleFragmentEvent shows and raises on event 1006 and hides on 1007.
     */
    private View freezeView;
    
    /**
     * Background layer toggled by showPopWindow and hidePopWindow, both of which tolerate it being
     * null.
     */
    private View popWindowBg;
    
    ListView functionList;
    
    /**
     * Updated only by showFragment; showHelp, showAbout and showPasswordProtection swap the
     * content without touching it.
     */
    private Fragment currentFragment;
    
    /**
     * Slides the menu in from menuWidth pixels left of its place; hideAnimation is the reverse.
     * Both last 300 ms.
     */
    private Animation showAnimation;
    
    private Animation hideAnimation;
    
    /**
     * True while the function menu is visible; onKeyDown, onTitleLeftClick and hideFunctionList
     * branch on it.
     */
    boolean functionListShown = false;
    
    /**
     * Menu rows, each a map with an "id" key and, apart from the header row, "title" and "image"
     * keys. The list object is created once in initAnimations and refilled in place by
     * buildDoorMenu or buildMainMenu.
     */
    List<Map<String,Object>> menuItems;
    
    FunctionAdapter menuAdapter;
    
    /**
     * Selected menu row: 21 to 24 are the door rows from buildDoorMenu, and hideFunctionList
     * rebuilds the door menu only while one of these is set.
     */
    int currentMenuId;

    /**
     * Bound to the looper of the thread that constructs the activity; used to delay the adapter
     * refresh after the menu hides.
     */
    Handler handler = new Handler();

    public static DoorActivity getInstance() {
        if (null == instance) {
            instance = new DoorActivity();
        }
        return instance;
    }

	/**
	 * Does nothing unless the dss_password preferences have isOpen equal to 1. In that case it
	 * starts DialogActivity with type 8 and the stored password under request code 115. A
	 * cancelled result carrying noinputpwd closes this activity in onActivityResult.
	 */
	private void showPasswordDialog(String msg) {
	    
		SharedPreferences sp = getSharedPreferences("dss_password",MODE_PRIVATE);
		// pwd is null when no password was saved, and it is put into the intent as it is.
		String pwd=sp.getString("password",null);
		int i = sp.getInt("isOpen", 0);
		
		if(i==1)
		{
			Intent intent=new Intent();
		    intent.putExtra("type",8);
		    intent.putExtra("password",pwd);
			intent.setClass(getApplicationContext(), DialogActivity.class);
			startActivityForResult(intent,115);
		}
	}
    
    // mode: 1 preview, 2 device manage, 3 local files, 4 event messages
    private BaseFragment createFragment(int mode) {
        
        // Any mode outside 1 to 4 leaves this null, and showFragment then changes nothing.
        BaseFragment fragment = null;
        
        if (1 == mode) {
            
            fragment = new DoorPreviewFragment();
            
            // Only the preview mode hides the right title image; the other modes leave its
            // visibility as it was.
            titleRightImage.setVisibility(View.INVISIBLE);

        }
        else if (2 == mode) {
            
            fragment = new DoorDeviceManageFragment();
            
        }
        else if (3 == mode) {
            
            LocalFileFragment localFileFragment = new LocalFileFragment();
            
            Bundle bundle = new Bundle();
            
            // showFragment replaces these arguments with its own bundle whenever that bundle is
            // non-null.
            bundle.putString("LocalFileModule","DOOR");
            
            localFileFragment.setArguments(bundle);
            
            fragment = localFileFragment;
            
        }
        else if (4 == mode) {
            
            fragment = new DoorMessageFragment();
            
        }

        return fragment;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        
        super.onCreate(savedInstanceState);
        
        // Published before any view or fragment is set up, so the static field already points at
        // this activity while the screen is built.
        instance = this;
        
        setContentView(R.layout.door_activity);
        
        // Registers this activity with the shared ChannelListController; onNewIntent repeats the
        // call for a reused instance.
        ChannelListController.getInstance(this).setActivity(this);
        
        // Besides the animations, this creates and fills menuItems before initTitleBar builds the
        // menu adapter.
        initAnimations();
        
        initTitleBar();
        
        // A missing NoAnswerCall extra counts as true, so a plain launch opens the preview (mode
        // 1, row 21), while false opens the event list (mode 4, row 24). All intent extras become
        // the fragment's arguments.
        boolean noanswer = getIntent().getBooleanExtra("NoAnswerCall", true);
        
        Bundle bundle = getIntent().getExtras();
        if (noanswer){
            showFragment(1, bundle);
            currentMenuId = 21;
            if (null != menuAdapter) {
                
                menuAdapter.notifyDataSetChanged();
            }
                
            
        }
        else
        {
            showFragment(4, bundle);
            currentMenuId = 24;
            if (null != menuAdapter) {
                
                menuAdapter.notifyDataSetChanged();
            }
        }
        
        // functionListShown starts false, so on first creation this returns at once.
        hideFunctionList();
        
        // A push launch carries type true and a msg. The part before the first "::" is the tag
        // marked as read, e.g. "abc::xyz" gives "abc", and a msg without "::" is used whole. The
        // password dialog appears only when neither status_foreground nor status_background is
        // true.
        boolean type = getIntent().getBooleanExtra("type", false);
        String msg = getIntent().getStringExtra("msg");
        if (type && msg != null) {
        	String msgTag = msg.split("::")[0];
        	
        	PushMessageManager.getInstance().markAsRead(getApplicationContext(), msgTag);
        	boolean status_foreground = getIntent().getBooleanExtra("status_foreground", false);
        	boolean status_background = getIntent().getBooleanExtra("status_background", false);
        	if (status_foreground == false && status_background == false) {
        		showPasswordDialog(msg);
        	}
        }
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();
        
        // Runs on every return to the front, so the current module is set back to DOOR after
        // visiting another screen.
        DeviceTypeHelper.setCurrentModule(getApplicationContext(),"DOOR");
        
    }
    
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
        
    }
    
    private void showExitDialog(){
        
        showConfirmAndCancelDialog(this, R.string.common_msg_exit_app, new ActivityCallback(this));
        
    }
    
    /**
     * Back is always consumed. With the menu open it only closes the menu, and only a Back press
     * with the menu hidden asks whether to exit. Every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        
        boolean handled = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (functionListShown) {
                
                hideFunctionList();
                
            }
            else {
                
                showExitDialog();
                
            }
            
            handled = true;
            
        }
        else {
            
            handled = super.onKeyDown(keyCode, event);
            
        }
        
        return handled;
        
    }
    
    private void initAnimations() {
        
        // Both animations translate by exactly this pixel distance along x.
        int menuWidth = getResources().getDimensionPixelOffset(R.dimen.common_menu_widrh);
        
        showAnimation = (Animation) new TranslateAnimation(-menuWidth, 0, 0, 0);
        
        showAnimation.setDuration(300);
        
        hideAnimation = (Animation) new TranslateAnimation(0, -menuWidth, 0, 0);
        
        hideAnimation.setDuration(300);
        
        // Must exist before buildDoorMenu, which does nothing when menuItems is null.
        menuItems = new ArrayList<Map<String, Object>>();
        
        buildDoorMenu();
        
        
    }
    
    /**
     * Refills menuItems with a header map of id -21 at index 0, then preview 21, device management
     * 22, local files 23 and event list 24, in that order. Rows 21 and 24 are the ids onCreate and
     * onNewIntent select.
     */
    final void buildDoorMenu() {
        
        if (null != menuItems) {
            
            menuItems.clear();
            
            // title entry at the head of the menu
            Map<String, Object> menuItem = new HashMap<String, Object>();
            
            menuItem.put("id", -21);
            
            // built but never added to the menu
            Map<String, Object> blankItem = new HashMap<String, Object>();
            
            blankItem.put("id", 0);
            
            // The list was just cleared, so index 0 is the same as appending; the header stays
            // first.
            menuItems.add(0, menuItem);
            
            Resources resources = getResources();
            
            Map<String, Object> previewMap = new HashMap<String, Object>();
            
            previewMap.put("id", 21);
            
            previewMap.put("title", resources.getString(R.string.fun_preview));
            
            previewMap.put("image", R.drawable.main_menu_livepreview);

            Map<String, Object> deviceMap = new HashMap<String, Object>();
            
            deviceMap.put("id", 22);
            
            deviceMap.put("title", resources.getString(R.string.fun_dev_manage));
            
            deviceMap.put("image", R.drawable.main_menu_device);
            
            Map<String, Object> localFileMap = new HashMap<String, Object>();
            
            localFileMap.put("id", 23);
            
            localFileMap.put("title", resources.getString(R.string.fun_local_files));
            
            localFileMap.put("image", R.drawable.main_menu_localfile);
            
            Map<String, Object> eventMap = new HashMap<String, Object>();
            
            eventMap.put("id", 24);
            
            eventMap.put("title", resources.getString(R.string.fun_event_list));
            
            eventMap.put("image", R.drawable.main_menu_pushconfig);
            
            menuItems.add(previewMap);
            
            menuItems.add(deviceMap);
            
            menuItems.add(localFileMap);
            
            menuItems.add(eventMap);
            
        }
        
    }
    
    /**
     * Replaces the door rows with five top-level rows, ids 11 to 15 (camera, door, password
     * protection, help, about), and adds no header row.
     */
    final void buildMainMenu() {
        
        if (null != menuItems) {
            
            menuItems.clear();
            
            Resources resources = getResources();
            
            Map<String, Object> cameraMap = new HashMap<String, Object>();
            
            cameraMap.put("id", 11);
            
            cameraMap.put("title", resources.getString(R.string.mian_menu_camera));
            
            cameraMap.put("image", R.drawable.main_menu_livepreview);
            
            Map<String, Object> doorMap = new HashMap<String, Object>();
            
            doorMap.put("id", 12);
            
            doorMap.put("title", resources.getString(R.string.mian_menu_door));
            
            doorMap.put("image", R.drawable.menu_body_door_n);
            
            Map<String, Object> pwdProtection = new HashMap<String, Object>();
            
            pwdProtection.put("id", 13);
            
            pwdProtection.put("title", resources.getString(R.string.local_cfg_pwd_protect));
            
            pwdProtection.put("image", R.drawable.menu_password_settings_n);
            
            Map<String, Object> helpMap = new HashMap<String, Object>();
            
            helpMap.put("id", 14);
            
            helpMap.put("title", resources.getString(R.string.fun_help));
            
            helpMap.put("image", R.drawable.menu_body_help_n);
            
            Map<String, Object> aboutMap = new HashMap<String, Object>();
            
            aboutMap.put("id", 15);
            
            aboutMap.put("title", resources.getString(R.string.help_title_about));
            
            aboutMap.put("image", R.drawable.menu_body_about_n);
            
            menuItems.add(cameraMap);
            
            menuItems.add(doorMap);
            
            menuItems.add(pwdProtection);
            
            menuItems.add(helpMap);
            
            menuItems.add(aboutMap);
            
        }
        
    }
    
    /**
     * Tears down in order: logs out all devices, stops the pre-login service, cleans up the
     * network SDK, then finishes and ends the whole process with System.exit(0).
     */
    final void exitApplication() {
        
        DeviceLoginManager.getInstance().logoutAll();
        
        INameSolution.instance().stopPreLoginService();
        
        INetSDK.Cleanup();
        
        finish();
        
        System.exit(0);
        
    }
    
    /**
     * Unlike showFragment, this sets the title text itself and leaves currentFragment and
     * currentMenuId unchanged.
     */
    final void showPasswordProtection() {
        
        titleCenter.setText(getString(R.string.local_cfg_pwd_protect));
        
        titleRightImage.setVisibility(View.INVISIBLE);
        
        PasswordProtectionFragment fragment = new PasswordProtectionFragment();
        
        replaceFragment(fragment, R.id.content);
        
    }
    
    /**
     * The ListView draws its rows through FunctionAdapter and sends row taps to
     * MenuItemClickListener. Taps on the menu's container view go to ToggleClickListener.
     */
    private void initFunctionList() {
        
        functionListView = findViewById(R.id.function_list_view);
        
        functionList = (ListView) findViewById(R.id.function_list);
        
        menuAdapter = new FunctionAdapter(this, getApplicationContext());
        
        functionList.setAdapter(menuAdapter);
        
        functionList.setOnItemClickListener(new MenuItemClickListener(this));
        
        functionListView.setOnClickListener(new ToggleClickListener(this));
        
    }
    
    /**
     * Lets a live DoorPreviewFragment react first, then plays the slide-in, raises the menu above
     * the content and keeps the screen on.
     */
    final void showFunctionList() {
        
        if (null != DoorPreviewFragment.instance) {
        	DoorPreviewFragment.instance.onMenuShown();
        }
        
        functionListView.startAnimation(showAnimation);
        
        functionListView.setVisibility(View.VISIBLE);
        
        functionListView.bringToFront();
        
        functionListView.setKeepScreenOn(true);
        
        functionListShown = true;
        
    }
    
    /**
     * Always reveals the left title image, then sets the centre text only for modes 1, 2 and 3.
     * Any other mode, 4 included, keeps the previous title.
     */
    public void updateTitleForMode(int mode) {
        
        if (null != titleLeftImage) {
            
            titleLeftImage.setVisibility(View.VISIBLE);
            
        }
        
        switch (mode) {
        
            case 1: {
                
                titleCenter.setText(getResources().getString(R.string.fun_preview));
                
                break;
                
            }
            
            case 2: {
                
                titleCenter.setText(getResources().getString(R.string.fun_dev_manage));
                
                break;
                
            }
            
            case 3: {
                
                titleCenter.setText(getResources().getString(R.string.fun_event_list));
                
                break;
                
            }
            
            default:
                
                break;
                
        }
        
    }
    
    /**
     * Main path for switching screens: build the fragment for the mode, attach the bundle as its
     * arguments, swap it into R.id.content, set the title and record it as currentFragment. An
     * unknown mode leaves everything unchanged.
     */
    public void showFragment(int mode, Bundle bundle) {
        
        Fragment fragment = createFragment(mode);
        
        if (null != fragment) {
            
            if (null != bundle) {
                
                fragment.setArguments(bundle);
                
            }
            
            replaceFragment(fragment,R.id.content);
            
            updateTitleForMode(mode);

            setCurrentFragment(fragment);
        }
        
    }
    
    public void setCurrentFragment(Fragment currentFragment) {
        
        this.currentFragment = currentFragment;
        
    }
    
    /**
     * commitAllowingStateLoss lets the swap go through even after the activity's state was saved,
     * as can happen from onNewIntent or an event callback. The change is then not part of the
     * saved state.
     */
    public void replaceFragment(Fragment baseFragment, int fragmentId) {

    	if (null == baseFragment) {
    		return ;
    	}
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        transaction.replace(fragmentId, baseFragment);
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Unlike showAbout, this leaves the centre title text as it was.
     */
    public void showHelp() {
        
        titleRightImage.setVisibility(View.INVISIBLE);
        
        Fragment fragment = new HelpFragment();
        
        Bundle bundle = new Bundle();
        
        fragment.setArguments(bundle);
        
        replaceFragment(fragment,R.id.content);
        
    }
    
    public void showAbout() {
        
        titleCenter.setText(getString(R.string.help_title_about));
        
        titleRightImage.setVisibility(View.INVISIBLE);
        
        Fragment fragment = new AboutFragment();
        
        Bundle bundle = new Bundle();
        
        fragment.setArguments(bundle);
        
        replaceFragment(fragment, R.id.content);
        
    }
    
    /**
     * Binds the title-bar and overlay views and must run before any method that touches
     * titleCenter, titleRightImage, freezeView or the menu. It ends by building the function list.
     */
    public void initTitleBar() {
        
        titleBar = (RelativeLayout) findViewById(R.id.title);
        
        titleCenter = (TextView) findViewById(R.id.title_center);
        
        titleCenterImage = (ImageView) findViewById(R.id.title_center_image);
        
        titleCenterImage.setVisibility(View.GONE);
        
        titleCenterImage.setBackgroundResource(R.drawable.door_livepreview_title_down_n);
        
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        
        titleLeftImage.setOnClickListener(new TitleLeftClickListener(this));
        
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        
        titleCenterImage.setOnClickListener(new PlaceholderClickListener(this));
        
        titleCenter.setOnClickListener(new PlaceholderClickListenerTwo(this));
        
        popWindowBg = findViewById(R.id.popWindow_bg);
        
        freezeView = findViewById(R.id.freeze_view);
        
        initFunctionList();
        
    }
    
    /**
     * No-op while the menu is hidden. If a door row is selected, the rows are rebuilt and the
     * adapter is refreshed 300 ms later, the same length as the hide animation.
     */
    public void hideFunctionList() {
    	
        if (functionListShown) {
            
            if (currentMenuId == 21
                || currentMenuId == 22
                || currentMenuId == 23
                || currentMenuId == 24) {
                
                buildDoorMenu();
                
                handler.postDelayed(new NotifyAdapterRunnable(this), 300);
                
            }
            
            functionListView.startAnimation(hideAnimation);
            
            functionListView.setVisibility(View.INVISIBLE);
            
            functionListShown = false;
            
        }
    
    }
    
    public void hideTitleBar() {
        
        titleBar.setVisibility(View.GONE);
        
    }
    
    public void showTitleBar() {
        
        titleBar.setVisibility(View.VISIBLE);
        
    }

    public void showPopWindow() {
        
        if (null != popWindowBg) {
            
            popWindowBg.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Events 5 and 1004 select row 21 and open the preview. 1006 shows the freeze overlay on top
     * and 1007 removes it. Any other id is wrapped in a Message (what = msgID, data = bundle) for
     * the fragment held in container fragmentID.
     */
    @Override
    public void handleFragmentEvent(int msgID, Bundle bundle, int fragmentID){
        
        switch (msgID) {
        
            case 5:
            case 1004:
                
                currentMenuId = 21;
                
                menuAdapter.notifyDataSetChanged();
                
                showFragment(1, bundle);
                
                break;
                
            case 1006:
            
                freezeView.setVisibility(View.VISIBLE);
                freezeView.bringToFront();
                
                break;
            case 1007:
                
                freezeView.setVisibility(View.GONE);
                break;
                
            default:
            
                BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(fragmentID);
        
        		Message msg = new Message();

        		msg.what = msgID;
        		msg.setData(bundle);
            
                currentFragment.handleMessege(msg);
                         
                break;
                
        }
    }
    
    public void hidePopWindow() {
        
        if (null != popWindowBg && popWindowBg.getVisibility() == View.VISIBLE) {
            
            popWindowBg.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    
        // A cancelled password dialog that reports noinputpwd closes this activity, and every
        // result still reaches the base class.
        if (resultCode == RESULT_CANCELED) {
        		if (data != null && data.getBooleanExtra("noinputpwd", false)){
        		finish();
        	}
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent){
        // Handles a new intent for an already running instance with the same preview or event-list
        // choice as onCreate. A push message is marked read here too, but no password dialog is
        // shown.
        super.onNewIntent(intent);
        
        // Without this, getIntent below would still return the original launch intent.
        setIntent(intent);
        
        ChannelListController.getInstance(this).setActivity(this);
        
        boolean noanswer = getIntent().getBooleanExtra("NoAnswerCall", true);
        
        Bundle bundle = getIntent().getExtras();
        if (noanswer){
            showFragment(1, bundle);
            currentMenuId = 21;
            if (null != menuAdapter) {
                
                menuAdapter.notifyDataSetChanged();
            }
                
            
        }
        else
        {
            showFragment(4, bundle);
            currentMenuId = 24;
            if (null != menuAdapter) {
                
                menuAdapter.notifyDataSetChanged();
            }
        }
        
        hideFunctionList();
        
        boolean type = getIntent().getBooleanExtra("type", false);
        String msg = getIntent().getStringExtra("msg");
        if (type && msg != null) {
	    	String msgTag = msg.split("::")[0];
	    	
	    	PushMessageManager.getInstance().markAsRead(getApplicationContext(), msgTag);
        }
    }
    
    /**
     * event is triggered when title bar left section is clicked.
     */
    public void onTitleLeftClick(View view) {
        
        // The menu toggles only while UIUtility.isFastDoubleClick() is false; while it is true the
        // click does nothing.
        if (!UIUtility.isFastDoubleClick()) {
            
            if (functionListShown) {
                
                hideFunctionList();
                
            }
            else {
                
                showFunctionList();
                
            }
            
        }
        
    }
}
