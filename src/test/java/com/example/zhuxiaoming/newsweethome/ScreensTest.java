/*
 * Robolectric tests of several separate screens, each built with Robolectric.buildActivity and
 * driven by clicks, spinner selections and synthetic touches. Follow-up screens are checked by
 * reading the intents they start and, where needed, building the next activity from that intent.
 * The helpers idle, select and touch run the main looper after each action, so posted callbacks
 * have run before the asserts. Screens that fetch data are checked with waitFor against the server
 * that AppTest provides.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.adapter_channels.ItemDragHelperCallback;
import com.example.zhuxiaoming.newsweethome.adapter_drawerlayout_userlist.AdapterUserList;
import com.example.zhuxiaoming.newsweethome.bean.InfoWindowBean;
import com.example.zhuxiaoming.newsweethome.tray.MyLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class ScreensTest extends AppTest {

    @Test
    public void renZhengClassSetsTypesFeeAndInsuranceAndAgreementsOpenInTheWebPage() {
        Activity rz = Robolectric.buildActivity(ActivityRenZheng.class).setup().get();
        Spinner cls = rz.findViewById(R.id.spinner_class), type = rz.findViewById(R.id.spinner_type);
        View bx = rz.findViewById(R.id.bx_box);
        // Idling lets the spinners' first selection callbacks run. Before that, the type list, fee
        // and insurance box have not been filled in.
        idle();
        assertEquals(8, type.getCount());
        assertEquals("水电工", type.getSelectedItem());
        assertEquals("200", text(rz, R.id.nianFei));
        assertEquals(View.VISIBLE, bx.getVisibility());
        // The class is set before the type because changing the class refills the type spinner.
        // Class 4 with type 2 gives a fee of 1000 and hides the insurance box.
        select(cls, 4);
        select(type, 2);
        assertEquals("防水", type.getSelectedItem());
        assertEquals("1000", text(rz, R.id.nianFei));
        assertEquals(View.GONE, bx.getVisibility());

        rz.findViewById(R.id.rz_xy).performClick();
        Intent page = shadowOf(rz).getNextStartedActivity();
        assertEquals(ActivityAddFriends.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("linkUrl").endsWith("/protocal/protocalRealInfo.html"));
        // The class goes back to 0, where the insurance box shows, before its agreement link is
        // tapped.
        select(cls, 0);
        rz.findViewById(R.id.bx_xy).performClick();
        page = shadowOf(rz).getNextStartedActivity();
        String url = page.getStringExtra("linkUrl");
        assertTrue(url.endsWith("/protocal/protocalBx.html"));

        // The web screen is built from the intent just captured. Robolectric's WebView only
        // records the URL and loads nothing, so onPageFinished is called by hand to check that the
        // progress bar hides.
        Activity web = Robolectric.buildActivity(ActivityAddFriends.class, page).setup().get();
        assertEquals("代买保险协议", text(web, R.id.toolbar_login_title));
        WebView view = web.findViewById(R.id.newsContent);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, web.findViewById(R.id.webView_progress).getVisibility());
    }

    @Test
    public void renZhengListFetchesTheUsersRecordsAndAddOpensRenZheng() throws Exception {
        // The sid is stored under login/user_sid before the list is built, because the list
        // fetches that user's records when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("user_sid", SID).commit();
        ActivityController<ActivityGJRZList> screen = Robolectric.buildActivity(ActivityGJRZList.class).setup();
        Activity list = screen.get();
        TextView row1 = list.findViewById(R.id.rzList1);
        waitFor("records", () -> row1.getText().length() > 0);
        assertEquals("水电工 已认证", row1.getText().toString());
        assertEquals("木工 审核中", ((TextView) list.findViewById(R.id.rzList2)).getText().toString());
        // Only two records come back, so the third and fourth slots stay empty.
        assertEquals("", ((TextView) list.findViewById(R.id.rzList3)).getText().toString());
        assertEquals("", ((TextView) list.findViewById(R.id.rzList4)).getText().toString());
        list.findViewById(R.id.add_rz).performClick();
        assertEquals(ActivityRenZheng.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        screen.destroy();
    }

    @Test
    public void renZhengListSaysSoWhenTheReplyIsBroken() throws Exception {
        // A non-JSON reply to the list fetch ends in the failure toast rather than in filled rows.
        serveOnly("<html>502 Bad Gateway</html>");
        Robolectric.buildActivity(ActivityGJRZList.class).setup();
        waitForToast("服务器交互失败！");
    }

    @Test
    public void moreServicesGridDragReordersTheFirstGroupAndTapToastsTheName() {
        Activity more = Robolectric.buildActivity(ActivityMoreZxfw.class).setup().get();
        RecyclerView recy = more.findViewById(R.id.recy);
        // Position 0 is a full-width header. Items sit four to a row, so the first two share a top
        // edge and each is a quarter of the list's width.
        View header = item(recy, 0), first = item(recy, 1), second = item(recy, 2);
        assertEquals("我的工种（长按拖动排序）", ((TextView) header).getText().toString());
        assertEquals(recy.getWidth(), header.getWidth());
        assertEquals(recy.getWidth() / 4, first.getWidth());
        assertEquals(first.getTop(), second.getTop());

        // Example: with item width w, the touch starts at the centre of item 1, left + w/2. Five
        // moves of w/4 take it to left + 1.75w, which is inside item 2 (from left + w to left +
        // 2w). Releasing there swaps the two items.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        touch(recy, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: a long press starts the drag
        for (int i = 1; i <= 5; i++) {
            touch(recy, MotionEvent.ACTION_MOVE, x + i * first.getWidth() / 4f, y);
        }
        touch(recy, MotionEvent.ACTION_UP, x + 5 * first.getWidth() / 4f, y);
        idle();
        assertEquals("工种1", ((TextView) item(recy, 1)).getText().toString());
        assertEquals("工种0", ((TextView) item(recy, 2)).getText().toString());
        // Tapping an item toasts its label, which shows that the swap changed the data and not
        // just the views.
        item(recy, 1).performClick();
        assertEquals("工种1", ShadowToast.getTextOfLatestToast());

        // After scrolling, position 19 is the second group's header and 20 is that group's first
        // item. The first group therefore spans positions 1 to 18.
        recy.scrollToPosition(20);
        idle();
        assertEquals("其他工种", ((TextView) item(recy, 19)).getText().toString());
        assertEquals("其他工种0", ((TextView) item(recy, 20)).getText().toString());
        RecyclerView.ViewHolder last = recy.findViewHolderForAdapterPosition(18);
        // Dropping the first group's last item onto the next header is refused with false, and
        // position 18 keeps its label, so a drag cannot cross into another group.
        assertFalse(new ItemDragHelperCallback().onMove(recy, last, recy.findViewHolderForAdapterPosition(19)));
        assertEquals("工种17", ((TextView) item(recy, 18)).getText().toString());
    }

    @Test
    public void zxfwTabListsCraftsmenWithDistanceFromTheStoredLocation() throws Exception {
        // The stored latitude and longitude are written before MainActivity is built, because the
        // distances in the list are measured from them.
        MyLocation location = new MyLocation(RuntimeEnvironment.getApplication());
        location.put("lat", 31.2304f);
        location.put("lon", 121.4737f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_zxfw).performClick();
        idle();
        RecyclerView users = main.findViewById(R.id.zxfw_user_list);
        waitFor("craftsmen", () -> users.getAdapter() != null);
        main.findViewById(R.id.zxfw_users).performClick();
        DrawerLayout drawer = main.findViewById(R.id.zxfw_drawer);
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // At most 50 frames of 20 ms each, about one simulated second, to let the drawer finish
        // opening.
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            main.getWindow().getDecorView().draw(screen); // Robolectric draws no frames; the drawer slides as they are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(3, users.getChildCount());
        View row = users.getChildAt(0);
        assertEquals("李师傅", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("水电工", ((TextView) row.findViewById(R.id.gongzhong)).getText().toString());
        // The distance is shown as an upper bound with two decimals.
        assertEquals("距离：< 1.22公里", ((TextView) row.findViewById(R.id.juli)).getText().toString());
        row.performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(rzUserInfo.class.getName(), info.getComponent().getClassName());
        // The profile screen is built from the intent the row started. It does not finish, so that
        // intent carries everything it needs.
        assertFalse(Robolectric.buildActivity(rzUserInfo.class, info).setup().get().isFinishing());
        main.findViewById(R.id.zxfw_more).performClick();
        assertEquals(ActivityMoreZxfw.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCraftsmanRowUsedAgainShowsTheTradeThatTheLastOneHid() {
        InfoWindowBean noTrade = new InfoWindowBean(), carpenter = new InfoWindowBean();
        noTrade.setWebName("赵师傅");
        noTrade.setUserGz("");
        carpenter.setWebName("王师傅");
        carpenter.setUserGz("木工");
        AdapterUserList adapter = new AdapterUserList(Arrays.asList(noTrade, carpenter), RuntimeEnvironment.getApplication());
        // One holder is bound twice, as the RecyclerView does when it reuses a row. The first bind
        // hides the trade field, and the second must make it VISIBLE again, not just set its text.
        AdapterUserList.VH row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.INVISIBLE, row.userGz.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.userGz.getVisibility());
        assertEquals("木工", row.userGz.getText().toString());
    }

    @Test
    public void jjfwTabShowsEachPageUnderItsTitleAndScTabOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_jjfw).performClick();
        idle();
        FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("tab_jjfw").getChildFragmentManager();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.jjfw_tab)).getChildAt(0);
        String[] titles = {"居家维修", "二手交易", "租房服务", "生活缴费"};
        // The tabs are tapped from last to first, so every tap changes the tab, including the
        // final tap on the first tab.
        for (int i = 3; i >= 0; i--) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            tab.performClick();
            idle();
            assertEquals("你选择了：" + titles[i], ShadowToast.getTextOfLatestToast());
            for (Fragment f : pages.getFragments()) {
                // Only the current page of a ViewPager has its user-visible hint set to true, so
                // this checks the title of the page now showing.
                if (f.getUserVisibleHint()) {
                    assertEquals(titles[i], ((TextView) f.getView()).getText().toString());
                }
            }
        }
        main.findViewById(R.id.tab_sc).performClick();
        idle();
        Fragment sc = main.getSupportFragmentManager().findFragmentByTag("tab_sc");
        assertTrue(sc.isVisible());
        assertEquals("商城", ((TextView) sc.getView()).getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A spinner's item-selected listener runs from a posted message, so the looper is idled before
     * the new selection is read.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    /**
     * Throws a NullPointerException if the position has not been laid out; the callers scroll or
     * idle first.
     */
    private static View item(RecyclerView recy, int position) {
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each event gets the current uptime as both its down time and its event time. The 20 ms idle
     * after each event lets handlers posted by the touch, such as the long-press timer, run.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
