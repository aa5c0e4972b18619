/*
 * Contract for one news row style: isConformNews claims an item, and NewsAdapter then uses the
 * other methods to create and bind its holder.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 适配不同的数据类型
 */

public interface ConformAdapter {
    boolean isConformNews(News data);
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, News data);
    int getConformNewsType();
}
