/*
 * Tests for the snapshot and record buttons of the selected window, writing to the emulated
 * external storage. The class extends LiveRun and uses its inherited main, live, window, startLive
 * and button. Before each test it plays NVR Gate and DVR2 Hall. Results are found by listing the
 * storage folder "snapshot", or its "video" subfolder, by file suffix.
 */
package com.mm.android.direct.gdmsspad.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.buss.player.PlayFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** L9 snapshot and L10 recording of the selected window, to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LiveSnapshotRecordTest extends LiveRun {

    private File snapshots;

    @Before
    public void setUp() throws Exception {
        LiveRun.reset();
        LiveRun.nvr();
        LiveRun.dvr();
        startLive();
        LiveRun.play(main, "NVR", "Gate", "DVR2", "Hall");
        snapshots = new File(Environment.getExternalStorageDirectory(), "snapshot");
    }

    private File[] files(File dir, String suffix) {
        // listFiles gives null when the folder does not exist or cannot be read, so a missing
        // folder counts as no files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    private static boolean jpeg(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            // A JPEG begins with the bytes FF D8; a file shorter than two bytes fails the check.
            return in.read() == 0xff && in.read() == 0xd8;
        }
    }

    private void tap(int id) {
        AppRun.tap(button(id));
    }

    @Test
    public void aSnapshotWritesAPictureOfTheSelectedWindow() throws Exception {
        LiveRun.tapCell(window, 1);
        tap(R.id.livepreview_snapshot_btn);
        assertTrue("no picture", AppRun.settle(() -> files(snapshots, ".jpg").length == 1));
        assertTrue(jpeg(files(snapshots, ".jpg")[0]));

        // no card: told, nothing written
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Thread.sleep(1000);
        tap(R.id.livepreview_snapshot_btn);
        assertEquals(main.getString(R.string.common_msg_no_sdcard), ShadowToast.getTextOfLatestToast());
        // The earlier picture is still the only one, so nothing new was written.
        assertEquals(1, files(snapshots, ".jpg").length);
    }

    @Test
    public void recordWritesAVideoAndItsCoverUntilTappedAgain() throws Exception {
        File videos = new File(snapshots, "video");
        // an empty window: nothing to record
        LiveRun.tapCell(window, 2);
        AppRun.nextStarted();
        tap(R.id.livepreview_record_btn);
        // A tap on record for the empty window 2 writes no .dav file.
        assertEquals(0, files(videos, ".dav").length);

        LiveRun.tapCell(window, 0);
        tap(R.id.livepreview_record_btn);
        assertTrue(window.isRecording(0));
        int item = live.playManager.getFunctionIndex(PlayFunction.RECORD);
        assertTrue(LiveRun.flashing(window, 0, item));
        // Starting a recording writes a .jpg cover into the video folder beside the video.
        assertTrue(jpeg(files(videos, ".jpg")[0]));
        LiveRun.idle(2500);
        // Toasts are cleared so the count below holds only the toast from stopping.
        ShadowToast.reset();
        tap(R.id.livepreview_record_btn);
        LiveRun.idle(300);
        assertFalse(window.isRecording(0));
        assertFalse(LiveRun.flashing(window, 0, item));
        assertEquals(main.getString(R.string.pb_record_finish), ShadowToast.getTextOfLatestToast());
        // Exactly one toast, the finish message, appears when recording stops.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, files(videos, ".dav").length);
        assertTrue(files(videos, ".dav")[0].length() > 0);
        // Stopping the recording leaves the live stream of window 0 playing.
        assertTrue(window.isStreamPlayed(0));
    }
}
