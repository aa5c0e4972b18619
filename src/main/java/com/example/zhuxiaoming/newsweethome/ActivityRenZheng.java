/*
 * Lets the user pick a qualification category and then a specific qualification from two linked
 * spinners, and shows the annual fee of the chosen item. Choosing in the first spinner rebuilds
 * the second spinner's list with getData and loads the matching fee list with getPrice. Both
 * methods use the same position-indexed tables, so item i of one list pairs with fee i of the
 * other. The second spinner's listener reads the shared price field, which only the first
 * spinner's listener fills. Two text links open ActivityAddFriends with the URL and title of an
 * agreement page.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class ActivityRenZheng extends AppCompatActivity {
    private Spinner sp1;
    private Spinner sp2;

    private TextView nianFei;
    private TextView rz_xy;
    private TextView rz_bx;
    private RelativeLayout bx_box;

    private List<String> data0 = new ArrayList<String>();

    /**
     * Replaced by a new adapter each time the first spinner reports a selection; it is never
     * reused across categories.
     */
    private ArrayAdapter<String> adapter = null;

    /**
     * Holds the index chosen in the first spinner and is updated on every category selection.
     */
    private int rzClass = 0;//资质分类序号
    private int rzType = 0;//资质序号
    private int bx = 0;
    /**
     * Fee of the item currently chosen in the second spinner, kept as a number beside its text
     * form in nianFei.
     */
    private int nf = 0;

    /**
     * Fee list parallel to the items shown in sp2; it stays null until the first spinner reports a
     * selection.
     */
    private List<Integer> price = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_ren_zheng);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = toolbar.findViewById(R.id.toolbar_login_title);
        title.setText("会员资格认证");

        sp1 = findViewById(R.id.spinner_class);
        sp2 = findViewById(R.id.spinner_type);

        nianFei = findViewById(R.id.nianFei);

        rz_xy = findViewById(R.id.rz_xy);
        rz_bx = findViewById(R.id.bx_xy);

        bx_box = findViewById(R.id.bx_box);

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //监听spinner，点击修改数据
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                getResources().getStringArray(R.array.spingarr);
                // The category index drives both the item list and the fee list below, so both are
                // built from the same position.
                rzClass = position;

                // The fee list is assigned before sp2 gets its new adapter, so that sp2's next
                // selection callback indexes the list that matches the new items.
                price = getPrice(position);

                // getData also shows or hides the insurance box as a side effect, so this call
                // updates that box for the new category.
                adapter = new ArrayAdapter<String>(ActivityRenZheng.this, R.layout.drop_down_list_item, getData(position)); //创建适配器实例，显示一个spinner的下拉列表
                sp2.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The fee is joined to an empty string so that setText receives text; setText(int)
                // would treat the number as a string resource id. For example, category 4 item 13
                // (封阳台) gives price.get(13) = 500, and item 16 (空调) gives 200.
                nianFei.setText("" + price.get(position));
                nf = price.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rz_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page path is appended to the service base URL held in resources.
                String linkUrl = getResources().getString(R.string.serviceUri) + "protocal/protocalRealInfo.html";
                Intent intent = new Intent();
                // The URL and page title travel to ActivityAddFriends as the extras "linkUrl" and
                // "title".
                intent.setClass(ActivityRenZheng.this, ActivityAddFriends.class);
                intent.putExtra("linkUrl", linkUrl);

                intent.putExtra("title", "注册使用条款和隐私协议");
                startActivity(intent);
            }
        });

        rz_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the link above, but it opens the insurance purchase agreement page
                // instead.
                String linkUrl = getResources().getString(R.string.serviceUri) + "protocal/protocalBx.html";
                Intent intent = new Intent();
                intent.setClass(ActivityRenZheng.this, ActivityAddFriends.class);
                intent.putExtra("linkUrl", linkUrl);

                intent.putExtra("title", "代买保险协议");
                startActivity(intent);
            }
        });

    }

    /**
     * Returns the item names for a category index. Positions 0 to 6 have fixed lists, and any
     * other position yields one empty string so the second spinner still has one row. Each list
     * must keep the same length and order as getPrice's list for that position.
     */
    private List<String> getData(int position) {
        List<String> data = new ArrayList<String>();
        if (position == 0) {
            data.add("水电工");
            data.add("电焊工");
            data.add("打墙工");
            data.add("油漆工");
            data.add("瓦工");
            data.add("打孔工");
            data.add("搬运工");
            data.add("木工");
        } else if (position == 1) {
            data.add("疏通下水道");
            data.add("开锁");
            data.add("保洁");
        } else if (position == 2) {
            data.add("项目经理");
        } else if (position == 3) {
            data.add("装饰公司");
        } else if (position == 4) {
            data.add("水电材料");
            data.add("瓷砖");
            data.add("防水");
            data.add("木工材料");
            data.add("吊顶");
            data.add("地板");
            data.add("橱柜");
            data.add("衣柜");
            data.add("移门");
            data.add("油漆材料");
            data.add("墙纸、墙布");
            data.add("硅藻泥");
            data.add("窗帘");
            data.add("封阳台");
            data.add("美缝");
            data.add("艺术玻璃接不锈钢");
            data.add("空调");
            data.add("智能家居");
            data.add("洁具");
            data.add("灯具");
            data.add("房门");
            data.add("大理石");
            data.add("软装");
        } else if (position == 5) {
            data.add("设计师");
        } else if (position == 6) {
            data.add("业务员");
        } else {
            data.add("");
        }

        // The insurance box appears only for category 0, the eight worker trades, and is hidden
        // for every other category.
        if (position == 0) {
            bx_box.setVisibility(View.VISIBLE);
        } else {
            bx_box.setVisibility(View.GONE);
        }
        return data;
    }

    /**
     * Returns fees in the same order as getData's items for the same position. Position 0 gives
     * eight entries of 200, position 2 gives [1000] for its single item, and the fallback gives
     * [0] to match getData's single empty item.
     */
    private List<Integer> getPrice(int position) {
        List<Integer> price = new ArrayList<Integer>();
        if (position == 0) {
            price.add(200);
            price.add(200);
            price.add(200);
            price.add(200);
            price.add(200);
            price.add(200);
            price.add(200);
            price.add(200);
        } else if (position == 1) {
            price.add(0);
            price.add(0);
            price.add(0);
        } else if (position == 2) {
            price.add(1000);
        } else if (position == 3) {
            price.add(2000);
        } else if (position == 4) {
            price.add(2000);
            price.add(2000);
            price.add(1000);
            price.add(2000);
            price.add(1000);
            price.add(2000);
            price.add(2000);
            price.add(2000);
            price.add(1000);
            price.add(2000);
            price.add(2000);
            price.add(1000);
            price.add(1000);
            price.add(500);
            price.add(500);
            price.add(500);
            price.add(200);
            price.add(2000);
            price.add(2000);
            price.add(2000);
            price.add(2000);
            price.add(500);
            price.add(2000);
        } else if (position == 5) {
            price.add(365);
        } else if (position == 6) {
            price.add(0);
        } else {
            price.add(0);
        }

        return price;
    }
}
