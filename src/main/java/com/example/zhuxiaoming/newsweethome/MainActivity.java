/*
 * Hosts the main screen, where a bottom bar of five tabs swaps five fragments that are created
 * once with the activity and then hidden or shown rather than rebuilt. On creation it also posts a
 * sticky LoginFor event, asks for six runtime permissions, and posts to the version endpoint off
 * the UI thread. When the reply names a version code above the installed one, a dialog offers to
 * open ActivityUpdate with the new version name.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabHome;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabJjfw;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabMy;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabSc;
import com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab.FragmentTabZxfw;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {
    private BottomBar mBottomBar;
    private BottomBarTab tabBage_my;
    private FragmentTransaction transaction;
    /**
     * Starts as a placeholder Fragment that is never added; switchFragment replaces it with the
     * first tab selected.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Each tab fragment is built once here, and switchFragment reuses these same instances on
     * every switch.
     */
    private FragmentTabHome mTabHome = new FragmentTabHome();
    private FragmentTabZxfw mTabZxfw = new FragmentTabZxfw();
    private FragmentTabJjfw mTabJjfw = new FragmentTabJjfw();
    private FragmentTabSc mTabSc = new FragmentTabSc();
    private FragmentTabMy mTabMy = new FragmentTabMy();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_main);
        transaction = getSupportFragmentManager().beginTransaction();
        // 底部按钮控制
        mBottomBar = findViewById(R.id.bottomBar);
        tabBage_my = mBottomBar.getTabWithId(R.id.tab_my);
        // postSticky keeps this event on the bus, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(new LoginFor(3));
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Each case builds its transaction with switchFragment and commits it at once;
                // choosing the my tab also clears that tab's badge.
                switch (tabId) {
                    case R.id.tab_home:
                        switchFragment(mTabHome, "tab_home").commit();

                        break;
                    case R.id.tab_zxfw:
                        switchFragment(mTabZxfw, "tab_zxfw").commit();

                        break;
                    case R.id.tab_jjfw:
                        switchFragment(mTabJjfw, "tab_jjfw").commit();
                        break;
                    case R.id.tab_sc:

                        switchFragment(mTabSc, "tab_sc").commit();
                        break;
                    case R.id.tab_my:
                        switchFragment(mTabMy, "tab_my").commit();
                        tabBage_my.removeBadge();

                        break;
                }
            }
        });


            // 申请运行时权限
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one result per permission, and the branches tell apart granted,
        // denied, and denied with further asking turned off.
        rxPermission
                .requestEach("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 已授权

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //  拒绝了操作

                    } else {
                        //  拒绝了操作，并且选择了不再询问
                    }
                });

        // 检查版本，弹出更新界面

        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("curVersion", "")
                .build();
        Request request = new Request.Builder()
                .url(getResources().getString(R.string.serviceUri) + "interface/versionUpdate.php")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A failed request is ignored, so the app starts without an update prompt.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseStr.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                JsonObject myBean = gson.fromJson(responseStr, JsonObject.class);
                                int err = myBean.get("err").getAsInt();
                           String info = myBean.get("info").getAsString().trim();
                                // err 0 shows nothing; any other value must come with verCode,
                                // verName and verNumber fields.
                                if(err == 0) {

                                } else {
                                    // 比较服务器版本与当前版本
                                    final int curVersion = getVerCode(MainActivity.this);
                                    final int verCode = myBean.get("verCode").getAsInt();
                                    final String verName = myBean.get("verName").getAsString().trim();
                                    // For example, installed versionCode 5 and server verCode 6
                                    // opens the dialog, while an equal or lower code shows
                                    // nothing. When getVerCode has failed it returns -1, so any
                                    // non-negative server code prompts.
                                    if(verCode>curVersion){
                                        //更新用户APP

                                        final SweetAlertDialog sd = new SweetAlertDialog(MainActivity.this,SweetAlertDialog.SUCCESS_TYPE);

                                        // The later setCancelable(true) overrides this false, so
                                        // the dialog can be dismissed.
                                        sd.setCancelable(false);
                                        sd.setTitleText("发现新版本");
                                        sd.setContentText("新版本号："+myBean.get("verNumber").getAsString().trim());

                                        sd.setCancelable(true);

                                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                // Confirm closes the dialog and opens ActivityUpdate
                                                // with verName as an extra; this activity stays
                                                // open.
                                                sd.cancel();
                                                Intent intent_login = new Intent();
                                                intent_login.setClass(MainActivity.this, ActivityUpdate.class);
                                                intent_login.putExtra("verName", verName);
                                                startActivity(intent_login);

                                            }
                                        });
                                        sd.show();

                                    }


                                }
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                        }else{

                        }
                    }
                });

            }
        });


    }
    /**
     * Builds the transaction but does not commit it, so callers must commit. A target not yet
     * added is added to fragment_container under its tag, with the current fragment hidden; an
     * added target is shown and the current one hidden. For example, going from home to my adds my
     * and hides home, and going back hides my and shows home without adding it again.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment, String tag) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_container, targetFragment, tag);
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }


    /**
     * Reads versionCode for the package name written here, not the one from the context; a failed
     * lookup is logged and -1 is returned.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "com.example.zhuxiaoming.newsweethome", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
           Logger.e(e.getMessage());
        }
        return verCode;
    }


}
