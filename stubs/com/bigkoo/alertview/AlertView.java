// Stand-in for the AlertView library (not served): a Dialog listing the items (destructive ones,
// then the others) and a cancel entry; a tap on item i calls onItemClick(this, i) and dismisses.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addRow(content, title, Color.GRAY);
        addRow(content, msg, Color.GRAY);
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = addRow(content, items.get(i),
                    i < (destructive == null ? 0 : destructive.length) ? Color.RED : Color.BLACK);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        TextView cancelRow = addRow(content, cancel, Color.BLACK);
        if (cancelRow != null) {
            // In this stub a tap on cancel only dismisses the dialog and never calls the listener,
            // whereas the library's AlertView also calls onItemClick with position -1 (its
            // CANCELPOSITION) for cancel.
            cancelRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // This stub shows its rows in a plain Dialog, whereas the library's AlertView adds its own
        // view to the activity's decor view with enter and exit animations and uses no Dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    public void show() {
        dialog.show();
    }

    private static TextView addRow(LinearLayout content, String text, int color) {
        if (text == null) {
            return null;
        }
        TextView row = new TextView(content.getContext());
        int padding = Math.round(14 * content.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(17);
        row.setTextColor(color);
        row.setText(text);
        content.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
