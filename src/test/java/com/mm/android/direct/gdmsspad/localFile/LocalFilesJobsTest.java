/*
 * Exercises the local files screen of the main activity under Robolectric, using snapshot and
 * recording files written straight into LocalFileManager's folders before each test. setUp places
 * two pictures and two ten-second recordings, each named by its time, dated today and yesterday at
 * 09:30:00. open() starts MainActivity once per test and chooses the local files menu entry; pane,
 * grid, photos, headers and openCell then find the grid in the right pane, switch tabs, read the
 * date headers and open a cell's full-screen activity. The tests check grouping by date, snapshots
 * written by live view and playback, photo zoom, seeking after the end, deleting, sharing and MP4
 * export.
 */
package com.mm.android.direct.gdmsspad.localFile;

import static com.mm.android.direct.gdmsspad.ScreenJobs.layout;
import static com.mm.android.direct.gdmsspad.ScreenJobs.longPressItem;
import static com.mm.android.direct.gdmsspad.ScreenJobs.shown;
import static com.mm.android.direct.gdmsspad.ScreenJobs.tapItem;
import static com.mm.android.direct.gdmsspad.ScreenJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.GridHeaderAdapter;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.ScreenJobs;
import com.mm.common.baseClass.BaseSingleFragmentActivity;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sim.Media;
import sim.SimDevice;
import sim.SimNet;
import uk.co.senab.photoview.PhotoView;

/** Local files F1 to F7 from the main screen's menu (entry 4), on recordings and snapshots placed where the app writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LocalFilesJobsTest {

    /**
     * Stays null until open() or a test starts the activity; open() reuses it, so f2 can start the
     * main screen for live view and later open the local files from that same activity.
     */
    private MainActivity main;
    /**
     * The four placed files are kept so tests can check which ones a delete removed and can parse
     * a recording's start time back from its name.
     */
    private File photoToday;
    private File photoYesterday;
    private File videoToday;
    private File videoYesterday;

    /** Two snapshots and two recordings (each with its picture), of today and of yesterday at 09:30. */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 30);
        time.set(Calendar.SECOND, 0);
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Both today's files share the base name, for example a day D gives D093000.jpg and
        // D093000.dav, but they sit in different folders; f1 expects that 09:30:00 to show in the
        // first cell.
        photoToday = picture(new File(LocalFileManager.snapshotDir, name.format(time.getTime()) + ".jpg"));
        videoToday = recording(new File(LocalFileManager.snapshotVideoDir, name.format(time.getTime()) + ".dav"), time);
        // Calendar.add rolls the month and year when needed, so yesterday is correct on the first
        // of a month too; hour, minute and second stay at 09:30:00.
        time.add(Calendar.DATE, -1);
        photoYesterday = picture(new File(LocalFileManager.snapshotDir, name.format(time.getTime()) + ".jpg"));
        videoYesterday = recording(new File(LocalFileManager.snapshotVideoDir, name.format(time.getTime()) + ".dav"), time);
    }

    private static File picture(File file) throws Exception {
        // The folder may not exist on a fresh run; mkdirs makes it, and its false result when it
        // already exists is harmless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Media.frame("PLACED", 1, 0, 64, 48, 50));
        }
        return file;
    }

    /** Ten seconds in the format the device SDK stand-in records and plays, with the picture the app shows for it. */
    private static File recording(File file, Calendar time) throws Exception {
        // Seconds since the epoch; the milliseconds that setUp never cleared are dropped here, so
        // this matches the value f4 parses back from the file name.
        long begin = time.getTimeInMillis() / 1000;
        Media.Writer writer = new Media.Writer(file, "PLACED", 0, 64, 48, begin);
        // One frame per second for i from 0 to 9 gives frames at begin to begin + 9, which is why
        // f4 waits 12 seconds to be past the end.
        for (int i = 0; i < 10; i++) {
            writer.add(begin + i, Media.frame("PLACED", 0, begin + i, 64, 48, 50));
        }
        writer.close();
        // The recording's picture goes beside it with the same base name; f5 checks that deleting
        // a recording removes this file too.
        picture(new File(file.getPath().replace(".dav", ".jpg")));
        return file;
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    /**
     * Each call chooses menu entry 4 again, so f2 can reach the local files after first using live
     * view in the same activity.
     */
    private LocalFileFragment open() {
        if (main == null) {
            main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        }
        AppRun.chooseMenu(main, 4);
        return (LocalFileFragment) AppRun.shownScreen(main);
    }

    /**
     * Counts only .jpg files in the snapshot folder; setUp leaves two there, because the
     * recordings' pictures go to the recordings folder, so a count of 3 means exactly one new
     * snapshot was written.
     */
    private static int snapshots() {
        return new File(LocalFileManager.snapshotDir).list((folder, name) -> name.endsWith(".jpg")).length;
    }

    private static Fragment pane(LocalFileFragment files) {
        return files.getChildFragmentManager().findFragmentById(R.id.right_fragment);
    }

    private static GridView grid(Fragment pane) {
        // shown() picks the visible grid, searching children from last to first, so a hidden grid
        // with the same id in another tab is skipped.
        GridView grid = (GridView) shown(pane.getView(), R.id.grid);
        // The grid is laid out at screen size so getChildAt returns rows for the visible cells.
        layout(grid);
        return grid;
    }

    private static GridView photos(LocalFileFragment files) throws Exception {
        // Tapping the photo tab may replace the pane's fragment, so the wait below looks up
        // pane(files) again on every poll instead of keeping the first one.
        AppRun.tap(files.getView().findViewById(R.id.tag_photo));
        // the photos load in the background
        AppRun.settle(() -> {
            View grid = shown(pane(files).getView(), R.id.grid);
            return grid != null && ((GridView) grid).getAdapter().getCount() > 0;
        });
        return grid(pane(files));
    }

    /**
     * Asks the adapter for the header of every position, passing no view to reuse, so the list has
     * one entry per cell; two recordings of different days give [today, yesterday].
     */
    private static List<String> headers(GridView grid) {
        List<String> out = new ArrayList<String>();
        GridHeaderAdapter adapter = (GridHeaderAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getHeaderView(i, null, grid).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    /**
     * Tapping a cell starts a BaseSingleFragmentActivity; AppRun.follow returns it, and it is laid
     * out so shown() and isShown() work on its views.
     */
    private BaseSingleFragmentActivity openCell(GridView grid, int position) throws Exception {
        tapItem(grid, position);
        BaseSingleFragmentActivity screen = AppRun.follow(BaseSingleFragmentActivity.class);
        layout(screen.getWindow().getDecorView());
        return screen;
    }

    @Test
    public void f1RecordingsByDate() throws Exception {
        // The video tab shows first with no tab tapped; the two placed recordings give two cells,
        // today's first.
        GridView grid = grid(pane(open()));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(List.of(main.getString(R.string.localfile_grid_header_today), main.getString(R.string.localfile_grid_header_yesterday)),
                headers(grid));
        assertTrue(texts(grid.getChildAt(0)).contains("09:30:00"));
    }

    /** Recordings kept in a folder inside the recordings folder are listed too. */
    @Test
    public void f1RecordingsInASubfolderAreListed() throws Exception {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, -1);
        time.set(Calendar.HOUR_OF_DAY, 8);
        // The folder is the recordings folder path with kept appended; the recording is yesterday
        // at 08 with the current minutes and seconds, and a third cell appears next to the two
        // from setUp.
        recording(new File(LocalFileManager.snapshotVideoDir + "kept", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(time.getTime()) + ".dav"), time);
        assertEquals(3, grid(pane(open())).getAdapter().getCount());
    }

    /** The placed snapshots and one that live view takes of a simulated recorder's channel. */
    @Test
    public void f2SnapshotsByDateWithOneTakenInLiveView() throws Exception {
        // Port 37971 and password admin123 link the saved device to this simulated recorder; the
        // saved channel names differ from the simulated ones, and the saved ones are what the app
        // shows.
        SimDevice porch = ScreenJobs.recorder("SIMLCF0001", 37971, "", "Porch", "Drive");
        try {
            ScreenJobs.saveDevice("Porch", 37971, "admin123", 0, "Camera 01", "Camera 02");
            main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
            View live = AppRun.shownScreen(main).getView();
            // The title's right button shows the device tree; the Porch row and the row just below
            // it are tapped before start_parent starts playing.
            AppRun.tap(shown(main.getWindow().getDecorView(), R.id.title_right));
            ListView cameras = (ListView) shown(main.getWindow().getDecorView(), R.id.list_tree);
            int row = ScreenJobs.rowOf(cameras, "Porch");
            tapItem(cameras, row);
            tapItem(cameras, row + 1);
            AppRun.tap(shown(main.getWindow().getDecorView(), R.id.start_parent));
            // playing() lists every window as index:camera:played, so this waits until at least
            // one window reports its stream played.
            assertTrue(AppRun.settle(() -> ScreenJobs.playing(live).toString().contains(":true")));
            AppRun.tap(shown(live, R.id.livepreview_snapshot_btn));
            // Two placed snapshots plus the one just taken.
            assertTrue(AppRun.settle(() -> snapshots() == 3));
        } finally {
            // Removed in finally so a failed assertion still takes the recorder off the simulated
            // network before the next test.
            SimNet.get().remove(porch);
        }
        GridView grid = photos(open());
        assertEquals(3, grid.getAdapter().getCount());
        // The new snapshot is dated now, so it falls under today together with the placed one,
        // ahead of yesterday's.
        assertEquals(List.of(main.getString(R.string.localfile_grid_header_today), main.getString(R.string.localfile_grid_header_today),
                main.getString(R.string.localfile_grid_header_yesterday)), headers(grid));
    }

    @Test
    public void f3PhotoPagerZoomsOnADoubleTap() throws Exception {
        // Cell 0 is today's picture.
        BaseSingleFragmentActivity review = openCell(photos(open()), 0);
        Fragment pager = review.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(pager), pager instanceof LocalFilePicReviewFragment);
        assertTrue(texts(pager.getView()).contains("1/1"));
        PhotoView photo = (PhotoView) ((ViewGroup) shown(pager.getView(), R.id.viewpager)).getChildAt(0);
        // the picture loads on the image loader's thread
        assertTrue(AppRun.settle(() -> photo.getDrawable() != null));
        float scale = photo.getScale();
        // Two taps at the same point 100 ms apart make a double tap; run(100) between them lets
        // the gesture detector and the looper handle the first tap.
        for (int i = 0; i < 2; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 32, 24, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 32, 24, 0));
            ScreenJobs.run(100);
        }
        // The zoom animates, so the scale is read only after another half second.
        ScreenJobs.run(500);
        assertTrue(photo.getScale() > scale);
        AppRun.tap(shown(pager.getView(), R.id.title_left));
        assertTrue(review.isFinishing());
    }

    @Test
    public void f4RecordingPlaysPausesAndSnapshots() throws Exception {
        // Cell 1 is yesterday's recording; once it plays, play_btn is tapped before the snapshot,
        // and the snapshot adds a third .jpg to the snapshot folder.
        BaseSingleFragmentActivity player = openCell(grid(pane(open())), 1);
        View screen = player.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertTrue(AppRun.settle(() -> ScreenJobs.playing(screen).toString().contains(":true")));
        AppRun.tap(shown(screen, R.id.play_btn));
        AppRun.tap(shown(screen, R.id.snapshot_btn));
        assertTrue(AppRun.settle(() -> snapshots() == 3));
        AppRun.tap(shown(screen, R.id.title_left));
        assertTrue(player.isFinishing());
    }

    /** Once a recording has played to its end, dragging the bar to its middle plays it from there. */
    @Test
    public void f4DragAfterTheEndPlaysFromThere() throws Exception {
        // Cell 0 is today's recording, ten seconds long.
        BaseSingleFragmentActivity player = openCell(grid(pane(open())), 0);
        View screen = player.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        PlayWindow window = (PlayWindow) shown(screen, R.id.player);
        assertTrue(AppRun.settle(() -> window.isStreamPlayed(0)));
        // Twelve seconds pass the last frame at begin + 9, so the stream must have stopped.
        AppRun.idle(12000);
        assertFalse(window.isStreamPlayed(0));
        SeekBar bar = (SeekBar) shown(screen, R.id.seekbar_bar);
        layout(screen);
        // Dragging to half the track asks for about second 5 of 10; the assertion below accepts 4
        // or more, since the pixel x is truncated to an int.
        ScreenJobs.slide(bar, 0.5f);
        AppRun.idle(300);
        assertTrue(window.isStreamPlayed(0));
        // The recording's start in seconds, taken from its name; if the bar reads 5, getCurTime
        // must be begin + 5.
        long begin = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(videoToday.getName()).getTime() / 1000;
        assertEquals(bar.getProgress(), window.getCurTime(0) - begin);
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 4);
    }

    @Test
    public void f5SelectAndDelete() throws Exception {
        LocalFileFragment files = open();
        GridView photos = photos(files);
        // A long press enters edit mode without selecting anything, which the disabled delete
        // button shows.
        longPressItem(photos, 0);
        View bar = shown(pane(files).getView(), R.id.action_bar);
        // the mistake: nothing is selected yet, so there is nothing to delete
        assertFalse(bar.findViewById(R.id.delete).isEnabled());
        // After the title's right button, the delete below is expected to remove both pictures, so
        // this button selects every picture.
        AppRun.tap(files.getView().findViewById(R.id.title_right));
        AppRun.tap(bar.findViewById(R.id.delete));
        // The delete confirmation is a popup window; its button is found through the latest popup
        // Robolectric recorded.
        AppRun.tap(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.localfile_delete_bt));
        assertFalse(photoToday.exists() || photoYesterday.exists());
        assertEquals(0, photos.getAdapter().getCount());

        AppRun.tap(files.getView().findViewById(R.id.tag_video));
        GridView videos = grid(pane(files));
        // In edit mode, the tap after the long press selects cell 1, yesterday's recording, which
        // is the only recording deleted.
        longPressItem(videos, 1);
        tapItem(videos, 1);
        AppRun.tap(shown(pane(files).getView(), R.id.action_bar).findViewById(R.id.delete));
        AppRun.tap(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.localfile_delete_bt));
        assertFalse(videoYesterday.exists() || new File(videoYesterday.getPath().replace(".dav", ".jpg")).exists());
        assertTrue(videoToday.exists());
        // The grid is found again after the delete, and only today's recording is left.
        assertEquals(1, grid(pane(files)).getAdapter().getCount());
    }

    @Test
    public void f6ShareThenLeaveEditMode() throws Exception {
        LocalFileFragment files = open();
        GridView videos = grid(pane(files));
        longPressItem(videos, 0);
        tapItem(videos, 0);
        View bar = shown(pane(files).getView(), R.id.action_bar);
        AppRun.tap(bar.findViewById(R.id.share));
        Intent share = AppRun.nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(Uri.parse("file://" + videoToday.getPath())), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Handing the result back to the main activity is what ends edit mode, which the hidden
        // action bar shows.
        shadowOf(main).receiveResult(share, Activity.RESULT_OK, null);
        layout(bar);
        assertFalse(bar.isShown());
    }

    @Test
    public void f7ExportRecordingToMp4() throws Exception {
        LocalFileFragment files = open();
        GridView videos = grid(pane(files));
        longPressItem(videos, 0);
        tapItem(videos, 0);
        AppRun.tap(shown(pane(files).getView(), R.id.action_bar).findViewById(R.id.export));
        // The export goes under the DCIM folder, in a folder named after the app with spaces
        // turned into hyphens, with the recording's name ending .mp4.
        File mp4 = new File(LocalFileManager.dcimDir + "/" + main.getString(R.string.app_name).replace(" ", "-") + "/"
                + videoToday.getName().replace(".dav", ".mp4"));
        // The conversion runs in the background and the toast comes only when it ends, so the file
        // size is read after the toast appears.
        assertTrue(AppRun.settle(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(mp4.length() > 0);
        // The expected text is the resource with $1$ replaced by 1 and $2$ by 0.
        assertEquals(main.getString(R.string.mp4_convert_result).replace("$1$", "1").replace("$2$", "0"), ShadowToast.getTextOfLatestToast());
    }
}
