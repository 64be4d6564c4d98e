/*
 * Drives the live view's pickers end to end against two simulated recorders, Shop with Front and
 * Back, and Yard with Dock and Lobby. setUp saves both, marks the guides seen and starts
 * MainActivity, keeping its live screen and play window in fields. Each test opens a picker from
 * the live view, checks its rows, taps a choice and hands the picker's result back to MainActivity
 * before checking what the live view did with it. tearDown clears SimNet, which recorder fills
 * again for the next test.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.playback.PlaybackRun;
import com.mm.device.ChannelManager2;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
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

import java.util.Arrays;

import sim.SimNet;

/** Live view's pickers: the channel picker (J12), the talk target (J13) and the favourite-group popup (J14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PickersTest {

    private DeviceInfo shop;
    private DeviceInfo yard;
    private MainActivity main;
    private Fragment live;
    private PlayWindow window;

    @Before
    public void setUp() {
        AppRun.reset();
        // Stored before MainActivity starts, so the first screen is built with the guides already
        // marked as seen.
        CoreRun.seenGuides();
        shop = CoreRun.recorder("Shop", 37921, "admin123", "Front", "Back");
        yard = CoreRun.recorder("Yard", 37922, "admin123", "Dock", "Lobby");
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        live = AppRun.shownScreen(main);
        window = (PlayWindow) live.getView().findViewById(R.id.preview_window);
    }

    @After
    public void tearDown() {
        SimNet.get().reset();
        AppRun.close();
    }

    @Test
    public void channelPickerOpensTheTappedChannelAndRefusesOneAlreadyOpen() throws Exception {
        DeviceListActivity picker = CoreRun.openPicker(window, 0);
        ListView tree = (ListView) picker.findViewById(R.id.list_tree);
        // Before any device is tapped the tree shows only its two headers and the devices, no
        // channels.
        assertEquals(Arrays.asList("Groups", "Devices", "Shop", "Yard"), CoreRun.rows(tree));
        assertFalse(picker.findViewById(R.id.playback_time_layout).isShown());
        CoreRun.tapRow(tree, "Shop");
        assertEquals(Arrays.asList("Groups", "Devices", "Shop", "Front", "Back", "Yard"), CoreRun.rows(tree));
        // one device open at a time
        CoreRun.tapRow(tree, "Yard");
        assertEquals(Arrays.asList("Groups", "Devices", "Shop", "Yard", "Dock", "Lobby"), CoreRun.rows(tree));
        CoreRun.tapRow(tree, "Lobby");
        // The picker has already set its result before it is handed back to MainActivity; 100 is
        // the code it sets for a chosen channel.
        assertEquals(100, shadowOf(picker).getResultCode());
        AppRun.returnResult(main, picker);
        // The cell title joins device and channel with '-', and settle waits until both the title
        // and the stream come through.
        assertTrue(AppRun.settle(() -> "Yard-Lobby".equals(AppRun.title(window, 0)) && window.isStreamPlayed(0)));

        picker = CoreRun.openPicker(window, 1);
        tree = (ListView) picker.findViewById(R.id.list_tree);
        CoreRun.tapRow(tree, "Yard");
        // Lobby is already open in cell 0, so choosing it again for cell 1 shows the already-open
        // dialog instead of a result.
        CoreRun.tapRow(tree, "Lobby");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.preview_chn_already_open),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        AppRun.tap(dialog.findViewById(R.id.confirm_btn));
        // Confirming the dialog keeps the picker open, so another channel can be chosen in the
        // same picker.
        assertFalse(picker.isFinishing());
        CoreRun.tapRow(tree, "Shop");
        CoreRun.tapRow(tree, "Front");
        AppRun.returnResult(main, picker);
        assertTrue(AppRun.settle(() -> "Shop-Front".equals(AppRun.title(window, 1)) && window.isStreamPlayed(1)));
        assertEquals("Yard-Lobby", AppRun.title(window, 0));
    }

    @Test
    public void picturePickerTakesAnEndTenMinutesAfterTheStart() throws Exception {
        PlaybackRun.openPlayback(main);
        Fragment tab = AppRun.shownScreen(main);
        AppRun.tap(tab.getView().findViewById(R.id.tag_photo));
        AppRun.tap(tab.getChildFragmentManager().findFragmentById(R.id.fragment_content).getView()
                .findViewById(R.id.control_view));
        // PlaybackRun.pick opens the picker from MainActivity; the result below shows its start is
        // 08:00:00.
        DeviceListActivity picker = PlaybackRun.pick(main, 8, 0, 0);
        AppRun.tap(picker.findViewById(R.id.playback_finishtime_edittext));
        PopupWindow popup = (PopupWindow) AppRun.field(picker, "timePopup");
        TimePicker time = popup.getContentView().findViewById(R.id.playback_time);
        // Going through minute 9 first makes the set to 10 a change even if the picker already
        // showed 10.
        time.setMinute(9);
        time.setMinute(10);
        popup.dismiss();
        AppRun.idle(100);
        // A dialog here would mean the end was refused; an end ten minutes after the start must be
        // accepted.
        assertNull("the end is refused", ShadowDialog.getLatestDialog());

        ListView tree = (ListView) picker.findViewById(R.id.list_tree);
        CoreRun.tapRow(tree, "Shop");
        CoreRun.tapRow(tree, "Front");
        assertEquals(100, shadowOf(picker).getResultCode());
        String start = shadowOf(picker).getResultIntent().getStringExtra("startTime");
        assertTrue(start, start.endsWith(" 08:00:00"));
        // The end keeps the start's day and takes minute 10 with seconds 59, so "<day> 08:00:00"
        // pairs with "<day> 08:10:59".
        assertEquals(start.replace(" 08:00:00", " 08:10:59"), shadowOf(picker).getResultIntent().getStringExtra("endTime"));
    }

    @Test
    public void talkPickerStartsTalkWithTheChosenDeviceAndRefusesTheCurrentOne() throws Exception {
        CoreRun.openChannel(main, window, 0, "Shop", "Front");
        View talk = live.getView().findViewById(R.id.livepreview_talk_btn);
        AppRun.pause();
        // A long click on the talk button, not a tap, opens the talk target picker.
        talk.performLongClick();
        DeviceTalkActivity picker = AppRun.follow(DeviceTalkActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.talk_list);
        assertEquals(Arrays.asList("Shop", "Yard"), CoreRun.rows(list));
        CoreRun.tapRow(list, "Yard");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen device's id comes back as the talkId extra; -1 would mean the extra is
        // missing.
        assertEquals(yard.getId(), shadowOf(picker).getResultIntent().getIntExtra("talkId", -1));
        AppRun.returnResult(main, picker);
        assertTrue(AppRun.settle(talk::isSelected));

        AppRun.pause();
        talk.performLongClick();
        picker = AppRun.follow(DeviceTalkActivity.class);
        list = (ListView) picker.findViewById(R.id.talk_list);
        // Called only for its layout, so getChildAt below has rows to return.
        CoreRun.rows(list);
        // The arrow marks Yard, the device talk is already running with, at row 1, and not Shop at
        // row 0.
        assertTrue(list.getChildAt(1).findViewById(R.id.device_arrow).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.device_arrow).isShown());
        CoreRun.tapRow(list, "Yard");
        // Picking the device already talking gives a toast and leaves the picker open.
        assertEquals(picker.getString(R.string.preview_talk_already_opend), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void favouritePopupMakesAGroupOfANewNameAndAddsTheChannelToIt() throws Exception {
        CoreRun.openChannel(main, window, 0, "Shop", "Back");
        AppRun.tap(live.getView().findViewById(R.id.livepreview_favorite_btn));
        AppRun.tap(((PopupWindow) AppRun.field(live, "favoritePopup")).getContentView()
                .findViewById(R.id.livepreview_favchn_btn));
        // popupWindow is a field of FavoriteGroupPopup reached directly, while the popup object
        // itself is read from the live fragment by name.
        View popup = ((FavoriteGroupPopup) AppRun.field(live, "favoriteGroupPopup")).popupWindow.getContentView();
        View add = popup.findViewById(R.id.title_layout).findViewById(R.id.title_right);
        EditText name = (EditText) popup.findViewById(R.id.livepreview_newcollection_edittext);
        ListView groups = (ListView) popup.findViewById(R.id.favorite_list);
        assertTrue(popup.findViewById(R.id.livepreview_empty_layout).isShown());
        // The first tap on add opens the name entry and the second submits it, so an empty name is
        // refused with a toast.
        AppRun.tap(add);
        AppRun.tap(add);
        assertEquals(main.getString(R.string.common_name_null), ShadowToast.getTextOfLatestToast());
        name.setText("Garden");
        // The entry is still open after the refusal, so one tap submits Garden.
        AppRun.tap(add);
        assertEquals(Arrays.asList("Garden"), CoreRun.rows(groups));
        // After a successful add one tap reopens the entry before the second name is submitted.
        AppRun.tap(add);
        name.setText("Garden");
        AppRun.tap(add);
        assertEquals(main.getString(R.string.common_name_exist), ShadowToast.getTextOfLatestToast());
        // The left title button leaves the name entry so the group rows can be tapped.
        AppRun.tap(popup.findViewById(R.id.title_layout).findViewById(R.id.title_left));

        // Tapping a group row adds the playing channel to that group.
        CoreRun.tapRow(groups, "Garden");
        assertEquals(main.getString(R.string.fav_channel_success), ShadowToast.getTextOfLatestToast());
        // Garden is the only group made, so it comes first from getGroups(0).
        WindowLayout garden = GroupManager.getInstance().getGroups(0).get(0);
        assertEquals("Garden", garden.getName());
        assertEquals(1, ChannelManager2.getInstance().getChannels(garden.getId()).size());
        // The stored entry's getMode() holds the id of Shop's Back channel as ChannelManager keeps
        // it.
        assertEquals(CoreRun.channelId(shop, "Back"), ChannelManager2.getInstance().getChannels(garden.getId()).get(0).getMode());
    }
}
