// Stand-in for the FlycoTabLayout library (not served): a scrollable row of TextView tabs, one per
// page title of a ViewPager's adapter, with an indicator under the selected tab and dividers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private OnTabSelectListener listener;
    private int indicatorColor = Color.BLACK;
    private int selectColor = Color.BLACK;
    private int unselectColor = Color.GRAY;
    private int dividerColor = Color.TRANSPARENT;
    private float dividerWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub passes attrs only to the superclass and reads none of the tl_ styling
        // attributes, so colours and divider width come only from the setters, unlike the library,
        // which reads them from the layout.
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabs.removeAllViews();
        // A pager without an adapter fails here with a NullPointerException, whereas the library
        // checks first and throws an IllegalStateException.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.getCurrentItem() == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        pager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Each call adds one more listener and never removes the one added before, while the
        // library removes its listener before adding it again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
                View tab = tabs.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** Width in dp. */
    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth,
                getResources().getDisplayMetrics());
        invalidate();
    }

    private void updateTabs() {
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? selectColor : unselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (dividerWidth > 0) {
            paint.setColor(dividerColor);
            for (int i = 1; i < tabs.getChildCount(); i++) {
                float x = tabs.getChildAt(i).getLeft();
                canvas.drawRect(x - dividerWidth / 2, height / 4f, x + dividerWidth / 2,
                        height * 3 / 4f, paint);
            }
        }
        // The indicator jumps to the selected tab only when it is redrawn, whereas the library
        // slides it along as the page scrolls.
        View selected = pager == null ? null : tabs.getChildAt(pager.getCurrentItem());
        if (selected != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(selected.getLeft(), height - dp(2), selected.getRight(), height, paint);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
