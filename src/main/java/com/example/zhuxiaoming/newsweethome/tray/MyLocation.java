/*
 * Stores float values in the myLocation preferences file, alongside the inherited string put;
 * writes are applied asynchronously.
 */
package com.example.zhuxiaoming.newsweethome.tray;

import android.content.Context;

/**
 * 当前定位信息
 */
public class MyLocation extends MyPreferences {

    public MyLocation(Context context) {
        super(context, "myLocation");
    }

    public void put(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }
}
