package com.example.zhuxiaoming.newsweethome.adapter_home_children;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.R;

/**
 * 明星匠人页面
 */
public class FragmentHomeMxjr extends Fragment {

    public static FragmentHomeMxjr getInstance() {
        return new FragmentHomeMxjr();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.layout_plain_page, container, false);
        page.setText("明星匠人");
        return page;
    }
}
