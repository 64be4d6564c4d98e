/*
 * Exercises the door home's live view of the stored door stations through the running app:
 * choosing a station from the list or from an empty cell, switching the stream, taking a snapshot,
 * recording, talking and unlocking. Each test starts from saveStations, which stores two stations
 * that reach the two simulated door stations and one that reaches nothing, then opens the door
 * home. Results are read back from the play window's cell 0, from the simulated devices' counters
 * and from files under the app's root path.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.ListElement;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorDeviceListActivity;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.device.ChannelConfig;
import com.mm.logic.utility.FileUtil2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J2 live view, J3 stream switch, J4 snapshot, J5 record, J6 talk, J7 unlock, from the door home. */
public class DoorPreviewTest extends DoorRun {

    /**
     * Front reaches the settings file's station on port 37778 with its admin123 password; back
     * reaches the one-lock station that DoorRun adds on port 37790.
     */
    private ChannelConfig front;
    private ChannelConfig back;

    /**
     * The stations are saved before the door home opens, so its station list already holds them
     * when the first test step runs.
     */
    @Before
    public void saveStations() throws Exception {
        front = saveDoor("Front door", 37778, "admin123");
        back = saveDoor("Back door", 37790, "door456");
        openDoorHome();
    }

    /**
     * The camera of cell 0 is null until a station has been opened there, which j3 relies on;
     * casting null passes.
     */
    private DirectRTCamera camera() {
        return (DirectRTCamera) playWindow().getCamera(0);
    }

    private static File[] files(String dir, String suffix) {
        // listFiles returns null when the folder does not exist yet, as before the first snapshot,
        // so an empty array is returned and length checks work. The listing is not recursive, so
        // the jpg count of /snapshot/door/ ignores the video subfolder.
        File[] found = new File(FileUtil2.getRootPath() + dir).listFiles(f -> f.getName().endsWith(suffix));
        return found == null ? new File[0] : found;
    }

    @Test
    public void j2_liveViewOfTheChosenStation() throws Exception {
        // a station that is not on the network: the cell stops waiting, and nothing plays
        saveDoor("Old door", 37799, "admin");
        // Port 37799 has no simulated device, so the login fails. The test waits until the wait
        // spinner goes away rather than for a stream.
        choose("Old door");
        assertTrue(AppRun.settle(() -> !playWindow().getWindow(0).isWaitProgressVisibility()));
        assertFalse(playWindow().isStreamPlayed(0));
        pick("Back door");
        // The camera's login device ID is the stored record's numeric id as text, which shows
        // which station cell 0 now plays.
        assertEquals(String.valueOf(back.getId()), camera().getLoginParam().getDeviceID());
        pick("Front door");
        assertEquals(String.valueOf(front.getId()), camera().getLoginParam().getDeviceID());
        // After a pick the camera holds stream type 3; j3 shows that one tap of the stream button
        // gives 2 and a second tap gives 3 again.
        assertEquals(3, camera().streamType);
        // each first frame leaves the thumbnail that the channel panel shows for the station
        for (ListElement e : ChannelListController.getInstance(door).getDeviceGroups().flatItems) {
            // Only rows with a parent are channel rows. Old door never played a frame, so its
            // channel must have no thumbnail file, while every other channel must have one.
            if (e.hasParent()) {
                assertEquals(e.toString(), !"Old door".equals(e.getParentName()), new File(e.getFilePath()).exists());
            }
        }
    }

    @Test
    public void j2_theEmptyCellPlaysTheStationChosenInTheList() throws Exception {
        // An empty cell's open control starts the device list activity instead of the side panel.
        tapCell(0);
        DoorDeviceListActivity picker = AppRun.follow(DoorDeviceListActivity.class);
        // Without layout the list has made no row views, so rowWithText would find nothing.
        layout(picker.getWindow().getDecorView());
        ListView tree = (ListView) picker.findViewById(R.id.list_tree);
        int row = rowWithText(tree, "Back door");
        assertTrue(texts(tree), row >= 0);
        AppRun.tapRow(tree, row);
        layout(picker.getWindow().getDecorView());
        // Tapping the station row expands it, and the second layout makes its channel row directly
        // below, at row + 1.
        AppRun.tapRow(tree, row + 1);
        // The picker's result goes back to the door activity, which opens the chosen channel in
        // the empty cell.
        AppRun.returnResult(door, picker);
        assertTrue(AppRun.settle(() -> playWindow().isStreamPlayed(0)));
        assertEquals(String.valueOf(back.getId()), camera().getLoginParam().getDeviceID());
    }

    @Test
    public void j3_switchMainAndSubStream() throws Exception {
        View stream = door.findViewById(R.id.preview_stream);
        // no station open yet: nothing to switch
        AppRun.tap(stream);
        // The tap with no station open must not open a camera as a side effect.
        assertNull(playWindow().getCamera(0));
        pick("Front door");
        AppRun.tap(stream);
        // The stream type changes first, then the stream must play again before the next tap, or
        // the toggle back would run mid-switch.
        assertTrue(AppRun.settle(() -> camera().streamType == 2 && playWindow().isStreamPlayed(0)));
        AppRun.tap(stream);
        assertTrue(AppRun.settle(() -> camera().streamType == 3 && playWindow().isStreamPlayed(0)));
    }

    @Test
    public void j4_snapshotToTheDoorFolder() throws Exception {
        pick("Front door");
        // the card is out: refused
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppRun.tap(door.findViewById(R.id.preview_snapshot));
        assertEquals(door.getString(R.string.common_msg_no_sdcard), ShadowToast.getTextOfLatestToast());
        // The refused snapshot must not leave a partial file behind.
        assertEquals(0, files("/snapshot/door/", ".jpg").length);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.tap(door.findViewById(R.id.preview_snapshot));
        assertTrue(AppRun.settle(() -> files("/snapshot/door/", ".jpg").length == 1));
        // A nonempty file shows that the frame was written and not only that the file was created.
        assertTrue(files("/snapshot/door/", ".jpg")[0].length() > 0);
    }

    @Test
    public void j5_recordToTheDoorFolder() throws Exception {
        pick("Front door");
        AppRun.tap(door.findViewById(R.id.preview_record));
        // Recording is on at once after the tap; the blinking icon is waited for separately.
        assertTrue(playWindow().isRecording(0));
        View icon = door.findViewById(R.id.record_icon);
        assertTrue("record icon blinks", AppRun.settle(icon::isShown));
        // a stop within a second of the start is refused
        AppRun.tap(door.findViewById(R.id.preview_record));
        assertTrue(playWindow().isRecording(0));
        // One full second passes, so the next stop is beyond the one-second guard and is accepted.
        Thread.sleep(1000);
        AppRun.tap(door.findViewById(R.id.preview_record));
        assertTrue(AppRun.settle(() -> !playWindow().isRecording(0)));
        assertEquals(door.getString(R.string.pb_record_finish), ShadowToast.getTextOfLatestToast());
        // A single nonempty .dav file shows that the refused stop did not split the recording.
        assertEquals(1, files("/snapshot/door/video/", ".dav").length);
        assertTrue(files("/snapshot/door/video/", ".dav")[0].length() > 0);
    }

    @Test
    public void j6_talkWhileTheStationCalls() throws Exception {
        DoorPreviewFragment preview = pick("Front door");
        // the station is idle: refused
        AppRun.tap(door.findViewById(R.id.menu_starttalk));
        String refused = door.getString(R.string.preview_talk_already_opend);
        // The toast is waited for because the talk request to the idle station answers
        // asynchronously.
        assertTrue(AppRun.settle(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(preview.isTalking());
        assertFalse(first().talking);
        // Ringing puts the simulated station into a call, after which a talk request is accepted.
        first().ring();
        AppRun.tap(door.findViewById(R.id.menu_starttalk));
        assertTrue(AppRun.settle(preview::isTalking));
        assertTrue(first().talking);
        AppRun.tap(door.findViewById(R.id.menu_starttalk));
        assertTrue(AppRun.settle(() -> !preview.isTalking()));
        assertFalse(first().talking);
    }

    @Test
    public void j7_unlockOneOfTwoLocksThenTheOnlyLock() throws Exception {
        DoorPreviewFragment preview = pick("Front door");
        View count = door.findViewById(R.id.unlock_num);
        // The unlock count view shows only for the two-lock station; the stream is also awaited so
        // the unlock menu acts on an open device.
        assertTrue("two locks", AppRun.settle(() -> count.getVisibility() == View.VISIBLE && playWindow().isStreamPlayed(0)));
        AppRun.tap(door.findViewById(R.id.menu_unlock));
        // open2 picks the second lock, which the simulated station counts at unlocks index 1.
        AppRun.tap(preview.openMenuWindow.getContentView().findViewById(R.id.open2));
        // cancelled: nothing opens
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        AppRun.tap(door.findViewById(R.id.menu_unlock));
        AppRun.tap(preview.openMenuWindow.getContentView().findViewById(R.id.open2));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRun.settle(() -> door.getString(R.string.open_door_success).equals(ShadowToast.getTextOfLatestToast())));
        // A count of exactly 1, not 2, shows that the cancelled attempt opened nothing, and lock 0
        // stayed untouched.
        assertEquals(1, first().unlocks[1]);
        assertEquals(0, first().unlocks[0]);

        pick("Back door");
        // With one lock the count view hides, and the unlock button goes straight to the confirm
        // dialog with no lock menu in between.
        assertTrue(AppRun.settle(() -> count.getVisibility() != View.VISIBLE));
        AppRun.tap(door.findViewById(R.id.menu_unlock));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The one-lock station counts its single lock at index 0.
        assertTrue(AppRun.settle(() -> second.unlocks[0] == 1));
    }
}
