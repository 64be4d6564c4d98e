/*
 * Tests four tools of the selected live view window, building on LiveRun, which supplies main,
 * live, window and button(). setUp resets the app, adds three simulated devices and opens live
 * view; each test plays channels into windows with LiveRun.play, selects a window by its title and
 * taps a tool. The results are read from the window's camera objects, the tool buttons' selected
 * state, toasts and the state held by the simulated devices.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.mm.Api.DirectPBCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.ScreenJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sim.SimDevice;

/** L14 instant replay, L15 fish-eye, L16 image colour, L17 alarm outputs of the selected window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveWindowToolsTest extends LiveRun {

    @Before
    public void setUp() throws Exception {
        // Devices are added after the reset and before live view starts, so the device list
        // already holds them when live view opens.
        LiveRun.reset();
        LiveRun.nvr();
        LiveRun.dvr();
        LiveRun.guest();
        startLive();
    }

    private void select(String title) throws InterruptedException {
        // Window titles join device and channel names, for example NVR-Garage; windowOf turns a
        // title into a window index and tapCell selects that window.
        LiveRun.tapCell(window, LiveRun.windowOf(window, title));
    }

    @Test
    public void instantReplayPlaysTheLastSecondsInPlaceAndGoesBackToLive() throws Exception {
        LiveRun.play(main, "NVR", "Garage", "DVR2", "Hall");
        View replay = button(R.id.livepreview_realtime_btn);
        // no recording of the last seconds: told, and the window stays live
        int garage = LiveRun.windowOf(window, "NVR-Garage");
        select("NVR-Garage");
        AppRun.tap(replay);
        assertTrue(AppRun.settle(() -> main.getString(R.string.pb_no_record).equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the window holds a camera that is not a DirectPBCamera and is still
        // playing, so it stayed in live view.
        assertTrue(AppRun.settle(() -> !(window.getCamera(garage) instanceof DirectPBCamera) && window.isStreamPlayed(garage)));

        int hall = LiveRun.windowOf(window, "DVR2-Hall");
        select("DVR2-Hall");
        AppRun.tap(replay);
        assertTrue(AppRun.settle(() -> window.getCamera(hall) instanceof DirectPBCamera && window.isStreamPlayed(hall)));
        DirectPBCamera played = (DirectPBCamera) window.getCamera(hall);
        // Begin and end are seconds, so the replay covers 30 seconds.
        assertEquals(30, played.endTime - played.beginTime);
        assertTrue(replay.isSelected());
        // While the replay plays, the stream menu is disabled; the second tap below goes back to
        // live view.
        assertFalse(live.mMenuStream.isEnabled());
        AppRun.tap(replay);
        assertTrue(AppRun.settle(() -> !(window.getCamera(hall) instanceof DirectPBCamera) && window.isStreamPlayed(hall)));
        assertFalse(replay.isSelected());
    }

    @Test
    public void fishEyeDewarpsAFishEyeChannelOnly() throws Exception {
        LiveRun.play(main, "DVR2", "Hall", "DVR2", "Shop");
        View fish = button(R.id.livepreview_fish_btn);
        select("DVR2-Hall");
        // On Hall the button neither turns on nor maximizes the window; on Shop it does both and
        // disables the split menu until it is turned off.
        AppRun.tap(fish);
        assertFalse(fish.isSelected());
        assertFalse(window.isWindowMaximized());

        select("DVR2-Shop");
        AppRun.tap(fish);
        assertTrue(fish.isSelected());
        assertTrue(window.isWindowMaximized());
        assertFalse(live.mMenuSplit.isEnabled());
        AppRun.tap(fish);
        assertFalse(fish.isSelected());
        assertFalse(live.playManager.isFishEyeOn());
        assertTrue(live.mMenuSplit.isEnabled());
    }

    private PopupWindow colours() throws InterruptedException {
        AppRun.tap(live.mMenuColor);
        // The popup is read from the live fragment's colorPopup field by name; the wait after it
        // gives the popup time to load the device's values.
        PopupWindow popup = (PopupWindow) AppRun.field(live, "colorPopup");
        LiveRun.idle(300);
        return popup;
    }

    /**
     * Waits after the drag so the changed value has time to reach the device before the test
     * asserts.
     */
    private static void slide(SeekBar bar, float to) throws InterruptedException {
        ScreenJobs.slide(bar, to);
        LiveRun.idle(300);
    }

    @Test
    public void imageColourShowsTheDevicesValuesAndWritesTheChangedOne() throws Exception {
        LiveRun.play(main, "DVR2", "Hall", "Guest", "Gate");
        // the guest may not change the device's colours
        select("Guest-Gate");
        PopupWindow popup = colours();
        slide((SeekBar) popup.getContentView().findViewById(R.id.livepreview_brightness_slider), 0.8f);
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_msg_save_cfg_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The failed save leaves channel 0 of the NVR simulator at brightness 50.
        assertEquals(50, LiveRun.nvrSim().channel(0).color.nBrightness);

        select("DVR2-Hall");
        popup = colours();
        SeekBar brightness = (SeekBar) popup.getContentView().findViewById(R.id.livepreview_brightness_slider);
        // The popup shows the device's current values, brightness 40 and saturation 60, not 50.
        assertEquals(40, brightness.getProgress());
        assertEquals(60, ((SeekBar) popup.getContentView().findViewById(R.id.livepreview_saturation_slider)).getProgress());
        SimDevice.Channel hall = LiveRun.dvrSim().channel(0);
        slide(brightness, 0.8f);
        // Waits until the device holds exactly what the bar shows and that value is no longer 40.
        assertTrue(AppRun.settle(() -> hall.color.nBrightness == brightness.getProgress() && hall.color.nBrightness != 40));
        AppRun.tap(popup.getContentView().findViewById(R.id.livepreview_reset_btn));
        assertTrue(AppRun.settle(() -> hall.color.nBrightness == 50 && hall.color.nSaturation == 50));
    }

    @Test
    public void alarmOutputsOfTheDeviceAreListedAndSwitched() throws Exception {
        LiveRun.play(main, "DVR2", "Hall");
        select("DVR2-Hall");
        AppRun.tap(button(R.id.livepreview_alarmout_btn));
        AlarmOutActivity popup = AppRun.follow(AlarmOutActivity.class);
        LiveRun.idle(300);
        ListView list = (ListView) AppRun.shown(popup.getWindow().getDecorView(), R.id.common_list);
        // Up to 4000 pixels tall is room for every row, so the list makes a child for each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 4000);
        assertEquals("a header and three outputs", 4, list.getChildCount());
        SimDevice dvr = LiveRun.dvrSim();
        // Child 2 is the second output, after the header; the device's output 1 turns on, while
        // output 0 stays on and output 2 stays off.
        AppRun.tap(list.getChildAt(2).findViewById(R.id.device_check));
        assertTrue(AppRun.settle(() -> dvr.alarmOutputs[1] == 1));
        assertEquals(1, dvr.alarmOutputs[0]);
        assertEquals(0, dvr.alarmOutputs[2]);
    }
}
