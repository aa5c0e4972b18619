/*
 * Sign-in screen offering three routes: a phone-number and password form, QQ authorization, and a
 * WeChat authorization request. The form and the QQ route both POST to the same login.php endpoint
 * and share the same response handling. An err value of 0 shows the server's message. Any other
 * value replaces the MyLogin store with the returned data, posts a sticky LoginFor event tagged 0
 * for the form or 2 for QQ, and closes the screen. The QQ route runs in order: login result, then
 * token and openid stored by initOpenidAndToken, then the profile fetched by updateUserInfo, then
 * the server POST. The WeChat route only sends its request from here.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.example.zhuxiaoming.newsweethome.eventBus.CloseActivity;
import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_in_login extends AppCompatActivity {
    private Toolbar mToolbar;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * A single listener instance is passed both to the QQ login call and to onActivityResult, so
     * the authorization result reaches the same onComplete.
     */
    private BaseUiListener listener = new BaseUiListener();
    private UserInfo userInfo;
    //登陆绑定
    private ImageView logoEnter;
    private EditText mUserName;
    private EditText mKey;
    //登陆按钮
    private SuperButton loginEnter;
    public static final String TAG = "loginFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_in_login);
        // Registration lets closeActivity receive CloseActivity events. onDestroy must unregister
        // to balance it.
        EventBus.getDefault().register(this);

        // The endpoint is built from the serviceUri resource plus a fixed path. It is assigned
        // here, before any click handler can fire, because both login requests read it.
        loginUri = getResources().getString(R.string.serviceUri)+"interface/login.php";
        // The WeChat app id string must be identical in createWXAPI and registerApp.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        //返回按钮
        mToolbar = findViewById(R.id.toolbar_login);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_in_login.this.finish();
            }
        });

        TextView title = mToolbar.findViewById(R.id.toolbar_login_title);
        title.setText("用户登录");

        //logo
        logoEnter = findViewById(R.id.logoEnter);
        mUserName = findViewById(R.id.editText1);
        mKey = findViewById(R.id.editText2);
        //登陆按钮
        loginEnter = findViewById(R.id.login_enterButtom);
        loginEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myName = mUserName.getText().toString().trim();
                String myKey = mKey.getText().toString().trim();

                // Validation runs before any network call. The trimmed phone entry must be exactly
                // 11 characters, and the trimmed password must be 6 to 20 characters inclusive.
                // For example, an 11-character number with a 5-character password fails here and
                // shows the password warning. A 10-character number never reaches the password
                // check.
                if(myName.length()==11){
                    if(myKey.length()>=6 && myKey.length()<=20){
                        // A new client is created on every click. The form sends loginType "0" to
                        // mark a password login.
                        OkHttpClient mOk = new OkHttpClient();
                        RequestBody body = new FormBody.Builder()
                                .add("user_call_number",myName)
                                .add("user_pwd",myKey)
                                .add("loginType","0")
                                .build();
                        Request request = new Request.Builder()
                                .url(loginUri)
                                .post(body)
                                .build();
                        Call call = mOk.newCall(request);
                        // enqueue returns at once, and OkHttp runs these callbacks on a background
                        // thread. Each callback therefore posts its Toasty and finish() calls
                        // through runOnUiThread.
                        call.enqueue(new Callback(){
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Activity_in_login.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toasty.warning(Activity_in_login.this,
                                                "服务器交互失败！",2000).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call,final Response response) throws IOException {
                                // The body is read here on the background thread, because string()
                                // blocks and can only be consumed once. Only the resulting String
                                // crosses to the UI thread.
                                final String responseStr = response.body().string().trim();
                                Activity_in_login.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty or whitespace-only body is reported the same
                                        // way as a malformed one.
                                        if(responseStr.length()>0){
                                            try{
                                                Gson mGson = new Gson();
                                                JsonObject m_data = mGson.fromJson(responseStr,JsonObject.class);
                                                // The response is expected to be an object with err,
                                                // info and data. err is used inverted from the usual
                                                // convention: 0 means refused and info is shown to
                                                // the user. Any other number, for example 1, counts
                                                // as success.
                                                int num = m_data.get("err").getAsInt();
                                                String info = m_data.get("info").getAsString().trim();

                                                if(num==0){
                                                    Toasty.info(Activity_in_login.this, info, 4000).show();
                                                }else {
                                                    // data is serialized back to JSON text. The store is
                                                    // cleared before myInfo is written, so no earlier
                                                    // login info is kept alongside it.
                                                    String up_data = m_data.get("data").toString();
                                                    MyLogin myLogin = new MyLogin(Activity_in_login.this);
                                                    myLogin.clear();
                                                    myLogin.put("myInfo",up_data);
                                                    // Sticky posting lets a subscriber that registers
                                                    // after this screen closes still receive the login
                                                    // notice.
                                                    EventBus.getDefault().postSticky(new LoginFor(0));
                                                    Activity_in_login.this.finish();
                                                }
                                            }catch (JsonParseException | NullPointerException err){
                                                err.printStackTrace();
                                                Toasty.info(Activity_in_login.this, "网络错误", 5000).show();
                                            }
                                        }else {
                                            Toasty.info(Activity_in_login.this, "网络错误", 5000).show();
                                        }
                                    }
                                });
                            }
                        });
                    }else {
                        Toasty.warning(Activity_in_login.this,"密码格式不正确",2000).show();
                    }
                }else {
                    Toasty.warning(Activity_in_login.this,"手机号格式不正确",2000).show();
                }
            }
        });

        //注册账号
        TextView userReg = findViewById(R.id.textView5);
        userReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(Activity_in_login.this,Activity_in_register.class);
                startActivity(mIntent);
                // The login screen is finished as the registration screen opens, so going back
                // from registration does not return here.
                Activity_in_login.this.finish();
            }
        });

        //忘记密码
        TextView forgetPwd = findViewById(R.id.textView6);
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(Activity_in_login.this,Main_in_findkey.class);
                startActivity(mIntent);
                // The login screen is closed here as well, the same way as for registration.
                Activity_in_login.this.finish();
            }
        });

        //微信,QQ登陆
        ImageView login_wx = findViewById(R.id.login_wx);
        ImageView login_qq = findViewById(R.id.login_qq);

        login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean QQ = isQQClientAvailable(Activity_in_login.this);
                if(QQ){
                    // Without a valid session, logout clears any stale QQ state before a fresh
                    // login with scope "all". With a valid session, the stored openid is reused
                    // and the profile step runs at once.
                    if(!mTencent.isSessionValid()){
                        mTencent.logout(Activity_in_login.this);
                        mTencent.login(Activity_in_login.this,"all",listener);
                    }else{
                        QQ_uid = mTencent.getQQToken().getOpenId();
                        updateUserInfo();
                    }
                }else{
                    Toasty.info(Activity_in_login.this, "QQ不可用，可能未正确安装", 2000).show();
                }
            }
        });

        login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the authorization request is sent from here. Nothing in this class reads
                // WeChat's reply.
                if(!api.isWXAppInstalled())
                {
                    Toasty.info(Activity_in_login.this, "微信不可用，可能未正确安装", 2000).show();
                }else{
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_微信登录";
                    api.sendReq(req);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // removeAllStickyEvents clears every sticky event on the default bus, not only the ones
        // this screen posted, and it runs before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接受指令退出当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseActivity noting){
        // Runs on the main thread because of ThreadMode.MAIN. The event object only acts as a
        // signal.
        Activity_in_login.this.finish();
    }

    //QQ登陆部分
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handing the result to the Tencent SDK is what triggers listener.onComplete, onError or
        // onCancel. Without this line the QQ login never finishes.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The authorization response is parsed as JSON, its credentials are stored, and then
            // the profile fetch starts. A JSONException only prints its stack trace.
            Logger.d("授权");
            try {
                JSONObject obj = new JSONObject(response.toString());
                initOpenidAndToken(obj);
                updateUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Logger.d("onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            Logger.d("onCancel");
        }
    }

    private String QQ_uid;

    /**
     * All three fields, access_token, expires_in and openid, must be non-empty before anything is
     * stored. If any key is missing, getString throws and the empty catch leaves the token, openid
     * and QQ_uid unchanged. The next updateUserInfo call then finds no valid session and does
     * nothing.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                QQ_uid = openId;
            }
        } catch(Exception e) {
        }
    }

    private String loginUri;

    /**
     * Works only when a QQ session is valid. It asks the SDK for the user profile, then sends
     * openid, nickname and avatar URL to the server with loginType "2". The server response is
     * handled exactly like the password login.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // The profile callback's response is parsed with Gson. A null result skips the
                    // server call without notifying the user.
                    String mUserStr = response.toString().trim();
                    Gson m_gson = new Gson();
                    JsonObject m_data = m_gson.fromJson(mUserStr,JsonObject.class);
                    if(m_data!=null){
                        // QQ_uid comes either from initOpenidAndToken or from the existing session
                        // in the QQ click handler.
                        String qq_id = QQ_uid;
                        String user_name=m_data.get("nickname").getAsString().trim();
                        // figureurl_qq_2 is read from the profile object and sent to the server as
                        // the user's photo.
                        String user_img=m_data.get("figureurl_qq_2").getAsString().trim();

                        OkHttpClient okHttpClient = new OkHttpClient();
                        RequestBody body = new FormBody.Builder()
                                .add("loginType","2")
                                .add("user_qq_id",qq_id)
                                .add("user_web_name",user_name)
                                .add("user_photo",user_img)
                                .build();
                        Request.Builder requestBuilder = new Request.Builder().url(loginUri).post(body);
                        Request request = requestBuilder.build();
                        final Call mcall= okHttpClient.newCall(request);
                        mcall.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Activity_in_login.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toasty.warning(Activity_in_login.this,
                                                "服务器交互失败！",2000).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // As in the password flow, the body is read off the UI thread, and
                                // only the String is used on it.
                                final String responseStr = response.body().string().trim();
                                Activity_in_login.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(responseStr.length()>0){
                                            try{
                                                Gson mGson = new Gson();
                                                JsonObject m_data = mGson.fromJson(responseStr,JsonObject.class);
                                                int num = m_data.get("err").getAsInt();
                                                String info = m_data.get("info").getAsString().trim();

                                                if(num==0){
                                                    Toasty.info(Activity_in_login.this, info, 4000).show();
                                                }else {
                                                    String up_data = m_data.get("data").toString();
                                                    MyLogin myLogin = new MyLogin(Activity_in_login.this);
                                                    myLogin.clear();
                                                    myLogin.put("myInfo",up_data);
                                                    // Tag 2 tells subscribers this login came through
                                                    // QQ, in contrast to 0 for the password form.
                                                    EventBus.getDefault().postSticky(new LoginFor(2));
                                                    Activity_in_login.this.finish();
                                                }
                                            }catch (JsonParseException | NullPointerException err){
                                                err.printStackTrace();
                                                Toasty.info(Activity_in_login.this, "网络错误", 5000).show();
                                            }
                                        }else {
                                            Toasty.info(Activity_in_login.this, "网络错误", 5000).show();
                                        }
                                    }
                                });
                            }
                        });
                    }

                }

                @Override
                public void onCancel() {
                    Logger.d("登录取消..");
                }
            };
            // The UserInfo request uses the token and openid already set on mTencent. Its reply
            // goes to the anonymous listener above, not to the shared BaseUiListener.
            userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);
        }
    }

    //QQ是否安装
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }
}
