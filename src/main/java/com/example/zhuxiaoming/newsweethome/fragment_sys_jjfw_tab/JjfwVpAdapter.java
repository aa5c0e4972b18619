/*
 * Feeds a ViewPager the given fragments and titles by position; the page count comes from the
 * fragment list, so the titles array must be at least as long.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 居家服务的页面适配器，页面与标题按位置对应
 */
public class JjfwVpAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragments;
    private String[] mTitles;

    public JjfwVpAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building a new one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
