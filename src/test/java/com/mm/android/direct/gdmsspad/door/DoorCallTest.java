/*
 * Checks how door pushes reach the app. A station's call sent through PushTransport raises a
 * notification whose intent opens DoorActivity on the ringing call, and pushes shown in the event
 * list can be read and deleted. Both stations are saved before each test, and push builds the
 * "::"-joined message from a saved ChannelConfig so the app can match it by id. The
 * door_pushMessages preferences keep one entry per message under keys such as "0" and "1". Each
 * entry ends in ::0 while it is unread and ::1 once it has been read, which the tests check after
 * answering, tapping and deleting.
 */
package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.door.eventmassage.DoorMessageFragment;
import com.mm.device.ChannelConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import push.PushTransport;

/** J8 a station's call, opened from its push's notification, and J17 the door event list. */
public class DoorCallTest extends DoorRun {

    /**
     * Saved again before each test; push takes their names and ids.
     */
    private ChannelConfig front;
    private ChannelConfig back;

    @Before
    public void saveStations() {
        front = saveDoor("Front door", 37778, "admin123");
        back = saveDoor("Back door", 37790, "door456");
    }

    /** The push server's door push: name::deviceId::channel::event::time[::callId::host]. */
    private void push(ChannelConfig device, String event, String time, String callId) {
        Bundle data = new Bundle();
        data.putString("msg", device.getName() + "::" + device.getId() + "::0::" + event + "::" + time
                + (callId == null ? "" : "::" + callId + "::127.0.0.1"));
        // Sends to the app's own registration id; the assertion fails if the transport refuses the
        // message.
        assertTrue(PushTransport.send(PushTransport.registrationId(AppRun.app()), data));
        // Gives the app time to handle the push before the test reads notifications or
        // preferences.
        AppRun.idle(200);
    }

    private static SharedPreferences messages() {
        // The store the app writes pushes into, read the same way by both tests.
        return AppRun.app().getSharedPreferences("door_pushMessages", 0);
    }

    @Test
    public void j8_answerACallFromItsNotificationUntilTheStationHangsUp() throws Exception {
        // The simulated station starts ringing before its push arrives, so answering finds a live
        // call.
        second.ring();
        push(back, "NoAnswerCall", "2026-12-14 10:00:00", "CALL1");
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the id R.string.app_name. The saved intent of its
        // PendingIntent is the one that tapping it would send.
        Intent open = shadowOf(shadowOf(nm).getNotification(R.string.app_name).contentIntent).getSavedIntent();
        // Starting the activity with that intent replaces door, so content() and title() read the
        // new activity from here on.
        door = AppRun.start(DoorActivity.class, open);
        DoorPreviewFragment preview = (DoorPreviewFragment) content();
        // ringing: the call's station in the title, the controls locked, stored unread
        assertEquals("Back door", title());
        assertTrue(door.findViewById(R.id.door_answer_layout).isShown());
        assertFalse(door.findViewById(R.id.rl_menu_layout).isShown());
        assertTrue(messages().getString("0", "").endsWith("::0"));
        AppRun.tap(door.findViewById(R.id.answer));
        // Answering must make both the preview and the simulated station talk, flip the stored
        // message to read and bring the menu back.
        assertTrue(AppRun.settle(preview::isTalking));
        assertTrue(second.talking);
        assertTrue(messages().getString("0", "").endsWith("::1"));
        assertTrue(door.findViewById(R.id.rl_menu_layout).isShown());
        // The hang-up comes from the station side; the preview must stop talking without any tap.
        second.hangUp();
        assertTrue("the station's hang-up ends the talk", AppRun.settle(() -> !preview.isTalking()));
    }

    @Test
    public void j17_eventListReadDeleteAndDeleteAll() throws Exception {
        openDoorHome();
        // Menu position 4 is the event list.
        chooseMenu(4);
        DoorMessageFragment list = (DoorMessageFragment) content();
        ListView rows = (ListView) list.getView().findViewById(R.id.list);
        assertTrue(list.getView().findViewById(R.id.empty_layout).isShown());
        // pushes arrive while the list is shown
        push(front, "AlarmLocal", "2026-12-14 09:00:00", null);
        push(back, "NoAnswerCall", "2026-12-14 09:10:00", "CALL9");
        // Lays out the window so the two new rows exist as children for rowWithText and
        // getChildAt.
        layout(door.getWindow().getDecorView());
        assertEquals(2, rows.getAdapter().getCount());
        // The row is found by its text because the test does not fix the order of the two rows.
        int row = rowWithText(rows, "Front door");
        AppRun.tapRow(rows, row);
        // The front door push was sent first and is stored under key "0", so tapping its row must
        // mark that entry read.
        assertTrue(messages().getString("0", "").endsWith("::1"));
        // long-press delete: cancelled first, then confirmed
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, rows.getAdapter().getCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rows.getAdapter().getCount());
        // Confirming removes the front door message, along with its key "0".
        assertFalse(messages().contains("0"));
        // The title's right image asks before deleting everything; confirming empties the adapter
        // and removes key "1".
        AppRun.tap(door.findViewById(R.id.title_right_image));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(messages().contains("1"));
        assertTrue(list.getView().findViewById(R.id.empty_layout).isShown());
    }
}
