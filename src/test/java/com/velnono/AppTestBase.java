package com.velnono;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.urbanairship.UAirship;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.OfflineMapLoader;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test in the app as the manifest starts it (GFIApplication), against the content
 * server stand-in; singletons that hold the previous test's context are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // with Conscrypt, the JDK's TLS of the stand-in server in this JVM can't start
public abstract class AppTestBase {

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start();
    }

    @Before
    public void waitForData() {
        DataManager.getInstance().getApp();
    }

    /**
     * The next test's application must not find this one's context in the singletons, nor the
     * file provider's roots in this test's folders.
     */
    @After
    public void clearSingletons() throws Exception {
        server.reset(); // before the next test's application starts and fetches
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        for (Class<?> c : new Class<?>[]{TodayDatabaseHelper.class, GFIAPIClient.class, OfflineMapLoader.class, CartManager.class, UAirship.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Starts the app as its launcher does: the launcher activity (the splash), which hands on to
     * the home screen once its background loading is over; returns that home screen, created and
     * resumed.
     */
    protected static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final ShadowActivity shadow = Shadows.shadowOf(splash);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return startNext(splash);
    }

    /** Creates and resumes the activity the given one started last, as the system would. */
    protected static Activity startNext(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The document the app bundles in its assets under this name. */
    protected static String bundled(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }

    /** Has the content stand-in serve this document under this name; the others as it finds them. */
    protected static void serveDocument(String name, String document) throws Exception {
        File dir = Files.createTempDirectory("documents").toFile();
        Files.write(new File(dir, name).toPath(), document.getBytes(StandardCharsets.UTF_8));
        server.setDocumentsDir(dir);
    }

    /** Serves this build document and has the app reload it, as the home screens do. */
    protected static void reloadFrom(String buildDocument) throws Exception {
        serveDocument(DataManager.HOTEL_FILENAME, buildDocument);
        AtomicBoolean finished = new AtomicBoolean();
        DataManager.getInstance().reloadHotelContent(RuntimeEnvironment.getApplication(), () -> finished.set(true));
        waitFor(finished::get);
    }

    /** Scroll listeners on the window of the activity (the pages' scroll views register there). */
    protected static int scrollListeners(Activity activity) {
        Object listeners = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewTreeObserver(), "mOnScrollChangedListeners");
        return listeners == null ? 0 : (Integer) ReflectionHelpers.callInstanceMethod(listeners, "size");
    }

    /** Runs the main looper until the condition holds: background HTTP answers arrive meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
