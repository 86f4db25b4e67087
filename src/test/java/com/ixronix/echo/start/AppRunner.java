package com.ixronix.echo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.chenenyu.router.Router;
import com.android.volley.RequestQueue;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.utils.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric the way Android does: the manifest's Application is already
 * created by the runner; this starts the launcher activity and then every activity that the
 * front activity starts, letting the main looper and the app's worker threads run in between.
 */
public final class AppRunner {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Activities of all runners not yet destroyed (the app's statics keep them across tests). */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();
    private Activity front;
    /** The request each activity was started for a result with, to hand its result back. */
    private final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> forResult =
            new java.util.HashMap<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app wraps its Resources in a ResourcesWrapper built with the public constructor, which
     * takes the system class loader for drawables named by class (a ProgressBar's framework
     * drawable). On a device that loader holds the framework; under Robolectric the framework
     * lives in the sandbox's loader, so the wrapper is given that one.
     */
    private void sandboxClassLoader() {
        try {
            java.lang.reflect.Field f = android.content.res.Resources.class.getDeclaredField("mClassLoader");
            f.setAccessible(true);
            f.set(app().getResources(), android.content.res.Resources.class.getClassLoader());
            java.lang.reflect.Field inflater = android.content.res.Resources.class.getDeclaredField("mDrawableInflater");
            inflater.setAccessible(true);
            inflater.set(app().getResources(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity and follows what it starts until nothing new comes. */
    public Activity startApp() {
        closeEarlierRuns();
        sandboxClassLoader();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launch(launch);
        return follow(30);
    }

    /**
     * A launch starts as after the user left the app: activities earlier runs left open are
     * destroyed first, else the app's static activity list still holds them and the splash takes
     * the app as already open.
     */
    private static void closeEarlierRuns() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).close();
            } catch (RuntimeException e) {
                // an activity of an earlier test's application may refuse (its receivers went with
                // that application); as after the end of that app's process, the app's own list of
                // open activities forgets it
                APPConfig.removeActivity(OPEN.get(i).get());
            }
        }
        OPEN.clear();
        for (int i = 0; i < 5; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                break;
            } catch (RuntimeException e) {
                // a closed window of an earlier test's application fails to detach; it is gone anyway
            }
        }
    }

    /**
     * Opens an activity (simple or full class name) or a route URL from the front activity, as the
     * app itself would, and follows what starts.
     */
    public Activity open(String target) throws ClassNotFoundException {
        Activity from = front;
        if (target.contains("://")) {
            Router.build(Uri.parse(target)).go(from);
        } else {
            String cls = target.contains(".") ? target : findActivity(target);
            from.startActivity(new Intent().setClassName(app(), cls));
        }
        return follow(30);
    }

    /**
     * Lets the app run for up to {@code seconds} of main-looper time, starting each activity the
     * front one starts, and stopping once nothing new has come for 4 s of looper time (1 s of
     * clock time for the app's worker threads and the stand-in servers) and no request is running. Returns the activity in front.
     */
    public Activity follow(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            settle(100);
            Intent next = front == null ? null : shadowOf(front).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            if (next != null) {
                org.robolectric.shadows.ShadowActivity.IntentForResult r =
                        front == null ? null : shadowOf(front).getNextStartedActivityForResult();
                launch(next);
                if (r != null && r.intent == next && r.requestCode >= 0) {
                    forResult.put(front, r);
                }
                i = 0;
            } else if (front != null && front.isFinishing() && controllers.size() > 1) {
                Activity done = front;
                OPEN.remove(controllers.get(controllers.size() - 1));
                controllers.remove(controllers.size() - 1).pause().stop().destroy();
                ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
                front = below.get();
                if (!front.isFinishing()) {
                    below.restart();
                    org.robolectric.shadows.ShadowActivity.IntentForResult request = forResult.remove(done);
                    if (request != null) {
                        // with the request's own code: Robolectric looks a code up by the intent's
                        // filter, which a later start of the same activity class overwrites
                        deliverResult(front, request.requestCode, shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    }
                    below.resume();
                }
            } else if (i >= 40 && !pending()) {
                break;
            }
        }
        return front;
    }

    /** Hands a result to {@code to} as Android does once the activity it started finishes. */
    private static void deliverResult(Activity to, int requestCode, int resultCode, Intent data) {
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(to, requestCode, resultCode, data);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True while the main looper has work now or scheduled for later, or the app's request queue
     * still has requests running (their answers come back to the main looper).
     */
    private boolean pending() {
        return !shadowOf(Looper.getMainLooper()).isIdle()
                || !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()
                || requestsInFlight() > 0;
    }

    /** The requests of the app's one Volley queue (RequestManager) not yet finished. */
    private static int requestsInFlight() {
        try {
            RequestQueue queue = RequestManager.getRequestQueue();
            java.lang.reflect.Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            java.util.Set<?> current = (java.util.Set<?>) f.get(queue);
            synchronized (current) {
                return current.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for {@code ms} of clock time in small steps, letting worker threads post. */
    public void settle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            cn = intent.resolveActivity(app().getPackageManager());
        }
        if (cn == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if (front != null && !front.isFinishing()) {
                controllers.get(controllers.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            OPEN.add(c);
            c.setup();
            controllers.add(c);
            front = c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String findActivity(String simple) throws ClassNotFoundException {
        for (android.content.pm.ActivityInfo a : activities()) {
            if (a.name.endsWith("." + simple)) {
                return a.name;
            }
        }
        throw new ClassNotFoundException(simple);
    }

    private android.content.pm.ActivityInfo[] activities() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_ACTIVITIES).activities;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity front() {
        return front;
    }

    /** The texts of the visible TextViews of the front activity's window, top to bottom. */
    public List<String> texts() {
        return Views.texts(front.getWindow().getDecorView());
    }

    /** Draws the front activity's window into a PNG (needs native graphics mode). */
    public File screenshot(File out) throws Exception {
        View root = front.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            w = root.getWidth();
            h = root.getHeight();
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        return out;
    }
}
