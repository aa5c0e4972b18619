package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.R;

/**
 * 租房服务页面
 */
public class FragmentJjfwZf extends Fragment {

    public static FragmentJjfwZf getInstance() {
        return new FragmentJjfwZf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.layout_plain_page, container, false);
        page.setText("租房服务");
        return page;
    }
}
