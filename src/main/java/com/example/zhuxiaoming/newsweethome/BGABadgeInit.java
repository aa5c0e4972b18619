/*
 * Uses the BGABadge annotation to declare eight view types, from plain View to
 * FloatingActionButton, for the badge library; the empty class exists only to carry that
 * annotation.
 */
package com.example.zhuxiaoming.newsweethome;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.annotation.BGABadge;

/**
 * 在代码中集中声明 {@link BGABadge} 注解
 */
@BGABadge({
        View.class,
        ImageView.class,
        TextView.class,
        RadioButton.class,
        LinearLayout.class,
        FrameLayout.class,
        RelativeLayout.class,
        FloatingActionButton.class
})
public class BGABadgeInit {
}
