/*
 * Shows up to four of the user's verification records, fetched from getUserList.php with the
 * session id from the "login" preferences; each row shows two record fields joined by a space.
 * onCreate sets the request url and wires the add button to ActivityRenZheng. It then registers
 * with EventBus, posts an UpdateUserRzList event and calls updateUi. updateUi posts the request;
 * its callback moves to the UI thread, where Gson parses the reply and fills the rows. onDestroy
 * undoes the EventBus registration made in onCreate.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.example.zhuxiaoming.newsweethome.bean.UserListInfo;
import com.example.zhuxiaoming.newsweethome.eventBus.UpdateUserRzList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的认证列表
 * Screen listing the user's verification records, with a button that opens ActivityRenZheng to add
 * one.
 */
public class ActivityGJRZList extends AppCompatActivity {
    /**
     * The four rows are filled in this order, from the start of the returned list.
     */
    SuperTextView rzList1;
    SuperTextView rzList2;
    SuperTextView rzList3;
    SuperTextView rzList4;
    SuperButton add_rz;
    /**
     * The request is built from this value, so it has to be set before updateUi runs; onCreate
     * assigns it first.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gjrzlist);
        // Registering before the post further down means this activity receives its own
        // UpdateUserRzList event.
        EventBus.getDefault().register(this);
        //配置toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        //配置返回键被点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGJRZList.this.finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("我的认证");
        rzList1 = findViewById(R.id.rzList1);
        rzList2 = findViewById(R.id.rzList2);
        rzList3 = findViewById(R.id.rzList3);
        rzList4 = findViewById(R.id.rzList4);
        add_rz = findViewById(R.id.add_rz);
        url = getResources().getString(R.string.serviceUri) + "interface/getUserList.php";
        add_rz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去认证界面
                Intent intent = new Intent();
                intent.setClass(ActivityGJRZList.this, ActivityRenZheng.class);
                startActivity(intent);
            }
        });
        EventBus.getDefault().post(new UpdateUserRzList());
        updateUi();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep delivering
        // events to the destroyed activity and hold a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新数据
     */
    private void updateUi() {
        // Read on each call, so an id saved after the screen opened is used by the next update;
        // empty when no id is stored.
        String sid = this.getSharedPreferences("login", MODE_PRIVATE).getString("user_sid", "");
        OkHttpClient client = new OkHttpClient();
        final FormBody formBody = new FormBody.Builder()
                .add("request", "1")
                .add("user_sid", sid)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ActivityGJRZList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.warning(ActivityGJRZList.this, "服务器交互失败！", 2000).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread and logged before the UI thread sees it.
                final String responseStr = response.body().string().trim();
                Logger.e("这是返回的结果：" + responseStr);
                ActivityGJRZList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply leaves the rows unchanged and shows no message.
                        if (responseStr.length() > 0) {
                            Logger.i(responseStr);
                            try {
                                Gson gson = new Gson();
                                JsonObject jsonObject = gson.fromJson(responseStr, JsonObject.class);
                                // get returns null when "err" is missing, and getAsInt then throws
                                // NullPointerException, which is caught below like a parse error.
                                int err = jsonObject.get("err").getAsInt();
                                // Records are shown only when err is nonzero; an err of 0 leaves
                                // the rows as they were.
                                if (err != 0) {
                                    //请求服务器之后，用户的认证信息
                                    List<UserListInfo> users;
                                    // The data element is turned back into JSON text and parsed
                                    // again into a typed list; the TypeToken's anonymous subclass
                                    // carries the List<UserListInfo> type.
                                    String data = jsonObject.get("data").toString();
                                    users = gson.fromJson(data, new TypeToken<List<UserListInfo>>() {
                                    }.getType());
                                    SuperTextView[] rows = {rzList1, rzList2, rzList3, rzList4};
                                    // Both bounds apply: with 6 records, rzList1 to rzList4 show
                                    // records 0 to 3; with 2 records, only rzList1 and rzList2
                                    // change and the other two keep their earlier text. A data
                                    // value of null gives a null list, and users.size() then
                                    // throws the caught NullPointerException.
                                    for (int i = 0; i < rows.length && i < users.size(); i++) {
                                        rows[i].setText(users.get(i).getUserGz() + " " + users.get(i).getUserRzState());
                                    }
                                }
                            } catch (JsonParseException | NullPointerException e) {
                                e.printStackTrace();
                                Toasty.warning(ActivityGJRZList.this, "服务器交互失败！", 2000).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread for each UpdateUserRzList posted while the activity is registered,
     * including the one onCreate posts right after registering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(UpdateUserRzList usr) {

    }
}
