/*
 * Runs a phone-number registration screen with two form posts to the same endpoint. A post with
 * regType 0 asks for an SMS code. A post with regType 1 sends the number, code, password and
 * agreement flag. Both requests run on OkHttp's background threads and switch back to the UI
 * thread before touching views or showing toasts. When the code request succeeds, the send button
 * is disabled and a background countdown starts; its ticks reach mHandler, which updates the label
 * and finally restores the button. When registration succeeds, the returned account fields are
 * stored in the "login" preferences, a LoginFor event is posted and the screen closes.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_in_register extends AppCompatActivity {
    private EditText phoneNumber;
    private EditText smgCode;
    private EditText pwd;
    private EditText repwd;
    private CheckBox agree;
    private TextView sendSmg;
    private SuperButton regsend;
    /**
     * These are filled from the inputs when a button is pressed and read when the request bodies
     * are built; agreeVal holds "1" or "0" from the checkbox.
     */
    String phoneNumberVal;
    String smgCodeVal;
    String pwdVal;
    String repwdVal;
    String agreeVal;
    /**
     * Receives countdown ticks from updateTime on the main looper, because the field is created
     * with the activity; msg.what carries the seconds left, so views can be changed here even
     * though the ticks come from another thread.
     */
    private Handler mHandler = new Handler() {
        private int process = 0;
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            // 延迟发送文字控制
            if (what <= 0) {
                // A count of 0 or less ends the countdown, making the button clickable again with
                // its normal background and label. For example, tick 5 shows "5秒", and tick 0
                // lands here.
                sendSmg.setEnabled(true);
                sendSmg.setBackground(getResources().getDrawable(R.drawable.bg_guanzhu));
                sendSmg.setText("发送验证码");
            }else{
                sendSmg.setText(String.valueOf(what)+"秒");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 自定义titlebar控制
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_in_register);
        //设置标题栏主题
        Toolbar toolbar =    findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The toolbar's navigation icon only closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title =    toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("用户注册");

        // 注册表单控制
        phoneNumber = findViewById(R.id.editText1);
        smgCode = findViewById(R.id.message_edit);
        pwd = findViewById(R.id.pwd);
        repwd = findViewById(R.id.repwd);
        agree = findViewById(R.id.checkBox);
        sendSmg = findViewById(R.id.login_enterButtom);
        regsend = findViewById(R.id.login_register);
        TextView regToLogin =findViewById(R.id.res_login);

        // 设置同意注册协议的选择框
        SpannableString spString = new SpannableString("我同意小窝家居《用户注册协议》");
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#FFDC7575"));
        spString.setSpan(foreSpan, 7, spString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
// 设置粗体
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        StyleSpan italicSpan = new StyleSpan(android.graphics.Typeface.ITALIC);
        spString.setSpan(boldSpan, 7, spString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spString.setSpan(italicSpan, 7, spString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spString.setSpan(new TextClickSpan(), 7, spString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touches on the text to TextClickSpan; without it the
        // span would be drawn but would not react to clicks.
        agree.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setText(spString);



        // Both links replace this screen rather than stacking on it, because finish() after
        // startActivity removes it from the back stack.
        regToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到登录页面

                Intent intent = new Intent();
                intent.setClass(Activity_in_register.this, Activity_in_login.class);
                startActivity(intent);
                finish();

            }
        });
        TextView findkey = findViewById(R.id.res_findkey);
        findkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到找回密码页面

                Intent intent = new Intent();
                intent.setClass(Activity_in_register.this, Main_in_findkey.class);
                startActivity(intent);
                finish();

            }
        });

        // 发送验证码按钮
        sendSmg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //验证手机号码
                //验证手机号码是否注册（发送验证码）


                // 获取手机号码并验证手机号码合法性
                phoneNumberVal = phoneNumber.getText().toString().trim();
                // Only the length is checked, after trimming. Exactly 11 characters passes;
                // anything else shows a toast and sends nothing.
                if(phoneNumberVal.length()!=11){

                    Toasty.info(Activity_in_register.this,"手机格式不正确",2000).show();
                    return;

                }else{

                    // 手机号码合法，发送验证码

                    String URL=getResources().getString(R.string.serviceUri) + "interface/regist.php";
                    // regType 0 is the code request; the register button posts to the same URL
                    // with regType 1.
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("regType", "0")
                            .add("user_call_number", phoneNumberVal)
                            .build();
                    Request request = new Request.Builder()
                            .url(URL)
                            .post(body)
                            .build();
                    Call call = client.newCall(request);
                    // enqueue runs the call off the UI thread, so both callbacks wrap their UI
                    // work in runOnUiThread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.warning(Activity_in_register.this, "服务器交互失败！", 2000).show();
                                }
                            });
                        }
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read here on the network thread, and only the finished
                            // string is handed to the UI thread.
                            final String responseStr = response.body().string().trim();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty body and a JSON parse error both end in the same
                                    // network-error toast.
                                    if (responseStr.length() > 0) {
                                        try {

                                            JSONObject json = new JSONObject(responseStr);
                                            final int errCode = json.getInt("err");
                                            final String errInfo = json.getString("info");
                                            // Here err 0 means the server refused, and its info
                                            // text is shown. Any other value means the code was
                                            // sent, which locks the button and starts the
                                            // countdown.
                                            if (errCode == 0) {
                                                Toasty.info(Activity_in_register.this,errInfo,5000).show();
                                            } else {
                                                //验证码发送成功
                                                sendSmg.setEnabled(false);
                                                sendSmg.setBackground(getResources().getDrawable(R.drawable.bg_enabled_false));
                                                updateTime();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toasty.info(Activity_in_register.this,"网络错误",5000).show();
                                        }
                                    } else {
                                        Toasty.info(Activity_in_register.this,"网络错误",5000).show();
                                    }

                                }
                            });

                        }
                    });

                }
            }
        });

        // 注册按钮注册

        regsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取用户数据，初步验证数据合法性
                //格式验证
                phoneNumberVal = phoneNumber.getText().toString().trim();
                smgCodeVal = smgCode.getText().toString().trim();
                pwdVal = pwd.getText().toString().trim();
                repwdVal = repwd.getText().toString().trim();
                agreeVal = (agree.isChecked()) ? "1":"0";

                if(phoneNumberVal.length()!=11){

                    Toasty.info(Activity_in_register.this,"手机格式不正确",4000).show();
                    return;

                }

                if(smgCodeVal.length()!=6){

                    Toasty.info(Activity_in_register.this,"短信验证码格式不正确",4000).show();
                    return;

                }

                if(pwdVal.length()<6||pwdVal.length()>20){

                    Toasty.info(Activity_in_register.this,"密码格式不正确",4000).show();
                    return;

                }

                if(!pwdVal.equals(repwdVal)){

                    Toasty.info(Activity_in_register.this,"两次密码输入不一致",4000).show();
                    return;

                }

                if(!agree.isChecked()) {

                    Toasty.info(Activity_in_register.this,"必须同意《注册协议》",4000).show();
                    return;

                }
                String URL=getResources().getString(R.string.serviceUri) + "interface/regist.php";
                OkHttpClient client = new OkHttpClient();
                // An unticked box has already returned above, so agreeVal is "1" whenever this
                // body is built.
                RequestBody body = new FormBody.Builder()
                        .add("regType", "1")
                        .add("user_call_number", phoneNumberVal)
                        .add("smgCode", smgCodeVal)
                        .add("user_pwd", pwdVal)
                        .add("agree", agreeVal)
                        .build();
                Request request = new Request.Builder()
                        .url(URL)
                        .post(body)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.warning(Activity_in_register.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String responseStr = response.body().string().trim();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseStr.length() > 0) {
                                    try {
                                        //初始化
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.registerTypeAdapter(String.class,new StringConverter());
                                        Gson gson = builder.create();
                                        JsonObject myBean = gson.fromJson(responseStr, JsonObject.class);

                                        final int err = myBean.get("err").getAsInt();
                                        final String info = myBean.get("info").getAsString().trim();


                                        // err 0 carries the server's reason in info. Any other
                                        // value is a success whose body must also hold the four
                                        // account fields read below.
                                        if(err == 0) {
                                            //帐号已注册或者其他错误原因
                                            Toasty.info(Activity_in_register.this,info,5000).show();

                                        } else {
                                            //注册成功，保存用户信息
                                            final String user_sid = myBean.get("user_sid").getAsString();
                                            final String user_usid = myBean.get("user_usid").getAsString();
                                            final String user_call_number = myBean.get("user_call_number").getAsString();
                                            final String user_pwd = myBean.get("user_pwd").getAsString();


                                            // commit writes synchronously, so the stored account
                                            // is in place before the LoginFor event is posted and
                                            // the screen closes.
                                            SharedPreferences settings= getSharedPreferences("login", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("user_sid", user_sid);
                                            editor.putString("user_usid", user_usid);
                                            editor.putString("user_call_number", user_call_number);
                                            editor.putString("user_pwd", user_pwd);
                                            editor.commit();
                                            EventBus.getDefault().post(new LoginFor(1));
                                            finish();


                                        }




                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        Toasty.info(Activity_in_register.this,"网络错误",5000).show();
                                    }
                                } else {
                                    Toasty.info(Activity_in_register.this,"网络错误",5000).show();
                                }

                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * A Gson adapter for String. serialize writes null as an empty string; deserialize returns the
     * primitive's text and throws if the element is an object or array.
     */
    public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            if(src == null) {
                return new JsonPrimitive("");
            } else {
                return new JsonPrimitive(src.toString());
            }
        }

        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return json.getAsJsonPrimitive().getAsString();
        }
    }


    /**
     * The click target for the agreement span. It opens ActivityAddFriends with the agreement page
     * URL and a title as extras, without closing this screen.
     */
    class TextClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            String URL=getResources().getString(R.string.serviceUri) + "protocal/protocalRegister.html";
            Intent intent = new Intent();
            intent.setClass(Activity_in_register.this, ActivityAddFriends.class);
            intent.putExtra("linkUrl", URL);
            intent.putExtra("title", "小窝家居用户注册协议");
            startActivity(intent);
        }
    }
    /**
     * Counts down on a plain background thread and forwards each value to mHandler, since views
     * may only be changed on the UI thread.
     */
    private void updateTime(){


        Thread thread = new Thread() {

            @Override
            public void run() {
                // Each pass sleeps before sending, so the first message, 120, arrives after one
                // second and the final 0 about 121 seconds after the start. The loop stops early
                // once the activity is finishing, and an interrupted sleep skips that tick's
                // message.
                for (int i = 120; i >= 0 && !isFinishing(); i--) {
                    try {
                        Thread.sleep(1000);
                        mHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
}
