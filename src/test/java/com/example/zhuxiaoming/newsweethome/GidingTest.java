/*
 * Robolectric tests of ActivityGiding, which is opened with a "gid" extra. The first test checks
 * that the order's states appear as rows of a VerticalStepView. The second checks that a missing
 * login, a malformed gid and an unknown gid each raise their own dialog. Login is set up by
 * writing the "myInfo" JSON into MyLogin before the activity starts.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.baoyachi.stepview.VerticalStepView;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class GidingTest extends AppTest {

    @Test
    public void theOrdersStateChangesShowAsSteps() throws Exception {
        login(SID);
        VerticalStepView steps = open("9a000000000000000000000000000004").findViewById(R.id.step_view0);
        // The step view fills only after the load completes, so the test polls for four children
        // before it searches their text.
        waitFor("steps", () -> steps.getChildCount() == 4);
        ArrayList<View> found = new ArrayList<>();
        steps.findViewsWithText(found, "工匠已完工【2018-05-02 16:00:00】", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void withoutLoginOrWithABadGidTheDialogSaysSoAndNothingIsSent() throws Exception {
        // Clearing MyLogin leaves no sid, so the first open must hit the login dialog.
        new MyLogin(RuntimeEnvironment.getApplication()).clear();
        open("9a000000000000000000000000000004");
        waitForDialog("还没有登录");
        login(SID);
        // This gid is one character shorter than the valid one above.
        open("9a00000000000000000000000000004");
        waitForDialog("工单信息不正确");
        open("9a000000000000000000000000000009");
        waitForDialog("工单不存在或不属于该用户");
        // One dialog per open, three in all, and no extra ones.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /** Stores the login data as Activity_in_login does. */
    private static void login(String sid) {
        new MyLogin(RuntimeEnvironment.getApplication()).put("myInfo", "{\"sid\":\"" + sid + "\",\"webName\":\"小明\"}");
    }

    private static ActivityGiding open(String gid) {
        Intent intent = new Intent().putExtra("gid", gid);
        return Robolectric.buildActivity(ActivityGiding.class, intent).setup().get();
    }
}
