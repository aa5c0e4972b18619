/*
 * Reads strings from the myLogin preferences file and can wipe it; clear removes every key in that
 * file and is applied asynchronously.
 */
package com.example.zhuxiaoming.newsweethome.tray;

import android.content.Context;

/**
 * 登录后的用户信息
 */
public class MyLogin extends MyPreferences {

    public MyLogin(Context context) {
        super(context, "myLogin");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
