/*
 * Covers the final step of a password reset. It receives the verified phone number from
 * UpdatePasswordOneActivity and takes the new password twice. After local checks it posts the
 * phone and the password to the auth endpoint on the thread pool. hand then either clears all
 * screens through ScreenManager or shows a failure toast. The activity registers with
 * ActivityApplication in onCreate and removes itself in onDestroy.
 */
package com.example.haoyunhl.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入密码
 */
public class UpdatePasswordTwoActivity extends BaseActivity {
    private LinearLayout allPage;
    private PasswordEditTextR passwordContentFirst;
    private PasswordEditTextR confirmpasswordContent;
    private Button confirmandlogin;
    private String telphone;

    /**
     * what 200 brings the JSON reply in obj and is judged by result.status. Parse errors are only
     * printed, so the user sees no toast in that case.
     */
    Handler hand =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result=String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson=json.getJSONObject("result");
                    boolean  statusJson=resultJson.getBoolean("status");
                    if(statusJson){
                        // On success every activity held by ScreenManager is popped, so the user
                        // does not land back on either reset step. The toast is shown after that.
                        ScreenManager.getScreenManager().popAllActivity();
                        Toast.makeText(getApplicationContext(), "重置密码成功！", Toast.LENGTH_SHORT).show();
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
            //获取两个密码框的输入并对其进行非空判断
            String passwordContentone=passwordContentFirst.GetValue();
            String confirpasswordContenttwo=confirmpasswordContent.GetValue();
            if(StringHelper.IsEmpty(passwordContentone) || StringHelper.IsEmpty(confirpasswordContenttwo)){
               confirmandlogin.setClickable(false);
                confirmandlogin.setBackground(getResources().getDrawable(R.drawable.etgray));
            }
            else{
                confirmandlogin.setClickable(true);
                confirmandlogin.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
            }
        }
    };

    /**
     * 第一步
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password_two);
        // Comes from the "telphone" extra set by UpdatePasswordOneActivity and is sent unchanged
        // with the new password.
        telphone=getIntent().getStringExtra("telphone");
        ActivityApplication.getInstance().addActivity(this);
        init();
        setIsNeedLogin(false);
    }

    /**
     * 第二步，取值，初始化操作
     */
    private void init() {
        allPage=(LinearLayout)findViewById(R.id.allPage);
        passwordContentFirst=(PasswordEditTextR) findViewById(R.id.passwordContentFirst);
        confirmpasswordContent=(PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
        confirmandlogin=(Button) findViewById(R.id.confirmandlogin);
        confirmandlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order: first field empty, length under 6, second field
                // empty, then mismatch. Only the first failing check shows a toast.
                String passwordone=passwordContentFirst.GetValue().trim();
                if(StringHelper.IsEmpty(passwordone)) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.warnpasswordone), Toast.LENGTH_LONG).show();
                }
                else if (passwordone.length() < 6)//判断密码长度小于6
                {
                    // The limit counts trimmed characters. For example, "abc12" (5) is rejected
                    // and "abc123" passes on.
                    Toast.makeText(getBaseContext(),getResources().getText(R.string.leastPasswordLength),Toast.LENGTH_SHORT).show();
                } else {
                    String passwordtwo = confirmpasswordContent.GetValue().trim();
                    if (StringHelper.IsEmpty(passwordtwo))
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.warnpasswordtwo), Toast.LENGTH_LONG).show();
                    else {
                        // Both values are trimmed before comparing, so " abc123" matches "abc123".
                        // The second field needs no separate length check because it must equal
                        // the first.
                        if (!passwordone.equals(passwordtwo)) {
                            Toast.makeText(getApplicationContext(), getResources().getText(R.string.differentPassword), Toast.LENGTH_LONG).show();
                        } else {
                            List<String> params1 = new ArrayList<String>();
                            params1.add("telephone:" + telphone);
                            // The new password is sent under the "code" parameter name, alongside
                            // the telephone.
                            params1.add("code:" + passwordone);
                            ThreadPoolUtils.execute(new HttpPostThread(hand,nethand, APIAdress.AuthClass, APIAdress.ChangePassByMobileMethod, params1));
                        }
                    }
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
        // Undoes the addActivity call from onCreate.
        ActivityApplication.getInstance().removeActivity(this);
    }
}
