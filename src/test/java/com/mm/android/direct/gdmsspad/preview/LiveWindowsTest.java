/*
 * Tests for the split popup, for page flings through saved views, for the close-all button that
 * also reopens, and for the play button of the selected window. setUp registers the NVR and the
 * DVR and keeps their DeviceInfo for building views. saveView stores a view straight into
 * GroupManager and ChannelManager2, and playViews opens the saved views from the channel drawer.
 * The other tests play channels directly with LiveRun.play. Button icons are compared by the
 * drawable resource id that Robolectric's shadow records.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.device.ChannelManager;
import com.mm.device.ChannelManager2;
import com.mm.device.DatabaseHelper;
import com.mm.device.DeviceInfo;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.device.WindowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L4 split (and a maximised window restored to it), L5 pages and views (and a swap kept in a view), L6 close all and restore, L7 stop and start the selected window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveWindowsTest extends LiveRun {

    private DeviceInfo nvr;
    private DeviceInfo dvr;
    @Before
    public void setUp() throws Exception {
        LiveRun.reset();
        nvr = LiveRun.nvr();
        dvr = LiveRun.dvr();
        startLive();
    }

    private void playSix() throws Exception {
        // Six channels: four from the NVR and two from DVR2, one per window from 0 to 5.
        LiveRun.play(main, "NVR", "Gate", "NVR", "Yard", "NVR", "Garage", "NVR", "Office", "DVR2", "Hall", "DVR2", "Shop");
    }

    private List<String> titles(int n) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            titles.add(window.isCameraExist(i) ? AppRun.title(window, i) : null);
        }
        return titles;
    }

    private int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    /**
     * The split buttons exist only in the popup's content view, so the split menu is tapped first.
     */
    private void split(int id) {
        AppRun.tap(live.mMenuSplit);
        AppRun.tap(((PopupWindow) AppRun.field(live, "splitPopup")).getContentView().findViewById(id));
    }

    @Test
    public void aBiggerSplitPlaysTheWindowsItBringsIntoViewAndIsSaved() throws Exception {
        playSix();
        // At the four-cell split, window 4 is off screen and does not play.
        assertFalse(window.isStreamPlayed(4));
        split(R.id.livepreview_sixsplit_btn);
        assertEquals(6, window.getPageCellNumber());
        assertEquals(R.drawable.livepreview_menu_window6, icon(live.mMenuSplit));
        assertTrue("windows 4 and 5 never play", AppRun.settle(() -> window.isStreamPlayed(4) && window.isStreamPlayed(5)));
        // There is still exactly one saved exit layout, now recorded with a split of 6 and six
        // cells.
        List<WindowLayout> saved = GroupManager.getInstance().getLayoutsByType(2);
        assertEquals(1, saved.size());
        assertEquals(6, saved.get(0).getSplit());
        assertEquals(6, ChannelManager2.getInstance().getCells(saved.get(0).getId()).size());

        split(R.id.livepreview_foursplit_btn);
        assertEquals(R.drawable.livepreview_menu_window4, icon(live.mMenuSplit));
        assertEquals(4, GroupManager.getInstance().getLayoutsByType(2).get(0).getSplit());
    }

    private int saveView(String name, int split, int[]... cells) {
        // The id of the layout just added is taken as the last id of the "view" table.
        GroupManager.getInstance().addLayout(new WindowLayout(name, 1, split));
        int id = DatabaseHelper.getInstance().getLastId("view");
        List<NumericSettings> list = new ArrayList<>();
        for (int[] c : cells) {
            // Each entry is {device id, channel number on that device, position}. The channel is
            // looked up from the first two values, and the position is the third argument. For
            // example, {nvr, 1, 5} puts NVR channel 1 at position 5.
            list.add(new NumericSettings(ChannelManager.getInstance().getChannel(c[0], c[1]).getId(), c[0], c[2], 2, id));
        }
        ChannelManager2.getInstance().saveCells(id, list);
        return id;
    }

    /** The channel drawer's saved views: the favourites row checked, start preview. */
    private void playViews() {
        AppRun.tap(AppRun.shown(main.getWindow().getDecorView(), R.id.title_right));
        AppRun.tap(AppRun.shown(live.listviewLayout, R.id.livepreview_viewcollection_btn));
        ListView list = (ListView) AppRun.shown(live.listviewLayout, R.id.list_tree);
        // Taps the arrow on the favourites row to check it, then taps the parent of the start
        // preview view.
        AppRun.tap(list.getChildAt(LiveRun.row(list, main.getString(R.string.view_favorite_title), null)).findViewById(R.id.device_arrow));
        AppRun.tap((View) AppRun.shown(live.listviewLayout, R.id.start_preview).getParent());
    }

    @Test
    public void aFlingTurnsThePageAndPastTheLastPageTheNextViewOpensOnItsFirstPage() throws Exception {
        // two views as the favourite button saves them: channel, device, position
        saveView("Front", 4, new int[] {nvr.getId(), 0, 0}, new int[] {nvr.getId(), 1, 5});
        saveView("Back", 4, new int[] {dvr.getId(), 0, 0}, new int[] {dvr.getId(), 1, 1});
        playViews();
        assertTrue(AppRun.settle(() -> "NVR-Gate".equals(AppRun.title(window, 0))));

        LiveRun.fling(window, true);
        assertEquals(1, window.getCurrentPage());
        assertTrue("the window of page 2 never plays", AppRun.settle(() -> "NVR-Yard".equals(AppRun.title(window, 5))));
        LiveRun.fling(window, false);
        assertEquals(0, window.getCurrentPage());
        // Flinging on past the last page of the first view moves to the next view, opened on its
        // page 0.
        for (int i = 0; i < 4; i++) {
            LiveRun.fling(window, true);
        }
        assertEquals(1, live.playManager.getViewPageIndex());
        assertEquals(0, window.getCurrentPage());
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(1)));
        LiveRun.idle(300);
        // The second view saves positions 0 and 1 only, so the last two windows stay empty.
        assertEquals(Arrays.asList("DVR2-Hall", "DVR2-Shop", null, null), titles(4));
    }

    @Test
    public void aSwapInAViewStaysAfterTheNextViewAndAfterCloseAllAndOpenAll() throws Exception {
        saveView("Front", 4, new int[] {nvr.getId(), 0, 0}, new int[] {nvr.getId(), 1, 1});
        saveView("Back", 4, new int[] {dvr.getId(), 0, 0});
        playViews();
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(1)));
        float[] to = LiveRun.centre(window, 1);
        // Dropping window 0 on window 1 swaps them, so positions 0 and 1 show Yard and Gate.
        LiveRun.drag(window, 0, to[0], to[1]);
        List<String> swapped = Arrays.asList("NVR-Yard", "NVR-Gate");
        assertEquals(swapped, shownTitles());

        // Flings forward until the next view opens, then back until the first view returns.
        while (live.playManager.getViewPageIndex() == 0) {
            LiveRun.fling(window, true);
        }
        while (live.playManager.getViewPageIndex() == 1) {
            LiveRun.fling(window, false);
        }
        assertEquals(swapped, shownTitles());
        View closeAll = live.getView().findViewById(R.id.livepreview_closeall_btn);
        // The first tap closes all windows and the second reopens them.
        AppRun.tap(closeAll);
        AppRun.tap(closeAll);
        assertEquals(swapped, shownTitles());
    }

    /** The titles of positions 0 and 1, once both play. */
    private List<String> shownTitles() throws InterruptedException {
        // Windows are looked up by position with getWinIndex, because after a swap a window's
        // index and its position differ.
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(window.getWinIndex(0)) && window.isStreamPlayed(window.getWinIndex(1))));
        LiveRun.idle(300);
        return Arrays.asList(AppRun.title(window, window.getWinIndex(0)), AppRun.title(window, window.getWinIndex(1)));
    }

    @Test
    public void aDoubleTapAtSplitNineMaximisesAndTheNextGivesSplitNineBack() throws Exception {
        playSix();
        split(R.id.livepreview_ninesplit_btn);
        LiveRun.doubleTapCell(window, 4);
        assertTrue(window.isWindowMaximized());
        LiveRun.doubleTapCell(window, 4);
        assertFalse(window.isWindowMaximized());
        // The restore brings back the nine-cell split, and the split icon shows it.
        assertEquals(9, window.getPageCellNumber());
        assertEquals(R.drawable.livepreview_menu_window9, icon(live.mMenuSplit));
    }

    @Test
    public void closeAllEmptiesTheWindowsAndTheSameButtonRestoresThem() throws Exception {
        playSix();
        List<String> before = titles(6);
        View closeAll = live.getView().findViewById(R.id.livepreview_closeall_btn);
        AppRun.tap(closeAll);
        // Close all leaves no camera in any window and shows an open button in each emptied one.
        assertTrue(window.isCameraMapEmpty());
        assertFalse(window.isStreamPlayed(0));
        assertTrue(LiveRun.openButton(window, 0) && LiveRun.openButton(window, 3));
        assertEquals(R.drawable.livepreview_menu_openall, icon(closeAll));

        AppRun.tap(closeAll);
        assertTrue("nothing restored", AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(3)));
        LiveRun.idle(300);
        // Only the four visible windows are compared by title; windows 4 and 5 are only checked to
        // have their channels back.
        assertEquals(before.subList(0, 4), titles(4));
        assertTrue(window.isCameraExist(4) && window.isCameraExist(5));
        assertEquals(R.drawable.livepreview_menu_closeall, icon(closeAll));
    }

    @Test
    public void thePlayButtonStopsAndStartsTheSelectedWindow() throws Exception {
        LiveRun.play(main, "NVR", "Gate", "DVR2", "Hall");
        LiveRun.tapCell(window, 1);
        View play = live.getView().findViewById(R.id.livepreview_play_btn);
        // The button is selected while the selected window plays.
        assertTrue(play.isSelected());
        AppRun.tap(play);
        assertFalse(window.isStreamPlayed(1));
        // The stopped window shows a refresh button, and window 0 plays on.
        assertTrue(LiveRun.refreshButton(window, 1));
        assertTrue(window.isStreamPlayed(0));
        assertFalse(play.isSelected());

        AppRun.tap(play);
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(1)));
        assertTrue(play.isSelected());
        assertFalse(LiveRun.refreshButton(window, 1));

        // an empty window: nothing to start
        LiveRun.tapCell(window, 3);
        AppRun.nextStarted();
        AppRun.tap(play);
        assertFalse(play.isSelected());
        assertFalse(window.isCameraExist(3));
    }
}
