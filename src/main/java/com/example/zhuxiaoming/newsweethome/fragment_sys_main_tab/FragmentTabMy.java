/*
 * Drives the "my" tab of the main screen: one inflated layout whose panels switch between a guest
 * view and a logged-in profile, plus buttons that open other activities or post a check-in
 * request. Login state comes from the myInfo JSON read through MyLogin and parsed with Gson into
 * MyInfoBean. A sid of exactly 32 characters counts as logged in, and anything else counts as
 * logged out. The profile panel is refreshed when a sticky LoginFor event arrives. That also
 * happens on each onStart if one was posted earlier, because EventBus delivers the last sticky
 * event on registration. ButterKnife binding is redone in every onCreateView and undone in
 * onDestroyView, while the inflated view itself is kept and reused.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.example.zhuxiaoming.newsweethome.ActivityAddFriends;
import com.example.zhuxiaoming.newsweethome.ActivityMyOrders;
import com.example.zhuxiaoming.newsweethome.ActivityRenZheng;
import com.example.zhuxiaoming.newsweethome.ActivitySysOptions;
import com.example.zhuxiaoming.newsweethome.Activity_in_login;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.bean.MyInfoBean;
import com.example.zhuxiaoming.newsweethome.eventBus.LoginFor;
import com.example.zhuxiaoming.newsweethome.testclass.UserEvent;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound view fields are valid only between onCreateView and onDestroyView, and event handling only
 * between onStart and onStop, so handlers that touch views rely on both windows overlapping.
 */
public class FragmentTabMy extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; a new one
     * replaces it on each view creation.
     */
    private Unbinder unbinder;
    /**
     * Inflated once and kept across view destruction, so later onCreateView calls return the same
     * hierarchy; onDestroyView detaches it from its old parent to allow that reuse.
     */
    private View contentView  = null;

    @BindView(R.id.head_persnal) LinearLayout headPersnal;
    @BindView(R.id.my_addFriends) TextView myAddFriends;
    @BindView(R.id.qiandao) TextView qiandao;
    @BindView(R.id.toolbar_my) Toolbar toolbarMy;

    //消息对象实例化
    private BGABadgeTextView toolbarMyMassage;

    /**
     * Guest-panel views; login_enter opens the login activity through onViewClicked.
     */
    @BindView(R.id.guester_user_image) CircleImageView guesterUserImage;
    @BindView(R.id.login_enter) SuperButton loginEnter;

    /**
     * Profile panel and guest panel; loginReturnEvent keeps one of them shown and the other
     * hidden.
     */
    @BindView(R.id.login_true) LinearLayout loginTrue;
    @BindView(R.id.login_false) LinearLayout loginFalse;

    //登陆后的信息获取
    @BindView(R.id.userImage) CircleImageView userImage;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.userGz) SuperButton userGz;
    @BindView(R.id.userDengji) SuperButton userDengji;
    /**
     * Filled directly with the jfCount value from MyInfoBean, with no scaling.
     */
    @BindView(R.id.userLevelValue) ProgressBar userLevelValue;
    @BindView(R.id.userLevelText) TextView userLevelText;

    @BindView(R.id.userLib) SuperTextView userLib;
    @BindView(R.id.userHouses) SuperTextView userHouses;

    //拒绝中介推销等操作
    @BindView(R.id.userRefuse) SuperTextView userRefuse;
    @BindView(R.id.userFocuse) SuperTextView userFocuse;
    @BindView(R.id.userOldThings) SuperTextView userOldThings;

    @BindView(R.id.userJiFeng) SuperTextView userJiFeng;
    @BindView(R.id.userMoney) SuperTextView userMoney;

    @BindView(R.id.myOrders) SuperTextView myOrders;
    @BindView(R.id.userSysUpdate) SuperTextView userSysUpdate;

    @BindView(R.id.my_gjrz) SuperTextView myGjrz;
    @BindView(R.id.my_list) ScrollView myList;

    //点击按钮
    @OnClick({R.id.qiandao,R.id.login_enter,R.id.userLib,R.id.userHouses,R.id.userRefuse,R.id.userFocuse,R.id.userOldThings,R.id.userJiFeng,R.id.userMoney,R.id.myOrders,R.id.userSysUpdate,R.id.my_addFriends,R.id.my_gjrz})
    public  void  onViewClicked(View v){
        switch (v.getId()){
            case R.id.qiandao://签到了
                   //获取serverUrl地址
                String testUrl=this.getResources().getString(R.string.serviceUri);
                // The path is appended to the serviceUri resource as is, so that resource must end
                // with a slash for the URL to join correctly.
                testUrl=testUrl+"interface/updateLocation.php";

                MyLogin myLogin=new MyLogin(this.getContext());
                // Empty stored myInfo means no login: the outer else branch shows the
                // not-logged-in dialog and sends no request.
                String myInfoJson=myLogin.getString("myInfo","").trim();
                if(myInfoJson.length()>0){
                    Gson gson=new Gson();
                    Type userInfoType=new TypeToken<MyInfoBean>(){
                    }.getType();
                    MyInfoBean myInfoBean=gson.fromJson(myInfoJson,userInfoType);
                    String sid=myInfoBean.getSid();
                    // A sid of exactly 32 characters is the only state treated as logged in; a
                    // shorter or longer one gets the same dialog as missing myInfo.
                    if(sid.length()==32) {
                        //创建一个OkHttpClient
                        OkHttpClient client = new OkHttpClient();
                        //post的参数
                        final String[] responseStr = {""};
                        // The form carries requestType=1 and the user's sid as user_sid.
                        FormBody formBody = new FormBody.Builder()
                                .add("requestType", "1")
                                .add("user_sid", sid)
                                .build();
                        Request request = new Request.Builder().url(testUrl).post(formBody).build();
                        // The request is asynchronous; a network failure is shown as a toast.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // onFailure runs on an OkHttp background thread, so the toast is
                                // posted to the UI thread, and it is skipped when the fragment is
                                // already detached.
                                final Activity activity = FragmentTabMy.this.getActivity();
                                if (activity == null) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toasty.warning(activity, "服务器交互失败！", 2000).show();
                                    }
                                });
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read and trimmed on the callback thread before
                                // switching threads; a whitespace-only reply becomes empty and is
                                // ignored below.
                                responseStr[0] = response.body().string().trim();
                                // The fragment may have left its activity before the reply came.
                                Activity activity = FragmentTabMy.this.getActivity();
                                if (activity == null) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (responseStr[0].length() > 0) {
                                            try {
                                                // The reply must be JSON with an int err and a
                                                // string info. An err of 0 shows info as a toast and
                                                // any other value shows the dialog. A missing key or
                                                // malformed JSON lands in the catch and shows
                                                // nothing.
                                                JSONObject loginObj = new JSONObject(responseStr[0]);
                                                int err = loginObj.getInt("err");
                                                String info = loginObj.getString("info");
                                                if (err == 0) {
                                                      Toasty.info(FragmentTabMy.this.getContext(), info, 4000).show();

                                                } else {
                                                    SweetAlertDialog pDialog=new SweetAlertDialog(FragmentTabMy.this.getContext());
                                                    pDialog.setTitleText("提示").setContentText("签到成功");
                                                    pDialog.show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    }else{
                        SweetAlertDialog pDialog=new SweetAlertDialog(this.getContext());
                        pDialog.setTitleText("提示").setContentText("没有登录，不能签到");
                        pDialog.show();
                    }
                }else{
                    SweetAlertDialog pDialog=new SweetAlertDialog(this.getContext());
                    pDialog.setTitleText("提示").setContentText("没有登录，不能签到");
                    pDialog.show();
                }
                break;
            case R.id.login_enter://登陆入住
                 Intent myIntent=new Intent();
                 // Only opens the login activity; this fragment's panels change later, when
                 // loginReturnEvent runs.
                 myIntent.setClass(getActivity(), Activity_in_login.class);
                 startActivity(myIntent);
                break;
            case R.id.myOrders://我的订单
                /**
                 * 订单操作需要登录才行
                 *  传递登录后的用户身份ID以及订单类型
                 */
                MyLogin myLogin2=new MyLogin(this.getContext());
                // Same login test as check-in: stored myInfo must be non-empty and its sid 32
                // characters long.
                String myInfoJson2=myLogin2.getString("myInfo","").trim();

                // With no stored myInfo nothing happens at all, unlike check-in, which shows a
                // dialog.
                if(myInfoJson2.length()>0){
                    Gson gson=new Gson();
                    Type userInfoType=new TypeToken<MyInfoBean>(){}.getType();
                    MyInfoBean myInfoBean=gson.fromJson(myInfoJson2,userInfoType);
                    String sid=myInfoBean.getSid();
                    if(sid.length()==32) {
                        Intent intent=new Intent();
                        intent.putExtra("sid",sid);
                        // opType 0 opens the order list from this entry; the four badge listeners
                        // in onCreateView pass 1, 2, 3 and 5 to the same activity.
                        intent.putExtra("opType",0);
                        intent.setClass(getActivity(),ActivityMyOrders.class);
                        startActivity(intent);
                    }else{
                        SweetAlertDialog pDialog=new SweetAlertDialog(this.getContext());
                        pDialog.setTitleText("提示").setContentText("请先登录");
                        pDialog.show();
                    }
                }
                break;
            case R.id.userSysUpdate://系统升级
                Intent intent=new Intent();
                intent.setClass(getActivity(),ActivitySysOptions.class);
                startActivity(intent);
                break;
            case R.id.my_addFriends://添加朋友
                Intent addIntent=new Intent();
                addIntent.setClass(getActivity(),ActivityAddFriends.class);
                startActivity(addIntent);
                break;
            case R.id.my_gjrz://国际认证
                Intent guoji=new Intent();
                guoji.setClass(getActivity(),ActivityRenZheng.class);
                startActivity(guoji);

                break;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState){
        // Inflate only on the first call. Later calls return the kept view, which onDestroyView
        // has already detached from its previous container.
        if (contentView == null){
            contentView = inflater.inflate(R.layout.my_personal_true,container,false);
        }
        // Binding runs on every call because unbind in onDestroyView cleared the bound fields,
        // even though the view is the same.
        unbinder = ButterKnife.bind(this, contentView);
        headPersnal.setBackgroundColor(this.getResources().getColor(R.color.baseToolBarColor_green));
        toolbarMy.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));

        // These badge views are looked up by hand rather than through @BindView, so unbind leaves
        // them set and they are simply reassigned here.
        toolbarMyMassage= contentView.findViewById(R.id.toolbar_my_massage);
        myBgaDjd= contentView.findViewById(R.id.my_bga_djd);
        myBgaDfk= contentView.findViewById(R.id.my_bga_dfk);
        myBgaDwg= contentView.findViewById(R.id.my_bga_dwg);
        myBgaDpj= contentView.findViewById(R.id.my_bga_dpj);
        //设置待接单的操作
          myBgaDjd.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  MyLogin myLogin2=new MyLogin(FragmentTabMy.this.getContext());
                  String myInfoJson2=myLogin2.getString("myInfo","").trim();

                  if(myInfoJson2.length()>0){
                      Gson gson=new Gson();
                      Type userInfoType=new TypeToken<MyInfoBean>(){}.getType();
                      MyInfoBean myInfoBean=gson.fromJson(myInfoJson2,userInfoType);
                      String sid=myInfoBean.getSid();
                      if(sid.length()==32) {
                          Intent intent=new Intent();
                          intent.putExtra("sid",sid);
                          intent.putExtra("opType",1);
                          intent.setClass(getActivity(),ActivityMyOrders.class);
                          startActivity(intent);
                      }else{
                          SweetAlertDialog pDialog=new SweetAlertDialog(FragmentTabMy.this.getContext());
                          pDialog.setTitleText("提示").setContentText("请先登录");
                          pDialog.show();
                      }
                  }

              }
          });
          //设置待付款的操作
        myBgaDfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogin myLogin2=new MyLogin(FragmentTabMy.this.getContext());
                String myInfoJson2=myLogin2.getString("myInfo","").trim();

                if(myInfoJson2.length()>0){
                    Gson gson=new Gson();
                    Type userInfoType=new TypeToken<MyInfoBean>(){}.getType();
                    MyInfoBean myInfoBean=gson.fromJson(myInfoJson2,userInfoType);
                    String sid=myInfoBean.getSid();
                    if(sid.length()==32) {
                        Intent intent=new Intent();
                        intent.putExtra("sid",sid);
                        intent.putExtra("opType",2);
                        intent.setClass(getActivity(),ActivityMyOrders.class);
                        startActivity(intent);
                    }else{
                        SweetAlertDialog pDialog=new SweetAlertDialog(FragmentTabMy.this.getContext());
                        pDialog.setTitleText("提示").setContentText("请先登录");
                        pDialog.show();
                    }
                }
            }
        });
        //设置未完成的操作
        myBgaDwg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogin myLogin2=new MyLogin(FragmentTabMy.this.getContext());
                String myInfoJson2=myLogin2.getString("myInfo","").trim();

                if(myInfoJson2.length()>0){
                    Gson gson=new Gson();
                    Type userInfoType=new TypeToken<MyInfoBean>(){}.getType();
                    MyInfoBean myInfoBean=gson.fromJson(myInfoJson2,userInfoType);
                    String sid=myInfoBean.getSid();
                    if(sid.length()==32) {
                        Intent intent=new Intent();
                        intent.putExtra("sid",sid);
                        intent.putExtra("opType",3);
                        intent.setClass(getActivity(),ActivityMyOrders.class);
                        startActivity(intent);
                    }else{
                        SweetAlertDialog pDialog=new SweetAlertDialog(FragmentTabMy.this.getContext());
                        pDialog.setTitleText("提示").setContentText("请先登录");
                        pDialog.show();
                    }
                }

            }
        });
        //设置未评价的操作
        myBgaDpj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogin myLogin2=new MyLogin(FragmentTabMy.this.getContext());
                String myInfoJson2=myLogin2.getString("myInfo","").trim();

                if(myInfoJson2.length()>0){
                    Gson gson=new Gson();
                    Type userInfoType=new TypeToken<MyInfoBean>(){}.getType();
                    MyInfoBean myInfoBean=gson.fromJson(myInfoJson2,userInfoType);
                    String sid=myInfoBean.getSid();
                    if(sid.length()==32) {
                        Intent intent=new Intent();
                        intent.putExtra("sid",sid);
                        intent.putExtra("opType",5);
                        intent.setClass(getActivity(),ActivityMyOrders.class);
                        startActivity(intent);
                    }else{
                        SweetAlertDialog pDialog=new SweetAlertDialog(FragmentTabMy.this.getContext());
                        pDialog.setTitleText("提示").setContentText("请先登录");
                        pDialog.show();
                    }
                }
            }
        });

        //设置可拖拽
        toolbarMyMassage.getBadgeViewHelper().setDragable(true);
        toolbarMyMassage.setGravity(Gravity.TOP);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky LoginFor at once, so the panels are refreshed whenever
        // the tab starts. Unregistering in onStop keeps the pair balanced, since EventBus rejects
        // a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(UserEvent userEvent){

    }
    //监听登陆状态
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void loginReturnEvent(LoginFor loginFor){
        // Same myInfo and sid test as the click handlers: missing myInfo, or a sid that is not 32
        // long, shows the guest panel.
        MyLogin myLogin=new MyLogin(this.getContext());
        String myInfoJson=myLogin.getString("myInfo","").trim();
      if(myInfoJson.length()>0) {
          Gson gson=new Gson();
          Type userInfoType = new TypeToken<MyInfoBean>() {
          }.getType();
          MyInfoBean myInfoBean=gson.fromJson(myInfoJson,userInfoType);
          String sid = myInfoBean.getSid();
          if (sid.length() != 32) {//不需要显示登陆成功
              loginTrue.setVisibility(View.GONE);
              loginFalse.setVisibility(View.VISIBLE);
          } else {//显示登陆成功
              loginTrue.setVisibility(View.VISIBLE);
              // The guest panel becomes INVISIBLE here but GONE in the logged-out branches, so
              // after login it still takes up layout space.
              loginFalse.setVisibility(View.INVISIBLE);
              //获取用户头像地址
              String userPhotoUrl=myInfoBean.getUserPhoto();
              // A null or empty photo URL shows the bundled guest image; otherwise Glide loads it
              // tied to this fragment's lifecycle.
              if(userPhotoUrl==null||userPhotoUrl.isEmpty()){
                  userImage.setImageResource(R.drawable.guest_head_img);
              }else{
                  Glide.with(this).load(userPhotoUrl).into(userImage);
              }
              //身份认证名称
              String webName=myInfoBean.getWebName();
              userName.setText(webName);
              //是否国际认证,只显示第0个
              String userGzStr="";
              List<String> userGzList=myInfoBean.getUserGzList();
              // Only the first entry is shown, with a plus sign when there are more. For example,
              // ["A","B"] gives "A+", ["A"] gives "A", and an empty list keeps "" and hides the
              // button.
              if(userGzList.size()>1){
                  userGzStr=userGzList.get(0)+"+";
              }else  if(userGzList.size()>0){
                  userGzStr=userGzList.get(0);
              }
              // This compares by reference. It is true when neither branch above ran, since the
              // variable then still holds the literal assigned at its declaration.
              if(userGzStr==""){
                  userGz.setVisibility(View.INVISIBLE);
              }else{
                  userGz.setVisibility(View.VISIBLE);
                  userGz.setText(userGzStr);
              }
              //设置用户等级
              userDengji.setText(myInfoBean.getUserLevel());
              //设置积分
              userLevelText.setText("当前经验值为："+myInfoBean.getJfCount());
              // The experience value is passed as is, and ProgressBar clamps it to its own range.
              userLevelValue.setProgress(myInfoBean.getJfCount());

          }
      }else{  //没有登陆不需显示信息
          loginTrue.setVisibility(View.GONE);
          loginFalse.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view from its container lets the next onCreateView return it again,
        // because a view still attached to a parent cannot be added to another one.
        ViewGroup parent= (ViewGroup) contentView.getParent();
        parent.removeView(contentView);
        super.onDestroyView();
        // Unbinding after super clears the @BindView fields; the hand-looked-up badge fields are
        // left as they are.
        unbinder.unbind();
    }


    //定义控件对象
    private BGABadgeTextView myBgaDjd;
    private BGABadgeTextView myBgaDfk;
    private BGABadgeTextView myBgaDwg;
    private BGABadgeTextView myBgaDpj;
}
