/*
 * Shows a news RecyclerView with a NewsAdapter that has only the single-picture and multi-picture
 * row adapters; no data list, refresh control or network request is set up.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home_children;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.adapter_home.Adapter_multi_pictures;
import com.example.zhuxiaoming.newsweethome.adapter_home.Adapter_one_picture;
import com.example.zhuxiaoming.newsweethome.adapter_home.NewsAdapter;

@SuppressLint("ValidFragment")
public class FragmentHomeSpfx extends Fragment {

    /**
     * Inflated once and returned again on later onCreateView calls.
     */
    private View mView = null;// 主页面视图

    /**
     * Returns a new instance with no arguments.
     */
    public static FragmentHomeSpfx getInstance() {
        FragmentHomeSpfx f = new FragmentHomeSpfx();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_home_spfx, null);
        }

        // A new adapter is created on each onCreateView, and setDatas is never called on it.
        RecyclerView view = mView.findViewById(R.id.recycler_spfx);
        NewsAdapter ma = new NewsAdapter();// 使用adapter对不同类型的新闻进行分发
        ma.addAdapter(new Adapter_one_picture());// 添加单图新闻适配器
        ma.addAdapter(new Adapter_multi_pictures());// 添加多图新闻适配器

        // The same RecyclerView is reused with the cached view, and each call sets a new layout
        // manager and adapter on it.
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(ma);

        return mView;
    }
}
