/*
 * Shows two groups of sample channel names in a four-column grid whose items can be dragged. init
 * builds 18 entries for the first group and 20 for the second. It attaches an ItemTouchHelper
 * driven by ItemDragHelperCallback to the RecyclerView and gives that helper to ChannelAdapter
 * together with both lists. The grid's span lookup asks the adapter for each position's view type,
 * and clicks in the first group show the clicked entry's name.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import com.example.zhuxiaoming.newsweethome.adapter_channels.ChannelAdapter;
import com.example.zhuxiaoming.newsweethome.adapter_channels.ChannelEntity;
import com.example.zhuxiaoming.newsweethome.adapter_channels.ItemDragHelperCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class ActivityMoreZxfw extends AppCompatActivity {

    private RecyclerView mRecy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more_zxfw);

        mRecy = findViewById(R.id.recy);

        init();
    }

    private void init() {
        final List<ChannelEntity> items = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            ChannelEntity entity = new ChannelEntity();
            entity.setName("工种"+i);
            items.add(entity);
        }

        final List<ChannelEntity> otherItems = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ChannelEntity entity = new ChannelEntity();
            entity.setName("其他工种"+i);
            otherItems.add(entity);
        }

        // The grid has 4 columns; this number must match the 4 that the span lookup below returns
        // for full-width rows.
        GridLayoutManager manager = new GridLayoutManager(ActivityMoreZxfw.this, 4);
        mRecy.setLayoutManager(manager);

        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);
        // The adapter receives the same helper that is attached to mRecy, so drags it starts act
        // on this list.
        final ChannelAdapter adapter = new ChannelAdapter(ActivityMoreZxfw.this, helper, items, otherItems);
        // The lookup is set after the adapter exists because getSpanSize calls
        // adapter.getItemViewType for every position it lays out.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Channel items take one span, a quarter of a row. The headers span all 4, a full
                // row.
                int viewType = adapter.getItemViewType(position);

                //我的频道和其他频道的 标题 单独占一行
                return (viewType == ChannelAdapter.TYPE_MY
                        || viewType == ChannelAdapter.TYPE_OTHER) ? 1 : 4;
            }
        });

        mRecy.setAdapter(adapter);

        //设置 我的频道和其他频道 中的Item的点击监听
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The name is read from items at the position the adapter reports, so this
                // listener only looks in the first group's list.
                Toasty.success(ActivityMoreZxfw.this, items.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
