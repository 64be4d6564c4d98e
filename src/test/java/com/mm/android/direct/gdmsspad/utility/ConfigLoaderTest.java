/*
 * Fills the AppConfig singleton from the app's raw configuration and loads the menu items, under
 * Robolectric with a bare Application, then checks what the generic build ships with. The first
 * test checks channels, the auto-login and debug strings and the log flag. The second checks that
 * each menu item map has a non-empty title and a bitmap picture, that the ids come in a fixed
 * order, and what UIUtility reports as the version and its item list.
 */
package com.mm.android.direct.gdmsspad.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.mm.android.direct.gdmsspad.b.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigLoaderTest {

    @Test
    public void rawConfigGivesTheGenericBuildsSettings() {
        // loadConfig has to run before the singleton's values are read, or the checks would see
        // whatever it held before.
        ConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        AppConfig config = AppConfig.getInstance();

        assertTrue(config.getChannels().isEmpty());
        // isIdentifier, which switches the brand rule of DeviceLoginManager on
        assertEquals("false", config.getAutoLogin());
        assertFalse(config.getLogEnabled());
        // The debug tag is kept as the string "false", not as a boolean.
        assertEquals("false", config.getDebugTag());
    }

    @Test
    public void menuItemsResolveTheirTitlesAndPicturesAndFollowTheVersionList() {
        Context context = RuntimeEnvironment.getApplication();
        List<Map<String, Object>> items = ConfigLoader.loadMenuItems(context);

        List<Object> ids = new ArrayList<Object>();
        for (Map<String, Object> item : items) {
            ids.add(item.get("id"));
            assertFalse(item.get("title").toString().isEmpty());
            // the menu adapter sets the picture as a background by its resource id
            assertTrue(context.getResources().getDrawable((Integer) item.get("image")) instanceof BitmapDrawable);
        }
        // Order counts: the list is compared as it came, so -21 must follow 9 at the end.
        assertEquals(Arrays.<Object>asList(1, 2, 3, 4, 5, 6, 7, 8, 9, -21), ids);
        assertEquals("plus", UIUtility.getVersion(context));
        // containsAll lets the item list hold more entries and in any order.
        assertTrue(Arrays.asList(UIUtility.getItems(context)).containsAll(Arrays.asList("11", "12", "13")));
    }
}
