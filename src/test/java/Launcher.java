/*
 * main reads the manifest and checks that the application class and each activity with a category
 * element can be loaded. It then runs start through JUnit and exits with the result. start opens
 * the launch activity, lets it settle, applies the queued taps from the tap system property, and
 * follows each activity a screen starts, up to ten screens. show prints a screen's visible texts
 * and saves it as a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start command's host, in Android's place: Robolectric creates the manifest's Application, this
 * starts the launcher activity and then each activity that the app starts, and for each screen prints
 * its visible texts and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed for getAttributeNS to match the android: attributes by the ANDROID namespace URI.
        factory.setNamespaceAware(true);
        Element application = (Element) factory.newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("application").item(0);
        List<String> needed = new ArrayList<>();
        needed.add(application.getAttributeNS(ANDROID, "name"));
        NodeList activities = application.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            // Besides the application class, only activities with a category element in their
            // intent filters are checked.
            if (activity.getElementsByTagName("category").getLength() > 0) {
                needed.add(activity.getAttributeNS(ANDROID, "name"));
            }
        }
        for (String name : needed) {
            try {
                // Passing false loads the class without running its static initialisers.
                Class.forName(name, false, Launcher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("Not built yet: " + name + " (see README.md, files left out)");
                // If any of the classes can't be loaded, the test is not run at all.
                return;
            }
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // The user's taps, by view id name, each made on the first screen that shows that view.
        Deque<String> taps = new ArrayDeque<>();
        // The tap property is comma-separated and blank entries are dropped, so "a, ,b" queues a
        // and then b.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        int screen = 0;
        // Stops after ten screens even if the activities keep starting each other.
        while (intent != null && screen < 10) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            screen++;
            // Each pass first settles the screen, and a tap is made only if no new activity was
            // started. The loop ends when an activity is started, when the taps run out, or when
            // the next tap's view is not on this screen; in that last case the tap stays queued
            // for a later screen.
            while ((intent = settle(app)) == null && !taps.isEmpty()) {
                int id = app.getResources().getIdentifier(taps.peek(), "id", app.getPackageName());
                // getIdentifier returns 0 for an unknown id name.
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null) {
                    break;
                }
                System.out.println("-- tap " + taps.pop());
                view.performClick();
            }
            // The screen is saved after its taps, just before the next activity is built.
            show(screens, screen + "-" + type.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(screens, screen + "-" + type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    /** Lets the screen's timers and threads run until it starts another activity (returned) or settles. */
    static Intent settle(Application app) throws InterruptedException {
        // At most 12 rounds: about 3 s of real sleep, which lets background threads run, and 6 s
        // of main-looper time, which runs posted timers.
        for (int waited = 0; waited < 12; waited++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static void show(File dir, String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        // A root that has not been laid out yet gets 1280 by 800, the configured screen size at
        // mdpi.
        int width = root.getWidth() > 0 ? root.getWidth() : 1280;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden view and its whole subtree print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
