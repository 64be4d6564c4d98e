/*
 * Inflates every R.layout entry once into a map keyed by name. The inflater's factory turns any
 * qualified view class that can't be loaded into a FrameLayout and records it. Each source file
 * under src/main/java that names a layout then has its findViewById and @InjectView lookups read
 * by regex. Each id is searched for in that file's own layouts, then in HOSTS. A missing view, or
 * one that is not of the cast or field type, becomes a fault line, and the faults are joined so
 * one failure lists them all.
 */
package com.mm.android.direct.VideoViewHD;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Inflates every layout and checks, for each class that inflates layouts, that the views it looks
 * up (findViewById and @InjectView) are there and of the type it casts to. The lookups are read
 * from the sources themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {

    // Screens whose title views the fragments inside them look up.
    private static final String[] HOSTS = {"main_center_layout", "door_activity", "localfile_fragment_layout"};
    /**
     * Matches R.layout.x when R is not preceded by a word character or a dot, or when it is
     * preceded by VideoViewHD., so android.R.layout names are left out.
     */
    private static final Pattern LAYOUT = Pattern.compile("(?:(?<![\\w.])|VideoViewHD\\.)R\\.layout\\.(\\w+)");
    /**
     * Only a bare R.id argument counts; android.R.id lookups do not match.
     */
    private static final Pattern LOOKUP = Pattern.compile("findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
    /**
     * Applied to the text just before findViewById: finds a cast such as (TextView) that reaches
     * the end of that text, allowing a receiver such as view. or getWindow(). in between.
     */
    private static final Pattern CAST = Pattern.compile("\\(\\s*([A-Z][\\w.]*)\\s*\\)\\s*\\(?\\s*[\\w.()\\[\\]]*$");
    private static final Pattern INJECT = Pattern.compile(
            "@InjectView\\([^)]*?viewId\\s*=\\s*R\\.id\\.(\\w+)[^)]*\\)\\s*(?:private |public |protected )?([\\w.]+)\\s+\\w+");

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeLooksUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Set<View> standIns = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
        // A clone, so the factory is set on a fresh inflater; an inflater takes a factory only
        // once.
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new StandInFactory(standIns));
        Map<String, View> layouts = new HashMap<String, View>();
        for (Field field : R.layout.class.getFields()) {
            // The frame parent supplies layout params, but with attachToRoot false the stored view
            // is the layout's own root.
            layouts.put(field.getName(), inflater.inflate(field.getInt(null), new FrameLayout(activity), false));
        }

        List<String> faults = new ArrayList<String>();
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path path : sources) {
            String source = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            // Insertion order means the layouts a file mentions first are searched first.
            Set<String> own = new LinkedHashSet<String>();
            for (Matcher m = LAYOUT.matcher(source); m.find(); ) {
                own.add(m.group(1));
            }
            if (own.isEmpty()) {
                continue;
            }
            Map<String, String> lookups = new HashMap<String, String>();
            for (Matcher m = LOOKUP.matcher(source); m.find(); ) {
                // Looks at up to 120 characters before the call; with no cast there, the expected
                // type is View.
                Matcher cast = CAST.matcher(source.substring(Math.max(0, m.start() - 120), m.start()));
                // Keyed by id name, so a later lookup of the same id, or an @InjectView, replaces
                // the earlier type.
                lookups.put(m.group(1), cast.find() ? cast.group(1) : "View");
            }
            for (Matcher m = INJECT.matcher(source); m.find(); ) {
                lookups.put(m.group(1), m.group(2));
            }
            for (Map.Entry<String, String> lookup : lookups.entrySet()) {
                // An id name missing from R.id throws here and fails the test.
                int id = R.id.class.getField(lookup.getKey()).getInt(null);
                View view = find(layouts, own, id);
                if (view == null) {
                    view = find(layouts, Arrays.asList(HOSTS), id);
                }
                Class<?> type = resolve(source, lookup.getValue());
                if (view == null) {
                    faults.add(path.getFileName() + " " + own + ": no " + lookup.getKey());
                } else if (type != null && !standIns.contains(view) && !type.isInstance(view)) {
                    faults.add(path.getFileName() + ": " + lookup.getKey() + " is " + view.getClass().getName() + ", not " + type.getName());
                }
            }
        }
        System.out.println("Views inflated as plain frames (their classes are not built yet): " + standIns.size());
        assertEquals("", String.join("\n", faults));
    }

    /**
     * Returns the first view with that id, trying the layouts in the order of names; names with no
     * inflated layout are skipped.
     */
    private static View find(Map<String, View> layouts, Iterable<String> names, int id) {
        for (String name : names) {
            View root = layouts.get(name);
            View view = root == null ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The class a source file casts to, from its imports, its own package or the framework; null if not built. */
    private static Class<?> resolve(String source, String name) {
        // Tried in order: an import ending in the name, the file's own package, the name as
        // written, then android.widget, android.view and android.webkit. So TextView with no
        // import normally resolves as android.widget.TextView.
        List<String> candidates = new ArrayList<String>();
        Matcher imported = Pattern.compile("import\\s+([\\w.]+\\." + Pattern.quote(name) + ");").matcher(source);
        if (imported.find()) {
            candidates.add(imported.group(1));
        }
        Matcher pkg = Pattern.compile("package\\s+([\\w.]+);").matcher(source);
        if (pkg.find()) {
            candidates.add(pkg.group(1) + "." + name);
        }
        candidates.add(name);
        for (String prefix : new String[] {"android.widget.", "android.view.", "android.webkit."}) {
            candidates.add(prefix + name);
        }
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // try the next place
            }
        }
        return null;
    }

    /** Inflates a view whose class is not in the build yet as a FrameLayout that keeps its id. */
    private static final class StandInFactory implements LayoutInflater.Factory2 {
        private final Set<View> standIns;

        StandInFactory(Set<View> standIns) {
            this.standIns = standIns;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return onCreateView(name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // Unqualified names are framework views; returning null lets the inflater create them
            // as usual, as it also does for classes that can be loaded.
            if (name.indexOf('.') < 0) {
                return null;
            }
            try {
                Class.forName(name);
                return null;
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // Built with the view's attributes, so it keeps its id and findViewById can still
                // reach it.
                FrameLayout frame = new FrameLayout(context, attrs);
                standIns.add(frame);
                return frame;
            }
        }
    }
}
