package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.example.zhuxiaoming.newsweethome.server.StubServer;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the tests that talk to the server stand-in: it runs on the ports the app's settings name,
 * from the seed file, fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final File SEED = new File("stubs/com/example/zhuxiaoming/newsweethome/server/seed.json");
    /** The seeded user. */
    public static final String PHONE = "13800000000", PASSWORD = "123456", SID = "0f3a6c9e12b84d57a1e2c3b4d5e6f708";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = startServer(SEED);
    }

    protected StubServer startServer(File seed) throws Exception {
        String uri = RuntimeEnvironment.getApplication().getString(R.string.serviceUri);
        String socket = RuntimeEnvironment.getApplication().getString(R.string.socketUri);
        StubServer s = new StubServer(Uri.parse(uri).getPort(), Uri.parse(socket).getPort(), seed);
        s.start();
        return s;
    }

    @After
    public void reset() {
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
        Logger.clearLogAdapters();
    }

    /** Runs the main looper, a little time at a time, until the condition holds (replies come on OkHttp threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a SweetAlertDialog showing this content text. */
    public static SweetAlertDialog waitForDialog(final String content) throws Exception {
        waitFor("dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && d.isShowing()
                    && content.equals(((SweetAlertDialog) d).getContentText());
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
