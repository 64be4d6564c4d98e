/*
 * Turns a tap on a function menu row into navigation in MainActivity, reading the row's "id" from
 * menuItems by position. Ids -1 and 0 do nothing. Id 12 hides the menu and opens the door screen
 * after 300 ms. Id -21 rebuilds the menu and shows it again after 300 ms, and id 11 reloads it.
 * Other ids set currentMenu, redraw the rows and open their section, or only hide the menu if that
 * section is already current.
 */
package com.mm.android.direct.gdmsspad;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mm.logic.utility.UIUtility;

import java.util.Map;

/**
 * Menu item click listener.
 */
class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored entirely while UIUtility.isFastDoubleClick() is true.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        int itemId = (Integer)((Map)activity.menuItems.get(position)).get("id");
        if (itemId != -1) {
            if (itemId == 11) {
                activity.hideMenu();
                activity.reloadMenu();
                activity.functionList.setEnabled(false);
                // The list stays disabled for 300 ms, until MenuEnableRunnable re-enables it, so
                // taps are not handled while the items change.
                activity.handler.postDelayed(new MenuEnableRunnable(this), 300L);
                // For example, with currentMenu 14, id 11 carries on as id 1 and opens live
                // preview. From any other section it stops after the reload.
                if (activity.currentMenu != 13 && activity.currentMenu != 14 && activity.currentMenu != 15) {
                    return;
                }
                itemId = 1;
            } else if (itemId == 12) {
                activity.hideMenu();
                activity.handler.postDelayed(new OpenDoorRunnable(this), 300L);
                return;
            } else if (itemId == -21) {
                activity.hideMenu();
                activity.buildMenu();
                activity.functionList.setEnabled(false);
                activity.handler.postDelayed(new MenuResetRunnable(this), 300L);
                return;
            } else if (itemId == 0) {
                return;
            }
            // Tapping the section that is already open only closes the menu.
            if (activity.currentMenu == itemId) {
                activity.hideMenu();
            } else {
                activity.currentMenu = itemId;
                activity.menuAdapter.notifyDataSetChanged();
                // Ids 9 and 14 both open help. An id with no case only updates currentMenu and
                // hides the menu.
                switch (itemId) {
                    case 1:
                        activity.showLivePreview((Bundle)null);
                        break;
                    case 2:
                        activity.openPlayback();
                        break;
                    case 3:
                        activity.openDeviceManager();
                        break;
                    case 4:
                        activity.openLocalFiles();
                        break;
                    case 5:
                        activity.openEMap();
                        break;
                    case 6:
                        activity.openFavorites();
                        break;
                    case 7:
                        activity.showPushFragment((Bundle)null);
                        break;
                    case 8:
                        activity.openLocalSettings();
                        break;
                    case 9:
                        activity.openHelp();
                        break;
                    case 13:
                        activity.openPasswordProtection();
                        break;
                    case 14:
                        activity.openHelp();
                        break;
                    case 15:
                        activity.openAbout();
                }
                activity.hideMenu();
            }
        }
    }
}
