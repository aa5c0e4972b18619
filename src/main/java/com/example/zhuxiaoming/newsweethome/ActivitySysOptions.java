/*
 * Settings screen with two actions: checking for a new app version and logging out. The version
 * check posts a form to the versionUpdate endpoint through OkHttp without blocking the UI, then
 * switches to the UI thread to parse the JSON reply. An err of 0 means the reply only carries an
 * info message. Otherwise the server's verCode is compared with the installed versionCode from
 * getVerCode, and a newer code leads to ActivityUpdate with verName. Logout clears MyLogin, shows
 * a dialog and posts a sticky LoginFor event on the default EventBus.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allen.library.SuperTextView;
import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ActivitySysOptions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sys_options);
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("系统设置");

        SuperTextView updateVer = findViewById(R.id.updateVer);
        updateVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检测是否需要更新
                //请求更新接口
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder b = new FormBody.Builder();
                // The form sends curVersion with an empty value; the comparison with the installed
                // version is done on the client after the reply arrives.
                b.add("curVersion", "");

                Request request = new Request.Builder()
                        .url(getResources().getString(R.string.serviceUri) + "interface/versionUpdate.php")
                        .post(b.build())
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue runs the request off the main thread, and OkHttp calls back on a
                // background thread, so both callbacks hop to the UI thread before showing toasts
                // or dialogs.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ActivitySysOptions.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.warning(ActivitySysOptions.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here, still on the background thread, because string()
                        // does blocking IO and a body can be consumed only once. The result is
                        // captured as a final local for the Runnable.
                        final String result = response.body().string();
                        //请求成功
                        ActivitySysOptions.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int err = 0;
                                String info = "";
                                // An empty body is treated the same as unparsable JSON: the user
                                // sees the "no data" toast.
                                if (result.length() > 0) { //有获取到数据
                                    try {
                                        Gson gson = new Gson();
                                        JsonObject jo = gson.fromJson(result, JsonObject.class);
                                        err = jo.get("err").getAsInt();
                                        info = jo.get("info").getAsString().trim();
                                        // An err of 0 means the server only has a message to show.
                                        // A nonzero err means the reply also carries verCode,
                                        // verName and verNumber.
                                        if (err == 0) {
                                            Logger.i("这是信息" + info);
                                            new SweetAlertDialog(ActivitySysOptions.this)
                                                    .setTitleText("提示")
                                                    .setContentText(info)
                                                    .show();
                                        }else{
                                            //升级
                                            int verCode = getVerCode(ActivitySysOptions.this);
                                            int newVerCode = jo.get("verCode").getAsInt();
                                            String verName  = jo.get("verName").getAsString().trim();
                                            if(newVerCode>verCode){
                                                // The dialog cannot be cancelled, so it closes only
                                                // through its confirm button, which leads to
                                                // ActivityUpdate.
                                                final SweetAlertDialog sd = new SweetAlertDialog(ActivitySysOptions.this, SweetAlertDialog.SUCCESS_TYPE);
                                                sd.setCancelable(false);

                                                sd.setTitleText("发现新版本");
                                                sd.setContentText("新版本号："+jo.get("verNumber").getAsString().trim());
                                                sd.setCancelable(false);
                                                sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog dialog) {
                                                        // The dialog is dismissed before ActivityUpdate
                                                        // starts, so it is not left showing behind the new
                                                        // screen.
                                                        sd.cancel();
                                                        Intent intent = new Intent();
                                                        intent.setClass(ActivitySysOptions.this, ActivityUpdate.class);
                                                        // ActivityUpdate uses verName both in the download
                                                        // URL and as the local APK file name.
                                                        intent.putExtra("verName",verName); //用作文件名字
                                                        startActivity(intent);
                                                    }

                                                });
                                                sd.show();
                                            }else{
                                                new SweetAlertDialog(ActivitySysOptions.this)
                                                        .setTitleText("提示")
                                                        .setContentText("暂无更新")
                                                        .show();
                                            }
                                        }
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        Toasty.info(ActivitySysOptions.this, "没有获取到数据", 4000).show();
                                    }
                                } else {
                                    Toasty.info(ActivitySysOptions.this, "没有获取到数据", 4000).show();
                                }
                            }
                        });
                    }
                });
            }
        });

        SuperTextView unlogin = findViewById(R.id.unlogin);
        unlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the login data that MyLogin holds for this context before confirming the
                // logout to the user.
                MyLogin my = new MyLogin(ActivitySysOptions.this);
                my.clear();
                new SweetAlertDialog(ActivitySysOptions.this)
                        .setTitleText("提示")
                        .setContentText("退出登录成功")
                        .show();

                // Posted as a sticky event so that subscribers that register after this point
                // still receive the latest LoginFor.
                EventBus.getDefault().postSticky(new LoginFor(3));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads versionCode from this app's own package info. It returns -1 when the package lookup
     * fails, which the update check treats as older than any server code.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            String packageName = context.getPackageName();
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        return verCode;
    }

    /**
     * Same lookup as getVerCode but for versionName; it returns an empty string when the package
     * cannot be found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            String packageName = context.getPackageName();
            verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        return verName;
    }

}
