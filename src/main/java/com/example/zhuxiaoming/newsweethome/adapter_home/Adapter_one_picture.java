/*
 * Renders news items of type 1, which News assigns for one or two images, as a row with title,
 * source, time and a single picture. NewsAdapter selects this adapter through isConformNews and
 * then creates and binds its holder.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zhuxiaoming.newsweethome.R;

/**
 * 有1到2张图片的时候适配，只显示第一张
 */
public class Adapter_one_picture implements ConformAdapter {
    @Override
    public boolean isConformNews(News news) {
        return news.newsType==1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_jrtj_list_1, parent, false);
        return new OnePicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, News news) {
        OnePicViewHolder viewholder = (OnePicViewHolder)holder;
        viewholder.vContent.setText(news.newsData.getNewsTitle());
        viewholder.vSource.setText(news.newsData.getAuthName());
        viewholder.vTime.setText(news.newsData.getPublishTime());
        // Only index 0 is loaded; type 1 guarantees at least one image, and a second one is not
        // shown, so an item with two images displays just the first.
        Glide.with(holder.itemView.getContext()).load(news.newsData.getImgList().get(0)).into(viewholder.vPic);

        // Stored on the title view because NewsAdapter replaces the itemView tag with the position
        // after binding.
        viewholder.vContent.setTag(news.newsData.getNewsUrl()); //把新闻链接放进tag

    }

    @Override
    public int getConformNewsType() {
        return 0;
    }

    /**
     * Caches the picture and text views of one inflated row.
     */
    static class OnePicViewHolder extends RecyclerView.ViewHolder{
        View mView;
        ImageView vPic;
        TextView vContent;
        TextView vSource;
        TextView vTime;
        public OnePicViewHolder(View view) {
            super(view);
            this.mView = view;
            vPic = view.findViewById(R.id.iv_pic);
            vContent = view.findViewById(R.id.tv_content);
            vSource = view.findViewById(R.id.tv_source);
            vTime = view.findViewById(R.id.tv_time);
        }
    }
}
