/*
 * Resets a forgotten password through a server endpoint whose address comes from the serviceUri
 * resource. The send-code button checks the phone number and posts regType 0 to request an SMS
 * code. A nonzero err reply disables the button and starts a countdown thread that reports each
 * second to mHandler. The find-key button checks the phone and code lengths, then opens a dialog
 * where the new password is typed twice and posted with regType 1. A nonzero err reply to that
 * request saves the returned session fields to the "login" SharedPreferences, posts a LoginFor(0)
 * event on EventBus and finishes the activity. Both requests run through OkHttp's enqueue, and
 * their callbacks switch to runOnUiThread before touching any view.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_in_findkey extends AppCompatActivity {

    private EditText mCallNumber,mSmgCode;
    private TextView mSendCode;
    private SuperButton mFindKey;

    //视图
    private View alertContent;

    /**
     * Last values read from the inputs; each click handler refreshes them before use, so a request
     * never sends text read by an earlier click.
     */
    private String mCallNumberVal,mSMGVal;

    /**
     * Full endpoint URL, set once in onCreate; both requests go to this address and are told apart
     * only by the regType form field.
     */
    private String regUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_in_find_key);

        //访问地址
        regUri=getResources().getString(R.string.serviceUri)+"interface/forgot.php";

        Toolbar toolbar=findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon just closes this screen without starting another
                // activity.
                finish();
            }
        });

        //标题
        TextView title=toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("找回密码");

        //手机号
        mCallNumber=findViewById(R.id.editText1);
        //短信验证码
        mSmgCode=findViewById(R.id.message_edit);

        mSendCode=findViewById(R.id.login_enterButtom);
        mFindKey=findViewById(R.id.login_find_key);

        alertContent=View.inflate(this,R.layout.find_key_rekey,null);

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取手机号
                mCallNumberVal=mCallNumber.getText().toString().trim();
                // Only the trimmed length is checked, so any 11 characters pass, digits or not;
                // e.g. "138 0013 8000" trims to 13 characters and is rejected.
                if(mCallNumberVal.length()!=11){
                    Toasty.info(Main_in_findkey.this,"手机格式不正确", 2000).show();
                    return;
                }else {

                    // A new client is built on every click, so requests do not share OkHttp's
                    // connection pool.
                    OkHttpClient client=new OkHttpClient();
                    //表单信息
                    FormBody postBody=new FormBody.Builder()
                            .add("regType","0")
                            .add("callNumber",mCallNumberVal)
                            .build();

                    final Request request=new Request.Builder()
                            .url(regUri)
                            .post(postBody)
                            .build();
                    //异步请求
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toasty.warning(Main_in_findkey.this, "服务器交互失败！", 2000).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read here on the network thread because string() blocks;
                            // only the resulting text is passed to the UI thread.
                            final String responseStr=response.body().string().trim();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty reply and a reply missing err or info both end in
                                    // the same network-error toast, because getInt and getString
                                    // throw JSONException when a key is absent.
                                    if(responseStr.length()>0){
                                        try {

                                            JSONObject json=new JSONObject(responseStr);
                                            //多项后台键值对
                                            int errInt=json.getInt("err");
                                            String infoVal=json.getString("info");

                                            // err 0 only shows the server's info text and leaves
                                            // the button usable; any other value is treated as a
                                            // sent code and starts the cooldown.
                                            if(errInt==0){

                                                Toasty.info(Main_in_findkey.this,infoVal,5000).show();

                                            }else {
                                                //禁止按钮使用
                                                mSendCode.setEnabled(false);
                                                mSendCode.setBackground(getResources().getDrawable(R.drawable.bg_enabled_false));
                                                //启动线程使用
                                                updateTime();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toasty.info(Main_in_findkey.this,"网络错误", 5000).show();
                                        }
                                    }else {
                                        Toasty.info(Main_in_findkey.this,"网络错误", 5000).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        mFindKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取手机号
                mCallNumberVal=mCallNumber.getText().toString().trim();
                //获取短信验证码
                mSMGVal=mSmgCode.getText().toString().trim();

                if(mCallNumberVal.length()!=11) {
                    Toasty.info(Main_in_findkey.this,"手机格式不正确",4000).show();
                    return;
                }

                // The SMS code must be exactly 6 characters after trimming; as with the phone
                // number, only the length is checked here.
                if(mSMGVal.length()!=6) {
                    Toasty.info(Main_in_findkey.this,"短信验证码格式不正确",4000).show();
                    return;
                }

                //显示对话框
                showResetPwdAlert(mCallNumberVal,mSMGVal);

            }
        });

        TextView key_login=findViewById(R.id.key_login);
        TextView key_res=findViewById(R.id.key_res);

        key_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main_in_findkey.this,Activity_in_login.class);
                startActivity(intent);
                // Calling finish() after startActivity removes this screen from the back stack, so
                // pressing back on the login screen does not return here.
                finish();

            }
        });

        key_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(Main_in_findkey.this,Activity_in_register.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and may touch mSendCode. msg.what carries the seconds left.
     */
    private Handler mHandler = new Handler() {
        int process = 0;
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            // At 0 the button is re-enabled, its normal background is restored and its label is
            // reset; any value above 0 only changes the label, e.g. what 45 shows "45秒".
            if (i <= 0) {
                mSendCode.setEnabled(true);
                mSendCode.setBackground(getResources().getDrawable(R.drawable.bg_guanzhu));
                mSendCode.setText("发送验证码");
            } else {
                mSendCode.setText(String.valueOf(i) + "秒");
            }
        }
    };

    //多线程使用
    private void updateTime() {
        new Thread() {
            @Override
            public void run() {
                // Counts from 120 down to 0, sleeping one second before each message, so the final
                // 0 arrives about 121 seconds after the start. The loop stops early once the
                // activity is finishing.
                for (int i = 120; i >= 0 && !isFinishing(); i--) {
                    try {
                        Thread.sleep(1000);
                        mHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //显示对话框
    private void showResetPwdAlert(final String callVal,final String smgVal) {
        final AlertDialog dlg = new AlertDialog.Builder(Main_in_findkey.this)
                .create();
        // Not cancelable, so neither back nor an outside tap closes it; only the cancel button or
        // a successful reset dismisses it.
        dlg.setCancelable(false);
        // The dialog is shown before its window content is replaced, because show() installs the
        // standard alert layout and would overwrite any view set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.find_key_rekey);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this custom layout open the soft
        // keyboard, which AlertDialog otherwise blocks.
        dlg.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //两次密码
        final EditText pass=window.findViewById(R.id.pwd);
        final EditText rePass=window.findViewById(R.id.repwd);

        // 确定
        LinearLayout ok = window.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String pwd1=pass.getText().toString().trim();
                final String pwd2=rePass.getText().toString().trim();

                // The new password must be 6 to 20 characters after trimming: 5 fails, 6 and 20
                // pass, 21 fails.
                if(pwd1.length()<6 || pwd1.length()>20){
                    Toasty.info(Main_in_findkey.this,"密码格式不正确",4000).show();
                    return;
                }

                // Both values are compared after trimming, so leading or trailing spaces in either
                // field do not cause a mismatch.
                if(!pwd1.equals(pwd2)){
                    Toasty.info(Main_in_findkey.this,"两次密码输入不一致",4000).show();
                    return;
                }

                OkHttpClient client=new OkHttpClient();
                //表单信息
                FormBody postBody=new FormBody.Builder()
                        .add("regType","1")
                        .add("callNumber",callVal)
                        .add("smgCode",smgVal)
                        .add("pwd",pwd1)
                        .build();

                final Request request=new Request.Builder()
                        .url(regUri)
                        .post(postBody)
                        .build();

                //异步请求
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.warning(Main_in_findkey.this, "服务器交互失败！", 2000).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseStr=response.body().string().trim();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(responseStr.length()>0){
                                    try {

                                        JSONObject json=new JSONObject(responseStr);
                                        //多项后台键值对
                                        int errInt=json.getInt("err");
                                        String infoVal=json.getString("info");
                                        // As with the code request, err 0 shows the server's text
                                        // and keeps the dialog open; any other value is handled as
                                        // a successful reset.
                                        if(errInt==0){
                                            Toasty.info(Main_in_findkey.this,infoVal,5000).show();

                                        }else {
                                            // All four keys are read before the editor is opened,
                                            // so a missing key throws JSONException and nothing is
                                            // written, leaving the stored login values unchanged.
                                            String sid=json.getString("sid");
                                            String suid=json.getString("usid");
                                            String callNum=json.getString("callNumber");
                                            String pwd=json.getString("pwd");

                                            //写入配置文件
                                            SharedPreferences.Editor editor=Main_in_findkey.this.getSharedPreferences("login",MODE_PRIVATE).edit();
                                            editor.putString("user_sid",sid);
                                            editor.putString("user_suid",suid);
                                            editor.putString("user_call_number",callNum);
                                            editor.putString("user_pwd",pwd);
                                            // commit writes synchronously on the UI thread, so the
                                            // values are saved before the event is posted and the
                                            // activity closes.
                                            editor.commit();
                                            //关闭
                                            dlg.cancel();
                                            //发出广播EventBus
                                            EventBus.getDefault().post(new LoginFor(0));
                                            finish();

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toasty.info(Main_in_findkey.this,"网络错误",5000).show();
                                    }

                                }else {
                                    Toasty.info(Main_in_findkey.this,"网络错误",5000).show();
                                }
                            }
                        });
                    }
                });

            }
        });

        //取消
        LinearLayout cancel = window.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; the phone and code fields keep their text for
                // another try.
                dlg.cancel();
            }
        });
    }

    private void exit(){
        super.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
