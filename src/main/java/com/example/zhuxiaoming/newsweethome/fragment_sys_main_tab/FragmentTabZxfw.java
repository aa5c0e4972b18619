/*
 * Builds the decoration-services tab: a toolbar set as the activity's action bar, one button that
 * opens the drawer, one that starts ActivityMoreZxfw, and a drawer list filled from the server.
 * loadUsers posts a form to getUserList.php and reads the reply on an OkHttp thread. The reply is
 * then parsed and bound on the UI thread, and tapping any listed user opens rzUserInfo. The
 * inflated view is kept in contentView and returned again on later view creations.
 */
package com.example.zhuxiaoming.newsweethome.fragment_sys_main_tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhuxiaoming.newsweethome.ActivityMoreZxfw;
import com.example.zhuxiaoming.newsweethome.R;
import com.example.zhuxiaoming.newsweethome.adapter_drawerlayout_userlist.AdapterUserList;
import com.example.zhuxiaoming.newsweethome.bean.InfoWindowBean;
import com.example.zhuxiaoming.newsweethome.rzUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 装修服务：更多服务入口，以及侧滑的工匠列表
 */
public class FragmentTabZxfw extends Fragment {
    /**
     * Kept across view recreations so the layout is inflated once per fragment instance.
     */
    private View contentView = null;
    private DrawerLayout mDrawer;
    private RecyclerView mUserList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null)
            contentView = inflater.inflate(R.layout.layout_zxfw, container, false);

        Toolbar mToolbar = contentView.findViewById(R.id.toolbar_zxfw);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mToolbar.setTitle("装修服务");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        mDrawer = contentView.findViewById(R.id.zxfw_drawer);
        contentView.findViewById(R.id.zxfw_users).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(GravityCompat.START);
            }
        });
        contentView.findViewById(R.id.zxfw_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityMoreZxfw.class));
            }
        });

        mUserList = contentView.findViewById(R.id.zxfw_user_list);
        mUserList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each creation of the view starts a new request, so the list is fetched again every time
        // the tab's view is built.
        loadUsers();
        return contentView;
    }

    /**
     * 从服务器获取工匠列表，显示在侧滑栏中
     */
    private void loadUsers() {
        FormBody body = new FormBody.Builder()
                .add("request", "0")
                .build();
        // The address is the serviceUri string resource with the script path appended, so that
        // resource must end with a slash.
        Request request = new Request.Builder()
                .url(getResources().getString(R.string.serviceUri) + "interface/getUserList.php")
                .post(body)
                .build();
        // enqueue runs the call on an OkHttp thread, so both callbacks arrive off the UI thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, because string() does blocking I/O;
                // only the finished string crosses to the UI thread.
                final String responseStr = response.body().string().trim();
                Activity activity = getActivity();
                if (activity == null) return; // the tab left its activity before the reply came
                // Views may only be touched on the UI thread, so parsing and binding happen inside
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.fromJson(responseStr, JsonObject.class);
                            if (jsonObject.get("err").getAsInt() != 0) {
                                // The data field is turned back into JSON text and parsed as a
                                // list of InfoWindowBean; TypeToken carries the generic element
                                // type that a plain class literal would lose.
                                List<InfoWindowBean> users = gson.fromJson(jsonObject.get("data").toString(),
                                        new TypeToken<List<InfoWindowBean>>() {
                                        }.getType());
                                AdapterUserList adapter = new AdapterUserList(users, getContext());
                                adapter.setItemClickListener(new AdapterUserList.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view) {
                                        startActivity(new Intent(getActivity(), rzUserInfo.class));
                                    }

                                    @Override
                                    public void onItemLongClick(View view) {
                                    }
                                });
                                mUserList.setAdapter(adapter);
                            }
                        } catch (JsonParseException e) {
                            // Malformed JSON is only logged, and the list keeps whatever adapter
                            // it had before.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
