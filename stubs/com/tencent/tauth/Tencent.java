// Stand-in for the QQ connect SDK (not served). The QQ sign-in service is not rebuilt and no QQ
// client exists here, so login reports that to its listener; the session state works as named.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Extra of the login activity result that carries the QQ client's JSON reply. */
    public static final String KEY_RESPONSE = "key_response";

    static final int ERROR = -1;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR, "QQ client not available",
                "no QQ client is installed, so QQ sign-in cannot start"));
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * The QQ client answers a login through the activity result: its JSON reply under
     * KEY_RESPONSE goes to onComplete, a cancelled result to onCancel. Returns whether it was
     * handled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        String reply = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (reply != null) {
            try {
                listener.onComplete(new JSONObject(reply));
            } catch (JSONException e) {
                listener.onError(new UiError(ERROR, "bad reply", e.getMessage()));
            }
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return false;
    }
}
