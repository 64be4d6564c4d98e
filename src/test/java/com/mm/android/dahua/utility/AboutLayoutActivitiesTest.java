/*
 * Runs each activity through Robolectric's full lifecycle and checks that its content has the
 * about version view and that about_declear_layout is shown.
 */
package com.mm.android.dahua.utility;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.dhproxy.client.MainActivity;
import com.mm.device.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The utility activity and the proxy client's activity, as the manifest starts them: both show the about layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AboutLayoutActivitiesTest {

    @After
    public void tearDown() {
        // Closes the DatabaseHelper singleton after each test so it is not left open.
        DatabaseHelper.getInstance().close();
    }

    @Test
    public void bothShowTheAboutLayout() {
        for (Class<? extends Activity> type : new Class[] {MMUtilityActivity.class, MainActivity.class}) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // The class name is the failure message, which tells which of the two activities
            // failed.
            assertNotNull(type.getName(), activity.findViewById(R.id.about_version_code));
            // isShown is false if the view or any of its ancestors is not visible.
            assertTrue(activity.findViewById(R.id.about_declear_layout).isShown());
        }
    }
}
