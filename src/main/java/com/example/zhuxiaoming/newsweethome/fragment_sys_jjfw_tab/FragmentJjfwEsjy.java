/*
 * Plain page showing the title 二手交易; getInstance creates a fresh instance on every call.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 二手交易页面
 */
public class FragmentJjfwEsjy extends PlainPageFragment {

    public FragmentJjfwEsjy() {
        super("二手交易");
    }

    public static FragmentJjfwEsjy getInstance() {
        return new FragmentJjfwEsjy();
    }
}
