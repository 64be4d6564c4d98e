/*
 * Drives the door module's add-station flows end to end against simulated stations: Wi-Fi smart
 * configuration, initialising a station and then adding it by serial, sharing saved stations as a
 * QR card and importing them again, and pulling a cloud account's station into the list. Each test
 * registers a simulated device with SimNet from a JSON description, taps through the panes that
 * the manager shows on its right side, and waits with AppRun.settle for asynchronous work. It then
 * checks the stored ChannelConfig and the simulator's own state. The wifi helper fakes the
 * tablet's network through Robolectric shadows, and scan feeds a bitmap to the scanner the app
 * opened and hands its result back to the door activity.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.client.android.ZxingView;
import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceJobs;
import com.mm.android.direct.gdmsspad.deviceManager.QRCodeActivity;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceDetailFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceSettingFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.init.InitEditFragment;
import com.mm.android.direct.gdmsspad.init.InitPwdFragment;
import com.mm.android.direct.gdmsspad.init.InitResultFragment;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import sim.SimDevice;
import sim.SimNet;

/** J11 Wi-Fi smart config, J12 initialise then add, J15 device card, J16 cloud refresh: adding stations. */
public class DoorAddTest extends DoorRun {

    /**
     * Changes both the connectivity service and the Wi-Fi service, so any check the app makes
     * through either one sees the same network. The SSID is set with surrounding quotes, the form
     * in which Android reports a named network.
     */
    private static void wifi(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Detailed state is null, subtype is 0 and the network is marked available; only the
        // connection state varies between calls.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) AppRun.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
    }

    /** The scanner that the app opened reads the picture, and hands its result back. */
    private void scan(Bitmap picture) throws Exception {
        // The previous tap must already have started the scanner; follow picks up that started
        // activity.
        CaptureActivity scanner = AppRun.follow(CaptureActivity.class);
        // decode returns true only when a code was read from the picture, so an unreadable picture
        // fails here rather than at a later wait.
        assertTrue(((ZxingView) scanner.findViewById(R.id.zxing_view)).decode(picture));
        // The scanner finishes itself after a read. Waiting for that ensures its result is set
        // before it is handed on.
        assertTrue(AppRun.settle(scanner::isFinishing));
        // Delivers the scanner's result code and intent to the door activity, which hosts the pane
        // that asked for the scan.
        AppRun.returnResult(door, scanner);
    }

    @Test
    public void j11_addByWifiSmartConfig() throws Exception {
        // The station starts offline with one admin user, so only the smart-config step can bring
        // it online; the test later waits on side.online.
        SimDevice side = SimNet.get().add("{\"serial\":\"SIMVTO0003\",\"mac\":\"02:00:00:00:00:13\",\"port\":37777,\"type\":\"VTO2000A\","
                + "\"devType\":31,\"online\":false,\"talk\":true,\"users\":[{\"name\":\"admin\",\"password\":\"wifi789\",\"rights\":[\"*\"]}],"
                + "\"channels\":[{\"name\":\"Side door\",\"talk\":true}],\"locks\":1}");
        DoorDeviceManageFragment manager = manager();
        // The add button opens the type list in the right pane. Choosing smart config opens the
        // detail form, which is filled with the name, the serial and the station's admin login.
        AppRun.tap(manager.getView().findViewById(R.id.devicemanager_adddevice_btn));
        AppRun.tap(inRight(manager, R.id.device_type_smart_config));
        type(manager, R.id.device_edit_name, "Side door");
        type(manager, R.id.device_edit_sn, "SIMVTO0003");
        type(manager, R.id.device_edit_user_name, "admin");
        type(manager, R.id.device_edit_password, "wifi789");
        // the tablet is not on Wi-Fi yet: refused
        wifi(NetworkInfo.State.DISCONNECTED);
        AppRun.tap(inRight(manager, R.id.next_btn));
        assertEquals(door.getString(R.string.smartconfig_msg_no_wifi), ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays on the detail pane, so the same next button can be
        // tapped again once Wi-Fi is connected.
        assertTrue(right(manager) instanceof DoorDeviceDetailFragment);
        wifi(NetworkInfo.State.CONNECTED);
        // With Wi-Fi connected, next moves on to a Wi-Fi password pane, whose own next button has
        // the id next rather than next_btn.
        AppRun.tap(inRight(manager, R.id.next_btn));
        type(manager, R.id.wifi_pwd, "wifipass");
        AppRun.tap(inRight(manager, R.id.next));
        // the station joins the Wi-Fi, is found by its serial and saved as a P2P station
        assertTrue(AppRun.settle(() -> side.online && stored("Side door") != null));
        ChannelConfig saved = stored("Side door");
        // The saved row keeps the serial as its address, device type 0 and the station password
        // typed in the form.
        assertEquals("SIMVTO0003", saved.getAddress());
        assertEquals(0, saved.getDeviceType());
        assertEquals("wifi789", saved.getPassword());
        AppRun.tap(inRight(manager, R.id.start_preview));
        // start_preview switches the content to the preview; the wait lasts until channel 0 of its
        // play window is streaming.
        assertTrue(AppRun.settle(() -> content() instanceof DoorPreviewFragment && playWindow().isStreamPlayed(0)));
        // The live camera's login device ID is the saved row's id as a string, which ties the
        // stream to the stored station rather than to its serial.
        assertEquals(String.valueOf(saved.getId()), ((DirectRTCamera) playWindow().getCamera(0)).getLoginParam().getDeviceID());
    }

    @Test
    public void j12_initialiseANewStationThenAddIt() throws Exception {
        // The station starts uninitialised with an empty user list, so the admin user checked
        // later can only come from the initialisation.
        SimDevice fresh = SimNet.get().add("{\"serial\":\"SIMVTO0004\",\"mac\":\"02:00:00:00:00:14\",\"port\":37792,\"type\":\"VTO2000A\","
                + "\"devType\":31,\"initialized\":false,\"resetWay\":\"mail\",\"users\":[],\"channels\":[{\"name\":\"Garage\"}],\"locks\":1}");
        DoorDeviceManageFragment manager = manager();
        AppRun.tap(manager.getView().findViewById(R.id.devicemanager_adddevice_btn));
        AppRun.tap(inRight(manager, R.id.device_type_init));
        AppRun.tap(inRight(manager, R.id.device_type_wired));
        // The QR text carries the serial and the model. DeviceJobs.qr renders it as a picture,
        // which scan decodes in the scanner opened by the wired-type tap.
        scan(DeviceJobs.qr("SN:SIMVTO0004,VTO2000A"));
        // After the scan the right pane becomes the init edit pane, and its next button leads to
        // the password pane.
        assertTrue(AppRun.settle(() -> right(manager) instanceof InitEditFragment));
        AppRun.tap(inRight(manager, R.id.devicemanager_next));
        assertTrue(AppRun.settle(() -> right(manager) instanceof InitPwdFragment));
        // the password typed twice differently: refused
        type(manager, R.id.device_password, "Door2026pw");
        type(manager, R.id.device_password_again, "Door2026px");
        AppRun.tap(inRight(manager, R.id.devicemanager_next));
        assertEquals(door.getString(R.string.common_msg_pwd_modify_dif_pwd), ShadowToast.getTextOfLatestToast());
        // The refused attempt must not have reached the station.
        assertFalse(fresh.initialized);
        type(manager, R.id.device_password_again, "Door2026pw");
        type(manager, R.id.username_mail, "owner@example.com");
        AppRun.tap(inRight(manager, R.id.devicemanager_next));
        // After a matching password and mail, the flow leaves the password pane. It may stop on an
        // intermediate pane before the result, so next is tapped once more only in that case.
        assertTrue(AppRun.settle(() -> !(right(manager) instanceof InitPwdFragment)));
        if (!(right(manager) instanceof InitResultFragment)) {
            AppRun.tap(inRight(manager, R.id.devicemanager_next));
        }
        assertTrue(AppRun.settle(() -> right(manager) instanceof InitResultFragment));
        // The simulator now reports that it is initialised, with an admin user holding the
        // password set in the form.
        assertTrue(fresh.initialized);
        assertEquals("Door2026pw", fresh.user("admin").password);
        // then added with the new password
        AppRun.tap(inRight(manager, R.id.over));
        // over closes the result pane. The same serial is then added as a P2P station with the new
        // password.
        AppRun.tap(inRight(manager, R.id.device_type_p2p));
        type(manager, R.id.device_edit_name, "Garage door");
        type(manager, R.id.device_edit_sn, "SIMVTO0004");
        type(manager, R.id.device_edit_user_name, "admin");
        type(manager, R.id.device_edit_password, "Door2026pw");
        // The title's right image saves the form; the setting pane appearing is the sign that the
        // save succeeded.
        AppRun.tap(inRight(manager, R.id.title_right_image));
        assertTrue(AppRun.settle(() -> right(manager) instanceof DoorDeviceSettingFragment));
        assertEquals("SIMVTO0004", stored("Garage door").getAddress());
        assertFalse("subscribed after a login with the new password", fresh.configs.isEmpty());
    }

    @Test
    public void j15_deviceCardSharedThenImported() throws Exception {
        // Both stations are saved directly with their ports and passwords; these are the values
        // the import must restore after the rows are deleted.
        ChannelConfig front = saveDoor("Front door", 37778, "admin123");
        ChannelConfig back = saveDoor("Back door", 37790, "door456");
        DoorDeviceManageFragment manager = manager();
        // The QR code button opens a pane where stations are chosen for the card.
        AppRun.tap(manager.getView().findViewById(R.id.devicemanager_qrcode_btn));
        // nothing chosen: no card
        AppRun.tap(inRight(manager, R.id.confirm));
        // With no station chosen, confirm starts no activity, so the next started activity is
        // null.
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        // Tapping the title's right button before confirming yields a card that carries both
        // stations, as the import below shows.
        AppRun.tap(inRight(manager, R.id.title_right));
        AppRun.tap(inRight(manager, R.id.confirm));
        QRCodeActivity card = AppRun.follow(QRCodeActivity.class);
        ImageView picture = (ImageView) card.findViewById(R.id.qrcode_image);
        // The card image is drawn asynchronously, so the test waits for a BitmapDrawable before it
        // reads the bitmap.
        assertTrue(AppRun.settle(() -> picture.getDrawable() instanceof BitmapDrawable));
        Bitmap code = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        // another tablet, without the stations, scans the card from the add pane's title
        DeviceDao.getInstance().deleteDevice(front.getId());
        DeviceDao.getInstance().deleteDevice(back.getId());
        AppRun.tap(manager.getView().findViewById(R.id.devicemanager_adddevice_btn));
        // The add button shows the type pane, and the right button of its title opens the scanner.
        assertTrue(right(manager) instanceof DoorDeviceTypeFragment);
        AppRun.tap(inRight(manager, R.id.title_right));
        scan(code);
        // Waits until the DAO again holds two rows of type 1.
        assertTrue(AppRun.settle(() -> DeviceDao.getInstance().getDevicesByType(1).size() == 2));
        // The port comes back as a string, and the password is restored from the card.
        assertEquals("37778", stored("Front door").getPort());
        assertEquals("door456", stored("Back door").getPassword());
        // Forces measure and layout so the list's rows exist as child views before texts collects
        // their text.
        layout(door.getWindow().getDecorView());
        String rows = texts(manager.getView().findViewById(R.id.devicemanager_listview));
        assertTrue(rows, rows.contains("Front door") && rows.contains("Back door"));
    }

    /** The user pulls the device list down and lets go. */
    private static void pull(ListView list) {
        // Each call passes the current t as downTime and then advances it by 50 for eventTime, so
        // the events get (t, t+50), (t+50, t+100), (t+100, t+150) and (t+150, t+200).
        long t = SystemClock.uptimeMillis();
        // At x 100 the list gets a down at y 10, moves to 30 and 700, and an up at 700, which is a
        // drag of 690 pixels downward.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t += 50, move[0], 100, move[1], 0));
        }
    }

    @Test
    public void j16_cloudAccountsStationsRefreshIntoTheDoorList() throws Exception {
        // The cloud account owns one station, known by its serial. The app can only see it once it
        // logs in with that account.
        SimNet.get().addCloudAccount("door@example.com", "cloud456", "SIMVTO0002");
        DoorDeviceManageFragment manager = manager();
        // no cloud login yet: the account row is hidden, and a pull only says the list is fresh
        assertFalse(manager.getView().findViewById(R.id.devicemanager_inportdevice_btn).isShown());
        pull((ListView) manager.getView().findViewById(R.id.devicemanager_listview));
        // Without a login, the pull shows only the refresh toast and stores nothing.
        assertEquals(door.getString(R.string.ddns_dev_refresh), ShadowToast.getTextOfLatestToast());
        assertTrue(DeviceDao.getInstance().getDevicesByType(1).isEmpty());

        // the camera device manager's cloud login, with its password remembered
        door.getSharedPreferences("dss_config", 0).edit().putString("ddnsName", "door@example.com")
                .putString("ddnsPassword", "cloud456").putInt("ddnsType", 4).putBoolean("ddnsAutoLogin", true).commit();
        // Switching to the preview and back recreates the manager fragment so that it reads the
        // new login. The old reference is stale, which is why content() is fetched again.
        chooseMenu(1);
        chooseMenu(2);
        DoorDeviceManageFragment again = (DoorDeviceManageFragment) content();
        View account = again.getView().findViewById(R.id.devicemanager_inportdevice_btn);
        assertTrue(account.isShown());
        assertTrue(texts(account).contains("door@example.com"));
        ListView list = (ListView) again.getView().findViewById(R.id.devicemanager_listview);
        pull(list);
        // Waits until a row named by the serial is stored, which happens only after the pull has
        // logged in and fetched the account's stations.
        assertTrue(AppRun.settle(() -> stored("SIMVTO0002") != null));
        ChannelConfig station = stored("SIMVTO0002");
        assertEquals("SIMVTO0002", station.getAddress());
        // Unlike the smart-config row, this one is stored with device type 4, split 0 and the
        // station's password.
        assertEquals(4, station.getDeviceType());
        assertEquals("door456", station.getPassword());
        assertEquals(0, station.getSplit());
        layout(door.getWindow().getDecorView());
        assertTrue(texts(list).contains("SIMVTO0002"));
        // No type-0 row carries the serial as its name, so the station was stored only under the
        // type read above.
        assertTrue(DeviceDao.getInstance().getDevicesByType(0).stream().noneMatch(d -> "SIMVTO0002".equals(d.getName())));
    }
}
