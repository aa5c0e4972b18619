/*
 * Robolectric tests of the home tab of MainActivity. They cover the auto-rolling banner, the five
 * sub-tabs and their pages, location fixes, and the news lists: loading, refreshing, rebuilding,
 * restarting and a lost server. Each test starts from the activity and FragmentTabHome that
 * openHomeTab sets up. Timing is driven by advancing the main looper, and server-side effects are
 * awaited with waitFor. The last test checks the order in which replies and teardown happen: calls
 * are started and the activity destroyed while server's monitor is held, and no crash may be
 * recorded.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeHydt;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeJrtj;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeMxjr;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeSpfx;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeZxgj;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabHome;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every test runs on an 800dp-tall screen. The row checks read the list's laid-out children, so
 * what they see depends on the height.
 */
@Config(qualifiers = "h800dp")
public class HomeTabTest extends AppTest {
    /**
     * Kept so tests can pause, resume or destroy the activity, and so openHomeTab can be called
     * again after a teardown.
     */
    private ActivityController<MainActivity> controller;
    private FragmentTabHome home;

    @Before
    public void openHomeTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs the queued fragment transactions so the "tab_home" fragment can be found by tag
        // right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        home = (FragmentTabHome) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
    }

    @Test
    public void bannerRollsOverTheFiveImagesAndTheSubTabsSwitchPages() {
        // The banner's ViewPager is the first child of roll_view.
        ViewPager banner = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.roll_view)).getChildAt(0);
        Set<Integer> shown = new HashSet<>();
        // Each pass advances the looper by three seconds, and the banner moves one page each time.
        // After five passes it wraps from item 4 back to 0.
        for (int i = 0; i < 5; i++) {
            assertEquals(i, banner.getCurrentItem());
            for (int c = 0; c < banner.getChildCount(); c++) {
                // Collects the drawable resource of every attached page, including neighbours, so
                // all five images must show up across the passes.
                shown.add(shadowOf(((ImageView) banner.getChildAt(c)).getDrawable()).getCreatedFromResId());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(0, banner.getCurrentItem());
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.home_adv_1, R.drawable.home_adv_2,
                R.drawable.home_adv_3, R.drawable.home_adv_4, R.drawable.home_adv_5)), shown);

        String[] titles = {"行业动态", "装修工记", "视频分享", "明星匠人", "今日推荐"};
        Class<?>[] pages = {FragmentHomeHydt.class, FragmentHomeZxgj.class, FragmentHomeSpfx.class,
                FragmentHomeMxjr.class, FragmentHomeJrtj.class};
        ViewPager pager = home.getView().findViewById(R.id.home_vp);
        // The tab strip holds exactly five tabs.
        assertEquals(5, ((ViewGroup) tab(0).getParent()).getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // Titles start at tab 1, so tab (i + 1) % 5 maps i = 4 to tab 0 (今日推荐,
            // FragmentHomeJrtj). That page is visited last, so every click switches away from the
            // page shown before.
            TextView tab = tab((i + 1) % 5);
            assertEquals(titles[i], tab.getText().toString());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            // Checks that the adapter's item at the current position has the expected class and
            // that its view is attached to this pager.
            assertTrue(titles[i], pages[i].isInstance(page) && page.getView().getParent() == pager);
            assertTrue(tab.isSelected());
        }
    }

    @Test
    public void aFixShowsTheCityKeepsItAndReachesTheServerForALoggedInUser() throws Exception {
        // A logged-in user whose sid the location upload can be matched against on the server.
        new MyLogin(home.getContext()).put("myInfo", "{\"sid\":\"" + SID + "\",\"callNumber\":\"" + PHONE + "\"}");
        // Error code 0 marks a usable fix.
        home.onLocationChanged(fix(0, 30.2741, 120.1551, "杭州市", "0571"));

        assertEquals("杭州市", ((TextView) home.getView().findViewById(R.id.location_map)).getText().toString());
        SharedPreferences stored = home.getContext().getSharedPreferences("myLocation", 0);
        // City and city code are stored separately under "myLocation"; they are joined here only
        // to compare both at once.
        assertEquals("杭州市 0571", stored.getString("city", "") + " " + stored.getString("cityCode", ""));
        // The coordinates are stored as floats, so the expected values are float literals compared
        // with zero tolerance.
        assertEquals(30.2741f, stored.getFloat("lat", 0f), 0f);
        assertEquals(120.1551f, stored.getFloat("lon", 0f), 0f);
        // The upload happens off the main thread, so the test polls the server until it holds both
        // coordinates for SID.
        waitFor("location on the server", () -> server.location(SID)[0] == 30.2741f
                && server.location(SID)[1] == 120.1551f);
    }

    @Test
    public void anErrorLocationOnlyLogs() {
        TextView city = home.getView().findViewById(R.id.location_map);
        String before = city.getText().toString();
        // A non-zero error code, 4 here, makes onLocationChanged take the error path.
        AMapLocation error = fix(4, 0, 0, "", "");
        error.setErrorInfo("网络连接异常");
        home.onLocationChanged(error);

        assertEquals(before, city.getText().toString());
        // An error fix must not write anything into "myLocation".
        assertFalse(home.getContext().getSharedPreferences("myLocation", 0).contains("city"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log line must carry both the code and the error info in this exact format.
            logged |= item.msg.contains("location Error, ErrCode:4, errInfo:网络连接异常");
        }
        assertTrue(logged);
    }

    @Test
    public void todayListShowsRowsByPictureCountAndOpensTheNewsTapped() throws Exception {
        // This toast marks the end of the first load of 今日推荐.
        waitForToast("本次更新了3条新闻");
        RecyclerView list = home.getView().findViewById(R.id.recycler_jrtj);
        waitFor("rows", () -> titles(list).equals("三套北欧风样板间;客厅灯光怎么搭配;小户型收纳的十个好办法;"));
        // The three rows use different layouts: three pictures (pic_3), one picture (iv_pic), and
        // none.
        View three = list.getChildAt(0), one = list.getChildAt(1), none = list.getChildAt(2);
        assertTrue(three.findViewById(R.id.pic_3) != null && three.findViewById(R.id.iv_pic) == null);
        assertTrue(one.findViewById(R.id.iv_pic) != null && one.findViewById(R.id.pic_1) == null);
        assertTrue(none.findViewById(R.id.iv_pic) == null && none.findViewById(R.id.pic_1) == null);
        assertEquals("2018-05-01 08:00:00", ((TextView) none.findViewById(R.id.tv_time)).getText().toString());
        // The pictures load asynchronously, so the test waits for both drawables.
        waitFor("pictures", () -> ((ImageView) three.findViewById(R.id.pic_3)).getDrawable() != null
                && ((ImageView) one.findViewById(R.id.iv_pic)).getDrawable() != null);

        one.performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ActivityNewsDetails.class.getName(), next.getComponent().getClassName());
        // The detail link is serviceUri followed by "news/102.html" for the tapped row.
        assertEquals(home.getString(R.string.serviceUri) + "news/102.html", next.getStringExtra("linkUrl"));
        none.performLongClick();
        // A long click on the third row toasts its position, 2.
        assertEquals("onItemLongClick : 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachListFetchesItsOwnTypeAndARefreshAsksOnlyForNewerNews() throws Exception {
        waitForToast("本次更新了3条新闻");
        RecyclerView today = home.getView().findViewById(R.id.recycler_jrtj);
        // Advances the clock two seconds before the pull-to-refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RefreshLayout) today.getParent()).autoRefresh();
        // The refresh finds nothing newer, so the list keeps its three rows.
        waitForToast("没有最新的新闻了");
        assertEquals(3, today.getAdapter().getItemCount());

        RecyclerView trade = home.getView().findViewById(R.id.recycler_hydt);
        waitFor("行业动态 rows", () -> titles(trade).equals("建材展会现场直击;环保涂料新标准发布;家装行业五月价格走势;"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Resuming starts a refresh of 行业动态, which is still pulling down right after resume and
        // must settle back to None with three rows.
        controller.pause().resume();
        assertEquals(RefreshState.PullDownToRefresh, ((RefreshLayout) trade.getParent()).getState());
        waitFor("refresh done", () -> ((RefreshLayout) trade.getParent()).getState() == RefreshState.None);
        assertEquals(3, trade.getAdapter().getItemCount());

        // Tab 2 is 装修工记, as the title loop in the banner test shows.
        tab(2).performClick();
        RecyclerView diary = home.getView().findViewById(R.id.recycler_zxgj);
        waitFor("装修工记 rows", () -> titles(diary).equals("卫生间贴砖日记;木门安装全过程;水电改造的注意事项;"));
    }

    @Test
    public void aTodayPageMadeAgainKeepsItsRowsAndOneDivider() throws Exception {
        waitForToast("本次更新了3条新闻");
        // Going to the far tab and back makes the 今日推荐 page build its view again.
        swipeTo(4);
        swipeTo(0);
        RecyclerView today = home.getView().findViewById(R.id.recycler_jrtj);
        waitFor("rows", () -> titles(today).equals("三套北欧风样板间;客厅灯光怎么搭配;小户型收纳的十个好办法;"));
        // The rebuilt list still has exactly one item decoration.
        assertEquals(1, today.getItemDecorationCount());
    }

    @Test
    public void theAppStartedAgainLoadsTheNewsAgain() throws Exception {
        waitForToast("本次更新了3条新闻");
        // Full teardown, then a fresh activity; the new today list must fetch its three rows
        // again.
        controller.pause().stop().destroy();
        openHomeTab();
        RecyclerView today = home.getView().findViewById(R.id.recycler_jrtj);
        waitFor("rows", () -> today.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aRefreshThatCannotReachTheServerEndsAndSaysSo() throws Exception {
        waitForToast("本次更新了3条新闻");
        RefreshLayout today = (RefreshLayout) home.getView().findViewById(R.id.recycler_jrtj).getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the server stopped, the refresh cannot connect; it must still end, and show its
        // toast.
        server.stop();
        today.autoRefresh();
        waitForToast("无法连接服务器");
        waitFor("refresh end", () -> today.getState() == RefreshState.None);
    }

    @Test
    public void repliesThatComeAfterTheAppClosedAreDroppedAndLocatingStops() throws Exception {
        new MyLogin(home.getContext()).put("myInfo", "{\"sid\":\"" + SID + "\"}");
        waitForToast("本次更新了3条新闻");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Lets earlier calls finish so that calls() counts only the four started below.
        waitForCallsToEnd();
        // The location client is a private field, read by reflection.
        AMapLocationClient locating = ReflectionHelpers.getField(home, "mLocationClient");
        assertTrue(locating.isStarted());
        List<Throwable> crashes = recordCrashes();
        // The four calls and the destroy all happen while server's monitor is held. The crash
        // check runs only after it is released and the calls have ended.
        synchronized (server) {
            ((RefreshLayout) home.getView().findViewById(R.id.recycler_jrtj).getParent()).autoRefresh();
            controller.pause().resume(); // 行业动态 refreshes on resume
            tab(2).performClick(); // 装修工记 loads
            home.onLocationChanged(fix(0, 30.2741, 120.1551, "杭州市", "0571"));
            // The four calls are the 今日推荐 refresh, the 行业动态 refresh on resume, the 装修工记 load and
            // the location upload.
            waitFor("four calls", () -> calls() == 4);
            controller.pause().stop().destroy();
        }
        waitForCallsToEnd();
        assertEquals(new ArrayList<Throwable>(), crashes);
        // Destroying the activity must leave the location client stopped.
        assertFalse(locating.isStarted());
    }

    /** Taps the tab and draws frames until the pager has scrolled there (Robolectric draws none by itself). */
    private void swipeTo(int page) {
        tab(page).performClick();
        // A 1x1 bitmap is enough to drive draw passes; 50 frames of 20ms advance the looper one
        // second.
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            home.getActivity().getWindow().getDecorView().draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Joins the tv_content text of each laid-out row with ';', for example "a;b;c;". Rows not laid
     * out are not included.
     */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText()).append(';');
        }
        return titles.toString();
    }

    /**
     * Builds a "gps" location with the given error code; tests pass 0 for a good fix.
     */
    private static AMapLocation fix(int error, double lat, double lon, String city, String cityCode) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setCity(city);
        location.setCityCode(cityCode);
        location.setErrorCode(error);
        return location;
    }

    private TextView tab(int position) {
        // The tab views are the children of the first child of home_tab, indexed from 0.
        return (TextView) ((ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.home_tab)).getChildAt(0)).getChildAt(position);
    }
}
