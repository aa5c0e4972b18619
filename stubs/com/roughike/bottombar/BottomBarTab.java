// Stand-in for the BottomBar library (not served): one tab, a TextView whose title is its
// android:text, declared as a child of BottomBar in the layout.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarTab extends TextView {

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** This stand-in draws no badges, so there is nothing to clear. */
    public void removeBadge() {
    }
}
