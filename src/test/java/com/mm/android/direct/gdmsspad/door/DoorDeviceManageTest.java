/*
 * Drives the door station manager of the door activity against simulated stations from DoorRun.
 * Stations are either saved ahead with saveDoor or added through the manager's forms. Each step
 * taps rows and buttons in the list or in the right pane found by inRight, and the effect is
 * checked in DeviceDao, on the simulated stations first() and second, and in the texts of the
 * list, which list lays out again before every read. Push subscription is a per-station toggle on
 * the edit form, and the station's getSplit() reads 1 while subscribed and 0 otherwise.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.Api.DirectRTCamera;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceDetailFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceManageFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceSettingFragment;
import com.mm.android.direct.gdmsspad.door.devicemanager.DoorDeviceTypeFragment;
import com.mm.android.direct.gdmsspad.door.previewdevicemanager.DoorAddDeviceActivity;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 list, settings, delete; J10 add; J13 edit; J14 push per station: the door device manager. */
public class DoorDeviceManageTest extends DoorRun {

    /**
     * The whole door window is laid out before the list is looked up, so rows added or removed
     * since the last read are there as child views.
     */
    private ListView list(DoorDeviceManageFragment manager) {
        layout(door.getWindow().getDecorView());
        return (ListView) manager.getView().findViewById(R.id.devicemanager_listview);
    }

    /** The row's settings, then its Edit row: the station's form. */
    private void edit(DoorDeviceManageFragment manager, String name) {
        AppRun.tapRow(list(manager), rowWithText(list(manager), name));
        AppRun.tap(inRight(manager, R.id.devicemanager_editdevice_layout));
        assertTrue(right(manager) instanceof DoorDeviceDetailFragment);
    }

    @Test
    public void j9_listSettingsAndDelete() throws Exception {
        saveDoor("Front door", 37778, "admin123");
        // A second station on another port with its own password, kept so its deletion can be
        // checked by id.
        ChannelConfig back = saveDoor("Back door", 37790, "door456");
        DoorDeviceManageFragment manager = manager();
        String rows = texts(list(manager));
        assertTrue(rows, rows.contains("Front door") && rows.contains("Back door"));
        // Tapping a row opens that station's settings in the right pane.
        AppRun.tapRow(list(manager), rowWithText(list(manager), "Back door"));
        assertTrue(right(manager) instanceof DoorDeviceSettingFragment);
        assertTrue(texts(manager.getView().findViewById(R.id.right_fragment)).contains("Back door"));
        // delete from the settings' title: cancelled first, then confirmed
        AppRun.tap(inRight(manager, R.id.title_right));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        assertNotNull(DeviceDao.getInstance().getDeviceById(back.getId()));
        AppRun.tap(inRight(manager, R.id.title_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(door.getString(R.string.dev_msg_delete)));
        AppRun.tap(confirm.findViewById(R.id.confirm_btn));
        // settle polls DeviceDao until the deleted row is gone.
        assertTrue(AppRun.settle(() -> DeviceDao.getInstance().getDeviceById(back.getId()) == null));
        rows = texts(list(manager));
        assertTrue(rows, rows.contains("Front door") && !rows.contains("Back door"));
    }

    @Test
    public void j9_addButtonWorksAgainAfterTheLastStationIsDeletedFromTheAddPane() throws Exception {
        ChannelConfig front = saveDoor("Front door", 37778, "admin123");
        DoorDeviceManageFragment manager = manager();
        View add = manager.getView().findViewById(R.id.devicemanager_adddevice_btn);
        AppRun.tap(add);
        // The add button is disabled while the add pane is open.
        assertFalse(add.isEnabled());
        ListView rows = list(manager);
        int row = rowWithText(rows, "Front door");
        // The long click goes straight to the listener, with the child found by subtracting the
        // first visible position and the row passed as both position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row - rows.getFirstVisiblePosition()), row, row);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(AppRun.settle(() -> DeviceDao.getInstance().getDeviceById(front.getId()) == null));
        assertFalse(texts(list(manager)).contains("Front door"));
        // Deleting the last station from the add pane must not leave the add button disabled.
        assertTrue("add button enabled", add.isEnabled());
        AppRun.tap(add);
        // Tapping add again opens the type chooser in the right pane.
        assertTrue(right(manager) instanceof DoorDeviceTypeFragment);
    }

    @Test
    public void j10_addByIpInTheManagerAndByP2pFromThePreviewList() throws Exception {
        DoorDeviceManageFragment manager = manager();
        AppRun.tap(manager.getView().findViewById(R.id.devicemanager_adddevice_btn));
        AppRun.tap(inRight(manager, R.id.device_type_ip));
        // the proposed name erased: refused
        type(manager, R.id.device_edit_name, "");
        type(manager, R.id.device_edit_address, "127.0.0.1");
        type(manager, R.id.device_edit_port, "37778");
        type(manager, R.id.device_edit_user_name, "admin");
        type(manager, R.id.device_edit_password, "admin123");
        // The form is saved with the title's right image.
        AppRun.tap(inRight(manager, R.id.title_right_image));
        assertEquals(door.getString(R.string.dev_msg_name_null), ShadowToast.getTextOfLatestToast());
        // The refused save stored nothing of type 1.
        assertTrue(DeviceDao.getInstance().getDevicesByType(1).isEmpty());
        type(manager, R.id.device_edit_name, "Front door");
        AppRun.tap(inRight(manager, R.id.title_right_image));
        // A successful save replaces the form with the station's settings.
        assertTrue(AppRun.settle(() -> right(manager) instanceof DoorDeviceSettingFragment));
        ChannelConfig saved = stored("Front door");
        assertEquals("37778", saved.getPort());
        // The IP add stores device type 3, and the P2P add below stores 0.
        assertEquals(3, saved.getDeviceType());
        // "subscribe push" is on by default: the save logged in and subscribed on the station
        assertEquals(1, saved.getSplit());
        // The save wrote configs on the simulated station.
        assertFalse(first().configs.isEmpty());
        assertTrue(texts(list(manager)).contains("Front door"));

        // the preview's channel panel: add, P2P, Preview
        chooseMenu(1);
        AppRun.tap(door.findViewById(R.id.title_right_image));
        // The window is laid out before each lookup through AppRun.shown, here after the title
        // button opened the channel panel.
        layout(door.getWindow().getDecorView());
        AppRun.tap(AppRun.shown(door.findViewById(R.id.door_listview_layout), R.id.livepreview_adddevice_btn));
        // The add button here opens DoorAddDeviceActivity, a separate activity rather than the
        // manager's pane.
        DoorAddDeviceActivity add = AppRun.follow(DoorAddDeviceActivity.class);
        View form = add.getWindow().getDecorView();
        layout(form);
        AppRun.tap(AppRun.shown(form, R.id.add_device_type_p2p));
        layout(form);
        ((EditText) AppRun.shown(form, R.id.device_edit_name)).setText("Back door");
        ((EditText) AppRun.shown(form, R.id.device_edit_sn)).setText("SIMVTO0002");
        ((EditText) AppRun.shown(form, R.id.device_edit_user_name)).setText("admin");
        ((EditText) AppRun.shown(form, R.id.device_edit_password)).setText("door456");
        // Preview saves the station and closes the form; its result is handed back to the door
        // activity, which then plays the station.
        AppRun.tap(AppRun.shown(form, R.id.preview_btn));
        assertTrue(AppRun.settle(add::isFinishing));
        AppRun.returnResult(door, add);
        assertTrue("plays the added station", AppRun.settle(() -> playWindow().isStreamPlayed(0)));
        ChannelConfig p2p = stored("Back door");
        // A P2P station keeps its serial as its address.
        assertEquals("SIMVTO0002", p2p.getAddress());
        assertEquals(0, p2p.getDeviceType());
        // The camera in cell 0 logs in with the stored station's id, as text, as its device ID.
        assertEquals(String.valueOf(p2p.getId()), ((DirectRTCamera) playWindow().getCamera(0)).getLoginParam().getDeviceID());
    }

    @Test
    public void j13_editTheNameOfAStation() throws Exception {
        ChannelConfig back = saveDoor("Back door", 37790, "door456");
        DoorDeviceManageFragment manager = manager();
        edit(manager, "Back door");
        // emptied by mistake: refused
        type(manager, R.id.device_edit_name, "");
        AppRun.tap(inRight(manager, R.id.title_right_image));
        assertEquals(door.getString(R.string.dev_msg_name_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Back door", DeviceDao.getInstance().getDeviceById(back.getId()).getName());
        type(manager, R.id.device_edit_name, "Garden gate");
        AppRun.tap(inRight(manager, R.id.title_right_image));
        assertEquals("Garden gate", DeviceDao.getInstance().getDeviceById(back.getId()).getName());
        // Editing the name keeps the stored port.
        assertEquals("37790", DeviceDao.getInstance().getDeviceById(back.getId()).getPort());
        // Idles 300 ms before reading the list again, so the rename is checked in the rows after
        // pending UI work has run.
        AppRun.idle(300);
        String rows = texts(list(manager));
        assertTrue(rows, rows.contains("Garden gate") && !rows.contains("Back door"));
    }

    @Test
    public void j14_subscribeAndCancelPushPerStation() throws Exception {
        ChannelConfig front = saveDoor("Front door", 37778, "admin123");
        ChannelConfig wrong = saveDoor("Back door", 37790, "not-the-password");
        DoorDeviceManageFragment manager = manager();
        // a station stored with a wrong password: the login fails, nothing is subscribed
        edit(manager, "Back door");
        AppRun.tap(inRight(manager, R.id.subscribeitemimage));
        String refused = door.getString(R.string.common_msg_pwd_modify_login_error);
        assertTrue(AppRun.settle(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // getSplit stays 0 when the login fails, and the second station gets no config.
        assertEquals(0, ((ChannelConfig) DeviceDao.getInstance().getDeviceById(wrong.getId())).getSplit());
        assertTrue(second.configs.isEmpty());
        // Back from the form to the list before editing the other station.
        AppRun.tap(inRight(manager, R.id.title_left_image));

        edit(manager, "Front door");
        AppRun.tap(inRight(manager, R.id.subscribeitemimage));
        assertTrue(AppRun.settle(() -> door.getString(R.string.push_push_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ((ChannelConfig) DeviceDao.getInstance().getDeviceById(front.getId())).getSplit());
        // The config key ends with local-push, the sender id the app loads from its raw config.
        String subscribed = first().configs.get("MobilePushNotificationCfg.local-push");
        // The subscription holds the station's uuid and a fixed PeriodOfValidity.
        assertTrue(subscribed, subscribed.contains("\"PeriodOfValidity\":500654080") && subscribed.contains(front.getUuid()));
        // A second tap on the same image cancels the push.
        AppRun.tap(inRight(manager, R.id.subscribeitemimage));
        assertTrue(AppRun.settle(() -> door.getString(R.string.push_cancel_push).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ChannelConfig) DeviceDao.getInstance().getDeviceById(front.getId())).getSplit());
        // Cancelling keeps the config entry but empties its Subscribes list.
        assertTrue(first().configs.get("MobilePushNotificationCfg.local-push").contains("\"Subscribes\":[]"));
    }
}
