/*
 * Reserves 1 pixel below every row and fills it with a light gray rectangle across the list's
 * width inside its horizontal padding.
 */
package com.example.zhuxiaoming.newsweethome.testclass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在列表的行与行之间画一条分割线
 */
public class RecyclerTestDividerLine extends RecyclerView.ItemDecoration {
    private static final int HEIGHT = 1;
    private Paint mPaint = new Paint();

    public RecyclerTestDividerLine() {
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the last visible child, so no line is drawn under the bottom row,
        // though its 1-pixel offset is still reserved.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + HEIGHT, mPaint);
        }
    }
}
