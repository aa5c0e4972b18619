/*
 * Shows a web page whose address and toolbar title arrive as the Intent extras "linkUrl" and
 * "title", with a progress bar that follows the page's loading. onCreate does all the work in one
 * pass. It reads the extras, sets up the toolbar and enables JavaScript. It then starts loading
 * and installs the clients that keep navigation inside the view, feed the progress bar and, once
 * loading finishes, hide the bar and show the WebView.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActivityAddFriends extends AppCompatActivity {
    //获取传过来的参数
    private String linkUrl ;
    private String titleName ;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_friends);
        Intent intent = getIntent();
        // Without an Intent both fields stay null and are passed on unchanged to the title and to
        // loadUrl.
        if (intent != null) {
            linkUrl = intent.getStringExtra("linkUrl");
            titleName = intent.getStringExtra("title");
        }
        //配置toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        //配置返回键被点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddFriends.this.finish();
            }
        });
        TextView title= toolbar.findViewById(R.id.toolbar_login_title);
        title.setText(titleName);
        mProgressBar = findViewById(R.id.webView_progress);
        mWebView= findViewById(R.id.newsContent);
        WebSettings settings = mWebView.getSettings();
        //加载js
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl(linkUrl);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new address in this same view and returning true keeps followed
                // links inside this WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Only values below 100 are written, so the bar never shows full; when loading
                // ends, onPageFinished hides it instead.
                if (newProgress < 100) {
                    mProgressBar.setProgress(newProgress);
                }
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hiding the bar and making the WebView visible here means the content view is
                // revealed only once a page has finished loading.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }
}
