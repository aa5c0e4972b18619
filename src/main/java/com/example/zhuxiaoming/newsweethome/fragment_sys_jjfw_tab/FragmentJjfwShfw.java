/*
 * Plain page showing the title 生活缴费; getInstance creates a fresh instance on every call.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 生活缴费页面
 */
public class FragmentJjfwShfw extends PlainPageFragment {

    public FragmentJjfwShfw() {
        super("生活缴费");
    }

    public static FragmentJjfwShfw getInstance() {
        return new FragmentJjfwShfw();
    }
}
