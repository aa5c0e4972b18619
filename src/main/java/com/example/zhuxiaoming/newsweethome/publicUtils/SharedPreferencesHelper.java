/*
 * Opens a private SharedPreferences file by name and looks keys up in the map from getAll, so a
 * value of any stored type comes back as Object, or the default when the key is absent.
 */
package com.example.zhuxiaoming.newsweethome.publicUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取指定名称的SharedPreferences
 */
public class SharedPreferencesHelper {
    private SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 返回保存的值，没有时返回默认值
     */
    public Object getKey(String key, Object defaultObject) {
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
