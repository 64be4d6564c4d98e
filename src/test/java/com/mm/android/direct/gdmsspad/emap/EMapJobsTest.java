/*
 * Exercises the e-map screens reached through entry 5 of the main menu: listing stored maps,
 * choosing a map picture from the gallery, placing, binding, dragging and deleting markers, saving
 * a map under a name, opening a marker's live view and deleting a map. setUp starts two simulated
 * recorders and saves matching devices with two channels each, writes a floor-plan picture to
 * external storage and starts MainActivity. tearDown removes the recorders from SimNet and closes
 * the app. The gallery, the device list and the name dialog that the editor starts are not run as
 * real pickers: the test reads each started intent, starts or answers it, and delivers the result
 * back through Robolectric shadows. A map is a MapEntity row whose path holds the name, desc the
 * picture file and desc2 the markers.
 */
package com.mm.android.direct.gdmsspad.emap;

import static com.mm.android.direct.gdmsspad.ScreenJobs.layout;
import static com.mm.android.direct.gdmsspad.ScreenJobs.shown;
import static com.mm.android.direct.gdmsspad.ScreenJobs.tapItem;
import static com.mm.android.direct.gdmsspad.ScreenJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.DeviceListActivity;
import com.mm.android.direct.gdmsspad.DialogActivity;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.ScreenJobs;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceInfo;
import com.mm.device.MapDao;
import com.mm.device.MapEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import sim.Media;
import sim.SimDevice;
import sim.SimNet;

/** E-map jobs E1 to E6 from the main screen's menu (entry 5): pictures in the gallery, two simulated recorders of two channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EMapJobsTest {

    /**
     * Simulated recorders, removed from SimNet after each test so that later tests start without
     * them.
     */
    private SimDevice shopSim;
    private SimDevice homeSim;
    /**
     * The saved devices. channelId looks up their channel rows, whose ids are what markers store.
     */
    private DeviceInfo shop;
    private DeviceInfo home;
    private MainActivity main;
    /**
     * The floor plan written before each test; e2 to e4 pick it from the gallery.
     */
    private File floor;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        shopSim = ScreenJobs.recorder("SIMMAP0001", 37981, "", "Door", "Till");
        homeSim = ScreenJobs.recorder("SIMMAP0002", 37982, "", "Garden", "Hall");
        // The ports match the recorders above, so a live view opened for a saved device reaches
        // its recorder.
        shop = ScreenJobs.saveDevice("Shop", 37981, "admin123", 0, "Camera 01", "Camera 02");
        home = ScreenJobs.saveDevice("Home", 37982, "admin123", 0, "Camera 01", "Camera 02");
        floor = picture("floor.jpg");
        main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    @After
    public void tearDown() {
        SimNet.get().remove(shopSim);
        SimNet.get().remove(homeSim);
        AppRun.close();
    }

    private static File picture(String name) throws Exception {
        // The frame is 640 pixels wide, which e2 checks on the loaded bitmap.
        return write(name, Media.frame("FLOORPLAN", 1, 0, 640, 480, 50));
    }

    private static File write(String name, byte[] data) throws Exception {
        // Writes into the Pictures folder of external storage, creating it first if it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private int channelId(DeviceInfo device, int num) {
        // Channel rows are looked up by device id and channel number; the row's own id is the
        // value a marker stores.
        return ChannelManager.getInstance().getChannel(device.getId(), num).getId();
    }

    private EMapFragment open() {
        // Entry 5 opens the e-map screen; shownScreen returns its fragment for the caller.
        AppRun.chooseMenu(main, 5);
        return (EMapFragment) AppRun.shownScreen(main);
    }

    /** A map stored as the editor stores it: its name, its picture, its markers ("channel,x,y" joined by "::"). */
    private MapEntity stored(String name, String markers) throws Exception {
        // The entity is read back as the last row of queryAll, so it carries its stored fields,
        // including the picture path that e6 checks.
        MapDao.getInstance().insertMap(new MapEntity(name, picture(name + ".jpg").getPath(), markers));
        return MapDao.getInstance().queryAll().get(MapDao.getInstance().queryAll().size() - 1);
    }

    private static void back(Activity caller, Intent asked, Activity finished) throws InterruptedException {
        // Fails with "not finished" if the started activity never finishes. Otherwise it passes
        // that activity's result code and intent to the caller as the answer to asked.
        assertTrue("not finished", AppRun.settle(finished::isFinishing));
        shadowOf(caller).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs the main looper so that the caller's result handling completes before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "+" on the map list: the editor opens the gallery, whose result is that file. */
    private EMapManagerActivity newMap(File file) throws Exception {
        open();
        // The "+" is the title's right button. The editor that it starts is laid out before
        // picking, so its views have sizes.
        AppRun.tap(shown(main.getWindow().getDecorView(), R.id.title_right));
        EMapManagerActivity editor = AppRun.follow(EMapManagerActivity.class);
        layout(editor.getWindow().getDecorView());
        pick(editor, file);
        return editor;
    }

    /** The gallery the editor opened gives that file back (null: the user goes back). */
    private static void pick(EMapManagerActivity editor, File file) throws Exception {
        Intent gallery = AppRun.nextStarted();
        // The editor must ask for content of any image type, not a particular app.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // A null file answers RESULT_CANCELED with no data; any other file answers RESULT_OK with
        // a file URI.
        shadowOf(editor).receiveResult(gallery, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
        // Lets the app's pending work on the picked picture run, then lays the editor out again.
        ScreenJobs.run(800);
        layout(editor.getWindow().getDecorView());
    }

    /** "add": a marker, bound to the channel picked in the device list (null: the user goes back). */
    private void addMarker(EMapManagerActivity editor, String device, int channel) throws Exception {
        AppRun.tap(editor.findViewById(R.id.emap_addBtn));
        Intent asked = AppRun.nextStarted();
        // The add button starts the device list with type "emap"; the test starts that activity
        // itself from the same intent.
        assertEquals("emap", asked.getStringExtra("type"));
        DeviceListActivity list = AppRun.start(DeviceListActivity.class, asked);
        if (device == null) {
            // Going back chooses nothing, so the new marker stays unbound.
            list.onBackPressed();
        } else {
            ListView tree = (ListView) list.findViewById(R.id.list_tree);
            // Tapping the device row expands it, and its channel rows follow directly below.
            // Channel n is therefore at row+1+n: with the device at row 2, channel 1 is row 4.
            int row = ScreenJobs.rowOf(tree, device);
            tapItem(tree, row);
            tapItem(tree, row + 1 + channel);
        }
        // The result goes back to the editor whether or not a channel was chosen.
        back(editor, asked, list);
        layout(editor.getWindow().getDecorView());
    }

    @Test
    public void e1MapsAreListed() throws Exception {
        stored("Ground floor", null);
        // One map with no markers and one with a single marker at the centre; the grid must list
        // both.
        stored("First floor", channelId(shop, 0) + ",0.5,0.5");
        GridView grid = (GridView) open().getView().findViewById(R.id.emap_list);
        layout(grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(texts(grid).containsAll(List.of("Ground floor", "First floor")));
    }

    @Test
    public void e2MapPictureFromTheGallery() throws Exception {
        // the mistake: back from the gallery with no picture
        EMapManagerActivity editor = newMap(null);
        // A cancelled gallery leaves the editor without a bitmap, and the choose button opens the
        // gallery again.
        assertNull(editor.mapBitmap);
        AppRun.tap(editor.findViewById(R.id.emap_chooseBtn));
        pick(editor, floor);
        assertEquals(640, ((BitmapDrawable) editor.mapImageView.getDrawable()).getBitmap().getWidth());
        assertTrue(editor.mapImageView.isShown());
    }

    @Test
    public void e3MarkersPlacedBoundDraggedAndDeleted() throws Exception {
        EMapManagerActivity editor = newMap(floor);
        addMarker(editor, "Shop", 0);
        addMarker(editor, "Home", 1);
        // The bindings keep channel ids in the order the markers were added.
        assertEquals(channelId(shop, 0), editor.channelBindings.get(0).index);
        assertEquals(channelId(home, 1), editor.channelBindings.get(1).index);
        // The child count with two bound markers, used as the baseline below.
        int shown = editor.mapLayout.getChildCount();
        // one that the user leaves unbound, going back from the device list, is taken away; a bound one, deleted
        addMarker(editor, null, 0);
        // An unbound marker is taken away, so the count is back at the baseline.
        assertEquals(shown, editor.mapLayout.getChildCount());
        addMarker(editor, "Home", 0);
        assertEquals(shown + 1, editor.mapLayout.getChildCount());
        // Delete takes away the marker just added, leaving the two earlier bindings.
        AppRun.tap(editor.findViewById(R.id.emap_deleteBtn));
        assertEquals(shown, editor.mapLayout.getChildCount());
        assertEquals(2, editor.channelBindings.size());

        View marker = editor.channelBindings.get(1).imageView;
        double x = editor.channelBindings.get(1).geometry.ratioX;
        long t = SystemClock.uptimeMillis();
        // Drags the second marker from (10,10) in five moves of +12,+8 each, reaching (70,50) at
        // i=5, and releases it there.
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            marker.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + 12 * i, 10 + 8 * i, 0));
        }
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 70, 50, 0));
        // Runs the main looper so that the drag's position update is applied before ratioX is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(x, editor.channelBindings.get(1).geometry.ratioX, 0.0001);
    }

    @Test
    public void e4MapSavedUnderItsName() throws Exception {
        EMapManagerActivity editor = newMap(floor);
        addMarker(editor, "Home", 1);
        // The title's right button starts the name dialog, which the test runs from the started
        // intent.
        AppRun.tap(editor.findViewById(R.id.title_right));
        Intent asked = AppRun.nextStarted();
        DialogActivity dialog = AppRun.start(DialogActivity.class, asked);
        EditText name = (EditText) dialog.findViewById(R.id.groupname_edit);
        // the mistake: no name
        name.setText("");
        // An empty name gives the name-null toast and keeps the dialog open.
        AppRun.tap(dialog.findViewById(R.id.single_bt));
        assertEquals(dialog.getString(R.string.common_name_null), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        name.setText("Ground floor");
        AppRun.tap(dialog.findViewById(R.id.single_bt));
        // A valid name finishes the dialog, and its result is handed to the editor that saves the
        // map.
        back(editor, asked, dialog);

        List<MapEntity> maps = MapDao.getInstance().queryAll();
        assertEquals(1, maps.size());
        // path holds the name, desc a non-empty picture file and desc2 one "channelId,x,y" marker
        // for home's channel 1.
        assertEquals("Ground floor", maps.get(0).getPath());
        assertTrue(new File(maps.get(0).getDesc()).length() > 0);
        assertTrue(maps.get(0).getDesc2(), maps.get(0).getDesc2().matches(channelId(home, 1) + ",[0-9.]+,[0-9.]+"));
        assertTrue(texts(editor.findViewById(R.id.emap_title)).contains("Ground floor"));
    }

    @Test
    public void e5MarkerOpensItsLiveView() throws Exception {
        // Two markers, at ratios 0.2 and 0.6, joined by "::".
        stored("Ground floor", channelId(shop, 0) + ",0.2,0.2::" + channelId(home, 1) + ",0.6,0.6");
        GridView grid = (GridView) open().getView().findViewById(R.id.emap_list);
        tapItem(grid, 0);
        EMapManagerActivity viewer = AppRun.follow(EMapManagerActivity.class);
        layout(viewer.getWindow().getDecorView());
        // Lets the map load, then lays it out again so the markers are placed on the picture.
        ScreenJobs.run(1000);
        layout(viewer.getWindow().getDecorView());
        assertEquals(2, viewer.channelBindings.size());
        // Tapping the second marker, bound to home's channel 1, opens the live-view popup.
        AppRun.tap(viewer.channelBindings.get(1).imageView);
        View popup = viewer.findViewById(R.id.emap_realplay_layout);
        // Waits until the text that ScreenJobs.playing returns for the popup contains ":true".
        assertTrue(AppRun.settle(() -> ScreenJobs.playing(popup).toString().contains(":true")));
        assertTrue(popup.isShown());
        // Exactly one session on homeSim shows that only the tapped marker's recorder was
        // contacted.
        assertEquals(1, SimNet.get().sessions(homeSim).size());
    }

    @Test
    public void e6MapDeleted() throws Exception {
        stored("Ground floor", null);
        MapEntity first = stored("First floor", null);
        GridView grid = (GridView) open().getView().findViewById(R.id.emap_list);
        int cell = ScreenJobs.rowOf(grid, "First floor");
        // A long press shows the delete icons; the icon in that cell is tapped and the dialog
        // confirmed.
        ScreenJobs.longPressItem(grid, cell);
        AppRun.tap(grid.getChildAt(cell).findViewById(R.id.emap_delete_img));
        AppRun.tap(ScreenJobs.dialog().findViewById(R.id.confirm_btn));
        // Deleting a map also removes its picture file.
        assertFalse(new File(first.getDesc()).exists());
        assertEquals("Ground floor", MapDao.getInstance().queryAll().get(0).getPath());
        assertEquals(1, MapDao.getInstance().queryAll().size());
        layout(grid);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
