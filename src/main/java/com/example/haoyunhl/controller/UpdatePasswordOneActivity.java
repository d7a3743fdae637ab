/*
 * Covers the first step of a password reset: the user proves ownership of a phone number with an
 * SMS code. contentwatcher filters the phone field to digits and enables the get-code button for a
 * valid number. Tapping that button starts the 60-second TimeCount and posts the number.
 * getCodeHand then stores the returned code, the target phone and the send time in LocalData.
 * Tapping next checks the entered code against those stored values and a five-minute window,
 * entirely on the device. On a match it opens UpdatePasswordTwoActivity with the phone number.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordOneActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout allPage;
    private EditText passwordContentOne;//验证码文本框
    private EditText telphoneOne;//手机号文本框
    private Button GetReCode;
    private Button registNext;//注册的提交按钮
    private ImageView arrow_top_l;
    /**
     * One timer per activity, created in init. It is started on each get-code tap and cancelled
     * when a request fails or verification succeeds.
     */
    private TimeCount timeCount;//计时器
    /**
     * Holds the number captured when the code was requested. Later edits to the phone field
     * therefore do not change what gets stored with the code.
     */
    private String codeTelphone;//验证码发往的手机号

    /**
     * 提交账号的消息处理器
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
                    boolean status=resultJson.getBoolean("status");
                    if(status){
                        timeCount.cancel();
                        GetReCode.setText(R.string.getcode);
                        GetReCode.setClickable(true);
                        GetReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
                        Intent intent=new Intent(getApplicationContext(),UpdatePasswordTwoActivity.class);
                        intent.putExtra("telphone",telphoneOne.getText().toString().trim());
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(),"验证码错误", Toast.LENGTH_LONG).show();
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

    /**
     * 获取验证码的消息处理器
     */
    Handler getCodeHand =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result=String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson=json.getJSONObject("result");
                    boolean status=resultJson.getBoolean("status");
                    if(status){
                        Toast.makeText(getApplicationContext(), "验证码已经发送，请稍等！", Toast.LENGTH_SHORT).show();
                        //存储
                        LocalData localData=  new LocalData();
                        // The three LocalData keys written here are the ones onClick reads back.
                        // Renaming any of them makes every later check fail with the
                        // incorrect-code toast.
                        localData.SaveData(getApplicationContext(),"validatecode",resultJson.getString("code"));
                        localData.SaveData(getApplicationContext(),"validatecodetelphone",codeTelphone);
                        // This pattern must stay identical to the one used for parsing in onClick.
                        // Otherwise parsing fails there and every code is treated as expired.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        localData.SaveData(getApplicationContext(),"validatecodetime",format.format(new Date()));
                    }
                    else{
                        // On a refused send the countdown is stopped and the button is restored at
                        // once, so the user can retry without waiting 60 seconds. The server's own
                        // "msg" text is shown.
                        timeCount.cancel();
                        GetReCode.setText(R.string.getcode);
                        GetReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
                        GetReCode.setClickable(true);
                        Toast.makeText(getApplicationContext(),resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if(msg.what==600){
                // A what of 600 also stops the countdown and unlocks the button before netError
                // runs.
                timeCount.cancel();
                GetReCode.setText(R.string.getcode);
                GetReCode.setClickable(true);
                netError();
            }

        }
    };

    /**
     * 验证码的倒计时
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish()
        {
            // Once the 60 seconds run out, the button is re-enabled with the retry label.
            // contentwatcher also recognises this label when deciding whether to restore the
            // orange background.
            GetReCode.setText("重新验证");
            GetReCode.setClickable(true);
            GetReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
        }
        @Override
        public void onTick(long millisUntilFinished)
        {
            // The button is disabled and greyed again on every tick, so it stays locked for the
            // whole countdown.
            GetReCode.setClickable(false);
            GetReCode.setBackground(getResources().getDrawable(R.drawable.etgray));
            // Integer division drops the fraction: for example, 42,700 ms remaining shows 42.
            GetReCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Attached only to the code field. It enables next when both the code and the phone
            // are non-empty, but edits to the phone field alone do not re-run this check.
            String inputContent=telphoneOne.getText().toString().trim();
            String codeTxt=passwordContentOne.getText().toString().trim();
            if(!StringHelper.IsEmpty(codeTxt) && !StringHelper.IsEmpty(inputContent)){
                Log.e("是否可输入","是");
                registNext.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
                registNext.setClickable(true);
            }
            else
            {
                Log.e("是否可输入","否");
                registNext.setBackground(getResources().getDrawable(R.drawable.etgray));
                registNext.setClickable(false);
            }
        }
    };

    private TextWatcher contentwatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Accepts 1 to 11 digits with a non-zero first digit. For example, "0" is cleared,
                // "138a" becomes "138", and a twelfth digit is dropped.
                Pattern p = Pattern.compile("([1-9]\\d{0,10})");//[1-9]开头的正整数
                Matcher m = p.matcher(s.toString());
                if (!m.matches())
                {
                    if (s.length() == 1) {
                        s.clear();
                    }
                    else {
                        // Only the last character is removed. Changing the Editable fires this
                        // watcher again, so pasted text like "12ab" loses one character per pass
                        // until it matches ("12").
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }

            String inputContent=s.toString();
            // StringHelper.isMobileNO decides whether the get-code button is usable. The orange
            // background is restored only when the label shows the idle or retry text, so a
            // running countdown stays grey.
            if(StringHelper.isMobileNO(inputContent)){
                GetReCode.setClickable(true);
                if(getResources().getText(R.string.getcode).equals(GetReCode.getText()) || "重新验证".equals(GetReCode.getText())){
                    GetReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
                }
            }
            else{
                GetReCode.setClickable(false);
                GetReCode.setBackground(getResources().getDrawable(R.drawable.etgray));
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
        setContentView(R.layout.activity_update_password_one);
        init();
        ActivityApplication.getInstance().addActivity(this);
        setIsNeedLogin(false);
    }

    /**
     * 第二步，取值，初始化操作
     */
    private void init() {

        allPage=(LinearLayout)findViewById(R.id.allPage);
        passwordContentOne=(EditText)findViewById(R.id.passwordContentOne);//验证码文本框
        telphoneOne=(EditText)findViewById(R.id.telphoneOne);//手机号文本框
        registNext=(Button)findViewById(R.id.registNext);//下一步
        registNext.setOnClickListener(this);
        // 60,000 ms total with a 1,000 ms interval gives one label update per second.
        timeCount = new TimeCount(60000, 1000);
        GetReCode=(Button)findViewById(R.id.GetReCode);//验证码
        GetReCode.setOnClickListener(this);
        telphoneOne.addTextChangedListener(contentwatcher);
        passwordContentOne.addTextChangedListener(watcher);
    }

    /**
     * 按钮的点击事件响应
     * @param view
     */
    @Override
    public void onClick(View view) {
        int mID = view.getId();
        String telphoneNumber=telphoneOne.getText().toString().trim();
        // An empty phone number stops both buttons here, before the switch on the view id.
        if(StringHelper.IsEmpty(telphoneNumber)){
            Toast.makeText(getApplicationContext(),"请输入手机号",Toast.LENGTH_LONG).show();
        }
        else {
            switch (mID) {
                case R.id.GetReCode://获取验证码的点击事件
                    // The timer starts before the request is sent, so the button locks
                    // immediately. getCodeHand unlocks it if the send fails.
                    timeCount.start();
                    codeTelphone=telphoneNumber;
                    List<String> params = new ArrayList<String>();
                    params.add("telephone:" + telphoneNumber);
                    // getCodeHand, not hand, receives this reply. That handler is what stores the
                    // code and timestamp used by the next-step check.
                    ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, nethand, APIAdress.MobileSmsClass, APIAdress.SendNoneValidCodeMethod, params));
                    break;
                case R.id.registNext://下一步即验证按钮的点击事件
                    String code=passwordContentOne.getText().toString().trim();
                    String telphoneValue=telphoneOne.getText().toString().trim();
                    if(StringHelper.IsEmpty(telphoneValue)){
                        Toast.makeText(getApplicationContext(), "请填写手机号！", Toast.LENGTH_SHORT).show();
                    }
                    else  if(StringHelper.IsEmpty(code)){
                        Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_LONG).show();
                    }
                    else{
                        LocalData localData=  new LocalData();
                        String vidCode= localData.GetStringData(getApplicationContext(),"validatecode");
                        String vidCodetime= localData.GetStringData(getApplicationContext(),"validatecodetime");
                        boolean authcode=false;
                        // Verification is done locally. It fails if no code was stored, or if the
                        // phone now in the field differs from the one the code was sent to.
                        if(StringHelper.IsEmpty(vidCode) || !telphoneValue.equals(localData.GetStringData(getApplicationContext(),"validatecodetelphone"))){
                            Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                        else if(vidCode.equals(code)){
                            if(!StringHelper.IsEmpty(vidCodetime)){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date s_date=null;
                                try {
                                    s_date = sdf.parse(vidCodetime);
                                    // Elapsed whole minutes, rounded down. Sent at 10:00:00 and
                                    // checked at 10:05:59 gives 5 (accepted); at 10:06:00 it gives
                                    // 6 (rejected). A missing or unparseable time leaves authcode
                                    // false.
                                    long timelong = (new Date().getTime() - s_date.getTime()) / (60 * 1000);
                                    if(timelong<=5){
                                        authcode=true;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A matching code that is outside the window, or has no readable send
                            // time, gets the expired-code toast.
                            if(!authcode){
                         		Toast.makeText(getApplicationContext(), "验证码时间过期了，请重新获取", Toast.LENGTH_SHORT).show();
                            }
                            else if(authcode){
                                // A successful check stops the countdown and resets the button
                                // before moving on, so returning to this screen shows the idle
                                // state.
                                timeCount.cancel();
                                GetReCode.setText(R.string.getcode);
                                GetReCode.setClickable(true);
                                GetReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
                                GetReCode.setClickable(true);
                                Intent intent=new Intent(getApplicationContext(),UpdatePasswordTwoActivity.class);
                                intent.putExtra("telphone",telphoneOne.getText().toString().trim());
                                startActivity(intent);
                            }
                            else{
                                Toast.makeText(getApplicationContext(), "验证码验证失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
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
