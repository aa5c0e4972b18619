/*
 * Renders news items of type 0, which News assigns when the image list is empty, as a text-only
 * row with title, source and publish time. NewsAdapter drives it through the same isConformNews,
 * onCreateViewHolder and onBindViewHolder sequence it uses for each ConformAdapter.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.R;

/**
 * 没有图片的时候适配
 */
public class Adapter_none_pictures implements ConformAdapter {
    @Override
    public boolean isConformNews(News news) {
        return news.newsType==0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news_jrtj_list_0, parent, false);
        return new NonePicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, News data) {
        NonePicViewHolder viewholder = (NonePicViewHolder)holder;
        viewholder.vContent.setText(data.newsData.getNewsTitle());
        viewholder.vSource.setText(data.newsData.getAuthName());
        viewholder.vTime.setText(data.newsData.getPublishTime());

        // The link sits on the title view because NewsAdapter sets the itemView tag to the
        // position right after this call.
        viewholder.vContent.setTag(data.newsData.getNewsUrl()); //把新闻链接传给tag

    }

    @Override
    public int getConformNewsType() {
        return 0;
    }

    /**
     * Looks up the three text views once per inflated row so that binding only assigns their
     * values.
     */
    static class NonePicViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView vContent;
        TextView vSource;
        TextView vTime;
        public NonePicViewHolder(View view) {
            super(view);
            this.mView = view;
            vContent = view.findViewById(R.id.tv_content);
            vSource = view.findViewById(R.id.tv_source);
            vTime = view.findViewById(R.id.tv_time);
        }
    }

}
