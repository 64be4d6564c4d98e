package com.mm.android.direct.gdmsspad.deviceManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.device.DeviceDao;
import com.mm.device.DeviceInfo;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sim.SimNet;

/** What the device jobs' tests share: the device manager opened from the main menu, its panels, rows and stored devices. */
public final class DeviceJobs {
    /**
     * This class holds static helpers only and is never instantiated.
     */
    private DeviceJobs() {
    }

    /** A fresh start of the app on the settings file's simulated network. */
    public static MainActivity startMain() {
        // Order matters: anything added to SimNet before this is cleared, so simulated devices and
        // accounts go in afterwards. Callers that save devices first still expect them listed.
        AppRun.reset();
        SimNet.get().reset();
        return AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
    }

    /** Main menu row 3: device management. */
    public static DeviceManagerFragment openDeviceManager(MainActivity main) {
        // Index 3 in the main menu is device management.
        AppRun.chooseMenu(main, 3);
        return (DeviceManagerFragment) AppRun.shownScreen(main);
    }

    /** Add -> wired -> the row of that kind of address: the device form. */
    public static DeviceEditFragment form(DeviceManagerFragment dm, int typeRow) throws InterruptedException {
        tap(dm, R.id.devicemanager_adddevice_btn);
        // The add and form panels live in the device manager's child fragments, not the
        // activity's.
        return form(dm.getChildFragmentManager(), typeRow);
    }

    /** From the add panel: wired -> the row of that kind of address: the device form. */
    public static DeviceEditFragment form(FragmentManager fm, int typeRow) throws InterruptedException {
        tap(panel(fm, AddDeviceTypeFragment.class), R.id.add_device_type_wired);
        tap(panel(fm, DeviceTypeFragment.class), typeRow);
        return panel(fm, DeviceEditFragment.class);
    }

    /** The shown view with that id under the fragment's view (screens inside screens reuse ids). */
    public static View find(Fragment fragment, int id) {
        // Only shown views below this fragment's view are searched, because nested screens reuse
        // ids.
        View v = AppRun.shown(fragment.getView(), id);
        // On a miss, the failure names the id's resource entry rather than its number.
        assertNotNull("not shown: " + fragment.getResources().getResourceEntryName(id), v);
        return v;
    }

    public static void tap(Fragment fragment, int id) {
        AppRun.tap(find(fragment, id));
    }

    public static void type(Fragment fragment, int id, String text) {
        ((EditText) find(fragment, id)).setText(text);
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) find(fragment, id)).getText().toString();
    }

    /** The device manager's right panel, once it is of that type (10 s). */
    public static <T extends Fragment> T panel(DeviceManagerFragment dm, Class<T> type) throws InterruptedException {
        return panel(dm.getChildFragmentManager(), type);
    }

    /** The fragment in the right panel of those fragments, once it is of that type (10 s). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T panel(FragmentManager fm, Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda keep the last fragment seen. On a timeout, the
        // assert below reports what was there instead.
        Fragment[] f = new Fragment[1];
        AppRun.settle(() -> type.isInstance(f[0] = fm.findFragmentById(R.id.right_fragment)));
        assertTrue("right panel is " + f[0], type.isInstance(f[0]));
        return (T) f[0];
    }

    public static String toast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The texts of the list's rows as shown. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Only laid-out children are counted, not the adapter's items. Rows without a
        // device_item_desc view, such as the pull header, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.device_item_desc);
            if (t != null) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    /** The stored camera-tab device of that name, or null. */
    public static DeviceInfo stored(String name) {
        // The first name that matches wins, so duplicate names return the first stored device.
        for (DeviceInfo d : DeviceDao.getInstance().getDevicesByTypeList(0)) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        return null;
    }

    /** A camera's picture of a QR code holding the text. */
    public static Bitmap qr(String text) throws Exception {
        // Produces a 400x400 opaque bitmap: black where the matrix is set, white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return b;
    }
}
