// Stand-in for the FlycoTabLayout library (not served): tab tap callback.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
