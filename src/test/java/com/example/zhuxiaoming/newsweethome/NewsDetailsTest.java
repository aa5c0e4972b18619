/*
 * Robolectric tests of ActivityNewsDetails, opened with a "linkUrl" extra. They check that the
 * WebView loads that link, that the progress bar follows the page's progress, and that the news
 * frame appears only once the page finishes. They also cover the input bar: its send button reads
 * 发送 while there is text and 完成 when empty. Sending toasts the text, then closes and clears the
 * bar; 完成 closes it without a toast. The share button only toasts.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {
    private ActivityNewsDetails activity;
    private String link;
    private EditText input;
    private Button send;

    @Before
    public void open() {
        // The link is serviceUri plus "news/102.html".
        link = RuntimeEnvironment.getApplication().getString(R.string.serviceUri) + "news/102.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsDetails.class).putExtra("linkUrl", link);
        activity = Robolectric.buildActivity(ActivityNewsDetails.class, intent).setup().get();
        input = activity.findViewById(R.id.keybord_input);
        send = activity.findViewById(R.id.keybord_send);
    }

    @Test
    public void thePageLoadsAndATypedCommentIsSent() {
        WebView page = activity.findViewById(R.id.newsContent);
        ProgressBar progress = activity.findViewById(R.id.webView_progress);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // The chrome client's progress is copied to the ProgressBar, while the news frame stays
        // invisible until the page finishes.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
        assertEquals(60, progress.getProgress());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.news_frame).getVisibility());
        // Finishing the page hides the progress bar (GONE) and shows the news frame.
        shadowOf(page).getWebViewClient().onPageFinished(page, link);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_frame).getVisibility());

        openInputBar();
        input.setText("装修得真好");
        assertEquals("发送", send.getText().toString());
        send.performClick();
        assertEquals("装修得真好", ShadowToast.getTextOfLatestToast());
        assertInputBarClosed();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void doneClosesTheBarWithoutSendingAndShareToasts() {
        openInputBar();
        input.setText("好");
        // Clearing the text switches the button back from 发送 to 完成.
        input.setText("");
        assertEquals("完成", send.getText().toString());
        send.performClick();
        // No toast has been shown since the activity opened, so pressing 完成 sends nothing visible.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertInputBarClosed();

        activity.findViewById(R.id.keybord_share).performClick();
        assertEquals("本新闻暂不能分享", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The toggle swaps the normal bar for the input bar; with empty input, the send button reads
     * 完成.
     */
    private void openInputBar() {
        TextView toggle = activity.findViewById(R.id.keybord_input_toggle);
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keybord_input_show).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.keybord_normal_show).getVisibility());
        assertEquals("完成", send.getText().toString());
    }

    /**
     * Closing restores the normal bar and hides the input bar.
     */
    private void assertInputBarClosed() {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.keybord_input_show).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keybord_normal_show).getVisibility());
    }
}
