/*
 * Checks helper utilities: DensityUtil's conversions under changing screen qualifiers,
 * ViewFindUtils caching a found child in the view's tag, and Logger output reaching logcat through
 * CustomLogCatStrategy.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class UtilsTest extends AppTest {

    @Test
    public void densityConversionsUseTheScreenScaleRoundedUpToAStandardOne() {
        Context c = RuntimeEnvironment.getApplication();
        // xhdpi gives a scale of 2. So 10 dp becomes 20 px, 21 px becomes 10.5 and rounds to 11
        // dp, and 25 px becomes 12.5 and rounds to 13 sp. A 400 by 600 dp screen is 800 by 1200
        // px.
        RuntimeEnvironment.setQualifiers("w400dp-h600dp-xhdpi");
        assertEquals(20, DensityUtil.dp2px(c, 10));
        assertEquals(20, DensityUtil.sp2px(c, 10));
        assertEquals(11, DensityUtil.px2dip(c, 21));
        assertEquals(13, DensityUtil.px2sp(c, 25));
        assertEquals(800, DensityUtil.getScreenWidth(c));
        assertEquals(1200, DensityUtil.getScreenHeight(c));
        // 420dpi is a scale of 2.625, rounded up to the standard 3: 10 dp becomes 30 px and 30 px
        // becomes 10 dp.
        RuntimeEnvironment.setQualifiers("420dpi");
        assertEquals(30, DensityUtil.dp2px(c, 10));
        assertEquals(10, DensityUtil.px2dip(c, 30));
        // ldpi's scale of 0.75 is rounded up to 1, so 10 dp stays 10 px.
        RuntimeEnvironment.setQualifiers("ldpi");
        assertEquals(10, DensityUtil.dp2px(c, 10));
        RuntimeEnvironment.setQualifiers("xhdpi");
        RuntimeEnvironment.setFontScale(1.3f); // a larger system font scales sp only
        assertEquals(20, DensityUtil.dp2px(c, 10));
        assertEquals(10, DensityUtil.px2dip(c, 20));
        // For sp, 2 × 1.3 = 2.6, rounded up to 3, so 10 sp becomes 30 px, while dp still uses 2.
        assertEquals(30, DensityUtil.sp2px(c, 10));
    }

    @Test
    public void holdFindsAChildOnceAndKeepsItInTheViewsTag() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.layout_zxfw_drawerlayout_userinfo, null);
        View name = row.findViewById(R.id.user_name);
        assertSame(name, ViewFindUtils.hold(row, R.id.user_name));
        ((ViewGroup) name.getParent()).removeView(name);
        // Once found, the child comes back from the tag even after it leaves the tree, whereas
        // find searches again and returns null.
        assertSame(name, ViewFindUtils.hold(row, R.id.user_name));
        assertNull(ViewFindUtils.find(row, R.id.user_name));
    }

    @Test
    public void loggerOutputReachesLogcatThroughCustomLogCatStrategy() {
        Logger.i("检查日志");
        List<ShadowLog.LogItem> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("PRETTY_LOGGER")) {
                lines.add(item);
            }
        }
        // The message is spread over several log lines, and at least one of them holds the text.
        assertTrue(lines.size() > 1);
        assertTrue(lines.stream().anyMatch(item -> item.msg.contains("检查日志")));
        for (int i = 0; i < lines.size(); i++) {
            // Each line's tag is one digit followed by PRETTY_LOGGER, and the digit differs from
            // one line to the next.
            assertTrue(lines.get(i).tag.matches("[0-9]PRETTY_LOGGER"));
            if (i > 0) {
                assertNotEquals(lines.get(i - 1).tag, lines.get(i).tag);
            }
        }
    }
}
