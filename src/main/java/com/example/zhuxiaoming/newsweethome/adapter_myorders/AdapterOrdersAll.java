/*
 * Shows a list of MyOrdersBean orders in a RecyclerView, one gid_all_mygid row per order, and
 * handles the actions on each row. onBindViewHolder copies an order's fields into the VH views and
 * stores per-row data as view tags: the phone number, the order bean and the gid. The VH click
 * handlers read those tags back later. The handlers dial or text the stored number, open
 * ActivityGiding for the order, or post the button's label as op to updateGidState.php and redraw
 * the status text and buttons from the JSON reply. Network replies arrive on background threads
 * and are passed back through the static Activity given to the constructor.
 */
package com.example.zhuxiaoming.newsweethome.adapter_myorders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allen.library.SuperButton;
import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.example.zhuxiaoming.newsweethome.ActivityGiding;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.bean.MyOrdersBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A tap on a whole row goes to mItemClickListener, which setItemClickListener must set before the
 * first tap. Taps on buttons inside the row are handled by VH itself.
 */
public class AdapterOrdersAll extends RecyclerView.Adapter<AdapterOrdersAll.VH> {

    /**
     * The backing list, held by reference. Changes to it show on screen only after the caller
     * notifies the adapter.
     */
    private List<MyOrdersBean> mDatas;
    /**
     * Static, so every holder uses the Activity from the most recently built adapter to get back
     * onto the UI thread in its network callbacks.
     */
    private static Activity myActivity;
    private OnItemClickListener mItemClickListener;

    public AdapterOrdersAll(List<MyOrdersBean> datas, Activity myAct) {
        mDatas = datas;
        myActivity=myAct;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is passed
        // only so that the layout params from the XML apply.
        VH holder = new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.gid_all_mygid, parent, false));
        // Set once per holder when it is created, not on each bind. The listener is looked up at
        // tap time, so the current mItemClickListener is used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position){
        // The adapter position is stored as the row's tag, because OnItemClickListener receives
        // only the View and reads the position from it.
        holder.itemView.setTag(position);

        MyOrdersBean order_item_bean=mDatas.get(position);
        holder.sysGidState.setText(order_item_bean.getSysState());
        String photo=order_item_bean.getUserPhoto();
        // Both branches set the image because holders are reused. Without the else branch, a row
        // whose order has no photo would keep the previous order's picture.
        if(photo==null || photo.isEmpty()) {
            holder.userImage.setImageResource(R.drawable.guest_head_img);
        }else{
            Glide.with(holder.itemView).load(photo).into(holder.userImage);
        }
        holder.userName.setText(order_item_bean.getWebName());
        String gongzhong=order_item_bean.getUserGz();
        // Trade text made only of spaces counts as empty. INVISIBLE keeps the view's space in the
        // layout, so the row does not shift.
        if(gongzhong.trim().length()>0) {
            holder.userGongzhong.setText(order_item_bean.getUserGz());
            holder.userGongzhong.setVisibility(View.VISIBLE);
        }else{
            holder.userGongzhong.setVisibility(View.INVISIBLE);
        }
        holder.userDengji.setText(order_item_bean.getUserLevel());
        // The same count feeds the label and the progress bar. ProgressBar clamps it to the bar's
        // own max.
        holder.jianyanText.setText("当前经验值为："+order_item_bean.getJfCount());
        holder.jianyanValue.setProgress(order_item_bean.getJfCount());
        holder.gidCreateDay.setText(order_item_bean.getGidCreateTime());

        holder.gidMainContent.setText(order_item_bean.getMainProjectContent());
        holder.gidMainPrice.setText(order_item_bean.getMainProjectePrice());
        holder.gidMainNum.setText(order_item_bean.getMainProjectNum());
        holder.mainTotal.setText(order_item_bean.getMainProjectCount());

        holder.otherContent.setText(order_item_bean.getOtherProjectContent());
        holder.gidFuxiangTotal.setText(order_item_bean.getOtherProjectCount());

        // Any positive value shows the istrue string. Zero or a negative value shows isfalse.
        if(order_item_bean.getHasFaPiao()>0) {
            holder.isFapiao.setText(holder.itemView.getResources().getString(R.string.istrue));
        }else{
            holder.isFapiao.setText(holder.itemView.getResources().getString(R.string.isfalse));
        }
        holder.taxTotal.setText(order_item_bean.getTax());
        holder.gidTotal.setText(order_item_bean.getTotalFee());

        // Each of the three status and action buttons shows the trimmed server text, or turns
        // INVISIBLE when that text is blank. The bean's btn1 goes to superButton2 and its btn2 to
        // superButton3. superButton4's visibility is never changed here.
        if(order_item_bean.getGidState().trim().length()>0) {

            holder.superButton1.setText(order_item_bean.getGidState().trim());
            holder.superButton1.setVisibility(View.VISIBLE);
        }else{
            holder.superButton1.setVisibility(View.INVISIBLE);

        }
        if(order_item_bean.getBtn1().trim().length()>0) {
            holder.superButton2.setText(order_item_bean.getBtn1().trim());
            holder.superButton2.setVisibility(View.VISIBLE);

        }else{
            holder.superButton2.setVisibility(View.INVISIBLE);
        }
        if(order_item_bean.getBtn2().trim().length()>0) {
            holder.superButton3.setText(order_item_bean.getBtn2().trim());
            holder.superButton3.setVisibility(View.VISIBLE);
        }else{
            holder.superButton3.setVisibility(View.INVISIBLE);
        }

        // The tags carry what the VH click handlers need: the number for calling and texting, the
        // whole bean for the two state buttons, and the gid for the detail button.
        holder.userCall.setTag(order_item_bean.getCallNumber());
        holder.userMsg.setTag(order_item_bean.getCallNumber());

        holder.superButton2.setTag(order_item_bean);
        holder.superButton3.setTag(order_item_bean);
        holder.superButton4.setTag(order_item_bean.getGid());
    }

    @Override
    public int getItemCount(){
        return mDatas.size();
    }

    /**
     * Holds one row's views and its click handlers. The handlers get order data from the view tags
     * set in onBindViewHolder, not from the adapter's list, so each tap acts on whatever order was
     * last bound to this holder.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @OnClick(R.id.userCall)
        public void callPhone(){
            // An empty number shows a toast instead of dialing. ACTION_DIAL only opens the dialer
            // with the number filled in, so no call permission is needed.
            String phoneNumber=userCall.getTag().toString();
            if(phoneNumber!=null && !phoneNumber.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber.trim()));
                itemView.getContext().startActivity(intent);
            }else{
                Toasty.info(itemView.getContext(),"对方没有认证手机号码",4000).show();
            }
        }

        @OnClick(R.id.userMsg)
        public void sendMsg(){
            String phoneNumber=userMsg.getTag().toString();
            if(phoneNumber!=null && !phoneNumber.isEmpty()) {
                // smsto: opens a messaging app addressed to the trimmed number, with no text
                // filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber.trim()));
                itemView.getContext().startActivity(intent);
            }else{
                Toasty.info(itemView.getContext(),"对方没有认证手机号码",4000).show();
            }
        }

        @OnClick(R.id.superButton2)
        public void btn2(){
            String op = superButton2.getText().toString().trim();
            final MyOrdersBean mOrdersBean=(MyOrdersBean) superButton2.getTag();
            // Only the 付款 label opens the payment sheet. Sheet positions 0, 1 and 2 are WeChat,
            // Alipay and UnionPay. Only position 0 makes a request; any other position falls
            // through the switch or shows a toast.
            if(op.equalsIgnoreCase("付款")){
                AlertView alertView = new AlertView("请选择支付方式", null, "取消", null,
                        new String[]{"微信支付", "支付宝支付", "银联支付"}, itemView.getContext(), AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {

                        switch (position){
                            case 0:
                                String weixinPayUri=itemView.getResources().getString(R.string.serviceUri)+"interface/wxpay.php";
                                // payType is the sheet position, so on this path it is always "0".
                                // The price is sent as the text of the order's total fee.
                                OkHttpUtils.post().url(weixinPayUri)
                                        .addParams("body","工匠认证")
                                        .addParams("price",""+mOrdersBean.getTotalFee())
                                        .addParams("payType",""+position)
                                        .addParams("payClass","5")
                                        .addParams("sid",mOrdersBean.getMySid())
                                        .addParams("gid",mOrdersBean.getGid())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Logger.d("请求错误..");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    JsonObject retJson = new Gson().fromJson(response, JsonObject.class);
                                                    // Here err 0 means failure, and the dialog shows the
                                                    // server's info text. Any other value counts as
                                                    // success, and the reply must then carry appid,
                                                    // partnerid, prepayid, noncestr, timestamp and sign.
                                                    int retValue = retJson.get("err").getAsInt();
                                                    if (retValue==0){
                                                        SweetAlertDialog sweetAlert = new SweetAlertDialog(itemView.getContext(), SweetAlertDialog.WARNING_TYPE);
                                                        sweetAlert.setCancelable(true);
                                                        sweetAlert.setTitleText("支付错误");
                                                        sweetAlert.setContentText(retJson.get("info").getAsString());
                                                        sweetAlert.setCancelable(false);
                                                        sweetAlert.show();
                                                    }else{
                                                        // Builds a WeChat PayReq from the fields the server
                                                        // returned, using the fixed packageValue Sign=WXPay.
                                                        // sendReq hands the request to the WeChat app.
                                                        IWXAPI post_api = WXAPIFactory.createWXAPI(itemView.getContext(), null);
                                                        post_api.registerApp("YOUR_WECHAT_APP_ID");
                                                        PayReq request = new PayReq();
                                                        request.appId = retJson.get("appid").getAsString().trim();
                                                        request.partnerId = retJson.get("partnerid").getAsString().trim();
                                                        request.prepayId = retJson.get("prepayid").getAsString().trim();
                                                        request.packageValue = "Sign=WXPay";
                                                        request.nonceStr =  retJson.get("noncestr").getAsString().trim();
                                                        request.timeStamp =  retJson.get("timestamp").getAsString();
                                                        request.sign =  retJson.get("sign").getAsString().trim();
                                                        post_api.sendReq(request);
                                                    }
                                                } catch (JsonParseException | NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                break;

                            case 1:
                                Toasty.info(itemView.getContext(),"支付宝支付暂未开放",4000).show();
                                break;

                            case 2:
                                Toasty.info(itemView.getContext(),"银联支付暂未开放",4000).show();
                                break;
                        }

                    }
                });
                alertView.show();
            }

            // This part runs for every label, including 付款 right after the sheet is shown. It
            // posts my_sid, gid and op to updateGidState.php.
            final String updateState=itemView.getResources().getString(R.string.serviceUri)+"interface/updateGidState.php";
            // A new client is made for each tap. enqueue runs the call on OkHttp's background
            // threads, so both callbacks must switch back to the UI thread before touching views
            // or showing dialogs.
            OkHttpClient post_client = new OkHttpClient();
            FormBody post_body = new FormBody.Builder()
                .add("my_sid",mOrdersBean.getMySid())
                .add("gid",mOrdersBean.getGid())
                .add("op",op)
                .build();
            final Request post_request = new Request.Builder()
                .url(updateState)
                .post(post_body)
                .build();
            post_client.newCall(post_request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                            sweetAlertDialog.setTitleText("提示").setContentText("请求失败").show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the network thread, before the switch to the UI thread.
                    // An OkHttp response body can be read only once.
                    final String responseStr = response.body().string().trim();

                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A blank body, unparsable JSON and missing keys all end in the same
                            // 网络错误 dialog.
                            if(responseStr.length()>0){
                                try {
                                    JsonObject getJsonResponse = new Gson().fromJson(responseStr, JsonObject.class);
                                    int getErrCode = getJsonResponse.get("err").getAsInt();
                                    String getResult = getJsonResponse.get("info").getAsString();
                                    // err 0 shows the info message and leaves the row as it is.
                                    // Any other value redraws the state text and the three buttons
                                    // from sysState, gidState, btn1 and btn2, then shows the info
                                    // message.
                                    if(getErrCode==0){
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                        sweetAlertDialog.setTitleText("提示").setContentText(getResult).show();
                                    }else{
                                        // All four keys must be present on success. If one is
                                        // missing, getAsString on null throws into the catch below
                                        // before any view has changed.
                                        String sysState=getJsonResponse.get("sysState").getAsString();
                                        String gidState=getJsonResponse.get("gidState").getAsString();
                                        String btn1=getJsonResponse.get("btn1").getAsString();
                                        String btn2=getJsonResponse.get("btn2").getAsString();
                                        // Only this holder's views change here. The bean in the
                                        // adapter's list keeps its old values, so a later rebind
                                        // of this position shows the old state again.
                                        if(sysState.length()>0)sysGidState.setText(sysState); else sysGidState.setText("工单暂无状态");
                                        if(gidState.length()>0) {
                                            superButton1.setText(gidState);
                                            superButton1.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton1.setVisibility(View.INVISIBLE);
                                        }
                                        if(btn1.length()>0) {
                                            superButton2.setText(btn1);
                                            superButton2.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton2.setVisibility(View.INVISIBLE);
                                        }
                                        if(btn2.length()>0) {
                                            superButton3.setText(btn2);
                                            superButton3.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton3.setVisibility(View.INVISIBLE);
                                        }
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                        sweetAlertDialog.setTitleText("提示").setContentText(getResult).show();
                                    }
                                } catch (JsonParseException | NullPointerException e) {
                                    e.printStackTrace();
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                    sweetAlertDialog.setTitleText("提示").setContentText("网络错误").show();
                                }

                            }else{
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                sweetAlertDialog.setTitleText("提示").setContentText("网络错误").show();
                            }
                        }
                    });
                }
            });

        }

        @OnClick(R.id.superButton3)
        public void btn3(){
            // Same request and reply handling as the state update in btn2, but it sends
            // superButton3's label and has no payment branch.
            final String op = superButton3.getText().toString().trim();
            final MyOrdersBean mOrdersBean=(MyOrdersBean) superButton3.getTag();

            final String updateState=itemView.getResources().getString(R.string.serviceUri)+"interface/updateGidState.php";
            OkHttpClient post_client = new OkHttpClient();
            FormBody post_body = new FormBody.Builder()
                    .add("my_sid",mOrdersBean.getMySid())
                    .add("gid",mOrdersBean.getGid())
                    .add("op",op)
                    .build();
            final Request post_request = new Request.Builder()
                    .url(updateState)
                    .post(post_body)
                    .build();
            post_client.newCall(post_request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                            sweetAlertDialog.setTitleText("提示").setContentText("请求失败").show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseStr = response.body().string().trim();

                    myActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(responseStr.length()>0){
                                try {
                                    JsonObject getJsonResponse = new Gson().fromJson(responseStr, JsonObject.class);
                                    int getErrCode = getJsonResponse.get("err").getAsInt();
                                    String getResult = getJsonResponse.get("info").getAsString();
                                    if(getErrCode==0){
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                        sweetAlertDialog.setTitleText("提示").setContentText(getResult).show();
                                    }else{
                                        String sysState=getJsonResponse.get("sysState").getAsString();
                                        String gidState=getJsonResponse.get("gidState").getAsString();
                                        String btn1=getJsonResponse.get("btn1").getAsString();
                                        String btn2=getJsonResponse.get("btn2").getAsString();
                                        if(sysState.length()>0)sysGidState.setText(sysState); else sysGidState.setText("工单暂无状态");
                                        if(gidState.length()>0) {
                                            superButton1.setText(gidState);
                                            superButton1.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton1.setVisibility(View.INVISIBLE);
                                        }
                                        if(btn1.length()>0) {
                                            superButton2.setText(btn1);
                                            superButton2.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton2.setVisibility(View.INVISIBLE);
                                        }
                                        if(btn2.length()>0) {
                                            superButton3.setText(btn2);
                                            superButton3.setVisibility(View.VISIBLE);
                                        }else{
                                            superButton3.setVisibility(View.INVISIBLE);
                                        }
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                        sweetAlertDialog.setTitleText("提示").setContentText(getResult).show();
                                    }
                                } catch (JsonParseException | NullPointerException e) {
                                    e.printStackTrace();
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                    sweetAlertDialog.setTitleText("提示").setContentText("网络错误").show();
                                }

                            }else{
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(itemView.getContext());
                                sweetAlertDialog.setTitleText("提示").setContentText("网络错误").show();
                            }
                        }
                    });
                }
            });

        }

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.sysGidState)
        TextView sysGidState;
        @BindView(R.id.user_image)
        CircleImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_gongzhong)
        TextView userGongzhong;
        @BindView(R.id.user_dengji)
        TextView userDengji;
        @BindView(R.id.jianyan_text)
        TextView jianyanText;
        @BindView(R.id.jianyan_value)
        ProgressBar jianyanValue;
        @BindView(R.id.gidCreateDay)
        TextView gidCreateDay;
        @BindView(R.id.userCall)
        TextView userCall;
        @BindView(R.id.userMsg)
        TextView userMsg;
        @BindView(R.id.userMessage)
        TextView userMessage;
        @BindView(R.id.gidMainContent)
        TextView gidMainContent;
        @BindView(R.id.gidMainPrice)
        TextView gidMainPrice;
        @BindView(R.id.gidMainNum)
        TextView gidMainNum;
        @BindView(R.id.mainTotal)
        TextView mainTotal;
        @BindView(R.id.otherContent)
        TextView otherContent;
        @BindView(R.id.gidFuxiangTotal)
        TextView gidFuxiangTotal;
        @BindView(R.id.isFapiao)
        TextView isFapiao;
        @BindView(R.id.taxTotal)
        TextView taxTotal;
        @BindView(R.id.gidTotal)
        TextView gidTotal;
        @BindView(R.id.superButton1)
        SuperButton superButton1;
        @BindView(R.id.superButton2)
        SuperButton superButton2;
        @BindView(R.id.superButton3)
        SuperButton superButton3;
        @BindView(R.id.superButton4)
        SuperButton superButton4;

        /**
         * Opens ActivityGiding with the gid from superButton4's tag as the "gid" extra. It starts
         * from the row view's context.
         */
        @OnClick(R.id.superButton4)
        public void btn4(){
            String gid= superButton4.getTag().toString().trim();
            Intent intent=new Intent();
            intent.putExtra("gid",gid);
            intent.setClass(itemView.getContext(),ActivityGiding.class);
            itemView.getContext().startActivity(intent);
        }
    }

    /*define interface*/
    public static interface OnItemClickListener
    {
        /**
         * Receives the tapped row view. Its tag holds the adapter position set in
         * onBindViewHolder.
         */
        void onItemClick(View view);
    }

    /**
     * The listener is read on each tap, so replacing it also changes the behavior of rows already
     * on screen.
     */
    public  void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.mItemClickListener = itemClickListener;
    }
}
