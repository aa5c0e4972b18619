/*
 * Shows the newsType 0 news list as a pull-to-refresh list that is loaded from the getNews.php
 * service. onCreateView reuses the cached view, sets the refresh listener and binds a fresh
 * NewsAdapter to the mNewsDatas list that this instance keeps. A refresh posts newsType and mTime;
 * the OkHttp callbacks post their work to the UI thread, where a data reply replaces mTime with
 * lastTime, appends the items and reports how many arrived. Loading starts automatically only on
 * the first view creation and otherwise waits for a pull. Tapping a row opens ActivityNewsDetails
 * with the row's link.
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
 * Its fields outlive the view: the cached view, the shared news list and the server time stay in
 * place when the view is rebuilt.
 */
@SuppressLint("ValidFragment")
public class FragmentHomeJrtj extends Fragment {

    /**
     * Inflated once; every later onCreateView returns this same tree and its views.
     */
    private View mView = null;// 主页面视图
    private RecyclerView rv;// 新闻列表
    private RefreshLayout refreshLayout;// 刷新布局
    private String regUri = "";// 访问地址
    /**
     * Created in the first onCreateView and passed to the adapter. Refresh results are appended to
     * this same list.
     */
    private ArrayList<News> mNewsDatas = null;

    // 服务器中的最新时间
    public String mTime = "";
    //是否是第一次加载
    public boolean isFirstEnter = true;

    /**
     * Creates an instance with no arguments; mTime starts empty, so the first request asks for
     * news with no time limit given.
     */
    public static FragmentHomeJrtj getInstance() {
        FragmentHomeJrtj f = new FragmentHomeJrtj();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated against the container for layout parameters but not attached, since the
            // fragment system attaches the returned view.
            mView = inflater.inflate(R.layout.layout_home_jrtj, container, false);
        }
        if (mNewsDatas == null) mNewsDatas = new ArrayList<>();// 实例化新闻队列

        // 服务地址
        regUri = getResources().getString(R.string.serviceUri) + "interface/getNews.php";

        // 初始化刷新布局
        refreshLayout = mView.findViewById(R.id.jrtj_refresh);
        // Registered again on each onCreateView; every pull or autoRefresh runs this code and
        // sends one POST with the values below.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("newsType", "0")
                        .add("getTime", mTime)
                        .build();
                Request request = new Request.Builder()
                        .url(regUri)
                        .post(body)
                        .build();
                Call call = mOkHttpClient.newCall(request);
                // enqueue returns at once and calls back on a worker thread, so views and toasts
                // are only touched inside runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A null activity means the fragment is detached; the failure is then
                        // ignored.
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh(false);
                                Toasty.info(activity, "无法连接服务器",4000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and trimmed on the worker thread, and the runnable only
                        // uses the finished string; a body of only spaces takes the empty branch.
                        String responseStr = response.body().string().trim();
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty body counts as a failed connection, and the refresh
                                // finishes as failed.
                                if (responseStr.length() > 0) {
                                    try {
                                        // 服务器中获得json类型的数据
                                        Gson gson = new Gson();
                                        JsonObject jsonObject = gson.fromJson(responseStr, JsonObject.class);
                                        // err 0 means a message-only reply shown from info; any
                                        // other value means lastTime and newsData are present and
                                        // get applied.
                                        int err = jsonObject.get("err").getAsInt();

                                        String info = jsonObject.get("info").getAsString().trim();// 这个是弹出框

                                        if (err == 0) {
                                            Toasty.info(getContext(), info, 4000).show();
                                        } else {
                                            // Becomes getTime on the next refresh. Example: the
                                            // first request sends an empty value, a reply with
                                            // lastTime T stores T, and the next pull sends T.
                                            mTime = jsonObject.get("lastTime").getAsString();

                                            Type type = new TypeToken<List<NewsPic>>(){}.getType();
                                            // newsData is written back to text and parsed with the
                                            // generic list type from TypeToken, so the elements
                                            // come out as NewsPic objects.
                                            List<NewsPic> listnp = gson.fromJson(jsonObject.get("newsData").toString(), type);

                                            // 把新闻图集放到mNewsDatas中
                                            for (NewsPic np : listnp) { mNewsDatas.add(new News(np)); }
                                            // The adapter holds this same list, so one full change
                                            // notification shows the appended rows.
                                            rv.getAdapter().notifyDataSetChanged();

                                            // 显示弹窗信息
                                            if(listnp.size() > 0) {
                                                // Example: 4 entries in newsData show 本次更新了4条新闻; an
                                                // empty array still moves mTime to the new lastTime
                                                // and shows the no-more-news toast.
                                                Toasty.info(getContext(), "本次更新了" + listnp.size() + "条新闻").show();
                                            } else {
                                                Toasty.info(getContext(), "没有最新的新闻了").show();
                                            }
                                        }

                                    } catch (JsonParseException e) {
                                        // A reply that cannot be parsed is only logged; the
                                        // refresh below still finishes as successful.
                                        e.printStackTrace();
                                    }
                                    // 结束刷新
                                    refreshLayout.finishRefresh();
                                } else {
                                    // 服务器连接错误
                                    refreshLayout.finishRefresh(false);
                                    Toasty.info(getContext(), "无法连接服务器",4000).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getContext()).setEnableHorizontalDrag(true));

        rv = mView.findViewById(R.id.recycler_jrtj);
        // Each view creation gets a new adapter on the same mNewsDatas, so earlier results appear
        // again on a rebuilt view.
        NewsAdapter ma = new NewsAdapter();// 使用adapter对不同类型的新闻进行分发
        ma.addAdapter(new Adapter_none_pictures());// 添加无图新闻适配器
        ma.addAdapter(new Adapter_one_picture());// 添加单图新闻适配器
        ma.addAdapter(new Adapter_multi_pictures());// 添加多图新闻适配器
        ma.setDatas(mNewsDatas);// 设置数据
        // 这里设置的是相当于ListView的写法
        LinearLayoutManager manager_h = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager_h);
        // rv is part of the cached view and keeps its decorations across onCreateView calls; the
        // count check adds the divider only once.
        if (rv.getItemDecorationCount() == 0) rv.addItemDecoration(new RecyclerTestDividerLine());
        rv.setAdapter(ma);

        ma.setItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = rv.getChildAdapterPosition(v);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityNewsDetails.class);
                // The detail link is read from the tag of the row's tv_content view rather than
                // from the list, so the row binding must set that tag.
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

        // Only the first view creation of this instance triggers the automatic refresh.
        if(isFirstEnter) {
            // Reset first, so a rebuilt view from this instance does not trigger another automatic
            // load.
            isFirstEnter = false;
            refreshLayout.autoRefresh();
        }

        return mView;
    }

    /**
     * Starts no load here, so the list changes only on a pull or the first-creation autoRefresh.
     */
    public void onResume() {
        super.onResume();
    }

}
