/*
 * Drives the register, login, password-reset and phone-binding screens through Robolectric against
 * the server AppTest starts. Each test checks the toast or dialog that every wrong field or server
 * answer produces, and what the login preferences hold afterwards. Local checks answer at once and
 * are asserted straight away; server answers arrive on OkHttp threads, so waitFor, waitForToast or
 * waitForDialog run the main looper until they are handled. PHONE with PASSWORD is the seeded
 * account, and NEW_PHONE is a number the server does not know yet.
 */
package com.example.zhuxiaoming.newsweethome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhuxiaoming.newsweethome.bean.MyInfoBean;
import com.example.zhuxiaoming.newsweethome.tray.MyLogin;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AccountTest extends AppTest {
    private static final String NEW_PHONE = "13700000000";
    /**
     * Register form field ids in the order fill expects: phone, SMS code, password, repeated
     * password.
     */
    private static final int[] REGISTER = {R.id.editText1, R.id.message_edit, R.id.pwd, R.id.repwd};

    /** Types the values into the fields with these ids, in order. */
    private static void fill(Activity a, int[] ids, String... values) {
        // values must have at least as many entries as ids; extra values, such as the expected
        // toast in a case row, are ignored.
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
    }

    private static void assertToasts(int count) {
        // Counts every toast of the test so far; an extra one would mean a request or message the
        // test did not expect.
        assertEquals("toasts: a wrong field must send nothing", count, ShadowToast.shownToastCount());
    }

    private static SharedPreferences loginPrefs() {
        // The file the app writes user_sid and user_call_number to, which is separate from
        // MyLogin's myLogin file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    @Test
    public void registerWithCodeCountdownAndAgreementPage() throws Exception {
        Activity_in_register a = Robolectric.buildActivity(Activity_in_register.class).setup().get();
        TextView send = a.findViewById(R.id.login_enterButtom);
        type(a, R.id.editText1, NEW_PHONE);
        // Sending the code starts a countdown on the button, whose text ends in 秒 once it ticks
        // and which stays disabled meanwhile.
        send.performClick();
        waitFor("countdown", () -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isEnabled());
        // The code is read from the server's record of the last SMS sent to this number.
        fill(a, REGISTER, NEW_PHONE, server.lastSmsCode(NEW_PHONE), "abcdef", "abcdef");
        CheckBox agree = a.findViewById(R.id.checkBox);
        // Ticks the box; the next line clicks the first link span in its text, which starts the
        // agreement page, and the test builds that page from the started intent.
        agree.performClick();
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        Activity page = Robolectric.buildActivity(ActivityAddFriends.class, next(a, ActivityAddFriends.class)).setup().get();
        assertEquals("小窝家居用户注册协议", ((TextView) page.findViewById(R.id.toolbar_login_title)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.newsContent)).getLastLoadedUrl()
                .endsWith("/protocal/protocalRegister.html"));

        click(a, R.id.login_register);
        // Registration ends by finishing the activity; of the saved sid only its 32-character
        // length is asserted.
        waitFor("registered", a::isFinishing);
        assertEquals(NEW_PHONE, loginPrefs().getString("user_call_number", ""));
        assertEquals(32, loginPrefs().getString("user_sid", "").length());
    }

    @Test
    public void registerChecksEachFieldAndShowsTheServersAnswers() throws Exception {
        Activity_in_register a = Robolectric.buildActivity(Activity_in_register.class).setup().get();
        type(a, R.id.editText1, "1370000000");
        click(a, R.id.login_enterButtom);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        // Each row fixes one more field than the last, so each click fails on the next check in
        // order: phone, code length, password length, match, agreement; the fifth entry is the
        // expected toast.
        String[][] cases = {{"1370000000", "123456", "abcdef", "abcdef", "手机格式不正确"},
                {NEW_PHONE, "12345", "abcdef", "abcdef", "短信验证码格式不正确"},
                {NEW_PHONE, "123456", "abcde", "abcde", "密码格式不正确"},
                {NEW_PHONE, "123456", "abcdef", "abcdeg", "两次密码输入不一致"},
                {NEW_PHONE, "123456", "abcdef", "abcdef", "必须同意《注册协议》"}};
        for (String[] c : cases) {
            fill(a, REGISTER, c);
            click(a, R.id.login_register);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // With the agreement ticked all local checks pass, so the request goes out, and since no
        // code was requested for this number here, the server rejects 123456.
        click(a, R.id.checkBox);
        click(a, R.id.login_register);
        waitForToast("验证码错误");
        // The seeded PHONE is already registered, so the server refuses to send it a code.
        type(a, R.id.editText1, PHONE);
        click(a, R.id.login_enterButtom);
        waitForToast("该手机号码已注册");
        // One phone toast, five case toasts and two server answers make 8.
        assertToasts(8);
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginChecksFieldsShowsServerErrorsAndLinks() throws Exception {
        // logIn types a ten-digit phone and taps login, so the phone check fails before any
        // request.
        Activity_in_login a = logIn(null, "1380000000", PASSWORD).get();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        fill(a, new int[] {R.id.editText1, R.id.editText2}, PHONE, "12345");
        click(a, R.id.login_enterButtom);
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText2, "654321");
        click(a, R.id.login_enterButtom);
        // A well-formed but wrong password reaches the server, which answers 密码错误.
        waitForToast("密码错误");
        // Neither social-login app is installed in the test package manager, so each button only
        // toasts.
        click(a, R.id.login_wx);
        assertEquals("微信不可用，可能未正确安装", ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_qq);
        assertEquals("QQ不可用，可能未正确安装", ShadowToast.getTextOfLatestToast());
        // Phone, password format, server answer and two social-login toasts make 5, and no login
        // info was saved.
        assertToasts(5);
        assertTrue(new MyLogin(a).getString("myInfo", "").isEmpty());

        // The register link also finishes the login screen; the find-password link only needs to
        // start its screen.
        click(a, R.id.textView5);
        next(a, Activity_in_register.class);
        assertTrue(a.isFinishing());
        click(a, R.id.textView6);
        next(a, Main_in_findkey.class);
    }

    @Test
    public void qqLoginSendsTheQqUserToTheServer() throws Exception {
        // Installing a package with QQ's name makes the login screen treat QQ as available.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity_in_login a = Robolectric.buildActivity(Activity_in_login.class).setup().get();
        List<IUiListener> asked = new ArrayList<>();
        // Each UserInfo the app constructs inside this block is a mock whose getUserInfo stores
        // its listener in asked, so the test answers each user-info request by hand.
        try (MockedConstruction<UserInfo> userInfo = Mockito.mockConstruction(UserInfo.class,
                (mock, context) -> doAnswer(call -> asked.add(call.getArgument(0))).when(mock).getUserInfo(any()))) {
            click(a, R.id.login_qq);
            // Hands back a login result as the Tencent SDK would, with a token, expiry and openid.
            a.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                    "{\"access_token\":\"T0K3N\",\"expires_in\":\"7776000\",\"openid\":\"QQ0001\"}"));
            asked.get(0).onError(new UiError(-1, "timeout", ""));
            click(a, R.id.login_qq); // the session is still valid: only the user is fetched again
            // The retry succeeds, and the nickname and openid end up in the saved MyInfoBean.
            asked.get(1).onComplete(new JSONObject("{\"nickname\":\"小红\",\"figureurl_qq_2\":\"\"}"));
        }
        waitFor("QQ login", a::isFinishing);
        MyInfoBean me = new Gson().fromJson(new MyLogin(a).getString("myInfo", ""), MyInfoBean.class);
        assertEquals("QQ0001", me.getQQID());
        assertEquals("小红", me.getWebName());
    }

    @Test
    public void loginSaysSoWhenTheReplyIsBroken() throws Exception {
        // Every request now gets err 0 with no data, which the login screen reports as a network
        // error without finishing.
        serveOnly("{\"err\":0}");
        Activity_in_login a = logIn(null, PHONE, PASSWORD).get();
        waitForToast("网络错误");
        assertFalse(a.isFinishing());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        Main_in_findkey a = Robolectric.buildActivity(Main_in_findkey.class).setup().get();
        type(a, R.id.editText1, PHONE);
        click(a, R.id.login_enterButtom);
        waitFor("code sent", () -> !a.findViewById(R.id.login_enterButtom).isEnabled());
        type(a, R.id.message_edit, server.lastSmsCode(PHONE));
        click(a, R.id.login_find_key);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pwd)).setText("654321");
        ((EditText) d.findViewById(R.id.repwd)).setText("654321");
        d.findViewById(R.id.tv_ok).performClick();
        waitFor("reset", a::isFinishing);
        // The dialog is closed once the reset succeeds, and the new password then logs the seeded
        // user in.
        assertFalse(d.isShowing());
        Activity login = logIn(null, PHONE, "654321").get();
        waitFor("login", login::isFinishing);
    }

    @Test
    public void findPasswordChecksFieldsAndShowsTheServersAnswers() throws Exception {
        Main_in_findkey a = Robolectric.buildActivity(Main_in_findkey.class).setup().get();
        type(a, R.id.editText1, "1380000000");
        click(a, R.id.login_enterButtom);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_find_key);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        fill(a, new int[] {R.id.editText1, R.id.message_edit}, PHONE, "12345");
        click(a, R.id.login_find_key);
        assertEquals("短信验证码格式不正确", ShadowToast.getTextOfLatestToast());
        assertToasts(3);
        type(a, R.id.message_edit, "123456");
        click(a, R.id.login_find_key);
        // A well-formed code opens the password dialog locally, and its checks run before any
        // request.
        Dialog d = ShadowDialog.getLatestDialog();
        String[][] cases = {{"12345", "12345", "密码格式不正确"}, {"654321", "654320", "两次密码输入不一致"}};
        // Each row is a password, its repeat and the expected toast; the same dialog is reused
        // after every rejected entry.
        for (String[] c : cases) {
            ((EditText) d.findViewById(R.id.pwd)).setText(c[0]);
            ((EditText) d.findViewById(R.id.repwd)).setText(c[1]);
            d.findViewById(R.id.tv_ok).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) d.findViewById(R.id.repwd)).setText("654321");
        // Both entries now match, so the request goes out and the server rejects the code.
        d.findViewById(R.id.tv_ok).performClick();
        waitForToast("验证码错误");
        type(a, R.id.editText1, NEW_PHONE);
        click(a, R.id.login_enterButtom);
        waitForToast("该手机号码未注册");
        // Three earlier toasts, two dialog checks and two server answers make 7.
        assertToasts(7);
    }

    @Test
    public void bindPhoneSendsACodeAndBindsTheNumber() throws Exception {
        // Binding needs a saved sid; commit writes it synchronously so it is in place when the
        // activity starts.
        loginPrefs().edit().putString("user_sid", SID).commit();
        ActivityBaindCall a = Robolectric.buildActivity(ActivityBaindCall.class).setup().get();
        type(a, R.id.editText1, NEW_PHONE);
        click(a, R.id.login_enterButtom);
        // This screen reports through SweetAlertDialogs, and confirming the sent-code dialog
        // leaves the send button disabled.
        waitForDialog("验证码已发送至" + NEW_PHONE).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertFalse(a.findViewById(R.id.login_enterButtom).isEnabled());
        type(a, R.id.message_edit, server.lastSmsCode(NEW_PHONE));
        click(a, R.id.login_find_key);
        waitFor("bound", () -> "绑定成功".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(a.isFinishing());
        // NEW_PHONE now logs in with the seeded password, so the number belongs to the seeded
        // account.
        Activity login = logIn(null, NEW_PHONE, PASSWORD).get();
        waitFor("login", login::isFinishing);
    }

    @Test
    public void bindPhoneChecksFieldsAndShowsTheServersAnswers() throws Exception {
        ActivityBaindCall a = Robolectric.buildActivity(ActivityBaindCall.class).setup().get();
        type(a, R.id.editText1, "1370000000");
        click(a, R.id.login_enterButtom);
        // Both buttons check the phone first and answer with a dialog; dismissing it lets the next
        // waitForDialog see a new dialog rather than this one.
        waitForDialog("手机格式不正确").dismiss();
        click(a, R.id.login_find_key);
        waitForDialog("手机格式不正确").dismiss();
        fill(a, new int[] {R.id.editText1, R.id.message_edit}, NEW_PHONE, "12345");
        click(a, R.id.login_find_key);
        waitForDialog("短信验证码不正确");
        // With no saved sid the server refuses to send a code, and the screen answers with a
        // toast.
        click(a, R.id.login_enterButtom);
        waitForToast("用户不存在，请先登录");

        loginPrefs().edit().putString("user_sid", SID).commit();
        a = Robolectric.buildActivity(ActivityBaindCall.class).setup().get();
        // The server reports this number as bound to another account.
        fill(a, new int[] {R.id.editText1, R.id.message_edit}, "13900000001", "123456");
        click(a, R.id.login_enterButtom);
        waitForToast("该手机号码已被其他账号绑定");
        type(a, R.id.editText1, NEW_PHONE);
        click(a, R.id.login_find_key);
        waitForToast("验证码错误");
        // Only the server answers came as toasts here: no user, already bound, wrong code.
        assertToasts(3);
    }
}
