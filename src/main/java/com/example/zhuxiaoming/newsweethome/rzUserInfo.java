/*
 * An activity that only sets the activity_rz_user_info layout when it is created.
 */
package com.example.zhuxiaoming.newsweethome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class rzUserInfo extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rz_user_info);

    }
}
