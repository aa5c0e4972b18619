/*
 * Shows the progress history of one work order as a vertical list of steps. onCreate reads the
 * saved login info through MyLogin, extracts the sid with Gson, and takes the order id gid from
 * the launching intent. Both values must be 32 characters long, or a dialog is shown and nothing
 * is requested. It then posts sid and gid to interface/getGiding.php with OkHttp. The callback
 * hands the body to the UI thread, where a JSON reply either shows its info message or fills
 * mStepView0 with one line per step.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyachi.stepview.VerticalStepView;
import com.example.zhuxiaoming.newsweethome.bean.MyInfoBean;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//用来显示工单位置状况
public class ActivityGiding extends AppCompatActivity {

    /**
     * Step view that is filled once the server reply arrives; it is only changed inside
     * runOnUiThread, so the network thread never writes to it directly.
     */
    private VerticalStepView mStepView0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_giding);

        //设置标题栏
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView toolbar_login_title = toolbar.findViewById(R.id.toolbar_login_title);
        toolbar_login_title.setText("工单详情");
        //End 设置标题栏

        //1、实例化控件StepView
        mStepView0 = findViewById(R.id.step_view0);
        // The endpoint is the serviceUri string resource with the script path appended, so
        // pointing at another server only means changing that resource.
        String getUrl = getResources().getString(R.string.serviceUri) + "interface/getGiding.php";

        //检查是否已经登录，获取登录后的sid
        MyLogin mylogin = new MyLogin(ActivityGiding.this); //登录
        // The stored login info is JSON text under the key myInfo; the empty default means no
        // login was saved, which leaves sid empty.
        String oMyInfo = mylogin.getString("myInfo", "").trim();
        String sid = "";
        if (oMyInfo.length() > 0) {
            //是字符串，json解析
            Gson gson = new Gson();
            Type type = new TypeToken<MyInfoBean>() {
            }.getType();
            MyInfoBean myInfoObj = gson.fromJson(oMyInfo, type);
            sid = myInfoObj.getSid();
        }
        // A usable sid is exactly 32 characters; an empty value fails here, shows the
        // not-logged-in dialog and returns before any request is made, leaving the step view
        // empty.
        if (sid.length() != 32) {
            new SweetAlertDialog(ActivityGiding.this)
                    .setTitleText("提示")
                    .setContentText("还没有登录")
                    .show();
            return;
        }
        //经过这一判断，登录信息已经获取到：sid
        String gid = getIntent().getStringExtra("gid");
        // The order id from the intent must meet the same 32-character rule as sid before it is
        // sent.
        if (gid.length() != 32) {
            new SweetAlertDialog(ActivityGiding.this)
                    .setTitleText("提示")
                    .setContentText("工单信息不正确")
                    .show();
            return;
        }

        //异步请求服务器获取工单状态
        //1. 实例化okHttpClient
        OkHttpClient okHttpClient = new OkHttpClient();
        //2. 制作一个formbody，用来表示post数据
        FormBody formBody = new FormBody.Builder()
                .add("sid", sid)
                .add("gid", gid)
                .build();
        //3. 构造request对象
        Request request = new Request.Builder().url(getUrl).post(formBody).build();
        //4. 使用call调用请求和执行。
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request on an OkHttp worker thread and returns at once, so onCreate
        // finishes before any reply arrives; a failed call does nothing and the step view stays
        // empty.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the worker thread, because string() does network I/O;
                // only the finished text is passed to the UI thread, where views may be changed.
                String strReturn = response.body().string().trim();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strReturn.length() > 0) {
                            //将结果转化成json，处理。
                            try {
                                Gson gson = new Gson();
                                JsonObject jsonObject = gson.fromJson(strReturn, JsonObject.class);
                                // err decides the branch: 0 means info is a message to show in a
                                // dialog, and any other value means data holds the step list.
                                int errCode = jsonObject.get("err").getAsInt();
                                String errMsg = jsonObject.get("info").getAsString().trim();
                                if(errCode == 0){
                                    new SweetAlertDialog(ActivityGiding.this)
                                            .setTitleText("提示")
                                            .setContentText(errMsg)
                                            .show();
                                }else{
                                    //有内容返回了
                                    Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
                                    // data is turned back into text and parsed again as a list of
                                    // maps, so each step's fields are read by key rather than
                                    // through a bean class.
                                    List<Map<String, Object>> objlist = gson.fromJson(jsonObject.get("data").toString(), type);

                                    // The lines keep the server's order, and their count is later
                                    // passed as the completing position, so with 3 steps all 3 are
                                    // drawn as completed.
                                    List<String> data = new ArrayList<>();
                                    for(Map<String,Object> o:objlist){
                                        // Each step becomes its giding text followed by
                                        // stateChangeTime in 【】 brackets; for giding A and time T
                                        // the line reads A【T】.
                                        data.add((String)o.get("giding") + "【"+(String)o.get("stateChangeTime")+"】");
                                    }
                                    //以下过程用来显示报修请求已经到哪一步
                                    mStepView0.setStepsViewIndicatorComplectingPosition(data.size())
                                            .reverseDraw(false)
                                            .setStepViewTexts(data)
                                            .setLinePaddingProportion(0.85f)//设置indicator线与线间距的比例系数
                                            .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(ActivityGiding.this, android.R.color.darker_gray))
                                            .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(ActivityGiding.this, R.color.basePrimaryColor))
                                            .setStepViewComplectedTextColor(ContextCompat.getColor(ActivityGiding.this, android.R.color.darker_gray))
                                            .setStepViewUnComplectedTextColor(ContextCompat.getColor(ActivityGiding.this, R.color.basePrimaryColor))
                                            .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(ActivityGiding.this, R.drawable.ic_check_circle_black_24dp))//设置CompleteIcon
                                            .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(ActivityGiding.this, R.drawable.ic_access_time_black_24dp))//设置DefaultIcon
                                            .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(ActivityGiding.this, R.drawable.attention));//设置AttentionIcon
                                }
                            } catch (JsonParseException e) {
                                // A body that is not valid JSON ends here: the trace is printed
                                // and the step view is left unchanged.
                                e.printStackTrace();
                            }

                        } else {
                            // An empty body shows a 4-second toast instead of a dialog.
                            Toasty.info(ActivityGiding.this, "没有获取到数据", 4000).show();
                        }

                    }
                });
            }
        });

    }
}
