/*
 * Checks the open control of an empty live window: it starts the channel picker, and the picked
 * channel either plays under its device-channel title or, for a device that is not reached, shows
 * why along with a refresh control.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.android.direct.gdmsspad.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L1: an empty window's open control, the channel picker, and the window playing that channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveOpenChannelTest extends LiveRun {

    @Test
    public void theOpenControlOfAnEmptyWindowPlaysThePickedChannel() throws Exception {
        LiveRun.reset();
        LiveRun.nvr();
        // Gone is saved on port 37799 and serves as the device that cannot be reached.
        LiveRun.save("Gone", 37799, "admin", "admin123", "Porch");
        startLive();
        assertTrue(LiveRun.openButton(window, 1));

        // openChannel taps cell 1, starts the picker it asks for, picks NVR then Yard and hands
        // the result back.
        LiveRun.openChannel(main, window, 1, "NVR", "Yard");
        assertTrue("window 1 never plays", AppRun.settle(() -> "NVR-Yard".equals(AppRun.title(window, 1))));
        assertTrue(window.isStreamPlayed(1));
        assertFalse(LiveRun.openButton(window, 1));

        // an unreachable device: the window shows why, and its refresh control
        LiveRun.openChannel(main, window, 2, "Gone", "Porch");
        assertTrue(AppRun.settle(() -> LiveRun.refreshButton(window, 2)));
        assertFalse(window.isStreamPlayed(2));
        // The title ends with " - Gone-Porch" after the reason text; a failure message shows the
        // whole title.
        assertTrue(AppRun.title(window, 2), AppRun.title(window, 2).endsWith(" - Gone-Porch"));
    }
}
