/*
 * Sends each Logger message to Logcat, with its tag prefixed by a digit from 0 to 9.
 */
package com.example.zhuxiaoming.newsweethome;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.orhanobut.logger.LogStrategy;

public class CustomLogCatStrategy implements LogStrategy {

    private int last;

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        Log.println(priority, randomKey() + tag, message);
    }

    private String randomKey() {
        int random = (int) (10 * Math.random());
        // A draw equal to the previous digit is bumped by one modulo 10, so two consecutive tags
        // never share a prefix; for example, 9 after 9 becomes 0.
        if (random == last) {
            random = (random + 1) % 10;
        }
        last = random;
        return String.valueOf(random);
    }
}
