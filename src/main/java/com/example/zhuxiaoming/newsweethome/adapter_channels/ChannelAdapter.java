/*
 * Shows two lists as one flat RecyclerView (header, my channels, header, other channels) and maps
 * each position to a list by offset. Tapping a my-channel row reports its index in mMyItems to the
 * listener. A long press starts a drag through the given ItemTouchHelper, whose callback then
 * calls onItemMove to reorder mMyItems. Both lists are held by reference, so the caller and this
 * adapter share them.
 */
package com.example.zhuxiaoming.newsweethome.adapter_channels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.R;

import java.util.List;

/**
 * 两组频道：标题、我的频道、标题、其他频道。我的频道长按后可拖动排序
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private LayoutInflater mInflater;
    private ItemTouchHelper mItemTouchHelper;
    private List<ChannelEntity> mMyItems;
    private List<ChannelEntity> mOtherItems;
    private OnMyChannelItemClickListener mChannelItemClickListener;

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> myItems, List<ChannelEntity> otherItems) {
        mInflater = LayoutInflater.from(context);
        mItemTouchHelper = helper;
        mMyItems = myItems;
        mOtherItems = otherItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map as 0 my header, 1..size my channels, size+1 other header, rest other
        // channels; with 3 my channels, position 4 is the other header and 5 the first other
        // channel.
        if (position == 0) return TYPE_MY_HEADER;
        if (position <= mMyItems.size()) return TYPE_MY;
        if (position == mMyItems.size() + 1) return TYPE_OTHER_HEADER;
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the headers, so two empty lists still show both headers.
        return mMyItems.size() + mOtherItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                mInflater.inflate(R.layout.item_channel, parent, false)) {
        };
        if (viewType == TYPE_MY) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts the header row so the listener gets the index into mMyItems; the
                    // listener must already be set when a row is clicked.
                    mChannelItemClickListener.onItemClick(v, holder.getAdapterPosition() - 1);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_MY_HEADER:
                text.setText("我的工种（长按拖动排序）");
                break;
            case TYPE_MY:
                text.setText(mMyItems.get(position - 1).getName());
                break;
            case TYPE_OTHER_HEADER:
                text.setText("其他工种");
                break;
            default:
                // Other channels come after my header, my channels and the other header, hence the
                // offset of size plus 2.
                text.setText(mOtherItems.get(position - mMyItems.size() - 2).getName());
        }
    }

    /**
     * 在我的频道内移动一项
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions are shifted by one for the header; moving position 1 to 3 takes mMyItems[0]
        // and reinserts it at index 2, matching what notifyItemMoved reports.
        ChannelEntity item = mMyItems.remove(fromPosition - 1);
        mMyItems.add(toPosition - 1, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        mChannelItemClickListener = listener;
    }

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);
    }
}
