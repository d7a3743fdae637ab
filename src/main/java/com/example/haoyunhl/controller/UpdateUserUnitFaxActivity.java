/*
 * Edits the company fax number. The field is pre-filled from the "userUnitFax" extra. A save tap
 * posts the value under key unit_fax through HttpPostThread, and the result returns to hand on the
 * UI thread. On a true status the local unit_fax column for the stored id is updated and the
 * activity finishes. An invalid-token message redirects to LoginActivity; any other failure shows
 * a toast.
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

public class UpdateUserUnitFaxActivity extends BaseActivity {
    /**
     * Row key for the local user table, loaded once in init from LocalData.
     */
    private String id;
    private String accessToken;
    private DeleteEditText userUnitFaxText;//修改公司传真
    private UserInfoDatabase userInfoDatabase;  //保存用户数据
    private Button saveData;
    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_fax);
        init();
        String userUnitFax = getIntent().getStringExtra("userUnitFax");
        // Depends on init having assigned userUnitFaxText; calling it first would throw a
        // NullPointerException.
        userUnitFaxText.SetValue(userUnitFax);
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        saveData = (Button) findViewById(R.id.saveData);
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the field here is fine even though init assigns it after registering
                // this listener, since taps only arrive once init is done.
                String userUnitFax = userUnitFaxText.GetValue();
                if (StringHelper.IsEmpty(userUnitFax)) {
                    Toast.makeText(getApplicationContext(), "公司传真不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // The three "name:value" entries tell the server which single field to change;
                    // the fax 020-1234 becomes value:020-1234.
                    List<String> params1 = new ArrayList<>();
                    params1.add("access_token:" + accessToken);
                    params1.add("key:unit_fax");
                    params1.add("value:" + userUnitFax);
                    ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,
                            APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
                }
            }
        });
        userUnitFaxText = (DeleteEditText) findViewById(R.id.userUnitFaxText);
        //初始化用户数据库
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        //获取accessToken
        accessToken = getAccessToken();
        //获取用户id
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
    /**
     * Message code 200 brings the response text in msg.obj, and code 600 calls netError(). Being
     * created on the main thread, it updates the UI directly.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    // A body without result.status throws; both catch blocks only print the stack
                    // trace, so the user sees no feedback.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Writes the current box content, not necessarily the string that was
                        // sent, into unit_fax for row id.
                        userInfoDatabase.update("unit_fax", userUnitFaxText.GetValue(), id);
                        Toast.makeText(getApplicationContext(), "修改公司传真成功！", Toast.LENGTH_LONG).show();
                        UpdateUserUnitFaxActivity.this.finish();
                    } else {
                        // optString returns an empty string for an absent msg, which leads to the
                        // generic failure toast.
                        if (resultJson.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // Login opens above this screen, which is not finished.
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改公司传真失败！", Toast.LENGTH_LONG).show();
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
