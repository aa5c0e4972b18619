// Stand-in for the AlertView library (not served): item tap callback.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
