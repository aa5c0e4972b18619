/*
 * Base for the tray classes: each subclass names its own private preferences file, shares the
 * handle through preferences, and inherits a string put that writes through apply.
 */
package com.example.zhuxiaoming.newsweethome.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以SharedPreferences保存的一组键值
 */
public abstract class MyPreferences {
    protected SharedPreferences preferences;

    protected MyPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
