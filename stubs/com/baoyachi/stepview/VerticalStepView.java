// Stand-in for the StepView library (not served): the steps top to bottom, one row each (icon with
// a line below it, then the text); the first complectingPosition steps are completed, the next one
// is the current step (attention icon), the rest default.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerticalStepView extends LinearLayout {

    private int complectingPosition;
    private boolean reverse;
    private List<String> texts = new ArrayList<>();
    private float linePaddingProportion = 0.85f;
    private int completedLineColor = Color.GRAY;
    private int unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.BLACK;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition) {
        this.complectingPosition = complectingPosition;
        return rebuild();
    }

    /** true: the last step is drawn at the top. */
    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        return rebuild();
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = new ArrayList<>(texts);
        return rebuild();
    }

    /** Length of the line below each icon, as a share of the icon's height. */
    public VerticalStepView setLinePaddingProportion(float linePaddingProportion) {
        this.linePaddingProportion = linePaddingProportion;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return rebuild();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return rebuild();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return rebuild();
    }

    private VerticalStepView rebuild() {
        removeAllViews();
        int iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            boolean completed = i < complectingPosition;
            LinearLayout indicator = new LinearLayout(getContext());
            indicator.setOrientation(VERTICAL);
            indicator.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(completed ? completeIcon
                    : i == complectingPosition ? attentionIcon : defaultIcon);
            indicator.addView(icon, new LayoutParams(iconSize, iconSize));
            if (i < texts.size() - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(completed ? completedLineColor : unCompletedLineColor);
                indicator.addView(line, new LayoutParams(Math.max(1, iconSize / 12),
                        Math.round(iconSize * linePaddingProportion)));
            }

            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            text.setTextColor(completed ? completedTextColor : unCompletedTextColor);
            text.setPadding(iconSize / 2, 0, 0, 0);

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.addView(indicator, new LayoutParams(iconSize, LayoutParams.WRAP_CONTENT));
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            rows.add(row);
        }
        if (reverse) {
            Collections.reverse(rows);
        }
        for (View row : rows) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }
}
