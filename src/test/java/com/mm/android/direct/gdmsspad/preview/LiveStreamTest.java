/*
 * Tests for the stream menu of the selected window, which switches between the main stream (HD)
 * and the extra stream (SD), and for the custom stream screen that writes a frame rate to the
 * device. played() reads the window's private players map by reflection. menu() reopens the stream
 * popup on each call, because the buttons are only reachable in its content view.
 * customFrameRate15() drives StreamCustomActivity from that menu. The test plays one channel from
 * the NVR and one from a guest device, and checks that only the NVR accepts the change.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L8: HD and SD of the selected window, and its custom stream written to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveStreamTest extends LiveRun {

    /** The stream that the window plays: 1 main, 2 extra. */
    private int played(int index) {
        // Looks up the player of the given window index in the private map and reads its private
        // stream field.
        return (Integer) AppRun.field(((Map<Integer, Object>) AppRun.field(window, "players")).get(index), "stream");
    }

    private View menu(int id) {
        AppRun.tap(live.mMenuStream);
        return ((PopupWindow) AppRun.field(live, "streamPopup")).getContentView().findViewById(id);
    }

    /** The custom stream screen of the selected window: frame rate 15, then save. */
    private StreamCustomActivity customFrameRate15() throws Exception {
        AppRun.tap(menu(R.id.livepreview_HD_custom_btn));
        StreamCustomActivity custom = AppRun.follow(StreamCustomActivity.class);
        LiveRun.idle(200);
        // The custom screen opens showing a frame rate of 25 before it is changed.
        assertEquals("25", ((TextView) custom.findViewById(R.id.stream_feamrate_name)).getText().toString());
        AppRun.tap(custom.findViewById(R.id.stream_feamrate_layout));
        ListView rates = (ListView) AppRun.shown(custom.getWindow().getDecorView(), R.id.common_list);
        // Picks the row whose text is "15".
        AppRun.tapRow(rates, LiveRun.rowWithText(rates, "15"));
        // as the user, wait until the device has answered the new rate (its wait dialog closes)
        assertTrue(AppRun.settle(() -> {
            Dialog wait = (Dialog) AppRun.field(custom, "mProgressDialog");
            return wait == null || !wait.isShowing();
        }));
        // The right-hand title button saves the settings.
        AppRun.tap(AppRun.shown(custom.findViewById(R.id.common_title), R.id.title_right));
        LiveRun.idle(500);
        return custom;
    }

    @Test
    public void hdAndSdPlayTheMainAndTheExtraStreamAndCustomWritesTheFrameRate() throws Exception {
        LiveRun.reset();
        LiveRun.nvr();
        // A second device, on which saving is expected to fail.
        LiveRun.guest();
        startLive();
        LiveRun.play(main, "NVR", "Gate", "Guest", "Gate");
        int gate = LiveRun.windowOf(window, "NVR-Gate");
        LiveRun.tapCell(window, gate);
        // a new device previews its extra stream: SD is marked
        View sd = menu(R.id.livepreview_SD_btn);
        assertTrue(sd.isSelected());
        // A newly added device plays the extra stream, 2.
        assertEquals(2, played(gate));
        AppRun.tap(menu(R.id.livepreview_HD_btn));
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(gate)));
        // After HD the camera still reports stream type 2 while its player plays stream 1.
        assertEquals(2, ((DirectBaseCamera) window.getCamera(gate)).getStreamType());
        assertEquals(1, played(gate));
        AppRun.tap(menu(R.id.livepreview_SD_btn));
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(gate) && played(gate) == 2));

        // the guest may not change the device's settings
        LiveRun.tapCell(window, LiveRun.windowOf(window, "Guest-Gate"));
        StreamCustomActivity custom = customFrameRate15();
        // The screen stays open after a failed save and shows the save-failed toast.
        assertFalse(custom.isFinishing());
        assertEquals(main.getString(R.string.common_msg_save_cfg_failed), ShadowToast.getTextOfLatestToast());
        // The screen is closed by hand and the test returns to main before the owner's attempt.
        custom.finish();
        LiveRun.back(main, custom);

        LiveRun.tapCell(window, gate);
        custom = customFrameRate15();
        // A successful save finishes the custom screen by itself.
        assertTrue(custom.isFinishing());
        LiveRun.back(main, custom);
        // The NVR simulation's channel 0 now holds 15 as the frame rate of its first main stream
        // format.
        assertEquals(15f, LiveRun.nvrSim().channel(0).encode.stuMainStream[0].stuVideoFormat.nFrameRate, 0.01);
    }
}
