/*
 * Phone binding in two requests to the same callBind.php address. The send-code button posts
 * regType 0 with the number and the session id read from the "login" store. The bind button posts
 * regType 1 with the number, the six-character code and the same session id. Each callback reads
 * the body on OkHttp's worker thread, then moves to the UI thread to parse the JSON fields err and
 * info and update views. An accepted code request disables the send button and starts updateTime,
 * whose thread drives mHandler once a second to show the countdown and re-enable the button at
 * zero. An accepted bind saves the number and closes the screen.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allen.library.SuperButton;
import com.example.zhuxiaoming.newsweethome.publicUtils.SharedPreferencesHelper;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 * Phone binding screen: first requests an SMS code, then submits the number and code to bind them
 * to the user's session.
 */
public class ActivityBaindCall extends AppCompatActivity {

    private EditText mCallNumber;
    private EditText mSmgCode;
    private SuperButton mBindCall;
    private TextView mSendCode;
    /**
     * Read again from the input on every button press, so the bind request sends the number as
     * typed at that moment, not necessarily the one the code went to.
     */
    private String mCallNumberVal;
    private String mSMGVal;
    private String sid = "";
    /**
     * Both requests post to this one address; the regType field sent with each tells them apart.
     */
    private String  regUri;
    private  SharedPreferencesHelper sh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baind_call);
        //配置toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        //配置返回键被点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBaindCall.this.finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("绑定手机");
        regUri = getResources().getString(R.string.serviceUri)+"interface/callBind.php";
        mCallNumber = findViewById(R.id.editText1);
        mSmgCode = findViewById(R.id.message_edit);
        mSendCode = findViewById(R.id.login_enterButtom);
        mBindCall = findViewById(R.id.login_find_key);
        sh = new SharedPreferencesHelper(this, "login");
        // Read once when the screen opens; both requests send this value, which is empty when the
        // store has no user_sid.
        sid = sh.getKey("user_sid", "").toString().trim();
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallNumberVal = mCallNumber.getText().toString().trim();
                // Only the length is checked here: any 11-character input such as "12345678901"
                // passes, while 10 or 12 characters show the dialog and send nothing.
                if (mCallNumberVal.length() != 11) {
                    new SweetAlertDialog(ActivityBaindCall.this)
                            .setTitleText("提示")
                            .setContentText("手机格式不正确")
                            .show();
                    return;
                }
                Logger.i("sid:" + sid);
                OkHttpClient client = new OkHttpClient();
                final FormBody formBody = new FormBody.Builder()
                        .add("regType", "0")
                        .add("user_call_number", mCallNumberVal)
                        .add("smgType", "2")
                        .add("user_sid", sid)
                        .build();
                Request request = new Request.Builder()
                        .url(regUri)
                        .post(formBody)
                        .build();
                Call call = client.newCall(request);
                // enqueue returns at once; the callbacks run later on an OkHttp worker thread, not
                // on the UI thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Views and toasts may only be touched on the UI thread, so the failure
                        // message is posted there.
                        ActivityBaindCall.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.warning(ActivityBaindCall.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the worker thread because that read can block on the
                        // network; only the finished string crosses to the UI thread.
                        final String responseStr = response.body().string().trim();
                        ActivityBaindCall.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty reply gets the same network-error toast as a reply that
                                // fails to parse.
                                if (responseStr.length() > 0) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(responseStr);
                                        // getInt and getString throw JSONException when a key is
                                        // missing or has the wrong type, which lands in the catch
                                        // below.
                                        int err = jsonObject.getInt("err");
                                        String info = jsonObject.getString("info");
                                        // An err of 0 only shows info as a toast and leaves the
                                        // send button enabled; any other value is the branch that
                                        // starts the countdown.
                                        if (err == 0) {
                                            Toasty.info(ActivityBaindCall.this, info, 4000).show();
                                        } else {
                                            final SweetAlertDialog sd = new SweetAlertDialog(ActivityBaindCall.this);
                                            // Not cancelable, so the user must press confirm, and
                                            // the countdown starts only from that press.
                                            sd.setCancelable(false);
                                            sd.setTitleText("提示");
                                            sd.setCancelable(false);
                                            sd.setContentText(info);
                                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    //设置短信发送按钮点击之后不可点击
                                                    mSendCode.setEnabled(false);
                                                    mSendCode.setBackground(getResources().getDrawable(R.drawable.bg_enabled_false));
                                                    //短信发送成功
                                                    updateTime();
                                                    sd.cancel();
                                                }
                                            });
                                            sd.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toasty.info(ActivityBaindCall.this, "网络错误", 5000).show();
                                    }
                                } else {
                                    Toasty.info(ActivityBaindCall.this, "网络错误", 5000).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        mBindCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read fresh at press time; nothing here requires the code request
                // to have run first.
                mCallNumberVal = mCallNumber.getText().toString().trim();
                mSMGVal = mSmgCode.getText().toString().trim();
                if (mCallNumberVal.length() != 11) {
                    new SweetAlertDialog(ActivityBaindCall.this)
                            .setTitleText("提示")
                            .setContentText("手机格式不正确")
                            .show();
                    return;
                }
                // The code check is length only: "123456" passes, while "12345" or "1234567" stops
                // here.
                if (mSMGVal.length() != 6) {
                    new SweetAlertDialog(ActivityBaindCall.this)
                            .setTitleText("提示")
                            .setContentText("短信验证码不正确")
                            .show();
                    return;
                }
                OkHttpClient client = new OkHttpClient();
                final FormBody formBody = new FormBody.Builder()
                        .add("regType", "1")
                        .add("user_call_number", mCallNumberVal)
                        .add("user_msg_code", mSMGVal)
                        .add("user_sid", sid)
                        .build();
                Request request = new Request.Builder()
                        .url(regUri)
                        .post(formBody)
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ActivityBaindCall.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.warning(ActivityBaindCall.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseStr = response.body().string().trim();
                        ActivityBaindCall.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseStr.length() > 0) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(responseStr);
                                        int err = jsonObject.getInt("err");
                                        String info = jsonObject.getString("info");
                                        if (err == 0) {
                                            // As in the code request, err 0 only shows info; the
                                            // nonzero branch is the one handled as a completed
                                            // binding.
                                            Toasty.info(ActivityBaindCall.this, info, 4000).show();
                                        } else {
                                            //绑定成功，记录手机号码，并且关闭此
                                            SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                                            // commit writes synchronously, so the number is stored
                                            // under user_call_number in "login" before the success
                                            // dialog appears.
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("user_call_number", mCallNumberVal);
                                            editor.commit();
                                            // A success dialog that cannot be cancelled; the only
                                            // way out is confirm, which finishes the activity.
                                            final SweetAlertDialog sd = new SweetAlertDialog(ActivityBaindCall.this, SweetAlertDialog.SUCCESS_TYPE);
                                            sd.setCancelable(false);
                                            sd.setTitleText("绑定成功");
                                            sd.setCancelable(false);
                                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    ActivityBaindCall.this.finish();

                                                }
                                            });
                                            sd.show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toasty.info(ActivityBaindCall.this, "网络错误", 5000).show();
                                    }
                                } else {
                                    Toasty.info(ActivityBaindCall.this, "网络错误", 5000).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 倒计时，按剩余秒数更新发送验证码按钮，归零后恢复可点击
     */

    private Handler mHandler = new Handler() {
        // msg.what carries the seconds left: 120 shows "120秒", 1 shows "1秒", and 0 restores the
        // label, the background and clickability.
        @Override
        public void handleMessage(Message msg) {
            // Testing <= 0 rather than == 0 means any non-positive count ends the countdown.
            if (msg.what <= 0) {
                mSendCode.setEnabled(true);
                mSendCode.setBackground(getResources().getDrawable(R.drawable.bg_guanzhu));
                mSendCode.setText("发送验证码");
            } else {
                mSendCode.setText("" + msg.what + "秒");
            }
        }
    };

    /**
     * Counts 120 down to 0, one message per second, so the button stays disabled for about two
     * minutes; the thread stops once the activity is finishing.
     */
    private void updateTime() {
        // A separate thread does the waiting so the one-second sleeps never block the UI thread;
        // mHandler, created with the activity on the main thread, receives each count there.
        new Thread() {
            @Override
            public void run() {
                int process = 120;
                // isFinishing is checked before each step, so closing the screen ends the loop
                // within about a second instead of posting for the full two minutes.
                while (process >= 0 && !isFinishing()) {
                    try {
                        Thread.sleep(1000);
                        // Sleeping before sending means the first label, "120秒", appears one
                        // second after the press and 0 arrives about 121 seconds in.
                        mHandler.sendEmptyMessage(process);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Decremented even when the sleep is interrupted, so the loop ends after at
                    // most 121 steps.
                    process--;
                }
            }
        }.start();
    }

}
