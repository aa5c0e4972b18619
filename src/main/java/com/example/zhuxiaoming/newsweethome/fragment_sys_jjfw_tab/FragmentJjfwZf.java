/*
 * Plain page showing the title 租房服务; getInstance creates a fresh instance on every call.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 租房服务页面
 */
public class FragmentJjfwZf extends PlainPageFragment {

    public FragmentJjfwZf() {
        super("租房服务");
    }

    public static FragmentJjfwZf getInstance() {
        return new FragmentJjfwZf();
    }
}
