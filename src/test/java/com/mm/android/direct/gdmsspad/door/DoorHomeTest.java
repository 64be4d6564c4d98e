/*
 * Walks the door home activity: its side menu switching between preview, device manager and event
 * list, the exit prompt on back, and the header row that swaps in the main menu. It also covers
 * the door's local recordings and snapshots, and the password, help and about screens reached from
 * that main menu. Files are written straight into LocalFileManager's folders before the home
 * opens, so the file list sees them when it first loads. Position 0 of the menu switches between
 * the door menu and the main menu, so the same position opens different screens depending on which
 * menu is shown.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.eventmassage.DoorMessageFragment;
import com.mm.android.direct.gdmsspad.help.AboutFragment;
import com.mm.android.direct.gdmsspad.help.HelpFragment;
import com.mm.android.direct.gdmsspad.localFile.FilePlaybackFragment;
import com.mm.android.direct.gdmsspad.localFile.LocalFileFragment;
import com.mm.android.direct.gdmsspad.localFile.LocalFileManager;
import com.mm.android.direct.gdmsspad.localSetting.PasswordProtectionFragment;
import com.mm.common.baseClass.BaseSingleFragmentActivity;
import com.mm.uc.PlayWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sim.Media;

/** J1 the door home and its menu, J18 the door's local files, J19 password, help and about inside the door home. */
public class DoorHomeTest extends DoorRun {

    @Test
    public void j1_doorHomeAndItsMenu() throws Exception {
        openDoorHome();
        assertTrue(content() instanceof DoorPreviewFragment);
        assertEquals(door.getString(R.string.fun_preview), title());
        // home, preview, device manager, local files, event list
        assertEquals(-21, menuId(0));
        chooseMenu(2);
        assertTrue(content() instanceof DoorDeviceManageFragment);
        assertEquals(door.getString(R.string.fun_dev_manage), title());
        chooseMenu(4);
        assertTrue(content() instanceof DoorMessageFragment);
        chooseMenu(1);
        assertTrue(content() instanceof DoorPreviewFragment);
        // back pressed by mistake: the app asks, and stays
        door.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains(door.getString(R.string.common_msg_exit_app)));
        // Cancel must close the prompt and leave the activity running.
        AppRun.tap(exit.findViewById(R.id.cancel_btn));
        assertFalse(exit.isShowing());
        assertFalse(door.isFinishing());
        // the header row swaps in the main menu: camera, door, password, help, about; camera leaves
        chooseMenu(0);
        // Different ids at positions 0 and 4 show that the main menu replaced the door menu.
        assertEquals(11, menuId(0));
        assertEquals(15, menuId(4));
        // Choosing position 0 in the main menu starts MainActivity and finishes the door activity.
        chooseMenu(0);
        AppRun.follow(MainActivity.class);
        assertTrue(door.isFinishing());
    }

    /**
     * Creates any missing parent folders, then writes one frame built by Media.frame for the
     * serial. It returns the file so that its path can be compared with the listed paths.
     */
    private static File placed(String path, String serial) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Media.frame(serial, 0, 0, 64, 48, 50));
        }
        return f;
    }

    @Test
    public void j18_localFilesOfTheDoorStations() throws Exception {
        // a door recording with its cover, a door snapshot, and a camera's snapshot
        Media.Writer record = new Media.Writer(new File(LocalFileManager.doorVideoDir + "20261214100000.dav"), "SIMVTO0001", 0, 64, 48, 1797242400L);
        // Frame i is stamped at the start time plus i, giving ten frames one second apart.
        for (int i = 0; i < 10; i++) {
            record.add(1797242400L + i, Media.frame("SIMVTO0001", 0, i, 64, 48, 50));
        }
        record.close();
        // A jpg with the recording's base name sits beside it in the video folder as its cover.
        placed(LocalFileManager.doorVideoDir + "20261214100000.jpg", "SIMVTO0001");
        File doorShot = placed(LocalFileManager.doorSnapshotDir + "20261214100500.jpg", "SIMVTO0001");
        // The camera snapshot goes into the general snapshot folder, which the door module must
        // not list.
        File cameraShot = placed(LocalFileManager.snapshotDir + "20261214100600.jpg", "SIMNVR0001");
        openDoorHome();
        chooseMenu(3);
        LocalFileFragment files = (LocalFileFragment) content();
        // The door home opens the local-file screen with LocalFileModule set to "DOOR", which
        // limits it to the door folders.
        assertEquals("DOOR", files.getArguments().getString("LocalFileModule"));
        layout(door.getWindow().getDecorView());
        GridView videos = (GridView) AppRun.shown(files.getView(), R.id.grid);
        // Only the .dav file is counted as a video; its cover jpg adds no cell.
        assertEquals(1, videos.getAdapter().getCount());
        AppRun.pause();
        // Clicking cell 0 opens a BaseSingleFragmentActivity whose content fragment is the file
        // player.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        BaseSingleFragmentActivity player = AppRun.follow(BaseSingleFragmentActivity.class);
        Fragment playback = player.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(playback instanceof FilePlaybackFragment);
        PlayWindow window = (PlayWindow) playback.getView().findViewById(R.id.player);
        // Waits until channel 0 of the player window is streaming the recorded frames.
        assertTrue("the recording plays", AppRun.settle(() -> window.isStreamPlayed(0)));
        // the photo tab: the door's snapshot only
        AppRun.tap(files.getView().findViewById(R.id.tag_photo));
        // The photo paths include the door snapshot and leave out the camera's snapshot.
        assertTrue(LocalFileManager.getInstance(door).getPhotoMediaPaths().contains(doorShot.getPath()));
        assertFalse(LocalFileManager.getInstance(door).getPhotoMediaPaths().contains(cameraShot.getPath()));
    }

    @Test
    public void j19_passwordHelpAndAboutInTheDoorHome() throws Exception {
        openDoorHome();
        // Swaps in the main menu, where position 2 opens password protection.
        chooseMenu(0);
        chooseMenu(2);
        assertTrue(content() instanceof PasswordProtectionFragment);
        // Turning the switch on opens a dialog that asks for the password twice.
        AppRun.tap(content().getView().findViewById(R.id.localconfig_protection_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.first_edit)).setText("1357");
        ((EditText) dialog.findViewById(R.id.second_edit)).setText("1358");
        AppRun.tap(dialog.findViewById(R.id.confirm_btn));
        // Mismatched entries give the toast and leave isOpen at 0 in dss_password.
        assertEquals(door.getString(R.string.common_msg_pwd_modify_dif_pwd), ShadowToast.getTextOfLatestToast());
        SharedPreferences stored = door.getSharedPreferences("dss_password", 0);
        assertEquals(0, stored.getInt("isOpen", 0));
        ((EditText) dialog.findViewById(R.id.second_edit)).setText("1357");
        AppRun.tap(dialog.findViewById(R.id.confirm_btn));
        assertEquals(1, stored.getInt("isOpen", 0));
        chooseMenu(3);
        assertTrue(content() instanceof HelpFragment);
        chooseMenu(4);
        assertTrue(content() instanceof AboutFragment);
        // About shows a '|'-separated line whose beginning is checked here.
        assertTrue(texts(content().getView()).contains("VideoView HD|1.0|"));
    }
}
