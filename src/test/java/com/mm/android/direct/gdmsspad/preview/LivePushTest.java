package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.push.PushFragment;
import com.mm.device.DeviceInfo;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L24: a push message opened from its notification plays its channel live in one window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LivePushTest {

    /**
     * This class does not extend LiveRun, so it closes the app itself.
     */
    @After
    public void tearDown() {
        AppRun.close();
    }

    /** The main screen as the notification of a push opens it, and the live view in its push page. */
    private static PlayWindow open(String msg) throws Exception {
        // The extras mirror those of a push notification's intent. In msg, fields are split by
        // "::": the second is the device id and the third the channel index.
        Intent intent = new Intent(AppRun.app(), MainActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("msg", msg);
        intent.putExtra("pushType", 2);
        intent.putExtra("status_foreground", true);
        MainActivity main = AppRun.start(MainActivity.class, intent);
        // Gives the main screen time to switch to the push page.
        LiveRun.idle(500);
        assertTrue(AppRun.shownScreen(main) instanceof PushFragment);
        assertTrue(LivePreviewFragment.instance.pushMode);
        // In push mode the split controls are hidden.
        assertEquals(View.GONE, LivePreviewFragment.instance.getView().findViewById(R.id.split_parent).getVisibility());
        return LivePreviewFragment.instance.playWindow;
    }

    @Test
    public void thePushedChannelPlaysInASingleWindow() throws Exception {
        LiveRun.reset();
        DeviceInfo nvr = LiveRun.nvr();
        // a device that is no longer there: its window says so
        PlayWindow window = open("Motion::999::0::5::2026-12-14 10:00:00");
        assertFalse(window.isCameraExist(0));
        assertEquals(AppRun.app().getString(R.string.push_chn_not_exist), AppRun.title(window, 0));

        // Channel index 1 is the NVR's second channel, Yard.
        PlayWindow pushed = open("Motion::" + nvr.getId() + "::1::5::2026-12-14 10:00:00");
        assertTrue(AppRun.settle(() -> "NVR-Yard".equals(AppRun.title(pushed, 0))));
        assertTrue(pushed.isStreamPlayed(0));
        assertEquals(1, pushed.getPageCount());
    }
}
