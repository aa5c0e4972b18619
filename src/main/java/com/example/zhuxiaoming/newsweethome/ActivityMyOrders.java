/*
 * Lists the user's work orders filtered by status tab, with pull-to-refresh reloading them from
 * the server. Each of the eight tabs maps by its position to an opType. Selecting a tab stores the
 * position in sIndex and triggers a refresh; the refresh listener posts sid and opType to
 * interface/getGid.php and rebuilds the RecyclerView adapter from the reply on the UI thread. The
 * starting tab comes from the intent's opType extra and sid from its sid extra. A WebSocket client
 * is also connected on a separate thread at start and closed in onDestroy.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.zhuxiaoming.newsweethome.adapter_myorders.AdapterOrdersAll;
import com.example.zhuxiaoming.newsweethome.bean.MyOrdersBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

//我的工单
public class ActivityMyOrders extends AppCompatActivity {
    private TabLayout mTabLayout;
    private RecyclerView rv;
    /**
     * Tab order matters: a tab's index is sent to the server as opType, so position 2 (待付款)
     * requests opType 2.
     */
    private String[] tabList = {"全部", "待接单", "待付款", "待完工", "待验收", "待评价", "已完工", "已取消"};
    private RefreshLayout myOrders_refresh;
    /**
     * Session id taken from the launching intent and sent with every refresh.
     */
    private String sid="";
    private String regUri = "";
    /**
     * Position of the selected tab; it is written by the tab listener and from the intent extra,
     * and read each time a refresh builds its form.
     */
    private Integer sIndex = 0;
    /**
     * Created on a background thread in onCreate and still null until that thread runs, which is
     * why onDestroy checks it before closing.
     */
    private ExampleClient socketClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_orders);
        myOrders_refresh = findViewById(R.id.myOrders_refresh);
        myOrders_refresh.setRefreshHeader(new ClassicsHeader(this));
        //设置标题栏
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbar_login_title = toolbar.findViewById(R.id.toolbar_login_title);
        toolbar_login_title.setText("我的工单");
        //End 设置标题栏

        //标签切换
        mTabLayout = findViewById(R.id.tablayout);
        // The listener is registered before any tab is added, so every selection, including the
        // one made in code below, goes through it and starts a refresh.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sIndex = tab.getPosition();
                myOrders_refresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (String tab : tabList)
            mTabLayout.addTab(mTabLayout.newTab().setText(tab));
        // The tab strip's first child is the LinearLayout holding the tab views; dividers are
        // drawn only between tabs, inset 40 px at each end.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        linearLayout.setDividerPadding(40);

        linearLayout.setDividerDrawable(ContextCompat.getDrawable(ActivityMyOrders.this, R.drawable.tablayout_devider_line));
        //End 标签切换

        //判断应该选中哪一个标签
        sIndex = getIntent().getIntExtra("opType", 0);

        //加载列表
        rv = findViewById(R.id.orders_showList);

        //标签切换的时候获取不同类型的数据加载
        mTabLayout.getTabAt(sIndex).select();

        sid = getIntent().getStringExtra("sid");

        // Built before the refresh listener so that every refresh posts to the same endpoint.
        regUri = getResources().getString(R.string.serviceUri) + "interface/getGid.php";
        myOrders_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //根据菜单的位置，调用服务器获取相应的工单数据列表
                //1. 实例化okHttpClient
                OkHttpClient okHttpClient = new OkHttpClient();
                // opType is sent as text, e.g. "3" for the 待完工 tab; sIndex is read when the
                // refresh runs, so the most recently selected tab wins.
                FormBody formBody = new FormBody.Builder()
                        .add("sid", sid)
                        .add("opType", sIndex + "")
                        .build();
                Request request = new Request.Builder().url(regUri).post(formBody).build();
                Call call = okHttpClient.newCall(request);
                // The reply arrives on an OkHttp worker thread; both outcomes switch to the UI
                // thread before touching the refresh layout or the list.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing false ends the refresh animation as a failed refresh.
                                myOrders_refresh.finishRefresh(false);
                                Toasty.warning(ActivityMyOrders.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String retStr = response.body().string().trim();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (retStr.length() > 0) {
                                    try {
                                        Gson gson = new Gson();
                                        JsonObject jsonObject = gson.fromJson(retStr, JsonObject.class);
                                        // err 0 means info holds a message for the user; any other
                                        // value means data holds the order list.
                                        int errCode = jsonObject.get("err").getAsInt();
                                        String errMsg = jsonObject.get("info").getAsString().trim();
                                        if (errCode == 0) {
                                            new SweetAlertDialog(ActivityMyOrders.this)
                                                    .setTitleText("提示")
                                                    .setContentText(errMsg)
                                                    .show();
                                        } else {
                                            //有内容返回了
                                            Type type = new TypeToken<List<MyOrdersBean>>() {
                                            }.getType();
                                            List<MyOrdersBean> objList = gson.fromJson(jsonObject.get("data").toString(), type);
                                            //处理数据
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityMyOrders.this);
                                            layoutManager.setSmoothScrollbarEnabled(true);
                                            // A new adapter and layout manager are made on every
                                            // successful refresh, so the previous list is replaced
                                            // entirely rather than updated.
                                            AdapterOrdersAll adapterAll = new AdapterOrdersAll(objList, ActivityMyOrders.this);
                                            rv.setAdapter(adapterAll);
                                            rv.setLayoutManager(layoutManager);
                                            adapterAll.setItemClickListener(new AdapterOrdersAll.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view) {

                                                }
                                            });

                                        }
                                    } catch (JsonParseException e) {
                                        // A malformed reply only prints the trace; the old adapter
                                        // stays on screen and the refresh still ends through the
                                        // delayed finish below.
                                        e.printStackTrace();
                                    }
                                    // A non-empty body ends the refresh animation with a 2000 ms
                                    // delay.
                                    myOrders_refresh.finishRefresh(2000);
                                }else {
                                    // An empty body counts as a failed refresh and also shows a
                                    // 4-second toast.
                                    myOrders_refresh.finishRefresh(false);
                                    Toasty.info(ActivityMyOrders.this, "没有获取到数据", 4000).show();
                                }

                            }
                        });
                    }
                });

            }
        });
        // Starts the first load; the refresh listener is set by now, so this request carries the
        // tab chosen from the intent.
        myOrders_refresh.autoRefresh();




        // socket客户端测试
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The address comes from the socketUri resource; if it is malformed, only the
                    // trace is printed and socketClient stays null.
                    socketClient = new ExampleClient(new URI(getResources().getString(R.string.socketUri)));
                    // connect() returns without waiting for the handshake; the callbacks below
                    // then run on the library's own threads.
                    socketClient.connect();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the socket only if the background thread managed to create it.
        if (socketClient != null) socketClient.close();
    }

    /**
     * WebSocket client whose callbacks only send a greeting and log; the three constructors pass
     * their arguments straight to WebSocketClient.
     */
    private class ExampleClient extends WebSocketClient {

        public ExampleClient(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        public ExampleClient(URI serverURI) {
            super(serverURI);
        }

        public ExampleClient(URI serverUri, Map<String, String> httpHeaders) {
            super(serverUri, httpHeaders);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // Right after the handshake succeeds, a fixed greeting is sent and success is logged
            // under the Test tag.
            send("你好，这是从客户端发来的消息");
            Log.i("Test","成功");

        }

        @Override
        public void onMessage(String message) {
            Log.i("Test", "接收到：" + message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            // Errors are printed and logged under the Test tag; no reconnect is attempted here.
            ex.printStackTrace();
            Log.i("Test","失败");
        }
    }
}
