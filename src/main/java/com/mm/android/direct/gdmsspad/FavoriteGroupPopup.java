/*
 * Shows the group list as a focusable popup centred on a parent view, and tears it down when it
 * closes. showPopup inflates the layout, reloadGroups fetches the groups from GroupManager, and
 * initViews wires the list, the empty layout and the title buttons. The PopupWindow is then shown
 * with a dismiss listener. On dismiss that listener hides the keyboard, fires the callback and
 * calls release, which nulls context and groups. A later showPopup therefore returns false, so
 * each object is used once.
 */
package com.mm.android.direct.gdmsspad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.android.direct.gdmsspad.widget.emptyLayout.CommonEmptyLayout;
import com.mm.device.GroupManager;
import com.mm.device.WindowLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGroupPopup {

	/** 上下文对象 */
	Context context;
	/** 根窗口 */
	PopupWindow popupWindow;
	/** 当前选中的分组 */
	WindowLayout selectedGroup;
	/** 编辑控件 */
	EditText newGroupEdit;
	/** 软键盘管理对象 */
	InputMethodManager inputMethodManager;
	/** 窗格集合 */
	List<WindowLayout> groups=new ArrayList<WindowLayout>();
	/** 回调 */
	DataCallback dismissCallback=null;
	/** 分组适配器 */
	GroupListAdapter adapter;
	
	/** 模式 */
	int mode;
	
	/**
	 * 构造器
	 * @param context
	 * @param mode
	 */
	public FavoriteGroupPopup(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		
		// Kept for the dismiss listener, which hides the keyboard from the new group edit box.
		this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * 重载
	 */
	private void reloadGroups(View view){
		
		// Empties the current list, then swaps in the groups GroupManager returns for argument 0;
		// the views are rebuilt only when a root view is given.
		this.groups.clear();
		this.groups=GroupManager.getInstance().getGroups(0);
		if(view!=null){
			initViews(view);
		}
		
	}
	
	// Lets the title listeners reach the private empty-state update
	static void refreshEmptyState(FavoriteGroupPopup popup, CommonEmptyLayout layoutEmpty) {
		popup.updateEmptyState(layoutEmpty);
	}
	
	/**
	 * 更新空布局状态
	 * @param layoutEmpty
	 */
	private void updateEmptyState(CommonEmptyLayout layoutEmpty) {
		// An empty group list shows the empty layout; any group hides it with GONE so the list
		// takes its space.
		if (this.groups.isEmpty()) {
			layoutEmpty.setVisibility(View.VISIBLE);
		} else {
			layoutEmpty.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 释放
	 */
	final void release(){
		
		this.groups.clear();
		this.groups=null;
		
		this.context=null;
		this.adapter=null;
		this.dismissCallback=null;
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(View rootView){
		
		this.newGroupEdit=(EditText)rootView.findViewById(R.id.livepreview_newcollection_edittext);
		
		/* 设置空布局 */
		CommonEmptyLayout layoutEmpty=(CommonEmptyLayout)rootView.findViewById(R.id.livepreview_empty_layout);
		
		/* 设置列表 */
		ListView list=(ListView)rootView.findViewById(R.id.favorite_list);
		// The adapter is given this popup, and the empty state is computed right after it is
		// attached, from the groups just loaded by reloadGroups.
		this.adapter=new GroupListAdapter(this,this.context);
		list.setAdapter(this.adapter);
		this.updateEmptyState(layoutEmpty);
		list.setOnItemClickListener(new FavoriteChannelClickListener(this));
		
		
		CommonTitle title=(CommonTitle)rootView.findViewById(R.id.title_layout);
		title.setTheme(3);
		title.setLeftVisibility(View.VISIBLE);
		title.setLeftIcon(R.drawable.common_title_close);
		title.setLeftListener(new GroupTitleBackClickListener(this,list,title,layoutEmpty));
		title.setTitleText(this.context.getResources().getString(R.string.group_title));
		title.setRightVisibility(View.VISIBLE);
		title.setRightIcon(R.drawable.common_title_add);
		title.setRightListener(new GroupTitleSaveClickListener(this,list,title,layoutEmpty));
		
	}
	
	/**
	 * 关闭
	 */
	private void dismissPopup(){
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			// Cleared after dismissing so a second hidePopup does nothing; dismiss also triggers
			// the listener that releases this object.
			this.popupWindow = null;
		}
	}
	
	/**
	 * 隐藏
	 */
	public void hidePopup(){
		this.dismissPopup();
	}
	
	/**
	 * 设置关闭弹出窗后回调
	 * @param callback
	 */
	public void setDismissCallback(DataCallback callback){
		this.dismissCallback=callback;
	}
	
	/**
	 * 显示弹出列表
	 */
	public boolean showPopup(View parent,int width,int height,int xOffset,int yOffset){
		
		// release sets context to null, so once the popup has been dismissed this returns false
		// without touching the null groups list.
		if (this.context == null) {
			return false;
		}
		
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.livepreview_favorite_list_layout, null);
        
        this.reloadGroups(rootView);
		
		this.popupWindow=new PopupWindow(rootView,width,height);
		// A background drawable is set so the focusable PopupWindow closes on outside touches and
		// the back key.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.update();
		this.popupWindow.showAtLocation(parent,Gravity.CENTER,xOffset,yOffset);
		this.popupWindow.setOnDismissListener(new FavoritePopupDismissListener(this));
		return true;
	}
}
