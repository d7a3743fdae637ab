/*
 * Base activity that gives subclasses shared slide transitions, a tinted status bar, a login
 * redirect and helpers for network errors, the device id and the access token. onCreate registers
 * the activity with ScreenManager and onDestroy removes it, so the two calls must stay paired.
 * Each onResume re-tints the status bar and, when isNeedLogin is true and no username is stored in
 * LocalData, starts LoginActivity. The hand handler stores a timestamp for a successful login
 * reply and re-saves the stored credentials, and nethand shows a timeout toast for code 600.
 */
package com.example.haoyunhl.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.haoyunhl.controller.LoginActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.UserModel;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * Holds the access_token from the last login reply that hand accepted.
     */
    private String tempToken;
    /**
     * Defaults to true, so every subclass redirects to login on resume unless it calls
     * setIsNeedLogin(false) before its first onResume, for example in onCreate.
     */
    private boolean isNeedLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation for this screen; finish plays the mirrored push_right pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 沉浸式状态栏
        setCategorybarStatus();
        // 登录判断
        setLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }

    public void setIsNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public Handler nethand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Expects a reply shaped like
            // {"result":{"status":true,"data":{...},"token":{"access_token":"..."}}}. A false
            // status does nothing, and malformed JSON is only logged.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        UserModel UserModels = JsonHelper.fromJsonToJava(
                                resultJson.getJSONObject("data"), UserModel.class);
                        JSONObject tokenresultJson = resultJson
                                .getJSONObject("token");
                        tempToken = tokenresultJson.getString("access_token");
                        // 保存当前时间戳到本地
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");// 设置日期格式
                        new LocalData().SaveData(getApplicationContext(),
                                "createDate", df.format(new Date()));

                        // 得到登录的用户名和密码
                        String username = new LocalData().GetStringData(
                                getApplicationContext(), "username");
                        String password = new LocalData().GetStringData(
                                getApplicationContext(), "password");

                        new LocalData().SaveData(getApplicationContext(),
                                "username", username);
                        new LocalData().SaveData(getApplicationContext(),
                                "password", password);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    Handler errorhand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 设备id；没有 READ_PHONE_STATE 权限时为 null。
     */
    protected String getDeviceId(TelephonyManager tm) {
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the same timeout toast as nethand, for callers that detect a failure themselves.
     */
    public void netError() {
        Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 获得状态栏的高度
     *
     * @return
     */
    private int getStatusHeight() {
        // The visible display frame starts just below the status bar, so its top y is used as the
        // bar's height in pixels.
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        return localRect.top;
    }

    /**
     * 沉浸状态栏（4.4以上系统有效）
     */
    private void setCategorybarStatus() {

        // 4.4版本及以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);

        }

        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        // 设置状态栏颜色
        mTintManager.setStatusBarTintResource(R.color.actionbar_color);// 通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only this one flag bit and leaves the other window flags as they are;
        // setAttributes then applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 获取AccessToken
     */
    protected String getAccessToken() {
        String keyStr = "YOUR_KEY";
        String userid = new LocalData().GetStringData(getApplicationContext(),
                "id");
        String useridresult = userid;
        // Ids shorter than 10 characters are padded with '*' up to 10 and then get "456" appended,
        // so "1234" becomes "1234******456" and an empty id becomes "**********456"; ids of 10 or
        // more characters are used unchanged.
        int useridLength = useridresult.length();
        if (useridLength < 10) {
            int othermi = 10 - useridLength;
            for (int i = 0; i < othermi; i++) {
                useridresult += "*";
            }
            useridresult += "456";
        }

        // 用户名加密
        Crypt crypt = new Crypt(keyStr);
        // If encrypt throws, this stays null and the returned token then holds the text "null" in
        // its place.
        String useridencode = null;
        try {
            useridencode = crypt.encrypt(useridresult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", useridresult);
        // 时间加密
        String timeinput = System.currentTimeMillis() + "";
        String timeencode = null;
        try {
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.e("时间加密前", timeinput);

        // md5加密
        MD5 md5 = new MD5();
        // The MD5 input uses the unpadded userid, not useridresult; for id "1234" it is "1234",
        // then the time text, then the fixed suffix.
        String md5input = userid + timeinput + "haoyunhl";
        String md5result = md5.GetMD5Code(md5input);
        // The token is the encrypted id, then the encrypted time, then the MD5 string, joined with
        // no separator.
        return useridencode + timeencode + md5result;
    }

    private void setLogin() {
        String username = new LocalData().GetStringData(getApplicationContext(),
                "username");
        // Redirects only when the stored username is empty (GetStringData gives "" for a missing
        // key) and this screen has not opted out; the current activity stays open beneath
        // LoginActivity.
        if (StringHelper.IsEmpty(username) && this.isNeedLogin) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    }


}
