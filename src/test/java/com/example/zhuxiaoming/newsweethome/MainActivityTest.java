/*
 * A Robolectric test of MainActivity's bottom tabs. At startup, the home tab is shown and the six
 * permissions are requested in one call, in a fixed order. Then each bottom tab is clicked in
 * turn, and assertShown checks that its tagged fragment has the expected class and is the only
 * "tab_" fragment visible.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabHome;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabJjfw;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabMy;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabSc;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabZxfw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Runs straight on RobolectricTestRunner, without AppTest's setup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeTabAsksForPermissionsAndEachBottomTabShowsItsOwnPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        assertShown(fm, "tab_home", FragmentTabHome.class);
        // The last permission request must list all six permissions, in this order.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                Arrays.asList(asked.requestedPermissions));

        // Home is clicked last, so every click changes the visible tab.
        int[] tabs = {R.id.tab_zxfw, R.id.tab_jjfw, R.id.tab_sc, R.id.tab_my, R.id.tab_home};
        String[] tags = {"tab_zxfw", "tab_jjfw", "tab_sc", "tab_my", "tab_home"};
        Class<?>[] pages = {FragmentTabZxfw.class, FragmentTabJjfw.class, FragmentTabSc.class, FragmentTabMy.class,
                FragmentTabHome.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            fm.executePendingTransactions();
            assertShown(fm, tags[i], pages[i]);
        }
    }

    /** The fragment under the tag is of the given class and the only one visible. */
    private static void assertShown(FragmentManager fm, String tag, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("tab_")) {
                assertTrue(tag + " vs " + f.getTag(), f.getTag().equals(tag) == f.isVisible());
            }
        }
        assertTrue(page.isInstance(fm.findFragmentByTag(tag)));
    }
}
