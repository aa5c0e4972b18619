package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.example.zhuxiaoming.newsweethome.server.StubServer;
import com.orhanobut.logger.Logger;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the tests that talk to the server stand-in: it runs on the ports the app's settings name,
 * from the seed file, fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Relative to the working directory the tests run in.
     */
    public static final File SEED = new File("stubs/com/example/zhuxiaoming/newsweethome/server/seed.json");
    /** The seeded user. */
    public static final String PHONE = "13800000000", PASSWORD = "123456", SID = "0f4146776d14e0e0e2cf20b9e1f0b2a9";

    /**
     * Taken once at class load, so reset can put back whatever recordCrashes replaced.
     */
    private static final Thread.UncaughtExceptionHandler CRASH_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    protected StubServer server;
    private HttpServer broken;

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until the main looper has run after the last one; a test that
        // ended right after such a click leaves them off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A new server for every test, so data one test writes never reaches the next.
        server = startServer(SEED);
    }

    protected StubServer startServer(File seed) throws Exception {
        String uri = RuntimeEnvironment.getApplication().getString(R.string.serviceUri);
        String socket = RuntimeEnvironment.getApplication().getString(R.string.socketUri);
        // Ports come from the app's own serviceUri and socketUri, so the app needs no test
        // settings.
        StubServer s = new StubServer(Uri.parse(uri).getPort(), Uri.parse(socket).getPort(), seed);
        s.start();
        return s;
    }

    @After
    public void reset() {
        // Frees the ports before the next test binds them again.
        server.stop();
        if (broken != null) broken.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(CRASH_HANDLER);
        // Sticky events outlive the activities; without this a later test would receive them when
        // it registers.
        EventBus.getDefault().removeAllStickyEvents();
        // MyApplication adds an adapter each time the application starts; clearing keeps them from
        // adding up across tests.
        Logger.clearLogAdapters();
    }

    /** Stops the stand-in; from now on every request gets this body, as from a broken server. */
    protected void serveOnly(final String body) throws Exception {
        // Frees the port before the replacement binds to it.
        server.stop();
        if (broken != null) broken.stop(0);
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.serviceUri)).getPort();
        // Same port as serviceUri, so the app reaches this server unchanged; backlog 0 means the
        // system default.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        broken.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Length in UTF-8 bytes, which is longer than the string length once the body holds
            // Chinese text.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        broken.start();
    }

    /** Collects what other threads throw from now on; on a device any of it stops the app. */
    protected static List<Throwable> recordCrashes() {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        // Replaces the handler for all threads until reset restores it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return crashes;
    }

    /** How many OkHttp calls are running (OkHttp names a thread after the call it runs). */
    protected static long calls() {
        // Counted by thread name, so a call counts only while its thread is alive under that name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("OkHttp http")).count();
    }

    /** Waits until no OkHttp call runs, and a moment more for a thread that threw to be reported. */
    protected static void waitForCallsToEnd() throws Exception {
        waitFor("calls to end", () -> calls() == 0);
        // The 200 ms lets a thread that threw reach the uncaught handler after its call has ended.
        Thread.sleep(200);
    }

    /** Runs the main looper, a little time at a time, until the condition holds (replies come on OkHttp threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each wait fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Sleeping gives OkHttp threads time; idling then runs whatever they posted to the
            // main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Types the text into the EditText with this id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view with this id. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The next activity a started, which must be of this class. */
    public static Intent next(Activity a, Class<?> cls) {
        // Takes the intent off the queue, so repeated calls check started activities in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the login screen with this intent, types the phone and password and taps 登录. */
    public static ActivityController<Activity_in_login> logIn(Intent intent, String phone, String pwd) {
        ActivityController<Activity_in_login> login = Robolectric.buildActivity(Activity_in_login.class, intent).setup();
        type(login.get(), R.id.editText1, phone);
        type(login.get(), R.id.editText2, pwd);
        click(login.get(), R.id.login_enterButtom);
        return login;
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a SweetAlertDialog showing this content text. */
    public static SweetAlertDialog waitForDialog(final String content) throws Exception {
        waitFor("dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog still showing counts, so a dismissed one with the same text does not
            // end the wait.
            return d instanceof SweetAlertDialog && d.isShowing()
                    && content.equals(((SweetAlertDialog) d).getContentText());
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
