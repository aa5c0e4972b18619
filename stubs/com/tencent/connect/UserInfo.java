// Stand-in for the QQ connect SDK (not served): the QQ user-info service is not rebuilt and no
// QQ client exists here, so getUserInfo reports that to its listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ service not available",
                "the QQ user-info service is not reachable for open id " + token.getOpenId()));
    }
}
