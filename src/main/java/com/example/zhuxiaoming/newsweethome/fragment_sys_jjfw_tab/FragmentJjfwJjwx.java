/*
 * Plain page showing the title 居家维修; getInstance creates a fresh instance on every call.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 居家维修页面
 */
public class FragmentJjfwJjwx extends PlainPageFragment {

    public FragmentJjfwJjwx() {
        super("居家维修");
    }

    public static FragmentJjfwJjwx getInstance() {
        return new FragmentJjfwJjwx();
    }
}
