/*
 * Lets the user replace a ship's invite code. onCreate reads the ship id and the current code from
 * the Intent, and init pre-fills the entry field with that current code. The button sends the
 * access token, ship id, old code and new code in one POST on the shared thread pool. The reply
 * comes back to hand on the main thread, which either opens BoatManageActivity for the same ship
 * or shows a toast. The activity adds itself to ActivityApplication in onCreate and removes itself
 * in onDestroy.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入新的邀请码
 */
public class UpdateInvitecodeTwoActivity extends BaseActivity {
    private LinearLayout allPage;
    private PasswordEditTextR passwordContentFirst;
    private Button confirmandlogin;
    private String access_token;
    private  String boatId;
    private  String oldInvitecode;
    /**
     * Handles the POST result. When what is 200, obj holds a JSON string whose "result" object
     * carries a boolean "status". JSON or other exceptions are only printed, so a malformed reply
     * leaves the screen unchanged with no message.
     */
    Handler hand =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result=String.valueOf(msg.obj);
                Log.i("结果",result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson=json.getJSONObject("result");
                    boolean  statusJson=resultJson.getBoolean("status");
                    if(statusJson){
                              // The id read from the "boatId" extra is passed on under the
                              // "shipId" key. finish() takes this screen off the back stack, so
                              // going back from the ship screen skips it.
                              Intent intent = new Intent(getApplicationContext(),BoatManageActivity.class);
                              intent.putExtra("shipId",boatId);
                              startActivity(intent);
                              finish();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "重置密码失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if(msg.what==600){
                netError();
            }

        }
    };
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 第一步
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invitecode_two);
        // getStringExtra returns null when an extra is missing. Both values are later concatenated
        // into the request as they are.
        boatId=getIntent().getStringExtra("boatId");
        oldInvitecode=getIntent().getStringExtra("invitecode");
        // Paired with removeActivity in onDestroy, so the application-level list only holds live
        // instances.
        ActivityApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * 第二步，取值，初始化操作
     */
    private void init() {
        allPage=(LinearLayout)findViewById(R.id.allPage);
        passwordContentFirst=(PasswordEditTextR) findViewById(R.id.passwordContentFirst);
        passwordContentFirst.SetValue(oldInvitecode);
        confirmandlogin=(Button) findViewById(R.id.confirmandlogin);
        // The token is read once here and reused for every later submit.
        access_token=getAccessToken();
        confirmandlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("提交","验证");
                    // Trimming makes whitespace-only input count as empty, so no request is sent.
                    // GetValue must not return null, or trim throws here.
                    String passwordone=passwordContentFirst.GetValue().trim();
                    if(StringHelper.IsEmpty(passwordone)) {
                        Toast.makeText(getApplicationContext(), "请设置密码", Toast.LENGTH_LONG).show();
                    }
                    else {
                        List<String> params1 = new ArrayList<String>();
                        // Each parameter is a single "name:value" string. The old code is the
                        // value received in the Intent, not whatever the field held before
                        // editing.
                        params1.add("access_token:"+access_token);
                        params1.add("ship_id:"+boatId);
                        params1.add("old_code:"+oldInvitecode);
                        params1.add("new_code:"+passwordone);
                        // The request runs off the UI thread. hand receives the outcome and
                        // nethand is passed along beside it.
                        ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,APIAdress.MonitorClass,APIAdress.ChangeInviteCode,params1));

                    }
             }
        });
    }

    /**
     *销毁该activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplication.getInstance().removeActivity(this);
    }
}
