/*
 * Builds the home tab: a toolbar with a transparent background, a banner carousel of five bundled
 * images, and a sliding tab strip over a pager of five child fragments, matched by index to
 * mTitles. Each view creation also starts an AMap location client. On every successful fix, the
 * city is shown in the toolbar, and the city, city code and coordinates are stored in MyLocation.
 * When the stored login record holds a 32-character sid, the coordinates are also posted to the
 * server. onDestroyView destroys the client, so each view creation pairs with one running client.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeHydt;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeJrtj;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeMxjr;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeSpfx;
import com.example.zhuxiaoming.newsweethome.adapter_home_children.FragmentHomeZxgj;
import com.example.zhuxiaoming.newsweethome.bean.MyInfoBean;
import com.example.zhuxiaoming.newsweethome.tray.MyLocation;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Home tab. It implements AMapLocationListener itself, and that is the listener registered in
 * startLocation. The mLocationListener field below is never registered.
 */
public class FragmentTabHome extends Fragment implements OnTabSelectListener, AMapLocationListener {
    private RollPagerView mRview;
    private ViewPager vp;
    private SlidingTabLayout mHomeTab;

    /**
     * Created in each onCreateView and bound to vp; it reads pages from mArrayList and titles from
     * mTitles by the same index.
     */
    private HomeVpAdapter mHomeVpAdapter;

    /**
     * Kept after onDestroyView because the fragment instance lives on, which lets onCreateView
     * hand back the same view tree.
     */
    private View mView = null;
    private Toolbar mToolbar;
    /**
     * Filled once with the five pages; HomeVpAdapter serves them by position, so entry i must be
     * the page titled mTitles[i].
     */
    private ArrayList<Fragment> mArrayList = new ArrayList<>();
    /**
     * getPageTitle indexes this array with the adapter position, so it must hold at least as many
     * titles as mArrayList holds pages.
     */
    private final String[] mTitles = {"今日推荐", "行业动态", "装修工记", "视频分享", "明星匠人"};
    private TextView mLocation;
    private LocationManager lm;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() != 0) {
                    Logger.e("Amap定位错误");
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused when the view is recreated. The five pages are
        // made once too, so there is one page for each title.
        if (mView == null)
            mView = inflater.inflate(R.layout.layout_home, container, false);
        if (mArrayList.isEmpty()) {
            mArrayList.add(FragmentHomeJrtj.getInstance());
            mArrayList.add(FragmentHomeHydt.getInstance());
            mArrayList.add(FragmentHomeZxgj.getInstance());
            mArrayList.add(FragmentHomeSpfx.getInstance());
            mArrayList.add(FragmentHomeMxjr.getInstance());
        }

        // The toolbar keeps its place but shows no title text; the city label found below inside
        // it carries the visible content.
        mToolbar = mView.findViewById(R.id.home_toolbar);
        mToolbar.setTitle("");
        // Alpha 0 hides the toolbar's background while its children are still drawn; the layout
        // must give the toolbar a background, or getBackground returns null and the next line
        // throws.
        Drawable d = mToolbar.getBackground();
        d.setAlpha(0);
        // onLocationChanged writes the city name into this view on every successful fix.
        mLocation = mToolbar.findViewById(R.id.location_map);

        lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Each call builds a new client, so each view creation starts its own stream of fixes,
        // which onDestroyView stops.
        startLocation();
        mHomeTab = mView.findViewById(R.id.home_tab);
        vp = mView.findViewById(R.id.home_vp);

        mRview = mView.findViewById(R.id.roll_view);
        mRview.setAdapter(new ImageNormalAdapter());
        mRview.isPlaying();
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mHomeVpAdapter = new HomeVpAdapter(getChildFragmentManager());
        vp.setAdapter(mHomeVpAdapter);
        // Passing true makes the pager draw its pages in reverse order while the transformer
        // animates the swipe.
        vp.setPageTransformer(true, new ForegroundToBackgroundTransformer());

        // The host must be an AppCompatActivity, since the next statement casts to it to install
        // the toolbar as the action bar.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // The strip builds its tabs from the pager's adapter, so this must come after
        // vp.setAdapter.
        mHomeTab.setViewPager(vp);
        mHomeTab.setOnTabSelectListener(this);
        // Opens on the first page, 今日推荐.
        vp.setCurrentItem(0);
        return mView;
    }

    /**
     * 设置定位参数并启动定位
     */
    public void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //需要返回地址信息，设置定位间隔,单位毫秒
        mLocationOption.setNeedAddress(true);
        // This 5000 ms value is overwritten by the 4000 ms set further down before the option
        // reaches the client, so fixes are requested about every 4 seconds.
        mLocationOption.setInterval(5000);

        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        /**设置定位间隔,单位毫秒。*/
        mLocationOption.setInterval(4000);

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Called by the client for each fix, roughly every 4 seconds. Error code 0 marks success; any
     * other code is only logged.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //获取纬度
                double mLatitude = amapLocation.getLatitude();
                //获取经度
                double mLongitude = amapLocation.getLongitude();
                mLocation.setText(amapLocation.getCity());
                // Overwrites the stored fix each time. Coordinates go in as floats, which keep
                // about seven significant digits, so 116.397128 is stored as about 116.39713.
                MyLocation mapLo = new MyLocation(getContext());
                mapLo.put("city", amapLocation.getCity());
                mapLo.put("cityCode", amapLocation.getCityCode());
                mapLo.put("lat", (float) amapLocation.getLatitude());
                mapLo.put("lon", (float) amapLocation.getLongitude());

                MyLogin userLogin = new MyLogin(getContext());
                // A missing record defaults to an empty string, and trim turns a blank one into
                // empty, so with no stored info the upload is skipped.
                String myInfo= userLogin.getString("myInfo","").trim();
                if(myInfo.length()>0){
                    // Gson throws JsonSyntaxException if the stored text is not valid JSON for
                    // MyInfoBean.
                    MyInfoBean infoBean=new Gson().fromJson(myInfo,new TypeToken<MyInfoBean>(){}.getType());
                    String  sid=infoBean.getSid();
                    // Only a sid of exactly 32 characters leads to the upload; any other length
                    // ends the handler with no request.
                    if(sid.length()==32){
                        String loginUrl = getResources().getString(R.string.serviceUri) + "interface/updateLocation.php";
                        // The coordinates sent are the float values just stored, not the doubles
                        // from the fix; the 0f default applies only if the keys are absent.
                        Float latitude=mapLo.getFloat("lat",0f);
                        Float longitude=mapLo.getFloat("lon",0f);
                        // A new OkHttpClient is built for every qualifying fix.
                        OkHttpClient client = new OkHttpClient();
                        // Form fields are request type 0, the sid, and the coordinates as
                        // Float.toString text; for example, 31.2304f is sent as "31.2304".
                        FormBody requestBody = new FormBody.Builder()
                                .add("requestType", "0")//请求类型
                                .add("user_sid", sid)
                                .add("locationLat",latitude.toString())
                                .add("locationLon", longitude.toString())
                                .build();
                        Request request = new Request.Builder().url(loginUrl).post(requestBody).build();
                        // enqueue returns at once; the request runs on an OkHttp worker thread,
                        // and this handler does not wait for it.
                        client.newCall(request).enqueue(new Callback() {
                            // A failed upload is dropped; the next fix sends a fresh request.
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // This runs on an OkHttp background thread. getActivity() returns
                                // null once the fragment is detached; nothing is posted then.
                                final String resultData = response.body().string().trim();//服务器返回的结果
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                //输出错误码和错误信息
                Logger.i("location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onTabSelect(int i) {

    }

    @Override
    public void onTabReselect(int i) {

    }

    /**
     * ViewPager适配器Adapter
     */
    private class HomeVpAdapter extends FragmentStatePagerAdapter {
        public HomeVpAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Returns the instance kept in mArrayList, so a repeated request for the same position
         * yields the same fragment object.
         */
        @Override
        public Fragment getItem(int position) {
            return mArrayList.get(position);
        }

        @Override
        public int getCount() {
            // Five, from the list filled in onCreateView.
            return mArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }


    //轮播适配器Adapter
    private class ImageNormalAdapter extends StaticPagerAdapter {

        /**
         * Five banner images; getView indexes this array by position, and getCount reports its
         * length, so the two always agree.
         */
        int[] imgs = {
                R.drawable.home_adv_1,
                R.drawable.home_adv_2,
                R.drawable.home_adv_3,
                R.drawable.home_adv_4,
                R.drawable.home_adv_5
        };

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setImageResource(imgs[position]);
            return view;
        }


        @Override
        public int getCount() {
            return imgs.length;
        }
    }


    /**
     * Stops the client started in onCreateView before the view goes away, so its fixes stop
     * arriving.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView starts a new client.
        mLocationClient.onDestroy();
    }
}
