/*
 * Robolectric tests of the 我的 tab in MainActivity. logInFromMyTab is the shared path: it grants
 * permissions, opens the tab as a guest, logs in from the separate login screen, and brings main
 * back in the order Android would. The tests then read the user panel, sign in, open orders,
 * badges and entries, and log out. tap runs the looper after each click, and screens opened over
 * main are closed through backToMain. One test holds server's monitor while it sends a sign-in and
 * destroys main, then checks that no crash was recorded.
 */
package com.example.zhuxiaoming.newsweethome;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.tray.MyLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class MyTabTest extends AppTest {
    private ActivityController<MainActivity> main;
    /**
     * The root view of the "tab_my" fragment, looked up again whenever main is rebuilt.
     */
    private View my;

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    /** Taps a view of 我的; the looper then runs, as it does between a user's taps (ButterKnife's clicks wait for it). */
    private void tap(int id) {
        my.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exactly one of the two panels is visible: login_false for a guest, login_true once logged
     * in.
     */
    private void assertGuestPanel(boolean guest) {
        assertEquals(guest, my.findViewById(R.id.login_false).getVisibility() == View.VISIBLE);
        assertEquals(!guest, my.findViewById(R.id.login_true).getVisibility() == View.VISIBLE);
    }

    /** Once the screen over main closes, brings main back in Android's order (other paused, main restarted, other destroyed). */
    private void backToMain(ActivityController<? extends Activity> other) throws Exception {
        // Polls until the other screen has called finish.
        waitFor("closed", other.get()::isFinishing);
        other.pause();
        main.restart().resume();
        other.stop().destroy();
    }

    /** Opens 我的 (the guest panel) and logs in from it as the seeded user. */
    private void logInFromMyTab() throws Exception {
        // Grants the same six permissions that MainActivity requests at startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, RECORD_AUDIO, CAMERA,
                READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_my);
        main.get().getSupportFragmentManager().executePendingTransactions();
        my = main.get().getSupportFragmentManager().findFragmentByTag("tab_my").getView();
        assertGuestPanel(true);
        tap(R.id.login_enter);
        // Main is paused and stopped, as when the login screen covers it, before that screen is
        // driven.
        main.pause().stop();
        // The login screen started from main is driven by logIn with the seeded PHONE and
        // PASSWORD. Main is then brought back.
        backToMain(logIn(next(main.get(), Activity_in_login.class), PHONE, PASSWORD));
    }

    @Test
    public void logInFromMyTabShowsTheUserAndSignsInOnceADay() throws Exception {
        logInFromMyTab();
        assertGuestPanel(false);
        assertEquals("小明", text(R.id.userName));
        assertEquals("水电工+", text(R.id.userGz));
        assertEquals("铜2", text(R.id.userDengji));
        assertEquals("当前经验值为：35", text(R.id.userLevelText));
        // The first sign-in of the day gets a dialog; the second one the same day gets a toast
        // instead.
        tap(R.id.qiandao);
        waitForDialog("签到成功").dismiss();
        tap(R.id.qiandao);
        waitForToast("今天已经签到过了，明天再来吧");
    }

    @Test
    public void aSignInReplyThatComesAfterTheAppClosedIsDropped() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stores only a sid, which is enough to send a sign-in.
        new MyLogin(main.get()).put("myInfo", "{\"sid\":\"" + SID + "\"}");
        click(main.get(), R.id.tab_my);
        main.get().getSupportFragmentManager().executePendingTransactions();
        my = main.get().getSupportFragmentManager().findFragmentByTag("tab_my").getView();
        // Lets earlier calls finish, so calls() counts only the sign-in.
        waitForCallsToEnd();
        List<Throwable> crashes = recordCrashes();
        // The sign-in is sent and main destroyed while server's monitor is held. The crash check
        // runs only after the lock is released and the calls end.
        synchronized (server) {
            tap(R.id.qiandao);
            waitFor("sign-in sent", () -> calls() == 1);
            main.pause().stop().destroy();
        }
        waitForCallsToEnd();
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void ordersAndBadgesPassSidAndOpTypeAndEntriesOpenTheirScreens() throws Exception {
        logInFromMyTab();
        int[] ids = {R.id.myOrders, R.id.my_bga_djd, R.id.my_bga_dfk, R.id.my_bga_dwg, R.id.my_bga_dpj};
        // Order list and badges pass opType 0, 1, 2, 3 and 5 respectively, each with the user's
        // sid.
        int[] opTypes = {0, 1, 2, 3, 5};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            Intent orders = next(main.get(), ActivityMyOrders.class);
            assertEquals(SID, orders.getStringExtra("sid"));
            assertEquals(opTypes[i], orders.getIntExtra("opType", -1));
        }
        int[] entries = {R.id.userSysUpdate, R.id.my_addFriends, R.id.my_gjrz};
        Class<?>[] screens = {ActivitySysOptions.class, ActivityAddFriends.class, ActivityRenZheng.class};
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            next(main.get(), screens[i]);
        }
    }

    @Test
    public void logoutInSysOptionsBringsBackTheGuestPanel() throws Exception {
        logInFromMyTab();
        tap(R.id.userSysUpdate);
        // Main steps back, as it would under the options screen, before that screen is built from
        // the intent main started.
        main.pause().stop();
        ActivityController<ActivitySysOptions> options = Robolectric.buildActivity(ActivitySysOptions.class,
                next(main.get(), ActivitySysOptions.class)).setup();
        click(options.get(), R.id.unlogin);
        waitForDialog("退出登录成功").dismiss();
        options.get().finish();
        backToMain(options);
        assertGuestPanel(true);
        // After logout, signing in is refused with a dialog.
        tap(R.id.qiandao);
        waitForDialog("没有登录，不能签到");
    }
}
