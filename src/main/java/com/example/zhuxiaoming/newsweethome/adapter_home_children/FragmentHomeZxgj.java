/*
 * Shows the newsType 2 news list as a pull-to-refresh list that is fed by the getNews.php service.
 * onCreateView reuses the cached view, installs the refresh listener and binds a new NewsAdapter
 * to the persistent mNewsDatas list. Each refresh sends newsType and mTime; the callbacks hop to
 * the UI thread, where a data reply stores lastTime in mTime and appends the parsed items. The
 * automatic load runs only on the first view creation, and a tapped row opens ActivityNewsDetails.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home_children;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuxiaoming.newsweethome.ActivityNewsDetails;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.adapter_home.Adapter_multi_pictures;
import com.example.zhuxiaoming.newsweethome.adapter_home.Adapter_none_pictures;
import com.example.zhuxiaoming.newsweethome.adapter_home.Adapter_one_picture;
import com.example.zhuxiaoming.newsweethome.adapter_home.News;
import com.example.zhuxiaoming.newsweethome.adapter_home.NewsAdapter;
import com.example.zhuxiaoming.newsweethome.bean.NewsPic;
import com.example.zhuxiaoming.newsweethome.testclass.RecyclerTestDividerLine;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The cached view, the news list and the server time are fields, so they survive when the view is
 * recreated within this instance.
 */
@SuppressLint("ValidFragment")
public class FragmentHomeZxgj extends Fragment {

    /**
     * Inflated once; later onCreateView calls reuse it along with rv and the refresh layout.
     */
    private View mView = null;// 主页面视图
    private RecyclerView rv;// 新闻列表
    private RefreshLayout refreshLayout;// 刷新布局
    private String regUri = "";// 访问地址
    /**
     * Created in the first onCreateView and shared with the adapter, so refresh results go into
     * the list the adapter holds.
     */
    private ArrayList<News> mNewsDatas = null;

    // 服务器中的最新时间
    public String mTime = "";
    //是否是第一次加载
    public boolean isFirstEnter = true;

    /**
     * Returns a new instance with no arguments; the first refresh therefore sends an empty
     * getTime.
     */
    public static FragmentHomeZxgj getInstance() {
        FragmentHomeZxgj f = new FragmentHomeZxgj();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_home_zxgj, null);
        }
        if (mNewsDatas == null) mNewsDatas = new ArrayList<>();// 实例化新闻队列

        // 服务地址
        regUri = getResources().getString(R.string.serviceUri) + "interface/getNews.php";

        // 初始化刷新布局
        refreshLayout = mView.findViewById(R.id.jrtj_refresh);
        // Replaced with a new listener on each onCreateView; a pull or autoRefresh runs it and
        // posts one request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("newsType", "2")
                        .add("getTime", mTime)
                        .build();
                Request request = new Request.Builder()
                        .url(regUri)
                        .post(body)
                        .build();
                Call call = mOkHttpClient.newCall(request);
                // The call runs asynchronously and the callbacks arrive on an OkHttp worker
                // thread, so all UI work is posted with runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // After detachment getActivity() is null, and the failure is ignored.
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh(false);
                                Toasty.info(activity, "网络错误", 5000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the worker thread and trimmed, so a reply of only
                        // whitespace is treated as empty.
                        String responseStr = response.body().string().trim();
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty reply shows "network error", and the refresh finishes
                                // as failed.
                                if (responseStr.length() > 0) {
                                    try {
                                        Gson gson = new Gson();
                                        JsonObject jsonObject = gson.fromJson(responseStr, JsonObject.class);
                                        // 0 marks a message-only reply shown from info; any other
                                        // value carries lastTime and newsData.
                                        int err = jsonObject.get("err").getAsInt();

                                        String info = jsonObject.get("info").getAsString().trim();// 这个是弹出框

                                        if (err == 0) {
                                            Toasty.info(getContext(), info, 4000).show();
                                        } else {
                                            // Sent as getTime on the next refresh. Example: an
                                            // empty value goes out first, a reply with lastTime T
                                            // stores T, and the next request carries T.
                                            mTime = jsonObject.get("lastTime").getAsString();

                                            Type type = new TypeToken<List<NewsPic>>(){}.getType();
                                            // Parsed with the generic type from TypeToken so the
                                            // list elements come out as NewsPic objects.
                                            List<NewsPic> listnp = gson.fromJson(jsonObject.get("newsData").toString(), type);

                                            // Items are only appended; with 5 rows shown, a reply
                                            // holding 2 entries grows the list to 7.
                                            for (NewsPic np : listnp) {
                                                mNewsDatas.add(new News(np));
                                            }
                                            // The adapter holds mNewsDatas, so a full notification
                                            // redraws with the new rows.
                                            rv.getAdapter().notifyDataSetChanged();
                                        }

                                    } catch (JsonParseException ee) {
                                        // Parse errors are only logged; finishRefresh() below
                                        // still ends the refresh as successful.
                                        ee.printStackTrace();
                                    }
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishRefresh(false);
                                    Toasty.info(getContext(), "网络错误", 5000).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getContext()).setEnableHorizontalDrag(true));

        rv = mView.findViewById(R.id.recycler_zxgj);
        // A new adapter is created per view creation but bound to the same list, so earlier items
        // stay visible after the view is rebuilt.
        NewsAdapter ma = new NewsAdapter();// 使用adapter对不同类型的新闻进行分发
        ma.addAdapter(new Adapter_none_pictures());// 添加无图新闻适配器
        ma.addAdapter(new Adapter_one_picture());// 添加单图新闻适配器
        ma.addAdapter(new Adapter_multi_pictures());// 添加多图新闻适配器
        ma.setDatas(mNewsDatas);// 设置数据
        LinearLayoutManager manager_h = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager_h);
        // rv lives in the cached view, so without this check each onCreateView would add another
        // divider.
        if (rv.getItemDecorationCount() == 0) rv.addItemDecoration(new RecyclerTestDividerLine());
        rv.setAdapter(ma);

        //注册监听事件
        ma.setItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = rv.getChildAdapterPosition(v);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityNewsDetails.class);
                // The link comes from the tag on the row's tv_content view, so the row binding has
                // to set that tag.
                intent.putExtra("linkUrl", v.findViewById(R.id.tv_content).getTag().toString());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v) {
                // Shows the long-pressed row's adapter position in a success toast.
                int position = rv.getChildAdapterPosition(v);
                Toasty.success(getContext(), "onItemLongClick : " + position).show();
            }
        });

        // 如果是第一次加载
        if(isFirstEnter) {
            // Cleared first, so only the first view creation of this instance loads automatically.
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }

        return mView;
    }

    /**
     * Starts no load, so data arrives only from a pull or the first automatic refresh.
     */
    public void onResume() {
        super.onResume();
    }

}
