/*
 * Drives the favourites screen in Robolectric against the two simulated recorders that PlaybackRun
 * adds before each test and removes after it. Each test reaches the screen through main menu entry
 * 6, or through live view in the last test. It acts through taps, long presses and the name
 * dialog. It then checks both the rows the right pane lists and what GroupManager and
 * ChannelManager2 stored: groups under key 0 and views under key 1. The pane is looked up again
 * after each step because tapping a group or the views button puts a different fragment in it.
 */
package com.mm.android.direct.gdmsspad.favorite;

import static com.mm.android.direct.gdmsspad.AppRun.field;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.channelId;
import static com.mm.android.direct.gdmsspad.playback.PlaybackRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.playback.PlaybackRun;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Favourites (F1 to F4): the main menu's favourites screen, and its groups and views in live view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FavoritesTest {

    /**
     * The two saved recorders: index 0 is Depot (Gate, Yard, Garage, Office) and index 1 is Annex
     * (Lobby, Stairs); channelId uses them to find the ids that the stored rows hold.
     */
    private DeviceInfo[] devices;
    /**
     * Set by openFavorites or directly in f4; name and startFromDrawer read it, so they work only
     * after one of those.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // recorders also resets the app, so each test starts with the two devices saved and no
        // groups or views.
        devices = PlaybackRun.recorders();
    }

    @After
    public void tearDown() {
        // Removes both recorders from the simulated network and closes the app, so the next test
        // opens a fresh database.
        PlaybackRun.close();
    }

    /** The favourites screen's right pane: groups, a group's channels or views. */
    private Fragment pane() {
        // Idles first, so a fragment swapped in by the previous tap is attached before the lookup.
        AppRun.idle(100);
        return AppRun.shownScreen(main).getChildFragmentManager().findFragmentById(R.id.right_fragment);
    }

    private Fragment openFavorites() {
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        AppRun.chooseMenu(main, 6);
        return pane();
    }

    private static ListView list(Fragment pane) {
        return pane.getView().findViewById(R.id.fav_list);
    }

    /**
     * Builds each row's view through the adapter instead of reading the list's children, so rows
     * outside the visible area are read too; textId picks the text, e.g. device_item_desc for a
     * group or view name, channel_name or dev_name for a channel row.
     */
    private static List<String> rows(Fragment pane, int textId) {
        ListView list = list(pane);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** The title's "+" of the pane. */
    private static void add(Fragment pane) {
        AppRun.tap(pane.getView().findViewById(R.id.title_layout).findViewById(R.id.title_right));
    }

    /** Types a name in the name dialog and confirms; the dialog, that stays open when the name is refused. */
    private DialogActivity name(String text) throws InterruptedException {
        DialogActivity dialog = AppRun.follow(DialogActivity.class);
        ((EditText) dialog.findViewById(R.id.groupname_edit)).setText(text);
        AppRun.tap(dialog.findViewById(R.id.group_confirm));
        AppRun.idle(300);
        // An accepted name finishes the dialog, and its result must be handed back to main for the
        // pane to update; a refused name leaves it open and nothing is returned.
        if (dialog.isFinishing()) {
            AppRun.returnResult(main, dialog);
        }
        return dialog;
    }

    /** A long press on a row, then the menu's item (-1: the confirm dialog alone). */
    private void longPress(Fragment pane, int row, int item) {
        AppRun.pause();
        ListView list = list(pane);
        // Calls the long-click listener directly, with row as both position and id;
        // getChildAt(row) is a child of the shown list, so the row must be on screen.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // With item -1 the long press shows the confirm dialog directly, as on a group's channel;
        // otherwise item 0 of the menu renames and item 1 deletes, as the tests use them.
        if (item >= 0) {
            AppRun.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), item);
        }
    }

    private static void confirm() {
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
    }

    @Test
    public void f1GroupsAreCreatedRenamedAndDeleted() throws Exception {
        Fragment groups = openFavorites();
        add(groups);
        // A name of spaces only counts as empty: the dialog stays open and the empty-name toast
        // shows.
        DialogActivity empty = name("   ");
        assertFalse(empty.isFinishing());
        assertEquals(main.getString(R.string.common_name_null), ShadowToast.getTextOfLatestToast());
        AppRun.tap(empty.findViewById(R.id.group_cancel));
        add(groups);
        name("Entrances");
        add(groups);
        name("Stores");
        assertEquals(List.of("Entrances", "Stores"), rows(groups, R.id.device_item_desc));
        // Row 1 is "Stores", renamed through menu item 0; then row 0, "Entrances", is deleted
        // through item 1 and the confirm dialog.
        longPress(groups, 1, 0);
        name("Back rooms");
        longPress(groups, 0, 1);
        confirm();
        assertEquals(List.of("Back rooms"), rows(groups, R.id.device_item_desc));
        List<WindowLayout> stored = GroupManager.getInstance().getGroups(0);
        assertEquals(1, stored.size());
        assertEquals("Back rooms", stored.get(0).getName());
    }

    @Test
    public void f2AGroupGetsChannelsFromTheDeviceTreeAndLosesOne() throws Exception {
        Fragment groups = openFavorites();
        add(groups);
        name("Entrances");
        // Tapping a group replaces the pane with that group's channels, hence the new pane lookup.
        AppRun.tapRow(list(groups), 0);
        Fragment channels = pane();
        add(channels);
        // The "+" of the channels pane shows the device tree as a DialogFragment tagged "dialog";
        // its list lives in a child fragment.
        DialogFragment tree = (DialogFragment) channels.getFragmentManager().findFragmentByTag("dialog");
        AppRun.idle(200);
        View treeView = tree.getChildFragmentManager().findFragmentById(R.id.fav_tree).getView();
        // Taps each recorder's row before its channel's row: Depot then Gate, Annex then Lobby;
        // only the two channels are expected in the group afterwards.
        for (String row : new String[] {"Depot", "Gate", "Annex", "Lobby"}) {
            tapRow((ListView) treeView.findViewById(R.id.list_tree), row);
        }
        AppRun.tap(treeView.findViewById(R.id.start_parent));
        List<String> names = rows(channels, R.id.channel_name);
        // Compared as a set because the order of the two channels isn't asserted; dev_name of
        // Gate's own row must read Depot.
        assertEquals(Set.of("Gate", "Lobby"), new HashSet<String>(names));
        assertEquals("Depot", rows(channels, R.id.dev_name).get(names.indexOf("Gate")));
        longPress(channels, names.indexOf("Gate"), -1);
        confirm();
        assertEquals(List.of("Lobby"), rows(channels, R.id.channel_name));
        List<NumericSettings> stored = ChannelManager2.getInstance().getChannels(GroupManager.getInstance().getGroups(0).get(0).getId());
        assertEquals(1, stored.size());
        // The one channel left is Lobby, channel 0 of Annex; getMode of the stored row holds its
        // channel id.
        assertEquals(channelId(devices[1], 0), stored.get(0).getMode());
    }

    @Test
    public void f3ViewsAreRenamedAndDeleted() throws Exception {
        // two views as live view's favourite button saves them
        GroupManager.getInstance().addGroup(new WindowLayout("Morning", 1, 4));
        GroupManager.getInstance().addGroup(new WindowLayout("Night", 1, 4));
        openFavorites();
        AppRun.tap(AppRun.shownScreen(main).getView().findViewById(R.id.favorite_viewcollection_btn));
        Fragment views = pane();
        assertEquals(List.of("Morning", "Night"), rows(views, R.id.device_item_desc));
        // Morning (row 0) is renamed to Day, then Night (row 1) is deleted, leaving one stored
        // view.
        longPress(views, 0, 0);
        name("Day");
        longPress(views, 1, 1);
        confirm();
        assertEquals(List.of("Day"), rows(views, R.id.device_item_desc));
        assertEquals("Day", GroupManager.getInstance().getGroups(1).get(0).getName());
        assertEquals(1, GroupManager.getInstance().getGroups(1).size());
    }

    /** The channels that live view's windows play. */
    private static Set<Integer> playing(PlayWindow window) {
        Set<Integer> ids = new HashSet<Integer>();
        // Checks all 16 windows; a window counts only when it holds a DirectRTCamera and its
        // player status is 0. Its device id string and channel number are mapped to the channel
        // id, e.g. Annex channel 0 gives Lobby's id.
        for (int i = 0; i < 16; i++) {
            if (window.getCamera(i) instanceof DirectRTCamera && window.getPlayerStatus(i) == 0) {
                DirectRTCamera c = (DirectRTCamera) window.getCamera(i);
                ids.add(ChannelManager.getInstance().getChannel(Integer.parseInt(c.loginParam.deviceID), c.channel).getId());
            }
        }
        return ids;
    }

    /** Opens live view's channel drawer on a tab and starts the rows tapped there. */
    private void startFromDrawer(View live, int tab, String... rowTitles) {
        // Opens the drawer only when it is hidden, so a second call doesn't tap title_right again.
        if (live.findViewById(R.id.listview_layout).getVisibility() != View.VISIBLE) {
            AppRun.tap(AppRun.shown(main.getWindow().getDecorView(), R.id.title_right));
        }
        AppRun.tap(live.findViewById(tab));
        AppRun.idle(200);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.list_fragment).getView();
        for (String row : rowTitles) {
            tapRow((ListView) list.findViewById(R.id.list_tree), row);
        }
        // start_parent starts the ticked rows in live view's windows.
        AppRun.tap(list.findViewById(R.id.start_parent));
    }

    @Test
    public void f4AGroupAndAViewPlayFromLiveViewsDrawer() throws Exception {
        // the group "Entrances" with Gate and Lobby, as the favourites screen stores it
        GroupManager.getInstance().addGroup(new WindowLayout("Entrances", 0));
        int group = GroupManager.getInstance().getGroups(0).get(0).getId();
        int gate = channelId(devices[0], 0), lobby = channelId(devices[1], 0);
        // Each row carries the channel id, the device id, channel number 0 and the group id, as
        // the group stores channels after f2's steps.
        ChannelManager2.getInstance().addChannels(group, new ArrayList<NumericSettings>(List.of(
                new NumericSettings(gate, devices[0].getId(), 0, 0, group), new NumericSettings(lobby, devices[1].getId(), 0, 0, group))));
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        View live = AppRun.shownScreen(main).getView();
        // The play window is read from the live screen's private field, so playing can inspect its
        // cameras.
        PlayWindow window = (PlayWindow) field(AppRun.shownScreen(main), "playWindow");
        startFromDrawer(live, R.id.livepreview_channelcollection_btn, "Entrances", "Gate", "Lobby");
        // settle waits, since the streams open asynchronously; both Gate and Lobby must end up
        // playing.
        assertTrue(AppRun.settle(() -> playing(window).equals(Set.of(gate, lobby))));

        // saved as the view "Stores", closed, then played again from the drawer's views
        AppRun.tap(live.findViewById(R.id.livepreview_favorite_btn));
        AppRun.tap(((PopupWindow) field(AppRun.shownScreen(main), "favoritePopup")).getContentView()
                .findViewById(R.id.livepreview_favview_btn));
        name("Stores");
        assertEquals("Stores", GroupManager.getInstance().getGroups(1).get(0).getName());
        AppRun.tap(live.findViewById(R.id.livepreview_closeall_btn));
        assertTrue(playing(window).isEmpty());
        // The drawer's views tab lists the views under the view_favorite_title row, so that row is
        // tapped before "Stores".
        startFromDrawer(live, R.id.livepreview_viewcollection_btn, main.getString(R.string.view_favorite_title), "Stores");
        assertTrue(AppRun.settle(() -> playing(window).equals(Set.of(gate, lobby))));
    }
}
