/*
 * Payment confirmation screen: the user picks one of three payment methods, each marked by a
 * checkmark image, and the confirm bar appears once a method is chosen and the amount is above
 * zero. onCreate binds the views and fills payList in a fixed order: alipay, wxpay, ylpay. It then
 * sets the amount through setPayTotal before switchPay can read payTotalFee. Clicks arrive at
 * onViewClicked, which maps each method row to an index and passes it to switchPay, the place that
 * updates payFlag and the confirm bar's visibility.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class ActivityAllPayInOne extends AppCompatActivity {

    @BindView(R.id.payContent)
    TextView payContent;
    @BindView(R.id.pay_total)
    TextView payTotal;
    @BindView(R.id.alipay_select)
    ImageView alipaySelect;
    @BindView(R.id.alipay)
    LinearLayout alipay;
    @BindView(R.id.wxpay_select)
    ImageView wxpaySelect;
    @BindView(R.id.wxpay)
    LinearLayout wxpay;
    @BindView(R.id.ylpay_select)
    ImageView ylpaySelect;
    @BindView(R.id.ylpay)
    LinearLayout ylpay;
    @BindView(R.id.pay_true_total)
    TextView payTrueTotal;
    @BindView(R.id.paytrue)
    RelativeLayout paytrue;
    //支付
    private IWXAPI iwxapi;
    //记住支付方式
    private int payFlag = -1;
    //支付金额
    private int payTotalFee = 0;
    //用于存储支付方式的集合
    private List<ImageView> payList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_pay_in_one);
        ButterKnife.bind(this);
        //初始化数据
        payList.add(alipaySelect);
        payList.add(wxpaySelect);
        payList.add(ylpaySelect);
        setPayTotal();
        //用于显示需要付款多少，或者一共多少
        paytrue.setVisibility(View.INVISIBLE);
        //配置toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        //配置返回键被点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAllPayInOne.this.finish();
            }
        });
        TextView title= toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("支付确认");
    }

    @OnClick({R.id.alipay, R.id.wxpay, R.id.ylpay,R.id.paytrue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alipay:
                switchPay(0);
                break;
            case R.id.wxpay:
                switchPay(1);
                break;
            case R.id.ylpay:
                switchPay(2);
                break;

        }
    }

    /**
     * 用于切换支付方式
     */
    private void switchPay(int payFlag) {
        // Hiding all three marks first leaves exactly one visible after the next line, so
        // selections never pile up; for example, switchPay(1) after switchPay(0) hides
        // alipaySelect and shows wxpaySelect.
        for (ImageView p : payList
        ) {
            p.setVisibility(View.INVISIBLE);
        }
        payList.get(payFlag).setVisibility(View.VISIBLE);
        this.payFlag = payFlag;
        // With the amount of 1 set in onCreate, any pick shows the confirm bar; an amount of 0
        // would keep it hidden.
        if(this.payTotalFee>0){
            paytrue.setVisibility(View.VISIBLE);
        }else {
            paytrue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置需要支付多少
     */
    private void setPayTotal() {
        // The same value fills both the listed total and the total on the confirm bar, so the two
        // always match.
        payTotalFee = 1;
        payTotal.setText(payTotalFee + "");
        payTrueTotal.setText(payTotalFee + "");
    }
    /**
     * 按支付类型发起支付
     */
    private void payMoney(int payType){
        switch (payType){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }
}
