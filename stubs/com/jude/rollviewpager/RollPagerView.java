// Stand-in for the RollViewPager library (not served): a carousel, a ViewPager over the adapter's
// pages (its first child) that moves to the next page every few seconds while attached.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {

    static final long DELAY_MS = 3000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Only the pager is added, so no page hint dots are shown, unlike the library, which adds
        // a dot hint view by default.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (ViewCompat.isAttachedToWindow(this)) {
            play();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        playing = false;
        super.onDetachedFromWindow();
    }

    private void play() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY_MS);
        playing = true;
    }
}
