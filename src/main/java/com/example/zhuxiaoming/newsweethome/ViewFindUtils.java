/*
 * Looks up child views by id. hold caches each result in a SparseArray stored as the parent view's
 * tag, so repeat calls skip findViewById; find does a plain lookup with no cache.
 */
package com.example.zhuxiaoming.newsweethome;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    /**
     * Finds a child view, caching lookups in a SparseArray stored as the view's tag.
     */
    public static <T extends View> T hold(View view, int id) {
        // The cast expects the tag to be unset or a SparseArray set by this method; any other tag
        // object throws ClassCastException here.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id){
        return view.findViewById(id);
    }
}
