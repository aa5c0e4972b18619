/*
 * Installs a pretty-format Logger adapter that sends its output through CustomLogCatStrategy, so
 * every later Logger call in the app is printed that way.
 */
package com.example.zhuxiaoming.newsweethome;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 应用启动时让Logger通过CustomLogCatStrategy输出日志
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .logStrategy(new CustomLogCatStrategy())
                .build()));
    }
}
