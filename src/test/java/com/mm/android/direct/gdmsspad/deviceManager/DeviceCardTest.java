/*
 * Covers device cards, in which a set of devices is packed into a compressed, encoded string that
 * is shown as a QR code and read back from one. The export test saves three devices, picks two
 * rows in DeviceCardFragment, and decodes with ZXing the QR bitmap that QRCodeActivity shows. It
 * then undoes the app's encoding with ByteStringCodec, ByteArrayUtils.decompress and fromJson to
 * get the device names. The import test builds a card with DeviceListCodec and feeds both a plain
 * text and that card to CaptureActivity's ZxingView. It checks that only the real card adds
 * devices.
 */
package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.common.HybridBinarizer;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.buss.BussTestSupport;
import com.mm.buss.ddns.DeviceListCodec;
import com.mm.device.ChannelManager;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;
import com.mm.logic.utility.ByteArrayUtils;
import com.mm.logic.utility.ByteStringCodec;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J6 selected devices exported as a device card's QR code; J7 devices imported from a card's QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeviceCardTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void cardOfTheSelectedDevicesIsShownAsAQrCode() throws Exception {
        for (String name : new String[] {"Alpha cam", "Beta cam", "Gamma NVR"}) {
            // All three devices share port 37777 and admin/admin123, so they differ only by name.
            BussTestSupport.saveDevice(name, 37777, "admin", "admin123");
        }
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceJobs.tap(dm, R.id.devicemanager_qrcode_btn);
        DeviceCardFragment card = DeviceJobs.panel(dm, DeviceCardFragment.class);
        // nothing selected: no card to make
        assertFalse(DeviceJobs.find(card, R.id.confirm_parent).isEnabled());
        ListView list = (ListView) DeviceJobs.find(card, R.id.common_list);
        AppRun.tapRow(list, 1);
        // After rows 1 and 3 are tapped, the decoded card is expected to hold just Alpha cam and
        // Gamma NVR.
        AppRun.tapRow(list, 3);
        DeviceJobs.tap(card, R.id.confirm_parent);
        QRCodeActivity qr = AppRun.follow(QRCodeActivity.class);
        // settle waits because the QR image is set on the view after the activity starts.
        assertTrue(AppRun.settle(() -> ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // getPixels fills one int per pixel, row by row with a stride equal to the width, which is
        // the layout RGBLuminanceSource reads; HybridBinarizer then turns the pixels into black
        // and white for the reader.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The card text is undone in three steps: decoded to bytes, decompressed, then read as
        // UTF-8 into a JSON array with one object per device.
        JSONArray devices = new JSONArray(new String(ByteArrayUtils.decompress(ByteStringCodec.decode(text)), "utf-8"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < devices.length(); i++) {
            names.add(ByteArrayUtils.fromJson(devices.getJSONObject(i)).getName());
        }
        assertEquals(Arrays.asList("Alpha cam", "Gamma NVR"), names);
        AppRun.tap(qr.findViewById(R.id.confirm_parent));
        // The confirm button closes the QR screen.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void scannedCardAddsItsDevices() throws Exception {
        ArrayList<DeviceInfo> card = new ArrayList<DeviceInfo>();
        // Each entry gives name, address and device type: a serial address with type 0 and an IP
        // address with type 3; each device's uid is set to its name.
        for (String[] d : new String[][] {{"Shop NVR", "SIMNVR0001", "0"}, {"Back door", "127.0.0.1", "3"}}) {
            DeviceInfo device = new DeviceInfo();
            device.setName(d[0]);
            device.setAddress(d[1]);
            device.setPort("37777");
            device.setUsername("admin");
            device.setPassword("admin123");
            device.setDeviceType(Integer.parseInt(d[2]));
            device.setUid(d[0]);
            card.add(device);
        }
        MainActivity main = DeviceJobs.startMain();
        DeviceManagerFragment dm = DeviceJobs.openDeviceManager(main);
        DeviceJobs.tap(dm, R.id.devicemanager_adddevice_btn);
        // The plain text is scanned first and the real card second, each time through the type
        // panel's title right button.
        for (String code : new String[] {"not a card", DeviceListCodec.getInstance().compressDevices(card)}) {
            DeviceJobs.tap(DeviceJobs.panel(dm, AddDeviceTypeFragment.class), R.id.title_right);
            CaptureActivity capture = AppRun.follow(CaptureActivity.class);
            // Both strings make valid QR codes, so decode succeeds in both cases, and whether the
            // text is a card is judged after the result comes back.
            assertTrue(((ZxingView) capture.findViewById(R.id.zxing_view)).decode(DeviceJobs.qr(code)));
            AppRun.returnResult(main, capture);
            if (code.equals("not a card")) {
                // A text that is not a card ends with the "Scan failed!" toast and stores no
                // device.
                assertEquals("Scan failed!", DeviceJobs.toast());
                assertTrue(DeviceDao.getInstance().getDevicesByTypeList(0).isEmpty());
            }
        }
        // settle waits until the list shows both imported devices, in the order Back door, Shop
        // NVR.
        assertTrue(AppRun.settle(() -> DeviceJobs.rows(dm.deviceListView).equals(Arrays.asList("Back door", "Shop NVR"))));
        DeviceInfo shop = DeviceJobs.stored("Shop NVR");
        assertEquals("SIMNVR0001", shop.getAddress());
        // The imported device keeps the card's type 0 and password, and gets a single channel.
        assertEquals(0, shop.getDeviceType());
        assertEquals("admin123", shop.getPassword());
        assertEquals(1, ChannelManager.getInstance().getChannels(shop.getId()).size());
    }
}
