/*
 * Plain page titled 明星匠人; getInstance just returns a new instance, with no arguments bundle.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home_children;

import com.example.zhuxiaoming.newsweethome.PlainPageFragment;

/**
 * 明星匠人页面
 */
public class FragmentHomeMxjr extends PlainPageFragment {

    public FragmentHomeMxjr() {
        super("明星匠人");
    }

    public static FragmentHomeMxjr getInstance() {
        return new FragmentHomeMxjr();
    }
}
