/*
 * Shows one news page in a WebView with a comment list below it and a bottom bar that switches
 * between action buttons and a text input. The page address comes from the intent's linkUrl extra.
 * The WebChromeClient drives the progress bar, and when the page finishes the bar is hidden and
 * the news frame is shown. The bottom bar has two rows, normalShow and inputShow, and one is
 * visible at a time: tapping editToggle opens the input row with the keyboard, and sendBt closes
 * it again. A TextWatcher keeps the send button's label and replyContent in step with the typed
 * text.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.example.zhuxiaoming.newsweethome.testclass.RecyclerTestAdapter;
import com.example.zhuxiaoming.newsweethome.testclass.RecyclerTestDividerLine;

import es.dmoral.toasty.Toasty;

public class ActivityNewsDetails extends AppCompatActivity {
    private EditText inputEdit;
    private InputMethodManager imm;
    private LinearLayout inputShow;
    private LinearLayout normalShow;
    private LinearLayout newsFrame;
    private TextView editToggle;
    private BGABadgeTextView messages;
    private TextView shoucan;
    private TextView share;
    private RecyclerView rv;
    private RecyclerTestAdapter mNewsAdapter;
    private Button sendBt;
    private ProgressBar mProgressBar;
    /**
     * Last non-empty text typed into the input; the send button shows it in its toast.
     */
    private CharSequence replyContent = "";
    /**
     * Stays empty when the intent carries no linkUrl extra.
     */
    private String linkUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_news_details);

        Intent intent = getIntent();
        if (intent != null) {
            linkUrl = intent.getStringExtra("linkUrl");
        }
        //设置标题栏
        Toolbar toolbar = findViewById(R.id.toolbar_news_detail);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ImageView toolbar_goback = toolbar.findViewById(R.id.toolbar_goback);
        toolbar_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputEdit = findViewById(R.id.keybord_input);
        sendBt = findViewById(R.id.keybord_send);
        inputShow = findViewById(R.id.keybord_input_show);
        normalShow = findViewById(R.id.keybord_normal_show);
        editToggle = findViewById(R.id.keybord_input_toggle);
        messages = findViewById(R.id.keybord_messages);
        shoucan = findViewById(R.id.keybord_shoucan);
        share = findViewById(R.id.keybord_share);
        mProgressBar = findViewById(R.id.webView_progress);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        newsFrame = findViewById(R.id.news_frame);

        WebView mNewsContent = findViewById(R.id.newsContent);
        // JavaScript is enabled before the page loads, so the page's scripts can run.
        mNewsContent.getSettings().setJavaScriptEnabled(true);
        mNewsContent.loadUrl(linkUrl);
        mNewsContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mNewsContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //在这里可以设置加载进度的效果控制，比如设置progressWeb增加的数据
                if (newProgress < 100) {
                    mProgressBar.setProgress(newProgress);
                }

            }
        });

        mNewsContent.setWebViewClient(new WebViewClient() {
            // When the page is done, the progress bar leaves the layout (GONE) and the frame
            // holding the news and the comments becomes visible.
            public void onPageFinished(WebView view, String url) {
                //页面加载完毕时的处理
                mProgressBar.setVisibility(View.GONE);
                newsFrame.setVisibility(View.VISIBLE);

            }
        });

        rv = findViewById(R.id.pl_list);
        mNewsAdapter = new RecyclerTestAdapter(0);
        rv.setAdapter(mNewsAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new RecyclerTestDividerLine());

        //给RecyclerView Item添加点击事件
        mNewsAdapter.setItemClickListener(new RecyclerTestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition maps the tapped row view back to its adapter index,
                // which the toast then shows.
                int itemPosition = rv.getChildAdapterPosition(view);
                Toasty.success(ActivityNewsDetails.this, "onItemClick : " + itemPosition, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemLongClick(View view) {
                int itemPosition = rv.getChildAdapterPosition(view);
                Toasty.success(ActivityNewsDetails.this, "onItemLongClick : " + itemPosition, Toast.LENGTH_SHORT).show();
            }
        });

        // 默认情况下，BGABadgeTextView 不可以被拖拽，通过如下代码开启拖拽功能
        BGABadgeTextView bgaBadgeView = findViewById(R.id.keybord_messages);
        bgaBadgeView.getBadgeViewHelper().setDragable(true);
        editToggle.setClickable(true);
        editToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE rather than GONE keeps the hidden row's space, so the bar's height
                // stays the same when the rows swap.
                normalShow.setVisibility(View.INVISIBLE);
                inputShow.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                // Focus is requested first so that the keyboard opened by showSoftInput types into
                // inputEdit.
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        sendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: 完成 (empty input) only closes the input row, while
                // 发送 (some text) shows the text in a toast and clears it.
                if (((String) sendBt.getText()).equals("完成")) {
                    inputEdit.clearFocus();
                    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    inputShow.setVisibility(View.INVISIBLE);
                    normalShow.setVisibility(View.VISIBLE);
                } else {

                    Toasty.success(ActivityNewsDetails.this, replyContent, Toast.LENGTH_SHORT).show();
                    // Clearing the text fires onTextChanged with length 0, which sets the label
                    // back to 完成 while replyContent keeps the text just sent.
                    inputEdit.setText("");
                    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    inputShow.setVisibility(View.INVISIBLE);
                    normalShow.setVisibility(View.VISIBLE);
                }
            }
        });

        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button only shows a toast saying this news cannot be shared.
                Toasty.info(ActivityNewsDetails.this, "本新闻暂不能分享", Toast.LENGTH_SHORT).show();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any text turns the button into a send button and records the text; emptying the
                // field switches it back to a done button without clearing replyContent.
                if (s.length() > 0) {
                    sendBt.setText("发送");
                    replyContent = s;
                } else {
                    sendBt.setText("完成");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
