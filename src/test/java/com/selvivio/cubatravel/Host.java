/*
 * Runs one local backend for all the tests, waits for its answers, and saves screenshots of
 * activity windows. backend() marks the VM as Dalvik and creates the Picasso provider on every
 * call, but starts the server only once, on the port in the app's base_url string. Tests call it
 * in setUp, before any screen is built. waitUntil drives the main looper in a polling loop so that
 * answers posted there get handled, and screenshot lays a window out and draws it to a PNG.
 */
package com.selvivio.cubatravel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a device would do it: the backend stand-in on this machine, Retrofit
 * answering on the main thread, waiting for answers by idling the main looper, and screenshots.
 */
public final class Host {

    /**
     * Set by the first backend() call and returned by every later one; the class lock that
     * backend() takes guards its creation.
     */
    private static Backend backend;

    private Host() {
    }

    public static synchronized Backend backend() {
        // Set before any network code runs, so libraries that pick their platform from this
        // property treat the run as Android and post their callbacks to the main looper, which
        // waitUntil idles.
        System.setProperty("java.vm.name", "Dalvik");
        // A device creates the manifest's content providers at start; Robolectric only on demand.
        // Picasso.get() needs its PicassoProvider created.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        if (backend == null) {
            // The stand-in listens on the port that the app's base_url setting names.
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            backend = Backend.start(Uri.parse(baseUrl).getPort());
        }
        return backend;
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitUntil(Callable<Boolean> condition) {
        // The deadline uses wall-clock time, so the ten seconds include time spent in the
        // condition, in idle() and in the 20 ms sleeps that let server threads reply.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // A condition that throws fails the test at once instead of being retried.
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out reports zero size, so 480 by 800 is used; the
        // EXACTLY specs then force that size before layout and draw.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The path is relative to the working directory; PNG is lossless, so the quality
            // argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
