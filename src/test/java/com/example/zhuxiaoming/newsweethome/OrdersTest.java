/*
 * Robolectric tests of ActivityMyOrders, the order list screen, run against the test server that
 * AppTest provides. Each test opens the screen with an opType through start or open. It then uses
 * row to wait until the list holds the expected number of rows, taps a row's buttons through tap
 * or pay, and reads the results back with assertRow and text. Order state lives on the server, so
 * two screens opened on the same order can disagree until one of them acts. Clicks have to go
 * through tap, which idles the main looper between clicks, or a second click can be ignored.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class OrdersTest extends AppTest {
    /**
     * The socket test expects the server's first recorded message to be exactly this text, and the
     * client to log it back behind two prefixes.
     */
    private static final String GREETING = "你好，这是从客户端发来的消息";

    @Test
    public void ordersOfTheChosenTabShowWithTheirButtonsWhichCarryOutTheOrder() throws Exception {
        // opType 1 selects tab 1 of the eight tabs, which the next two asserts check. On the
        // seeded server that tab holds a single order.
        Activity a = open(1);
        assertEquals(8, tabs(a).getTabCount());
        assertEquals(1, tabs(a).getSelectedTabPosition());
        View row = row(a, 0, 1);
        assertRow(row, "待接单", "等待工匠接单", "接单", "取消");
        assertEquals("水电改造", text(row, R.id.gidMainContent));
        assertEquals("李师傅", text(row, R.id.user_name));
        assertEquals("1007.00", text(row, R.id.gidTotal));

        // Each getNextStartedActivity call consumes the intent it returns, so every tap is read
        // back before the next tap. Call gives ACTION_DIAL and message gives ACTION_SENDTO, both
        // with the craftsman's number.
        tap(row, R.id.userCall);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
        tap(row, R.id.userMsg);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000001", sms.getAction() + " " + sms.getData());

        // superButton2 is the row's main action, here accept. After the server's confirmation
        // dialog, the same row view shows the payment state with pay and cancel.
        tap(row, R.id.superButton2);
        waitForDialog("工匠已接单");
        assertRow(row, "待付款", "等待付款", "付款", "取消");

        // superButton4 opens the order detail screen, passing the order's gid as an extra.
        tap(row, R.id.superButton4);
        Intent giding = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityGiding.class.getName(), giding.getComponent().getClassName());
        assertEquals("9a000000000000000000000000000001", giding.getStringExtra("gid"));

        SmartRefreshLayout refresh = a.findViewById(R.id.myOrders_refresh);
        // The tab switch is made only after the pull-to-refresh has settled back to
        // RefreshState.None.
        waitFor("refresh end", () -> refresh.getState() == RefreshState.None);
        ((ViewGroup) tabs(a).getChildAt(0)).getChildAt(0).performClick();
        // After the switch to tab 0, the list is expected to hold seven rows.
        row(a, 0, 7);
    }

    @Test
    public void payingGoesOnlyThroughThePaymentServiceAndAStaleLabelGetsTheServersMessage() throws Exception {
        // Both screens load the order before anything changes it. When a cancels the order, stale
        // still shows it as awaiting payment.
        Activity a = open(2), stale = open(2);
        View row = row(a, 0, 1);
        assertRow(row, "待付款", "等待付款", "付款", "取消");

        // Each pay attempt is first refused with a dialog saying payment must go through the
        // payment service. WeChat then fails with an error dialog naming the order and its amount,
        // and Alipay and UnionPay only show a not-yet-available toast.
        pay(row, "微信支付");
        SweetAlertDialog error = waitForDialog("微信支付服务不可用，工单木门安装（1020.00元）未支付");
        assertEquals("支付错误", error.getTitleText());
        pay(row, "支付宝支付");
        waitForToast("支付宝支付暂未开放");
        pay(row, "银联支付");
        waitForToast("银联支付暂未开放");
        // None of the three payment routes changes the row.
        assertRow(row, "待付款", "等待付款", "付款", "取消");

        // Once the server confirms the cancel, the label reads as cancelled and the main button
        // turns INVISIBLE, so it keeps its space in the row.
        tap(row, R.id.superButton3);
        waitForDialog("工单已取消");
        assertEquals("已取消 工单已取消", text(row, R.id.sysGidState) + " " + text(row, R.id.superButton1));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.superButton2).getVisibility());

        // The stale row's cancel reaches the server, which refuses it because the order is already
        // cancelled. The dialog shows the server's message, and the row keeps its old state.
        View staleRow = row(stale, 0, 1);
        tap(staleRow, R.id.superButton3);
        waitForDialog("工单已取消，不能执行“取消”");
        assertEquals("待付款", text(staleRow, R.id.sysGidState));
    }

    @Test
    public void aBrokenReplyToAnOrderButtonSaysSo() throws Exception {
        Activity a = open(1);
        View row = row(a, 0, 1);
        // Both a non-JSON body and a JSON reply with err 1 and an info string produce the same
        // network error dialog, not the info text, and the row stays unchanged.
        serveOnly("<html>502 Bad Gateway</html>");
        tap(row, R.id.superButton2);
        // Dismissed so that the next wait, for the same text, cannot be satisfied by this dialog
        // still showing.
        waitForDialog("网络错误").dismiss();
        serveOnly("{\"err\":1,\"info\":\"工单已取消\"}");
        tap(row, R.id.superButton3);
        waitForDialog("网络错误");
        assertRow(row, "待接单", "等待工匠接单", "接单", "取消");
    }

    @Test
    public void aRefreshThatCannotReachTheServerEndsAndSaysSo() throws Exception {
        Activity a = open(1);
        row(a, 0, 1);
        SmartRefreshLayout refresh = a.findViewById(R.id.myOrders_refresh);
        // The first load has to finish before the server stops, so the refresh that fails is the
        // one started by autoRefresh.
        waitFor("refresh end", () -> refresh.getState() == RefreshState.None);
        server.stop();
        refresh.autoRefresh();
        waitForToast("服务器交互失败！");
        // After the failure toast, the refresh layout still has to return to idle.
        waitFor("refresh end", () -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void socketClientGreetsTheServerAndGetsItsAnswerAndClosesWithTheScreen() throws Exception {
        // Clears earlier log lines so that only this screen's socket reply can satisfy the wait.
        ShadowLog.clear();
        ActivityController<ActivityMyOrders> screen = start(0);
        waitFor("answer", () -> ShadowLog.getLogsForTag("Test").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.equals("接收到：收到：" + GREETING)));
        assertEquals(GREETING, server.socketMessages().get(0));
        // After the full pause, stop and destroy sequence, the private socketClient field is read
        // by reflection and must end up closed.
        screen.pause().stop().destroy();
        WebSocketClient client = ReflectionHelpers.getField(screen.get(), "socketClient");
        waitFor("socket closed", client::isClosed);
    }

    /** The orders screen as FragmentTabMy starts it for the seeded user. */
    private static ActivityController<ActivityMyOrders> start(int opType) {
        Intent intent = new Intent().putExtra("sid", SID).putExtra("opType", opType);
        return Robolectric.buildActivity(ActivityMyOrders.class, intent).setup();
    }

    private Activity open(int opType) {
        return start(opType).get();
    }

    private static TabLayout tabs(Activity a) {
        return a.findViewById(R.id.tablayout);
    }

    /** Waits for the list to hold count rows and returns row i. */
    private static View row(Activity a, int i, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.orders_showList);
        waitFor(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps 付款 (refused by updateGidState), then the sheet's item. */
    private static void pay(View row, String item) throws Exception {
        row.findViewById(R.id.superButton2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitForDialog("付款需通过支付服务完成，工单状态未改变");
        ArrayList<View> found = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** ButterKnife ignores a click until the one before it has been handled on the main looper. */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The four texts are joined into one string, so a failing assert shows all four side by side.
     */
    private static void assertRow(View row, String state, String label, String btn1, String btn2) {
        assertEquals(state + " " + label + " " + btn1 + " " + btn2, text(row, R.id.sysGidState) + " "
                + text(row, R.id.superButton1) + " " + text(row, R.id.superButton2) + " " + text(row, R.id.superButton3));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
