/*
 * Saves a live view page as a named view, then renames it from the favourites. setUp calls
 * CoreRun.seenGuides right after reset, before any activity starts. The save goes through the live
 * view's favourite popup to a DialogActivity: a blank name and a name already taken are refused
 * with toasts, and an accepted name comes back in the "viewname" extra, which the main screen
 * stores among GroupManager's groups. In the favourites' view list, a long press offers rename and
 * delete, and rename opens the same dialog filled with the current name. views() reads the stored
 * names, so each step is checked both on screen and in the store.
 */
package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.GroupManager;
import com.mm.device.WindowLayout;
import com.mm.uc.PlayWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sim.SimNet;

/** The name dialogs (J15): a live view page saved as a view under a new name, then renamed from the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NameDialogsTest {

    @Before
    public void setUp() {
        AppRun.reset();
        CoreRun.seenGuides();
    }

    @After
    public void tearDown() {
        SimNet.get().reset();
        AppRun.close();
    }

    @Test
    public void viewNameIsAskedRefusedWhenEmptyOrTakenAndRenamedFromItsLongPressMenu() throws Exception {
        CoreRun.recorder("Shop", 37951, "admin123", "Front", "Back");
        MainActivity main = AppRun.start(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        Fragment live = AppRun.shownScreen(main);
        CoreRun.openChannel(main, (PlayWindow) live.getView().findViewById(R.id.preview_window), 0, "Shop", "Front");

        DialogActivity dialog = saveView(main, live);
        assertEquals(main.getString(R.string.common_name_input), ((TextView) dialog.findViewById(R.id.dialog_text)).getText());
        // A name made of only a space is refused as empty, with the common_name_null toast.
        name(dialog, " ");
        assertEquals(main.getString(R.string.common_name_null), ShadowToast.getTextOfLatestToast());
        name(dialog, "Evening");
        // The name travels back in the result intent; only after returnResult hands it to the main
        // screen is it stored.
        assertEquals("Evening", shadowOf(dialog).getResultIntent().getStringExtra("viewname"));
        AppRun.returnResult(main, dialog);
        assertEquals(Arrays.asList("Evening"), views());

        dialog = saveView(main, live);
        name(dialog, "Evening");
        assertEquals(main.getString(R.string.common_name_exist), ShadowToast.getTextOfLatestToast());
        // A taken name keeps the dialog open, so it is cancelled instead, and no second view is
        // saved.
        assertFalse(dialog.isFinishing());
        AppRun.tap(dialog.findViewById(R.id.group_cancel));
        // The looper runs on 600 ms so that the dialog has finished before returnResult asserts
        // that it is finishing.
        AppRun.pause();
        AppRun.returnResult(main, dialog);

        // favourites, views: a long press on the view offers rename and delete
        AppRun.chooseMenu(main, 6);
        Fragment favourites = AppRun.shownScreen(main);
        // The views tab fills the right pane, which is a child fragment of the favourites screen,
        // not of the activity.
        AppRun.tap(favourites.getView().findViewById(R.id.favorite_viewcollection_btn));
        Fragment pane = favourites.getChildFragmentManager().findFragmentById(R.id.right_fragment);
        ListView list = (ListView) pane.getView().findViewById(R.id.fav_list);
        assertEquals(Arrays.asList("Evening"), CoreRun.rows(list));
        // The long press is made by calling the listener directly, for the first row at position 0
        // with id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.dialog_list);
        assertEquals(Arrays.asList(main.getString(R.string.fav_group_rename), main.getString(R.string.common_title_del)),
                CoreRun.rows(items));
        CoreRun.tapRow(items, main.getString(R.string.fav_group_rename));
        dialog = AppRun.follow(DialogActivity.class);
        // The rename dialog opens with the view's current name already typed in.
        assertEquals("Evening", ((EditText) dialog.findViewById(R.id.groupname_edit)).getText().toString());
        name(dialog, "Night");
        AppRun.returnResult(main, dialog);
        assertEquals(Arrays.asList("Night"), views());
        // The list already on screen shows the new name without being reopened.
        assertEquals(Arrays.asList("Night"), CoreRun.rows(list));
    }

    /** The live view's favourite menu, "save the page as a view". */
    private static DialogActivity saveView(MainActivity main, Fragment live) throws Exception {
        AppRun.tap(live.getView().findViewById(R.id.livepreview_favorite_btn));
        AppRun.tap(((PopupWindow) AppRun.field(live, "favoritePopup")).getContentView()
                .findViewById(R.id.livepreview_favview_btn));
        DialogActivity dialog = AppRun.follow(DialogActivity.class);
        // getIntExtra defaults to 0, so this check fails if the type extra is missing.
        assertEquals(1, dialog.getIntent().getIntExtra("type", 0));
        return dialog;
    }

    /** Types the name and confirms; the dialog closes 200 ms later if the name is accepted. */
    private static void name(DialogActivity dialog, String name) {
        ((EditText) dialog.findViewById(R.id.groupname_edit)).setText(name);
        // pause runs the looper 600 ms, past the dialog's 200 ms delay, so an accepted name has
        // finished the dialog before the caller checks it.
        AppRun.tap(dialog.findViewById(R.id.group_confirm));
        AppRun.pause();
    }

    private static List<String> views() {
        List<String> names = new ArrayList<String>();
        // The saved views are the groups that getGroups returns for 1; only their names are
        // compared.
        for (WindowLayout view : GroupManager.getInstance().getGroups(1)) {
            names.add(view.getName());
        }
        return names;
    }
}
