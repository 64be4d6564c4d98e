/*
 * Checks ViewInjector.inject against an inflated layout. Fields with InjectView get the view with
 * their id, private ones included, and unannotated fields stay null. The tag and flurryId values
 * end up as view tags, and a private method with InjectClickListener receives clicks from the ids
 * it names.
 */
package com.mm.common.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjectorTest {

    static class Screen {
        @InjectView(viewId = R.id.dialog_title, tag = 7, flurryId = "title_tap")
        TextView title;
        @InjectView(viewId = R.id.dialog_msg)
        private TextView message;
        TextView notInjected;
        View clicked;

        @InjectClickListener(viewId1 = R.id.confirm_btn, viewId2 = R.id.cancel_btn)
        private void onButton(View v) {
            clicked = v;
        }
    }

    @Test
    public void fillsAnnotatedFieldsWithTheirViewsAndBindsClicksToTheMethod() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.common_alert_dialog_layout, null);
        Screen screen = new Screen();

        ViewInjector.inject(screen, root);

        assertSame(root.findViewById(R.id.dialog_title), screen.title);
        assertSame(root.findViewById(R.id.dialog_msg), screen.message);
        assertNull(screen.notInjected);
        // The numeric tag is set as the view's plain tag, while flurryId is stored under the
        // R.id.flurryId key.
        assertEquals(7, screen.title.getTag());
        assertEquals("title_tap", screen.title.getTag(R.id.flurryId));

        // cancel_btn is the second id of the click annotation, so this also proves viewId2 is
        // bound and not only viewId1.
        View cancel = root.findViewById(R.id.cancel_btn);
        cancel.performClick();
        assertSame(cancel, screen.clicked);
    }
}
