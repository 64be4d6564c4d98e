/*
 * Handles taps on the activity's function menu by reading the tapped item's id from
 * activity.menuItems. Depending on the id, it returns to MainActivity, swaps between the main and
 * door menus, or shows a page. Menu swaps disable functionList and post EnableMenuRunnable or
 * RefreshMenuRunnable 300 ms later to turn it back on. currentMenuId records the shown page, so
 * tapping the current item only hides the list.
 */
package com.mm.android.direct.gdmsspad.door;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.logic.utility.UIUtility;

import java.util.Map;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final DoorActivity activity;

    MenuItemClickListener(DoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu acts only when UIUtility.isFastDoubleClick() returns false.
        if (!UIUtility.isFastDoubleClick()) {

            // Each item is a Map holding an Integer under "id"; a missing id fails on unboxing.
            int menuId = (Integer) ((Map) activity.menuItems.get(position)).get("id");
            if (menuId == 11) { //返回上一级
                Intent intent = new Intent();
                intent.setClass(activity,MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if (menuId == 12) {
                activity.hideFunctionList();
                activity.buildDoorMenu();
                activity.functionList.setEnabled(false);
                activity.handler.postDelayed(new EnableMenuRunnable(this), 300);
                if (activity.currentMenuId != 13 && activity.currentMenuId != 14 && activity.currentMenuId != 15) {
                    return;
                }
                menuId = 21;
            } else if (menuId == -21) {
                activity.hideFunctionList();
                activity.buildMainMenu();
                activity.functionList.setEnabled(false);
                activity.handler.postDelayed(new RefreshMenuRunnable(this), 300);
                return;
            } else if (menuId == 0) {
                return;
            }
            if (activity.currentMenuId == menuId) { //若选中的与当前的相同
                activity.hideFunctionList();
            } else {
                activity.currentMenuId = menuId;
                activity.menuAdapter.notifyDataSetChanged();
                // Ids 21 to 24 map to fragments 1 to 4, and ids 13 to 15 to password protection,
                // help and about. Any other id only updates currentMenuId and hides the list.
                switch (menuId) {
                    case 21:
                        activity.showFragment(1, null);
                        break;
                    case 22:
                        activity.showFragment(2, null);
                        break;
                    case 23:
                        activity.showFragment(3, null);
                        break;
                    case 24:
                        activity.showFragment(4, null);
                        break;
                    case 13:
                        activity.showPasswordProtection();
                        break;
                    case 14:
                        activity.showHelp();
                        break;
                    case 15:
                        activity.showAbout();
                        break;
                }
                activity.hideFunctionList();
            }
        }
    }
}
