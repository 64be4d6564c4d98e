/*
 * A focusable popup window that lists alarm types and reports the user's choice to one
 * AlarmTypeSelectListener. The constructor builds the list with AlarmTypeAdapter and
 * PopupItemClickListener, then applies the size and window flags. A tap dismisses the popup and
 * then passes the chosen entry to the listener. The items list is shared by reference with the
 * adapter and the click listener.
 */
package com.mm.android.direct.gdmsspad.push;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mm.android.direct.VideoViewHD.R;

import java.util.ArrayList;

public class AlarmTypePopup extends PopupWindow
{
  private Context context;
  private ListView listView;
  ArrayList<AlarmType> items;
  /**
   * Stays null until setSelectListener is called; every use in this package checks it for null
   * first.
   */
  AlarmTypeSelectListener listener;
  
  public AlarmTypePopup(Context context, ArrayList<AlarmType> items, int width, int height)
  {
    this.context = context;
    this.items = items;
    initView();
    setWidth(width);
    setHeight(height);
    // On older platform versions a PopupWindow closes on an outside touch only when it has a
    // background, so this pairs with setOutsideTouchable.
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(true);
    setFocusable(true);
    update();
    // Fires on every dismissal, including outside touches and the back key, not only on dismissals
    // made through dismissWithCallback.
    setOnDismissListener(new PopupDismissListener(this));
  }
  
  private void initView()
  {
    View view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.push_alarmtype_spinner, null);
    this.listView = ((ListView)view.findViewById(R.id.alarmtype_listview));
    AlarmTypeAdapter adapter = new AlarmTypeAdapter(this, this.context);
    this.listView.setAdapter(adapter);
    this.listView.setOnItemClickListener(new PopupItemClickListener(this));
    setContentView(view);
  }
  
  public void setSelectListener(AlarmTypeSelectListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Does nothing when the popup is not showing, so a repeated call has no effect.
   */
  final void dismissWithCallback()
  {
    if (isShowing())
    {
      dismiss();
      if (this.listener != null) {
        this.listener.onDismissed();
      }
    }
  }
}
