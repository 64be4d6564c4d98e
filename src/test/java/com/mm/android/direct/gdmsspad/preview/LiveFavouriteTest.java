/*
 * Drives the live view's favourite menu end to end: one selected channel is saved into a channel
 * group made on the spot, and the whole page is saved as a named view. Both results are read back
 * from GroupManager and ChannelManager2. They are compared by channel id with the ids that
 * ChannelManager gives the channels played.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** L18: the favourite button puts the selected channel into a group, or saves the page as a view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveFavouriteTest extends LiveRun {

    /**
     * Collects getMode of each cell, which the test compares with channel ids; the set ignores
     * repeats and order.
     */
    private static Set<Integer> channels(List<NumericSettings> cells) {
        Set<Integer> ids = new HashSet<>();
        for (NumericSettings cell : cells) {
            ids.add(cell.getMode());
        }
        return ids;
    }

    @Test
    public void theSelectedChannelGoesIntoANewGroupAndThePageIsSavedAsAView() throws Exception {
        LiveRun.reset();
        DeviceInfo nvr = LiveRun.nvr();
        DeviceInfo dvr = LiveRun.dvr();
        startLive();
        LiveRun.play(main, "NVR", "Gate", "DVR2", "Hall");
        // Channel 0 of each device is the one played: Gate on the NVR, Hall on DVR2.
        int gate = ChannelManager.getInstance().getChannel(nvr.getId(), 0).getId();
        int hall = ChannelManager.getInstance().getChannel(dvr.getId(), 0).getId();

        // Tapping the cell that shows NVR-Gate selects it as the channel to save.
        LiveRun.tapCell(window, LiveRun.windowOf(window, "NVR-Gate"));
        AppRun.tap(live.mMenuFavorite);
        AppRun.tap(live.favoritePopup.getContentView().findViewById(R.id.livepreview_favchn_btn));
        // The group list sits in a PopupWindow kept in the favourite group popup's popupWindow
        // field.
        View groups = ((PopupWindow) AppRun.field(live.favoriteGroupPopup, "popupWindow")).getContentView();
        View add = AppRun.shown(groups.findViewById(R.id.title_layout), R.id.title_right);
        // The first tap on the title bar's add control comes before any name is typed; the second,
        // with the name still empty, gives the empty-name toast.
        AppRun.tap(add);
        // an empty name is refused
        AppRun.tap(add);
        assertEquals(main.getString(R.string.common_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) groups.findViewById(R.id.livepreview_newcollection_edittext)).setText("Entrances");
        // With a name set, add creates the group; tapping its row then saves the selected channel
        // into it.
        AppRun.tap(add);
        ListView list = (ListView) groups.findViewById(R.id.favorite_list);
        AppRun.tapRow(list, LiveRun.rowWithText(list, "Entrances"));
        assertEquals(main.getString(R.string.fav_channel_success), ShadowToast.getTextOfLatestToast());
        // Channel groups are read with getGroups(0) and views with getGroups(1); the new one is
        // the first of each, and this group holds Gate only.
        WindowLayout group = GroupManager.getInstance().getGroups(0).get(0);
        assertEquals("Entrances", group.getName());
        assertEquals(new HashSet<>(Arrays.asList(gate)), channels(ChannelManager2.getInstance().getChannels(group.getId())));

        AppRun.tap(live.mMenuFavorite);
        AppRun.tap(live.favoritePopup.getContentView().findViewById(R.id.livepreview_favview_btn));
        // Saving the view asks for its name in a DialogActivity, whose result reaches the main
        // screen through returnResult.
        DialogActivity name = AppRun.follow(DialogActivity.class);
        ((EditText) name.findViewById(R.id.groupname_edit)).setText("Evening");
        AppRun.tap(name.findViewById(R.id.group_confirm));
        assertTrue(AppRun.settle(name::isFinishing));
        AppRun.returnResult(main, name);
        WindowLayout view = GroupManager.getInstance().getGroups(1).get(0);
        assertEquals("Evening", view.getName());
        // The view keeps the four-window split and the channels of its cells, Gate and Hall.
        assertEquals(4, view.getSplit());
        assertEquals(new HashSet<>(Arrays.asList(gate, hall)), channels(ChannelManager2.getInstance().getCells(view.getId())));
    }
}
