/*
 * Robolectric tests that drive the live preview screen of MainActivity in a landscape tablet
 * configuration, with an NVR and a DVR registered before each launch. Each test plays channels
 * into the play window through LiveRun helpers and acts by gestures or buttons. It then checks
 * window state, window titles and the exit layout that ChannelManager2 saves. A relaunch is made
 * by destroying the controller and calling start() again, which re-reads main, live and window,
 * the fields every helper works on. AppRun.close runs after each test.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.player.PlayFunction;
import com.mm.device.Channel;
import com.mm.device.ChannelManager2;
import com.mm.device.GroupManager;
import com.mm.device.NumericSettings;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sim.SimNet;

/** L19 drag (also from the bottom row, and a swapped window's disconnection), L20 double tap and pinch, L21 fullscreen, L22 guide, L23 thumbnails, L25 the layout kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveScreenTest {

    /**
     * Kept so a test can pause, stop and destroy the activity before start() builds a fresh one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LivePreviewFragment live;
    private PlayWindow window;

    @Before
    public void setUp() throws Exception {
        // The devices are registered before start() so the activity is built with both present.
        LiveRun.reset();
        LiveRun.nvr();
        LiveRun.dvr();
        start();
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        main = controller.get();
        live = LiveRun.live(main);
        // Every assertion reads this window, so it must be fetched again after each start() or
        // return to the screen.
        window = live.playWindow;
        LiveRun.idle(300);
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    private void playThree() throws Exception {
        // Name pairs of device and channel: Gate and Yard on the NVR and Hall on DVR2. The later
        // assertions expect them in windows 0, 1 and 2.
        LiveRun.play(main, "NVR", "Gate", "NVR", "Yard", "DVR2", "Hall");
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Four windows, the default split that the pinch test asserts; an empty window yields null
        // so that before and after lists compare position by position.
        for (int i = 0; i < 4; i++) {
            titles.add(window.isCameraExist(i) ? AppRun.title(window, i) : null);
        }
        return titles;
    }

    /** The saved exit layout: the channel ids by their saved positions. */
    private List<Integer> saved() {
        // Positions without a saved cell stay null. For example, cells saved only at positions 0
        // and 2 give [id, null, id, null]. A saved position of 4 or more would overflow this
        // array.
        Integer[] cells = new Integer[4];
        for (NumericSettings cell : ChannelManager2.getInstance().getCells(GroupManager.getInstance().getLayoutsByType(2).get(0).getId())) {
            // The cell's interval is its position and its mode the channel id, the same fields the
            // assertions below compare against channel ids.
            cells[cell.getInterval()] = cell.getMode();
        }
        return Arrays.asList(cells);
    }

    @Test
    public void aWindowDraggedToTheTopBarIsRemovedAndOntoAnotherSwapsPlaces() throws Exception {
        playThree();
        List<String> titles = titles();
        // Window 0's channel id is kept to prove later that the saved layout follows the window to
        // its new position.
        int first = live.playManager.getHandleForWindow(0).getId();
        float[] top = LiveRun.centre(window, 1);
        // The drop point keeps the cell's own x but a y of 2, at the very top edge where the bar
        // is.
        LiveRun.drag(window, 1, top[0], 2);
        // The removal happens at once, with no delete confirmation.
        assertFalse(live.deletePopup.isShowing());
        assertFalse(window.isCameraExist(1));
        assertTrue(LiveRun.openButton(window, 1));
        assertTrue(window.isStreamPlayed(0) && window.isStreamPlayed(2));
        // Expected state: the earlier titles with window 1 emptied and the others unchanged.
        titles.set(1, null);
        assertEquals(titles, titles());
        assertEquals(null, saved().get(1));

        // dropped on the empty window at the bottom right, window 0 takes its place
        float[] to = LiveRun.centre(window, 3);
        // Cell 3 is empty, so window 0 moves there rather than swapping: position 3 shows window 0
        // and position 0 is left empty.
        LiveRun.drag(window, 0, to[0], to[1]);
        assertEquals(3, window.getWinPosition(0));
        assertEquals(0, window.getWinIndex(3));
        assertTrue(window.isCameraExist(0));
        // The saved layout is keyed by position, not window index, so position 3 now holds window
        // 0's channel.
        assertEquals(first, (int) saved().get(3));
        assertEquals(null, saved().get(0));
    }

    @Test
    public void aBottomRowWindowDraggedToTheTopBarIsRemovedAndTheOthersKeepTheirPlaces() throws Exception {
        playThree();
        List<String> titles = titles();
        // Window 2 sits in the bottom row of the four-cell split; it is dropped at the top edge
        // above cell 0.
        LiveRun.drag(window, 2, LiveRun.centre(window, 0)[0], 2);
        assertFalse(window.isCameraExist(2));
        titles.set(2, null);
        assertEquals(titles, titles());
        // Window 0 keeps position 0, so removing a lower window shifts nothing.
        assertEquals(0, window.getWinPosition(0));
        assertEquals(null, saved().get(2));

        controller.pause().stop().destroy();
        start();
        // After relaunch the windows start closed, and this button opens the saved layout.
        AppRun.tap(live.getView().findViewById(R.id.livepreview_closeall_btn));
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(1)));
        LiveRun.idle(300);
        // The restored titles still have the gap at window 2.
        assertEquals(titles, titles());
    }

    @Test
    public void aSwappedWindowShowsItsOwnRecordersDisconnection() throws Exception {
        playThree();
        // Hall's window dropped on the next cell: the two swap places
        int hall = LiveRun.windowOf(window, "DVR2-Hall");
        // Picks another of the three played windows, wrapping round. For example, Hall in window 2
        // gives 0.
        int other = (hall + 1) % 3;
        float[] to = LiveRun.centre(window, other);
        LiveRun.drag(window, hall, to[0], to[1]);
        assertEquals(other, window.getWinPosition(hall));

        // Only DVR2 goes offline, so only Hall's window, now at the other position, must show it.
        SimNet.get().disconnect(LiveRun.dvrSim());
        assertTrue("no disconnect shown", AppRun.settle(() -> LiveRun.refreshButton(window, hall)));
        // The title is the disconnected text, then " - ", then the device and channel name.
        assertEquals(main.getString(R.string.dev_state_disconnected) + " - DVR2-Hall", AppRun.title(window, hall));
        assertTrue(window.isStreamPlayed(other));
        assertFalse(LiveRun.refreshButton(window, other));
    }

    @Test
    public void aPinchZoomsADoubleTapUnzoomsThenMaximisesAndRestores() throws Exception {
        playThree();
        // The EPTZ function's index is looked up so its item's flashing can be checked on window
        // 2.
        int eptz = live.playManager.getFunctionIndex(PlayFunction.EPTZ);
        LiveRun.pinchOut(window, 2);
        assertTrue(window.getScale(2) > 1);
        assertTrue(LiveRun.flashing(window, 2, eptz));
        // A double tap on a zoomed window only resets the zoom; it does not maximise.
        LiveRun.doubleTapCell(window, 2);
        assertEquals(1f, window.getScale(2), 0.001);
        assertFalse(LiveRun.flashing(window, 2, eptz));
        assertFalse(window.isWindowMaximized());

        // With zoom at 1, the next double tap maximises and selects the window, and the one after
        // that restores the four-cell split.
        LiveRun.doubleTapCell(window, 2);
        assertTrue(window.isWindowMaximized());
        assertEquals(2, window.getSelectedWindowIndex());
        LiveRun.doubleTapCell(window, 2);
        assertFalse(window.isWindowMaximized());
        assertEquals(4, window.getSplitNumber());
        assertTrue(window.isStreamPlayed(0) && window.isStreamPlayed(1) && window.isStreamPlayed(2));
    }

    @Test
    public void fullscreenHidesTheTitleAndTheMenuWhichATapOnTheWindowBringsBack() throws Exception {
        playThree();
        View full = live.getView().findViewById(R.id.livepreview_fullscreen_btn);
        AppRun.tap(full);
        // Fullscreen locks the orientation to landscape and hides the activity title.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.title_layout).getVisibility());
        assertEquals(R.drawable.livepreview_menu_normalscreen, shadowOf(((ImageView) full).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, live.bottomMenuLayout.getVisibility());
        // The bottom menu stays visible at first and hides by itself later, so the test waits for
        // it.
        assertTrue("the menu never hides", AppRun.settle(() -> live.bottomMenuLayout.getVisibility() == View.GONE));

        // A tap on the selected cell brings the menu back while still in fullscreen.
        LiveRun.tapCell(window, window.getSelectedWindowIndex());
        assertEquals(View.VISIBLE, live.bottomMenuLayout.getVisibility());
        AppRun.tap(full);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_layout).getVisibility());
        // Leaving fullscreen hands the orientation back to the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
    }

    @Test
    public void theHelpIconShowsTheLiveGuideStepByStep() throws Exception {
        AppRun.tap(AppRun.shown(main.getWindow().getDecorView(), R.id.title_right_ex));
        ImageView centre = (ImageView) AppRun.shown(main.getWindow().getDecorView(), R.id.guide_center);
        assertEquals(R.drawable.guide_livepreview_eptz_n, shadowOf(centre.getDrawable()).getCreatedFromResId());
        View guide = (View) centre.getParent();
        // Climbs from the centre image to the first ancestor whose tag is an Integer; taps on that
        // view advance the guide.
        while (!(guide.getTag() instanceof Integer)) {
            guide = (View) guide.getParent();
        }
        AppRun.tap(guide);
        assertEquals(R.drawable.guide_livepreview_videoexchange_n, shadowOf(centre.getDrawable()).getCreatedFromResId());
        // Two taps pass the step after video exchange, so the next asserted step is talk.
        AppRun.tap(guide);
        AppRun.tap(guide);
        assertEquals(R.drawable.guide_livepreview_talk_n, shadowOf(centre.getDrawable()).getCreatedFromResId());
        // A tap on the last step closes the guide.
        AppRun.tap(guide);
        assertFalse(centre.isShown());
    }

    @Test
    public void eachStreamStartLeavesAThumbnailOfItsChannel() throws Exception {
        playThree();
        // The folder is read by reflection from the play manager's private field tipText. It is
        // joined to the file name with no separator, so it must already end with one.
        String dir = (String) AppRun.field(live.playManager, "tipText");
        for (int i = 0; i < 3; i++) {
            Channel c = live.playManager.getHandleForWindow(i);
            // One file per channel, named by device uid, "_", channel id and ".jpg".
            File thumb = new File(dir + c.getDeviceUid() + "_" + c.getId() + ".jpg");
            // Waits until the file exists rather than expecting it at once.
            assertTrue("no thumbnail " + thumb, AppRun.settle(thumb::isFile));
        }
    }

    @Test
    public void theLayoutComesBackAfterAnotherScreenAndAfterARestart() throws Exception {
        playThree();
        List<String> before = titles();
        // Menu 2 and back to menu 1 leaves the live screen and returns. The first loop run checks
        // that return, and the second runs after a relaunch.
        AppRun.chooseMenu(main, 2);
        AppRun.chooseMenu(main, 1);
        for (int run = 0; run < 2; run++) {
            // Returning to the screen may bring a new fragment, so live and window are looked up
            // again.
            live = LiveRun.live(main);
            window = live.playWindow;
            LiveRun.idle(300);
            ImageView openAll = (ImageView) live.getView().findViewById(R.id.livepreview_closeall_btn);
            // The icon shows open all, so the channels are not playing on return; the tap below
            // restores them.
            assertEquals(R.drawable.livepreview_menu_openall, shadowOf(openAll.getDrawable()).getCreatedFromResId());
            AppRun.tap(openAll);
            // Waits on windows 0 and 2, the first and last of the three played.
            assertTrue(AppRun.settle(() -> window.isStreamPlayed(0) && window.isStreamPlayed(2)));
            LiveRun.idle(300);
            assertEquals(before, titles());
            // the app ends and starts again
            controller.pause().stop().destroy();
            start();
        }
    }
}
