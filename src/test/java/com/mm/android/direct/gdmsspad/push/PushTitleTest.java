/*
 * Starts the main activity on a landscape tablet-sized screen, opens the menu entry at position 6
 * and then the one at 7, and checks that the one title view in the title bar shows each screen's
 * own string in turn.
 */
package com.mm.android.direct.gdmsspad.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.AppRun;
import com.mm.android.direct.gdmsspad.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push messages screen shows its own title, not the one of the screen before it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushTitleTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included.
        AppRun.close();
    }

    @Test
    public void pushScreenShowsItsTitle() {
        AppRun.reset();
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        // The view is looked up once and kept, so the later checks read the same view as it
        // changes.
        TextView title = (TextView) main.findViewById(R.id.title_layout).findViewById(R.id.title_center);
        // Entry 6 comes first so the title already holds another screen's text, which the push
        // screen has to replace.
        AppRun.chooseMenu(main, 6);
        assertEquals(main.getString(R.string.fun_favorite), title.getText().toString());

        AppRun.chooseMenu(main, 7);
        // The title is checked only after the push fragment is the screen shown.
        assertTrue(AppRun.shownScreen(main) instanceof PushFragment);
        assertEquals(main.getString(R.string.fun_push_config), title.getText().toString());
    }
}
