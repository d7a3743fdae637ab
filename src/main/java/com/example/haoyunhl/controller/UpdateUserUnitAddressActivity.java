/*
 * Edits the company address. The field is pre-filled from the "userUnitAddress" extra, and the
 * value is posted on a pool thread under key unit_address. If the server returns a true status,
 * the unit_address column of the local user row is updated and the screen closes. Other replies
 * either send the user to LoginActivity on an invalid token or show a failure toast. The shared
 * token, id and database fields are set in init before any tap can use them.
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

public class UpdateUserUnitAddressActivity extends BaseActivity {
    /**
     * Local user id. It is used only to address the row for the local update and is not part of
     * the request.
     */
    private String id;
    private String accessToken;
    private DeleteEditText userUnitAddressText;//修改公司地址
    private UserInfoDatabase userInfoDatabase;  //保存用户数据
    private Button saveData;
    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_address);
        // init assigns userUnitAddressText, so it must precede SetValue or the call would hit a
        // null field.
        init();
        String userUnitAddress = getIntent().getStringExtra("userUnitAddress");
        userUnitAddressText.SetValue(userUnitAddress);
    }

    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        saveData = (Button) findViewById(R.id.saveData);
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time; it is assigned later in init, which has finished
                // by the time any click arrives.
                String userUnitAddress = userUnitAddressText.GetValue();
                if (StringHelper.IsEmpty(userUnitAddress)) {
                    Toast.makeText(getApplicationContext(), "公司地址不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // Parameters use "name:value" strings, so typing Harbour Road 8 sends
                    // key:unit_address and value:Harbour Road 8 along with the token.
                    List<String> params1 = new ArrayList<>();
                    params1.add("access_token:" + accessToken);
                    params1.add("key:unit_address");
                    params1.add("value:" + userUnitAddress);
                    ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,
                            APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
                }
            }
        });
        userUnitAddressText = (DeleteEditText) findViewById(R.id.userUnitAddressText);
        //初始化用户数据库
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        //获取accessToken
        accessToken = getAccessToken();
        //获取用户id
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }
    /**
     * Runs on the UI thread, because it is created while the activity is constructed. Only codes
     * 200 and 600 are acted on; any other code is ignored.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    // The reply must nest a boolean status inside a result object. If either is
                    // absent, the JSONException is printed and nothing else happens.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // The address saved locally is re-read from the text box now, so it
                        // reflects whatever the box holds when the reply arrives.
                        userInfoDatabase.update("unit_address", userUnitAddressText.GetValue(), id);
                        Toast.makeText(getApplicationContext(), "修改公司地址成功！", Toast.LENGTH_LONG).show();
                        UpdateUserUnitAddressActivity.this.finish();
                    } else {
                        // A missing msg yields an empty string from optString and falls through to
                        // the failure toast.
                        if (resultJson.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // The edit screen is left open under the login screen.
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "修改公司地址失败！", Toast.LENGTH_LONG).show();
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
