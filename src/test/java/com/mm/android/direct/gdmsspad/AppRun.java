package com.mm.android.direct.gdmsspad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.list.ChannelListController;
import com.mm.android.direct.gdmsspad.localSetting.LocalSettings;
import com.mm.android.direct.gdmsspad.utility.UIUtility;
import com.mm.buss.talk.TalkManager;
import com.mm.common.baseClass.BaseFragment;
import com.mm.common.stats.ActivityUtils;
import com.mm.device.DatabaseHelper;
import com.mm.device.PushMessageStore;
import com.mm.uc.PlayWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its user does: activities start as Robolectric starts them, each one the app
 * starts is followed, and taps are made on its views. The app's singletons outlive a test in one
 * sandbox: reset() clears those these tests rely on.
 */
public final class AppRun {

    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The card's folder, the same in every test: the app fixes its folder paths when they first load. */
    private static final File CARD = new File(System.getProperty("java.io.tmpdir"), "videoview-card-" + ProcessHandle.current().pid());

    /**
     * Before a test: the singletons read this test's preferences, no screen of an earlier test
     * still takes the back key, and an empty card with room on it is mounted.
     */
    public static void reset() {
        // Dropped so that each singleton loads again on first use, from this test's preferences.
        clear(LocalSettings.class, "instance", null);
        clear(GuideSettings.class, "instance", null);
        clear(PushMessageStore.class, "instance", null);
        clear(BaseFragment.class, "mKeyLister", null);
        // no talk yet: the last test's talker would be stopped again, and its login released, at the next stop
        clear(TalkManager.class, "instance", fresh(TalkManager.class));
        // The card starts empty in each test. DCIM is made again because the public picture folder
        // points into it.
        delete(CARD);
        new File(CARD, "DCIM").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(CARD.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(new File(CARD, "DCIM").toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All 100000 blocks are free and available, so the card is never full.
        ShadowStatFs.registerStats(CARD, 100000, 100000, 100000);
        // last: if it first loads here, it fixes its folders on the card set above
        clear(ChannelListController.class, "instance", null);
    }

    /**
     * Children go first, since File.delete leaves a non-empty folder in place. listFiles is null
     * for a file or a missing path, which ends the descent.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * After a test: its activities end as the system ends them, their windows go, and the app's
     * threads finish their work (at most 10 s), so that none posts into the next test; then the
     * next app start opens its own database.
     */
    public static void close() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        // Stages are read again in each loop. An activity paused here is PAUSED in the next loop
        // and gets stopped, then STOPPED in the last loop and gets destroyed, in the system's
        // order.
        for (Activity activity : monitor.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.PAUSED, Stage.RESTARTED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(activity);
            }
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        // A null token closes every window still open, dialogs and popups too, not only the
        // activities' windows.
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // Runs what the destroys posted before the wait on the threads begins.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> busy = busy();
        // 200 checks 50 ms apart: 10 s at most.
        for (int i = 0; i < 200 && !busy.isEmpty(); i++) {
            LockSupport.parkNanos(50_000_000L);
            busy = busy();
        }
        // Kept so that later tests skip them instead of each waiting another 10 s.
        ENDLESS.addAll(busy);
        DatabaseHelper.getInstance().close();
    }

    /**
     * The threads, other than the test's, that run the app's code (or an AsyncTask's) now, and
     * AsyncTask itself while a task is queued or runs: a task's thread may not have started yet.
     */
    private static List<Object> busy() {
        List<Object> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The test's own thread is left out, because its stack holds this class, which matches
            // APP_CODE. The "\\b" takes AsyncTask and its inner classes, where a '$' follows, but
            // not AsyncTaskLoader.
            if (thread.getKey() != Thread.currentThread()
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().matches(APP_CODE))) {
                busy.add(thread.getKey());
            }
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // mActive is set while the serial executor has handed a task on. A queued task may have no
        // thread yet.
        if (field(AsyncTask.SERIAL_EXECUTOR, "mActive") != null || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            busy.add(AsyncTask.class);
        }
        // Once AsyncTask.class is in ENDLESS, no later test waits for any AsyncTask.
        busy.removeAll(ENDLESS);
        return busy;
    }

    /** What is still at work 10 s after its test ended: loops that nothing ends, which later tests don't wait for. */
    private static final Set<Object> ENDLESS = new HashSet<>();

    /** The classes of the app, its stubs and libraries, whose code its threads run. */
    private static final String APP_CODE = "(com\\.mm\\.|com\\.company\\.|sim\\.|com\\.nostra13\\.|android\\.os\\.AsyncTask\\b).*";

    /** A new object of a singleton's class, as its private constructor makes it. */
    private static Object fresh(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Fails the test if the class has no no-argument constructor.
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Static fields only: the owner passed is null. A primitive field takes the boxed
            // value, as 0L for a long.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The user's pause before a tap: the main looper runs on for 600 ms, and the app's two guards
     * against double taps (500 ms on the wall clock, which the test can't move) forget the last one.
     */
    public static void pause() {
        // 600 ms is past the app's 500 ms guard. The looper's clock moves, but the wall clock
        // doesn't.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // So each guard's last tap time is set to 0, and the coming tap lies far from it.
        clear(ActivityUtils.class, "lastClickTime", 0L);
        clear(UIUtility.class, "lastClickTime", 0L);
    }

    /** Runs the main looper, with the app's own threads posting to it, until done holds (at most 10 s). */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Each round moves the looper's clock 100 ms, then sleeps 100 ms of real time so the
            // app's threads run and post. 100 rounds make about 10 s of sleep. done is checked
            // only after the looper has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The next activity the app starts, once the looper has run; null if none within 10 s. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's list, so each intent is
        // returned once. The array keeps the one found.
        settle(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Follows the next activity the app starts, which must be of the given type. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        // Fails on another target before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Hands the result of an activity the app started for a result back to the one that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue("not finished", finished.isFinishing());
        // The caller's request is found by the intent it started, so the finished activity's own
        // intent is handed back.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create and resume, and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen's sliding menu, with the title's left button that the screen shows. */
    public static void openMenu(MainActivity main) {
        // The button is tapped only while the menu is closed.
        if (!main.menuShown) {
            tap(shown(main.getWindow().getDecorView(), R.id.title_left));
        }
        assertTrue(main.menuShown);
    }

    /** Opens the menu and taps its row at that position (row 0 of the main menu is its header). */
    public static void chooseMenu(MainActivity main, int position) {
        openMenu(main);
        tapRow(main.functionList, position);
    }

    /** The screen that the main screen shows. */
    public static Fragment shownScreen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The view with that id that the user sees (screens inside screens reuse ids), or null. */
    public static View shown(View root, int id) {
        // A hidden view with the id is passed over. The first shown match in child order wins.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap: only on a shown, enabled view, and not within the app's 500 ms double-tap guard. */
    public static void tap(View view) {
        pause();
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on a list's row, as the list hands it to its item click listener. */
    public static void tapRow(ListView list, int position) {
        pause();
        // Children are counted from the first visible row: position 5 with row 2 first is child 3.
        // A row scrolled off gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " not shown", row != null && row.isShown() && list.isEnabled());
        // The row id comes from the adapter, as the list itself would pass it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on for that long, as the user waits. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An object's own state that the screen shows nowhere, or that a stand-in keeps where the real component draws it. */
    public static Object field(Object owner, String name) {
        // Where a superclass has a field of the same name, the nearest class's field wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // a field of the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The title that a window of the play window shows on its toolbar. */
    @SuppressWarnings("unchecked")
    public static String title(PlayWindow window, int index) {
        // Keyed by the window's index; null where that window has no title.
        return ((Map<Integer, String>) field(window, "toolbarTexts")).get(index);
    }

    /** Whether a text view under root shows exactly that text. */
    public static boolean hasText(View root, String text) {
        // Visibility isn't checked, so a hidden view's text counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
