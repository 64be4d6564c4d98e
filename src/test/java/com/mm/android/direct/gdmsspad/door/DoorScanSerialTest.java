package com.mm.android.direct.gdmsspad.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.deviceManager.CaptureActivity;
import com.mm.android.direct.gdmsspad.deviceManager.DeviceJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The door popup's P2P form: its scan icon opens the scanner, and the serial read from a label fills
 * the field. Nothing in the app starts the popup, so an intent starts it, as Android can.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DoorScanSerialTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void scannedSerialFillsTheField() throws Exception {
        // Reset before the popup starts, so it starts without state left by another test.
        AppRun.reset();
        DoorDeviceConnectTypeActivity type = AppRun.start(DoorDeviceConnectTypeActivity.class,
                new Intent(AppRun.app(), DoorDeviceConnectTypeActivity.class));
        AppRun.tap(type.findViewById(R.id.door_device_connect_type_p2p));
        DoorDeviceDetailActivity form = AppRun.follow(DoorDeviceDetailActivity.class);

        AppRun.tap(form.findViewById(R.id.pic_scan));
        CaptureActivity scanner = AppRun.follow(CaptureActivity.class);
        // The label carries a prefix and a model. The last assertion holds that only the serial
        // reaches the field.
        assertTrue(((ZxingView) scanner.findViewById(R.id.zxing_view)).decode(DeviceJobs.qr("SN:SIMVTO0002/VTO2000A")));
        // Hands the scanner's result back to the form; the field is read only after this.
        AppRun.returnResult(form, scanner);
        assertEquals("SIMVTO0002", form.snEdit.getText().toString());
    }
}
