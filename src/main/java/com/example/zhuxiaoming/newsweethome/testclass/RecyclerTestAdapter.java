/*
 * Shows mCount rows of plain TextViews, each labelled with its position, and passes taps and long
 * presses on any row to one shared listener.
 */
package com.example.zhuxiaoming.newsweethome.testclass;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 显示指定条数的简单列表，每行是一个文本
 */
public class RecyclerTestAdapter extends RecyclerView.Adapter<RecyclerTestAdapter.VH> {
    /**
     * Set once at construction and not changed here, so the row count stays fixed.
     */
    private int mCount;
    private OnItemClickListener mItemClickListener;

    public RecyclerTestAdapter(int count) {
        mCount = count;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are bare TextViews built in code, with no layout resource.
        VH holder = new VH(new TextView(parent.getContext()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets only the view, not the position, and must be set before the
                // first tap or long press.
                mItemClickListener.onItemClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onItemLongClick(v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ((TextView) holder.itemView).setText("" + position);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(View view) {
            super(view);
        }
    }
}
