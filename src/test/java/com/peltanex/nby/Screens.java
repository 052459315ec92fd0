package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test side of the host: runs the main looper while the app's background tasks talk to the server. */
public class Screens {

    /** The replacement server's JSON answer to an API path; with a form, the form is POSTed. */
    public static org.json.JSONObject api(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1/api/1/" + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    public static org.json.JSONObject api(String path) throws Exception {
        return api(path, null);
    }

    /** What the replacement server printed: README's command writes it to target/server.log. */
    public static String serverLog() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File("target/server.log").toPath()), "UTF-8");
    }

    /** Sets the phone's last known location, and the city that Geocoder finds for it. */
    public static void locate(double lon, double lat, String city) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
        address.setLocality(city);
        address.setLatitude(lat);
        address.setLongitude(lon);
        com.baidu.location.LocationClient.geocoder = new android.location.Geocoder(context);
        shadowOf(com.baidu.location.LocationClient.geocoder).setFromLocation(java.util.Collections.singletonList(address));
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the app run for the given time of the main looper's clock. */
    public static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Starts the activity that the intent names, as the system does. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the screen that the activity asked for last. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /** Whether a user sees the view: it and every parent visible, with a size, within the screen's width. */
    public static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth();
    }

    /** Taps a control the way a user can: only one that is shown. */
    public static void tap(View view) {
        if (!shown(view)) {
            throw new AssertionError("not shown: " + view);
        }
        view.performClick();
    }

    /** The visible texts of a view tree, one string. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the screen under target/screens/. */
    public static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
