/*
 * Checks ActivityAllPayInOne. The confirm bar stays hidden until a payment method is tapped, each
 * tap shows only that method's tick, and the bar shows a total of 1.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayConfirmTest extends AppTest {
    /**
     * METHODS and TICKS are parallel arrays: tapping METHODS[i] should show only TICKS[i].
     */
    private static final int[] METHODS = {R.id.alipay, R.id.wxpay, R.id.ylpay};
    private static final int[] TICKS = {R.id.alipay_select, R.id.wxpay_select, R.id.ylpay_select};

    @Test
    public void choosingAMethodShowsOnlyItsTickAndTheConfirmBarWithTheAmount() {
        Activity a = Robolectric.buildActivity(ActivityAllPayInOne.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.paytrue).getVisibility());
        // Methods are chosen in turn on the same screen, so each pass also checks that the
        // previous tick is cleared.
        for (int chosen : new int[]{0, 1, 2}) {
            a.findViewById(METHODS[chosen]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < TICKS.length; i++) {
                assertEquals(i == chosen ? View.VISIBLE : View.INVISIBLE, a.findViewById(TICKS[i]).getVisibility());
            }
            assertEquals(View.VISIBLE, a.findViewById(R.id.paytrue).getVisibility());
        }
        // The activity is built without an intent, and its total still reads 1.
        assertEquals("1", ((TextView) a.findViewById(R.id.pay_true_total)).getText().toString());
    }
}
