/*
 * Renders news items of type 2, which means three or more images, as a row with title, source,
 * time and the first three images. NewsAdapter asks isConformNews whether this adapter takes an
 * item. It then calls onCreateViewHolder with the matching view type and onBindViewHolder with the
 * News object.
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
 * 图片不少于3张的时候适配
 */
public class Adapter_multi_pictures implements ConformAdapter {
    @Override
    public boolean isConformNews(News news) {
        // News sets type 2 only when the image list has at least three entries, which lets
        // onBindViewHolder read indices 0 to 2.
        return news.newsType == 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_jrtj_list_2, parent, false);
        return new MultiPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,News news) {
        MultiPicViewHolder viewholder = (MultiPicViewHolder)holder;
        viewholder.vContent.setText(news.newsData.getNewsTitle());
        viewholder.vSource.setText(news.newsData.getAuthName());
        viewholder.vTime.setText(news.newsData.getPublishTime());
        // Only the first three images are shown; any further entries in the list are ignored.
        Glide.with(holder.itemView.getContext()).load(news.newsData.getImgList().get(0)).into(viewholder.vPic_1);
        Glide.with(holder.itemView.getContext()).load(news.newsData.getImgList().get(1)).into(viewholder.vPic_2);
        Glide.with(holder.itemView.getContext()).load(news.newsData.getImgList().get(2)).into(viewholder.vPic_3);

        // The link goes on the title view rather than the itemView because NewsAdapter overwrites
        // the itemView tag with the position right after this call.
        viewholder.vContent.setTag(news.newsData.getNewsUrl()); //把新闻链接传给tag

    }
    @Override
    public  int getConformNewsType(){
        return 0;
    }

    /**
     * Holds the three image views and three text views, looked up once per inflated row so binding
     * only sets values.
     */
    static class MultiPicViewHolder extends RecyclerView.ViewHolder{
        View mView;
        ImageView vPic_1;
        ImageView vPic_2;
        ImageView vPic_3;
        TextView vContent;
        TextView vSource;
        TextView vTime;

        public MultiPicViewHolder(View view) {
            super(view);
            this.mView = view;
            vPic_1 = view.findViewById(R.id.pic_1);
            vPic_2 = view.findViewById(R.id.pic_2);
            vPic_3 = view.findViewById(R.id.pic_3);
            vContent = view.findViewById(R.id.tv_content);
            vSource = view.findViewById(R.id.tv_source);
            vTime = view.findViewById(R.id.tv_time);
        }
    }
}
