/*
 * Builds the home-service tab: a toolbar titled 居家生活服务 and a sliding tab strip over a pager of
 * four child fragments, which JjfwVpAdapter serves together with the tabList titles. The AMap maps
 * SDK is initialised before the pages are built. Selecting or reselecting a tab shows a toast
 * naming it.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureSupportMapFragment;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab.FragmentJjfwEsjy;
import com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab.FragmentJjfwJjwx;
import com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab.FragmentJjfwShfw;
import com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab.FragmentJjfwZf;
import com.example.zhuxiaoming.newsweethome.fragment_sys_jjfw_tab.JjfwVpAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class FragmentTabJjfw extends Fragment implements OnTabSelectListener {
    TextureSupportMapFragment mMapFragment;
    private SlidingTabLayout mJjfwTab;
    private ViewPager vp;
    private TabLayout mTabLayout;
    private View contentView = null;
    /**
     * Index i labels page i: JjfwVpAdapter gets this array along with fList, and both tab
     * callbacks read it by the index the strip reports.
     */
    private String[] tabList = {"居家维修", "二手交易", "租房服务", "生活缴费"};
    /**
     * Filled once in onCreateView and kept for the fragment's lifetime.
     */
    private ArrayList<Fragment> fList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across recreations like the home tab. fList is filled once.
        if (contentView == null)
            contentView = inflater.inflate(R.layout.layout_jjfw, container, false);

        // initialize declares RemoteException, which is printed and swallowed so the view is still
        // built.
        try {
            MapsInitializer.initialize(getContext());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The add order must match tabList: 居家维修, 二手交易, 租房服务, 生活缴费.
        if (fList.isEmpty()) {
            fList.add(FragmentJjfwJjwx.getInstance());
            fList.add(FragmentJjfwEsjy.getInstance());
            fList.add(FragmentJjfwZf.getInstance());
            fList.add(FragmentJjfwShfw.getInstance());
        }
        mJjfwTab = contentView.findViewById(R.id.jjfw_tab);
        // Indicator and divider share one colour; selected and unselected tab text get separate
        // colours.
        mJjfwTab.setIndicatorColor(getResources().getColor(R.color.indicatorColor));
        mJjfwTab.setTextSelectColor(getResources().getColor(R.color.selectedTextColor));
        mJjfwTab.setTextUnselectColor(getResources().getColor(R.color.normalTextColor));
        mJjfwTab.setDividerColor(getResources().getColor(R.color.indicatorColor));
        mJjfwTab.setDividerWidth(1f);
        vp = contentView.findViewById(R.id.jjfw_vp);
        Toolbar mToolbar = contentView.findViewById(R.id.toolbar_zxfw);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setTitle("居家生活服务");
        // A new adapter is made on each onCreateView, over the same fList and tabList.
        JjfwVpAdapter jjfwVpAdapter = new JjfwVpAdapter(getChildFragmentManager(), fList, tabList);
        vp.setAdapter(jjfwVpAdapter);
        vp.setPageTransformer(true, new ForegroundToBackgroundTransformer());
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // Must come after vp.setAdapter, since the strip takes its tab titles from the adapter.
        mJjfwTab.setViewPager(vp);
        mJjfwTab.setOnTabSelectListener(this);
        vp.setCurrentItem(0);

        return contentView;
    }

    /**
     * Only the superclass runs; contentView and fList stay, so the next onCreateView reuses them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTabSelect(int i) {
        // The index comes from the tab strip, which is bound to the adapter of the four pages.
        Toasty.success(getActivity(), "你选择了：" + tabList[i], Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTabReselect(int i) {
        // Tapping the current tab again shows the same toast as a first selection.
        Toasty.success(getActivity(), "你选择了：" + tabList[i], Toast.LENGTH_SHORT).show();
    }
}
