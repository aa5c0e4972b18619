/*
 * Base for pages that show only a title: a subclass passes the title to the constructor, and each
 * view creation inflates a TextView layout and sets that title on it.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 只显示自己名称的页面
 */
public class PlainPageFragment extends Fragment {
    private final String mTitle;

    protected PlainPageFragment(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.layout_plain_page, container, false);
        page.setText(mTitle);
        return page;
    }
}
