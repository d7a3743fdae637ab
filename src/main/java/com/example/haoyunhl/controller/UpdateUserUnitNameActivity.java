/*
 * Edits the company name using a DeleteEditTextFour field pre-filled from the "userUnitName"
 * extra. Saving posts the new name under key unit_name on a pooled thread and waits for hand to
 * receive the reply. On a true status it mirrors the value into the local unit_name column for the
 * stored id and closes. An invalid-token reply opens LoginActivity; other failures show a toast.
 * The fields set in init are shared by the click listener and the handler.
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
import com.example.haoyunhl.widget.DeleteEditTextFour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserUnitNameActivity extends BaseActivity {
    /**
     * Identifies the local user row for the update; the server request relies on the token
     * instead.
     */
    private String id;
    private String accessToken;
    private DeleteEditTextFour userUnitNameText;//修改公司名称
    private UserInfoDatabase userInfoDatabase;  //保存用户数据
    private Button saveData;
    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_name);
        // userUnitNameText is only assigned inside init, so init has to come before SetValue.
        init();
        String userUnitName = getIntent().getStringExtra("userUnitName");
        userUnitNameText.SetValue(userUnitName);
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        saveData = (Button) findViewById(R.id.saveData);
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe to reference although it is assigned after setOnClickListener, because this
                // code runs only on a later tap.
                String userUnitName = userUnitNameText.GetValue();
                if (StringHelper.IsEmpty(userUnitName)) {
                    Toast.makeText(getApplicationContext(), "公司名称不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // Entering Harbour Shipping would send access_token:<token>, key:unit_name and
                    // value:Harbour Shipping as three strings.
                    List<String> params1 = new ArrayList<>();
                    params1.add("access_token:" + accessToken);
                    params1.add("key:unit_name");
                    params1.add("value:" + userUnitName);
                    ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,
                            APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
                }
            }
        });
        userUnitNameText = (DeleteEditTextFour) findViewById(R.id.userUnitNameText);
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
            // The Handler is bound to the main thread at construction. Code 200 means a body is in
            // msg.obj, and 600 goes to netError().
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    // Needs result.status in the body; otherwise the exception is printed and the
                    // screen stays as it is.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Takes the box text at reply time into unit_name for row id, then closes
                        // the activity.
                        userInfoDatabase.update("unit_name", userUnitNameText.GetValue(), id);
                        Toast.makeText(getApplicationContext(), "修改公司名称成功！", Toast.LENGTH_LONG).show();
                        UpdateUserUnitNameActivity.this.finish();
                    } else {
                        // When msg is absent, optString's empty string skips the login redirect
                        // and shows the failure toast.
                        if (resultJson.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // This screen stays on the stack behind the login activity.
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改公司名称失败！", Toast.LENGTH_LONG).show();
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
