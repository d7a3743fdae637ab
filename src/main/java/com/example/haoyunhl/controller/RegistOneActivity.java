/*
 * Runs the first registration step, collecting a phone number and an SMS code. Tapping the
 * get-code button posts the number through the thread pool and starts a 60-second countdown.
 * getCodeHand then stores three LocalData values: the returned code, the number it was sent to,
 * and the send time. Tapping next checks the typed code and trimmed number against those stored
 * values and a five-minute window, all on the device. If they pass, it opens RegistTwoActivity
 * with the number. Two TextWatchers filter each field as it is typed and switch the two buttons
 * between clickable and greyed out.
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

public class RegistOneActivity extends BaseActivity implements View.OnClickListener{
	private EditText telphoneOne; //手机号
	private EditText passwordContentOne; //验证码
	private Button getReCode; //重新获取
	private Button registNext;
	private LinearLayout showAgreement;//显示协议文本
	private LinearLayout allPage;//全屏事件传递
	/**
	 * Started on each send request. Cancelled when the server refuses to send, or when the code is
	 * accepted.
	 */
	private TimeCount timeCount;//时间对象
	/**
	 * Captured when the request is made rather than when the response arrives. That way the stored
	 * number is the one the code went to, even if the field was edited while waiting.
	 */
	private String codeTelphone;//验证码发往的手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_one);
		allPage=(LinearLayout)findViewById(R.id.allPage);
		telphoneOne=(EditText)findViewById(R.id.telphoneOne);
		passwordContentOne = (EditText)findViewById(R.id.passwordContentOne);
		getReCode = (Button)findViewById(R.id.GetReCode);
		getReCode.setOnClickListener(this);
		registNext = (Button)findViewById(R.id.registNext);
		registNext.setOnClickListener(this);
		showAgreement = (LinearLayout)findViewById(R.id.showAgreement);
		showAgreement.setOnClickListener(this); //显示协议

		ActivityApplication.getInstance().addActivity(this);

		// 60000 ms in total, ticking every 1000 ms. onTick uses integer division, so 59999 ms
		// remaining shows as 59.
		timeCount=new TimeCount(60000,1000);//构造CountDownTimer对象
		//输入手机号的时候监听输入
		telphoneOne.addTextChangedListener(watcher);
		passwordContentOne.addTextChangedListener(contentwatcher);
		setIsNeedLogin(false);
	}
	
	 /**
	  * Runs on the main thread. what 200 carries the response body and 600 signals a network
	  * failure. On status true it saves the three keys that the registNext branch of onClick reads
	  * later. On false it stops the countdown and restores the button so the user can retry at
	  * once, then shows the server's msg.
	  */
	 Handler getCodeHand=new Handler(){
		    @Override
			public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==200){
				String result=String.valueOf(msg.obj);
				Log.i("调用结果", result);
				try {
					JSONObject json=new JSONObject(result);
					JSONObject resultJson=json.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status"); //获取检验结果
					if(true==statusJson){
						new LocalData().SaveData(getApplicationContext(), "validatecode",resultJson.getString("code")); //保存获取的验证码
						new LocalData().SaveData(getApplicationContext(), "validatecodetelphone",codeTelphone); //保存验证码发往的手机号
						// This pattern must match the one parsed in onClick. If they differ,
						// parsing fails and every code is reported as expired.
						SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						new LocalData().SaveData(getApplicationContext(), "validatecodetime",simpleDateFormat.format(new Date())); //保存获取验证码的时间
						Toast.makeText(getApplicationContext(), "验证码已经发送，请稍等！", Toast.LENGTH_SHORT).show();
					}else{
						timeCount.cancel();
						getReCode.setText(R.string.getcode);
						getReCode.setBackground(getResources().getDrawable(R.drawable.etorage));//设置按钮效果
						getReCode.setClickable(true);//设置可以点击
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what==600){
				netError();
			}
		    	
		    }
		};
	
	/**
	 * On a successful status it resets the countdown button and opens RegistTwoActivity with the
	 * trimmed number. On failure it shows a toast.
	 */
	Handler verHand=new Handler(){
	    @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==200){
				String result=String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					JSONObject resultJson=json.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status"); //获取检验结果
					if(true==statusJson){
						timeCount.cancel();
						getReCode.setText(R.string.getcode);
						getReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
						getReCode.setClickable(true);//设置可以点击
						Intent intent = new Intent(getApplicationContext(),RegistTwoActivity.class);
						intent.putExtra("telphone", telphoneOne.getText().toString().trim()); //加载手机号到下一个页面
						startActivity(intent);
					}else{
						Toast.makeText(getApplicationContext(), "验证码验证失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what==600){
				netError();
			}
			// Runs after every message code, including failures and unrecognised codes, so the
			// next button is always re-enabled after a request.
			canInput(); //服务请求完一定要开启按钮！！！！！
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.GetReCode:
			// Only emptiness is checked here. The phone watcher normally keeps this button
			// unclickable until StringHelper.isMobileNO accepts the number.
			String telphoneNumber=telphoneOne.getText().toString();
			if(null==telphoneNumber||telphoneNumber.isEmpty()){
				Toast.makeText(getApplicationContext(), "请填写手机号！", Toast.LENGTH_LONG).show();
			}else{
			codeTelphone=telphoneNumber;
			List<String> params= new ArrayList<String>();
			params.add("telephone:"+telphoneNumber);
			// Parameters are "key:value" strings. The countdown starts at once, without waiting
			// for the response.
			ThreadPoolUtils.execute(new HttpPostThread(getCodeHand,nethand,APIAdress.MobileSmsClass, APIAdress.SendValidCodeMethod,params));
			timeCount.start();
			}
			
			break;
			
			//进入另外一个页面来显示服务和使用条款
		case R.id.showAgreement:
			
			//显示协议
			Intent showintent = new Intent(getApplicationContext(),AgreementActivity.class);
			startActivity(showintent);
			break;
			
		case R.id.registNext: //验证验证码的正确性
			// The number is trimmed here, while the stored copy from the send branch was not. A
			// number sent with surrounding spaces will therefore not match.
			String telphoneNumber1=telphoneOne.getText().toString().trim();
			String code=passwordContentOne.getText().toString();
			if(null==telphoneNumber1||telphoneNumber1.isEmpty()){
				Toast.makeText(getApplicationContext(), "请填写手机号！", Toast.LENGTH_SHORT).show();
			}else if(null==code||code.isEmpty()){
				Toast.makeText(getApplicationContext(), "请填写验证码！", Toast.LENGTH_SHORT).show();
			}else{
				//校验手机验证码的正确性 
				String vidCode =new LocalData().GetStringData(getApplicationContext(), "validatecode"); //获取保存的校验码
				String vidCodetime = new LocalData().GetStringData(getApplicationContext(), "validatecodetime");//获取验证码的时间
				// Rejects the code if none is stored, if the code differs, or if the stored target
				// number differs from the field. break leaves the switch without navigating.
				if(StringHelper.IsEmpty(vidCode)||!vidCode.equals(code)||!telphoneNumber1.equals(new LocalData().GetStringData(getApplicationContext(), "validatecodetelphone"))) { //验证码须是发往该手机号的
					Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				boolean authcode=false;
				// Minutes are truncated by integer division. Sent at 10:00:00 and checked at
				// 10:05:59, the gap is 359999 ms, giving 5, so the code is accepted. At 10:06:00
				// it gives 6 and the code is expired. A missing or unparsable time leaves authcode
				// false and also counts as expired.
				if(!StringHelper.IsEmpty(vidCodetime)) { //判断验证码是否过期
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date s_date = sdf.parse(vidCodetime);
						if((new Date().getTime()- s_date.getTime())/(60*1000)<=5) { //验证码获取在5分钟之内的，才可以进入注册2的页面
							authcode=true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if(!authcode) {
					Toast.makeText(getApplicationContext(), "验证码时间过期了，请重新获取", Toast.LENGTH_SHORT).show();
					break;
				}
				if(authcode){
				// Stops the countdown and restores the button before leaving, so it is usable if
				// the user comes back to this screen.
				timeCount.cancel();
				getReCode.setText(R.string.getcode);
				getReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
				getReCode.setClickable(true);//设置可以点击
				Intent intent = new Intent(getApplicationContext(),RegistTwoActivity.class);
				intent.putExtra("telphone", telphoneOne.getText().toString().trim()); //加载手机号到下一个页面
				startActivity(intent);
				}else {
					Toast.makeText(getApplicationContext(), "验证码验证失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	//改变手机号的值，检测是否符合手机号的规则
	 private TextWatcher watcher = new TextWatcher() {  
	        
	        // 输入之前
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {}  
	        
	        //输入完之后
	        public void afterTextChanged(Editable s) {  
	    		// Allows at most 11 digits with no leading zero. On a mismatch it removes the last
	    		// character. Editing s inside afterTextChanged fires the watcher again, so bad
	    		// characters are stripped from the end until the text matches. For example, "0ab"
	    		// becomes "0a", then "0", then empty.
	    		if (s.length()> 0) {
	    			Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,10})");
	    			Matcher idNumMatcher = idNumPattern.matcher(s.toString());
	    			if (!idNumMatcher.matches()) {
	    				if (s.length() == 1) {
	    					s.clear();
	    				} else {
	    					s.delete(s.length() - 1, s.length());
	    				}
	    			}
	    		}
	    		String inputContent = s.toString();
	    		if(StringHelper.isMobileNO(inputContent)) {
	    			// Only re-enables the button when it shows the idle label or the finished
	    			// label. While the countdown shows "NN秒", a valid number does not re-enable
	    			// it.
	    			if(getResources().getText(R.string.getcode).equals(getReCode.getText())||"重新验证".equals(getReCode.getText())) {
	    			getReCode.setClickable(true);
					getReCode.setBackground(getResources().getDrawable(R.drawable.etorage));
	    			}
	    		}else {
	    			// An invalid number greys out and disables the button, even during a
	    			// countdown.
	    			getReCode.setClickable(false);
					getReCode.setBackground(getResources().getDrawable(R.drawable.etgray));
	    		}
	        }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}  
	    };
	    //改变手机号验证码的值
	    private TextWatcher contentwatcher = new TextWatcher() {  
	        
	        // 输入之前
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {}  
	        
	        //输入完之后
	        public void afterTextChanged(Editable s) {  
	    		// Allows 1 to 11 digits, trimmed from the end the same way as the phone field.
	    		if (s.length()> 0) {
	    			Pattern idNumPattern = Pattern.compile("(\\d{1,11})");
	    			Matcher idNumMatcher = idNumPattern.matcher(s.toString());
	    			if (!idNumMatcher.matches()) {
	    				if (s.length() == 1) {
	    					s.clear();
	    				} else {
	    					s.delete(s.length() - 1, s.length());
	    				}
	    			}
	    		}
	    		String inputContent = s.toString(); //手机号验证码
	    		// inputContent and codeTxt both come from the code field, so the next button
	    		// depends only on that field being non-empty. The phone field is not consulted.
	    		String codeTxt=passwordContentOne.getText().toString().trim(); //获取验证码输入框内容
	    		if(!StringHelper.IsEmpty(codeTxt)&&!StringHelper.IsEmpty(inputContent)) {
	    			canInput(); //如果验证码满足条件就开启注册按钮
	    		}else {
	    			cannotInput(); //关闭注册按钮
	    		}
	        }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}  
	    };
	    /**
	     * Changes both the look and the clickability, so the two always stay in step.
	     */
	    private void canInput() {
	    	registNext.setBackground(getResources().getDrawable(R.drawable.etbluesmall));//设置按钮效果
			registNext.setClickable(true);//设置可以点击
	    }
	    private void cannotInput()  {
	    	registNext.setBackground(getResources().getDrawable(R.drawable.etgray));//设置按钮效果
			registNext.setClickable(false);//设置不可点击
	    }
	/*定义一个倒计时的内部类*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
		// The phone watcher compares against this exact label to decide whether the button may be
		// re-enabled. Changing the text here without changing it there would leave the button
		// stuck.
		getReCode.setText("重新验证");
		getReCode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
		// Disabled again on every tick. onFinish is the only place in this class that re-enables
		// it while the countdown text is showing.
		getReCode.setClickable(false);
		getReCode.setText(millisUntilFinished /1000 +"秒");
		}
	}

}
