// Stand-in for the BottomBar library (not served): a horizontal bar whose BottomBarTab children
// (declared in the layout) are selected by a tap; the selected one is shown in a distinct colour.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private static final int ACTIVE_COLOR = Color.BLACK;
    private static final int INACTIVE_COLOR = Color.GRAY;

    private OnTabSelectListener listener;
    private BottomBarTab selected;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * This stub builds tabs from child views and gives them fixed colours; the library builds them
     * from a tab XML resource instead.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof BottomBarTab)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != selected) {
                        select((BottomBarTab) v);
                        if (listener != null) {
                            listener.onTabSelected(v.getId());
                        }
                    }
                }
            });
            if (selected == null) {
                select((BottomBarTab) child);
            } else {
                ((BottomBarTab) child).setTextColor(INACTIVE_COLOR);
            }
        }
    }

    public BottomBarTab getTabWithId(int id) {
        return (BottomBarTab) findViewById(id);
    }

    /** Fires at once for the tab already selected (the first one unless a tap chose another). */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && selected != null) {
            listener.onTabSelected(selected.getId());
        }
    }

    private void select(BottomBarTab tab) {
        if (selected != null) {
            selected.setSelected(false);
            selected.setTextColor(INACTIVE_COLOR);
        }
        selected = tab;
        tab.setSelected(true);
        tab.setTextColor(ACTIVE_COLOR);
    }
}
