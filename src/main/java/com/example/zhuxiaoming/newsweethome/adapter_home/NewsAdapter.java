/*
 * Dispatches news rows to registered ConformAdapters. getItemViewType returns the index of the
 * first adapter in mAdapters whose isConformNews accepts the item. RecyclerView passes that index
 * to onCreateViewHolder and later reads it from the holder, so onBindViewHolder reaches the same
 * adapter. Adapters must be added before data is bound, and their order decides which one wins
 * when several accept an item.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<News> mNewsDataList = new ArrayList<>();
    private List<ConformAdapter> mAdapters = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    //添加支持的新闻图片格式
    public void addAdapter(ConformAdapter adapter){
        mAdapters.add(adapter);
    }

    public void setDatas(List<News> datas){
        // The given list is kept as is, so addItem later inserts into the caller's own list.
        mNewsDataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = mAdapters.get(viewType).onCreateViewHolder(parent, viewType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onItemLongClick(v);

                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        ConformAdapter adapter = mAdapters.get(viewType);
        News bean = mNewsDataList.get(position);
        adapter.onBindViewHolder(viewHolder, position, bean);

        // Set after the delegate binds, so any itemView tag the delegate set is replaced by the
        // position.
        viewHolder.itemView.setTag(position); //将位置传给tag
    }


    @Override
    public int getItemCount() {
        return mNewsDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        News data = mNewsDataList.get(position);
        for(ConformAdapter adapter : mAdapters){
            if(adapter.isConformNews(data))
                return mAdapters.indexOf(adapter);
        }
        // Reached when no registered adapter accepts the item, for example when no adapter has
        // been added yet.
        throw new RuntimeException("当前的数据类型找不到合适的适配器");
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    //增加Item，并实现动画效果
    public void addItem(int position, News newsDataBean) {
        mNewsDataList.add(position, newsDataBean);
        notifyItemInserted(position);
        // Rebinding from the insert point to the end refreshes the position tags of the shifted
        // rows; inserting at 2 into four items gives size 5 and rebinds rows 2 to 4.
        notifyItemRangeChanged(position, mNewsDataList.size() - position);
    }


    public interface OnItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }
}
