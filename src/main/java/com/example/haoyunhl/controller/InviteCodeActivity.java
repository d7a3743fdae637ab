/*
 * Lets the user replace a boat's invite code. The boat id and the current code arrive through the
 * launching Intent, and two digit-only fields collect the new code. submit checks both entries and
 * then posts the old and new codes with the access token on a pooled HttpPostThread. The reply
 * reaches the hand Handler, which shows either successView or failView with the server message.
 * initView must run before initData, because initData writes into oldpassword.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.NumberPasswordEditTextR;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

	private Button updateInvitecode;//确定按钮
	private TextView oldpassword;//原密码
	private NumberPasswordEditTextR passwordContentFirst;//第一次新密码输入
	private NumberPasswordEditTextR confirmpasswordContent;//第二次密码输入
	private RelativeLayout successView;
	private Button successConfirmBoat;
	private RelativeLayout failView;
	private Button failConfirmBt;
	private TextView errorInvideText;//错误信息
	
	
	/**
	 * Read from the Intent extra "boatId" in initData and sent as ship_id; it is null when the
	 * extra is absent.
	 */
	private String boatId;
	private String shipName;
	/**
	 * Current code from the Intent, shown in oldpassword and sent as old_code.
	 */
	private String invitecode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_code);
		initView();
		initData();
	}

	/**
	 * 
	 * @Title: initView 
	 * @Description: 初始化页面
	 */
	private void initView() {
		updateInvitecode=(Button)findViewById(R.id.updateInvitecode);
		updateInvitecode.setOnClickListener(this);
		oldpassword=(TextView)findViewById(R.id.oldpassword);
		passwordContentFirst=(NumberPasswordEditTextR)findViewById(R.id.passwordContentFirst);
		passwordContentFirst.setTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged fires after every edit, so any edit that breaks the
				// up-to-eight-digits pattern loses its last character, e.g. "12345678" plus a
				// typed "9" is trimmed back to "12345678". Editing s re-enters this watcher, but
				// the shortened text then matches, so it stops there.
				if(s.length()>0){
					Pattern idNumPattern = Pattern.compile("(\\d{0,8})");
					Matcher idNumMatcher = idNumPattern.matcher(s.toString());
					if(!idNumMatcher.matches()){  
						if(s.length()==1){  
			                s.clear(); 
			            }else{  
			                s.delete(s.length()-1, s.length()); 
			            }      
		            }   
				}
			}
			
		});
		confirmpasswordContent=(NumberPasswordEditTextR)findViewById(R.id.confirmpasswordContent);
		confirmpasswordContent.setTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same filter as the first field, applied on its own to the confirmation entry.
				if(s.length()>0){
					Pattern idNumPattern = Pattern.compile("(\\d{0,8})");
					Matcher idNumMatcher = idNumPattern.matcher(s.toString());
					if(!idNumMatcher.matches()){  
						if(s.length()==1){  
			                s.clear(); 
			            }else{  
			                s.delete(s.length()-1, s.length()); 
			            }      
		            }   
				}
			}
			
		});
		
		successView=(RelativeLayout)this.findViewById(R.id.successView);
		successConfirmBoat=(Button)this.findViewById(R.id.successConfirmBoat);
		successConfirmBoat.setOnClickListener(this);
		failView=(RelativeLayout)this.findViewById(R.id.failView);
		failConfirmBt=(Button)this.findViewById(R.id.failConfirmBt);
		failConfirmBt.setOnClickListener(this);
		
		errorInvideText=(TextView)this.findViewById(R.id.errorInvideText);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		//确定
		case R.id.updateInvitecode:
			this.submit();
			break;

		case R.id.successConfirmBoat:
			this.finish();
			break;
		case R.id.failConfirmBt:
			failView.setVisibility(View.GONE);
			// Clearing both entries after a failure makes the user type the new code twice again.
			passwordContentFirst.SetValue("");
			confirmpasswordContent.SetValue("");
			break;
		default:
			break;
		}
		
	}

	/**
	 * 
	 * @Title: initData 
	 * @Description: 加载数据
	 */
	private void initData() {
		Intent intent=getIntent();
		boatId=intent.getStringExtra("boatId");
		invitecode=intent.getStringExtra("invitecode");
		oldpassword.setText(invitecode);
	}

	
	/**
	 * 
	 * @Title: submit 
	 * @Description: 提交
	 */
	private void submit(){
		Log.e("提交","提交");
		
			//获取写入密码
			String passwordone=passwordContentFirst.GetValue().trim();
			if(StringHelper.IsEmpty(passwordone)){//密码不能为空
				Toast.makeText(getApplicationContext(),"请设置邀请码", Toast.LENGTH_LONG).show();
			}else{
				// The typing filter allows zero to eight digits, but this requires exactly eight,
				// so "1234567" passes the filter yet is rejected here.
				Pattern idNumPattern = Pattern.compile("(\\d{8})");
				Matcher idNumMatcher = idNumPattern.matcher(passwordone);
				if(!idNumMatcher.matches()){  
					 Toast.makeText(getApplicationContext(),"邀请码必须为8位数字", Toast.LENGTH_LONG).show();
	            } else {
					//获取第二次输入密码
					String passwordtwo=confirmpasswordContent.GetValue().trim();
					if(StringHelper.IsEmpty(passwordtwo)){//密码不能为空
						Toast.makeText(getApplicationContext(),"请输入确认邀请码", Toast.LENGTH_LONG).show();
					}else{
						Matcher idNumMatcher2 = idNumPattern.matcher(passwordtwo);
		            if(!idNumMatcher2.matches()){  
	                Toast.makeText(getApplicationContext(),"邀请码必须为8位数字", Toast.LENGTH_LONG).show();
		            }else{
						// Reached only when both entries are exactly eight digits, and the request
						// is sent only when the two are equal.
						if(!passwordone.equals(passwordtwo)){//密码不一致
							Toast.makeText(getApplicationContext(),"两次邀请码输入不一致！", Toast.LENGTH_LONG).show();
						}else{
							//提交修改邀请码
							List<String> params1 = new ArrayList<String>();
							// Parameters are "name:value" strings; hand receives the reply and the
							// inherited nethand is passed alongside it.
							params1.add("access_token:"+this.getAccessToken());
							params1.add("ship_id:"+boatId);
							params1.add("old_code:"+invitecode);
							params1.add("new_code:"+passwordone);
						    ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,APIAdress.MonitorClass,APIAdress.ChangeInviteCode,params1));
						}
		              }
	              }
	          }
	  }

	}
	
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 200 carries the response text in obj and 600 goes to netError; other codes are
			// ignored.
			if (msg.what == 200) {
				String result=String.valueOf(msg.obj);
				Log.i("结果",result);
				try{
					JSONObject jsonObject=new JSONObject(result);
					JSONObject resultJson=jsonObject.getJSONObject("result");
    				boolean statusJson=resultJson.getBoolean("status");
    				// A false status copies result.msg into errorInvideText before failView is
    				// shown; a missing key only prints a stack trace, so neither panel appears.
    				if(statusJson){
    					successView.setVisibility(View.VISIBLE);
					}else{
						errorInvideText.setText(resultJson.getString("msg"));
						failView.setVisibility(View.VISIBLE);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			    
			} else if (msg.what == 600) {
				netError();
			}
		}
	};

	
	
}
