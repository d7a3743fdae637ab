/*
 * Lets the user edit their name. The screen is pre-filled from the "username" intent extra. A save
 * tap posts the new value to the server on a pooled thread, and the reply comes back through the
 * hand handler. If the status is true, the value is written into the local user table under the
 * stored id and the screen closes. An invalid-token reply opens LoginActivity instead. The click
 * listener, handler and init share the token, id and database fields.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.DeleteEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends BaseActivity {
    /**
     * Id read from LocalData under key "id". It picks the local row to update, while the request
     * itself identifies the user only by the access token.
     */
    private String id;
    private String accessToken;
    private DeleteEditText userNameText;//修改姓名
    private UserInfoDatabase userInfoDatabase;  //保存用户数据
    private Button saveData;
    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);
        // init must run before SetValue because init is what assigns userNameText; swapping these
        // two lines would call SetValue on a null field.
        init();
        String username = getIntent().getStringExtra("username");
        userNameText.SetValue(username);
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        saveData = (Button) findViewById(R.id.saveData);
        //保存按钮的单击事件
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is registered before userNameText is looked up further down in
                // init. This works because the field is only read when a tap happens, after init
                // has returned.
                String username = userNameText.GetValue();
                if (StringHelper.IsEmpty(username)) {
                    Toast.makeText(getApplicationContext(), "姓名不能为空！", Toast.LENGTH_LONG).show();
                } else {//用户id
                    userInfoDatabase.Get(id);
                    // Each parameter is one "name:value" string, so saving the name Li Ming sends
                    // access_token:<token>, key:username and value:Li Ming.
                    List<String> params1 = new ArrayList<>();
                    params1.add("access_token:" + accessToken);
                    params1.add("key:username");
                    params1.add("value:" + username);
                    // The request runs on a pool thread. Its outcome reaches hand, and nethand,
                    // which is not declared here and so comes from BaseActivity, is passed along
                    // too.
                    ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,
                            APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
                }
            }
        });
        userNameText = (DeleteEditText) findViewById(R.id.userNameText);
        //初始化用户数据库
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        //获取accessToken
        accessToken = getAccessToken();
        //获取用户id
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
    //修改用户数据返回结果的处理
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built during activity construction on the main thread, so these
            // messages run on the UI thread. Code 200 carries the response body in msg.obj, and
            // code 600 is routed to netError().
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    // Expects a body shaped like {"result":{"status":true}}. A missing result or
                    // status throws, is only printed, and leaves the screen open with no toast.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Stores the text box content as it is at reply time, not the string
                        // captured at tap time, into the username column of the row for id.
                        userInfoDatabase.update("username", userNameText.GetValue(), id);
                        Toast.makeText(getApplicationContext(), "修改姓名成功！", Toast.LENGTH_LONG).show();
                        UpdateUserNameActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "修改姓名失败!", Toast.LENGTH_LONG).show();
                        // optString gives an empty string when msg is absent, so such replies take
                        // the generic failure branch.
                        if (resultJson.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // LoginActivity is started on top without finishing this screen, so
                            // the edit page stays beneath it.
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改姓名失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };
}
