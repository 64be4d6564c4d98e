/*
 * Checks that audio, talk and PTZ on the live preview act on the selected play window's device and
 * follow the selection. The simulated recorders and their stored devices are set up before the
 * live screen starts; each test then plays channels into cells and taps the preview's buttons.
 * State is read back from the play window's private players map and from the simulated devices'
 * talking, pan, tilt and zoom values.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DeviceTalkActivity;
import com.mm.buss.player.PlayFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sim.SimDevice;

/** L11 audio, L12 talk and L13 PTZ of the selected window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveAudioTalkPtzTest extends LiveRun {

    @Before
    public void setUp() throws Exception {
        // The devices must exist before startLive, so that the live screen's device list offers
        // them.
        LiveRun.reset();
        LiveRun.nvr();
        LiveRun.dvr();
        LiveRun.guest();
        startLive();
    }

    private boolean audio(int index) {
        // The players map is keyed by cell index; a cell without a player counts as silent.
        Object player = ((Map<Integer, Object>) AppRun.field(window, "players")).get(index);
        return player != null && (Boolean) AppRun.field(player, "audio");
    }

    @Test
    public void audioPlaysForTheSelectedWindowOnly() throws Exception {
        LiveRun.play(main, "NVR", "Gate", "DVR2", "Hall");
        View audio = button(R.id.livepreview_audio_btn);
        LiveRun.tapCell(window, 0);
        AppRun.tap(audio);
        assertTrue(audio.isSelected());
        assertTrue(audio(0));
        assertFalse(audio(1));
        // Selecting another cell moves audio: the newly selected cell plays sound and the old one
        // stops.
        LiveRun.tapCell(window, 1);
        assertTrue(audio(1));
        assertFalse(audio(0));
        AppRun.tap(audio);
        assertFalse(audio.isSelected());
        assertFalse(audio(1));
    }

    @Test
    public void talkTalksWithTheSelectedWindowsDeviceOrTheOnePicked() throws Exception {
        LiveRun.play(main, "NVR", "Gate", "DVR2", "Hall");
        // The cell is looked up by its device-channel label rather than assumed, since the play
        // order decides which cell holds it.
        int hall = LiveRun.windowOf(window, "DVR2-Hall");
        LiveRun.tapCell(window, hall);
        View talk = button(R.id.livepreview_talk_btn);
        AppRun.tap(talk);
        assertTrue(AppRun.settle(talk::isSelected));
        assertTrue(LiveRun.dvrSim().talking);
        assertFalse(LiveRun.nvrSim().talking);
        // The selected cell's talk function indicator flashes while the talk is open.
        assertTrue(LiveRun.flashing(window, hall, live.playManager.getFunctionIndex(PlayFunction.TALK)));
        AppRun.tap(talk);
        assertTrue(AppRun.settle(() -> !talk.isSelected()));
        assertFalse(LiveRun.dvrSim().talking);

        // a long press picks the device to talk to
        assertTrue(talk.performLongClick());
        // The long press opens the device talk picker as a separate activity.
        DeviceTalkActivity picker = AppRun.follow(DeviceTalkActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.talk_list);
        AppRun.tapRow(list, LiveRun.rowWithText(list, "NVR"));
        // The picker's result goes to the main activity, which switches the talk to NVR and leaves
        // the DVR silent.
        AppRun.returnResult(main, picker);
        assertTrue(AppRun.settle(() -> LiveRun.nvrSim().talking));
        assertFalse(LiveRun.dvrSim().talking);
    }

    @Test
    public void thePtzPanelOpensForAUserWithManualControlOnly() throws Exception {
        // The guest user on the NVR simulator is given the manual-control right before the Guest
        // device logs in and plays.
        LiveRun.nvrSim().user("guest").rights.add("AuthManuCtr");
        LiveRun.play(main, "Guest", "Gate");
        AppRun.tap(button(R.id.livepreview_ptz_btn));
        assertTrue(AppRun.settle(() -> live.rudder.isShown()));
        assertFalse(main.getString(R.string.common_msg_no_permission).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePtzPanelTurnsAndZoomsTheCameraForAUserWithTheRight() throws Exception {
        LiveRun.play(main, "Guest", "Gate", "NVR", "Gate");
        View ptz = button(R.id.livepreview_ptz_btn);
        // the guest has no PTZ right
        LiveRun.tapCell(window, LiveRun.windowOf(window, "Guest-Gate"));
        AppRun.tap(ptz);
        // Without the right the tap gives the no-permission toast and the rudder stays hidden.
        assertTrue(AppRun.settle(() -> main.getString(R.string.common_msg_no_permission).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(live.rudder.isShown());

        LiveRun.tapCell(window, LiveRun.windowOf(window, "NVR-Gate"));
        AppRun.tap(ptz);
        assertTrue(AppRun.settle(() -> live.rudder.isShown() && live.cloudPanel.isShown()));
        // The wait lets the shown panel lay out, so the rudder has the size the touch points are
        // built from.
        LiveRun.idle(200);
        // the knob pulled to the left and let go
        SimDevice.Channel camera = LiveRun.nvrSim().channel(0);
        // The touch starts at the rudder centre; with a width of 200 it starts at x 100 and moves
        // to x 10, a pull to the left with y unchanged.
        int x = live.rudder.getWidth() / 2;
        int y = live.rudder.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        live.rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        live.rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 10f, y, 0));
        LiveRun.idle(200);
        live.rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x / 10f, y, 0));
        LiveRun.idle(200);
        // A purely horizontal pull must pan left and leave tilt at 0.
        assertTrue("not turned left: " + camera.pan, camera.pan < 0);
        assertEquals(0, camera.tilt);
        // The zoom controls are shown only after the panel's zoom menu entry is tapped.
        AppRun.tap(AppRun.shown(live.cloudPanel, R.id.menu_hor_ptz_zoom));
        AppRun.tap(AppRun.shown(live.cloudPanel, R.id.zoom_increase));
        assertTrue(AppRun.settle(() -> camera.zoom > 0));
        AppRun.tap(ptz);
        assertFalse(live.rudder.isShown());
    }
}
