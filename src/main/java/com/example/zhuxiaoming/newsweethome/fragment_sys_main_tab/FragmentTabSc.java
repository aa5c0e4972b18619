package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.R;

/**
 * 商城页面
 */
public class FragmentTabSc extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.layout_plain_page, container, false);
        page.setText("商城");
        return page;
    }
}
