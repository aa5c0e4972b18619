/*
 * Plain page that shows only the title 商城.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 商城页面
 */
public class FragmentTabSc extends PlainPageFragment {

    public FragmentTabSc() {
        super("商城");
    }
}
