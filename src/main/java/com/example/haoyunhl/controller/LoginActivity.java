/*
 * Signs the user in with a mobile number and password, saves the returned token and account data,
 * and then fetches the full profile. Login_OK checks the fields and posts them on a pooled
 * HttpPostThread whose reply reaches hand. hand saves the token fields, login time, username and
 * the MD5 code of the password through LocalData, then posts the token to the user-info method
 * with userhand as receiver. userhand inserts or updates the profile in UserInfoDatabase and
 * closes the screen. Each back path shown returns to FrameActivity with the session page set to 0.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.model.UserModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.GlobalSession;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditText;
import com.example.haoyunhl.widget.PictureEditText;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private PictureEditText mLogin_user;	
	private PasswordEditText mLogin_password;	
	private TextView mLogin_OK;	
	private TextView mLogin_zhaohuimima;
	private TextView mLogin_zhuce;
	private ImageView mLogin_back;
	private ImageView backgoundImage;
	private RelativeLayout allPage;
	private TimeCount timeCount;
	
	private long exitTime = 0;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsNeedLogin(false);
		// requestWindowFeature must come before setContentView, because requesting a feature after
		// content is added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_login);
		initView();
	}
	private ImageView exelogo;
	/**
	 * 
	 * @Title: initView 
	 * @Description: 初始化页面
	 */
	private void initView() {
		allPage=(RelativeLayout)findViewById(R.id.allPage);
		mLogin_back = (ImageView) findViewById(R.id.Login_back);
		mLogin_user = (PictureEditText) findViewById(R.id.Login_userT);
		//手机号输入限制
		mLogin_user.setTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Limits the phone field to a digit string that starts with 1–9 and is at most
				// eleven characters long. An edit that breaks the pattern loses its last
				// character, e.g. a leading "0" is cleared and a twelfth digit is dropped.
				if(s.length()>0){
					Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,10})");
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
		mLogin_password = (PasswordEditText) findViewById(R.id.Login_password);
		mLogin_OK = (TextView) findViewById(R.id.Login_OK);
		mLogin_zhaohuimima = (TextView) findViewById(R.id.Login_zhaohuimima);
		mLogin_zhuce = (TextView) findViewById(R.id.Login_reg);
		backgoundImage = (ImageView) findViewById(R.id.backgoundImage);
		mainContent=(LinearLayout)findViewById(R.id.mainContent);
		exelogo=(ImageView) findViewById(R.id.exelogo);
				
		mLogin_back.setOnClickListener(this);
		mLogin_OK.setOnClickListener(this);
		mLogin_zhaohuimima.setOnClickListener(this);
		mLogin_zhuce.setOnClickListener(this);
		// The background is decoded through readBitMap so its reduced-memory options apply.
		backgoundImage.setImageBitmap(readBitMap(getApplicationContext(), R.drawable.bg169));
		
		WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
		
		int height = wm.getDefaultDisplay().getHeight();
			int width = wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * 
	 * @Title: readBitMap 
	 * @Description: 大量加载图片解决oom的办法
	 * @return
	 */
	private Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves the
		// bitmap's memory. inPurgeable and inInputShareable only take effect on releases before
		// Lollipop.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回
		case R.id.Login_back:
			// Empties the ScreenManager stack and resets nowpage before returning to
			// FrameActivity. FLAG_ACTIVITY_CLEAR_TOP reuses a running FrameActivity and finishes
			// the activities above it.
			ScreenManager.getScreenManager().popAllActivity();
			((GlobalSession)getApplication()).setNowpage(0);
			Intent intent = new Intent(
					getApplicationContext(),
					FrameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		//确定登陆
		case R.id.Login_OK:
			
			//获取用户名
			String user = mLogin_user.GetValue();
			//获取密码
			String password = mLogin_password.GetValue();
			//判断输入用户名是否为空和密码是否为空
			int auth = 0;
			// auth records which fields are empty: 0 neither, 1 user only, 2 password only, 3
			// both. For example, an empty user and an empty password first set 1 and then 3.
			if (StringHelper.IsEmpty(user)) {
				auth = 1;
			}
			// There are no braces, so the whole if/else below is this if's body, and auth changes
			// here only when the password is empty.
			if (StringHelper.IsEmpty(password))
				if (auth == 1){
					auth = 3;
				}else{
					auth = 2;
				}
			switch (auth) {
			case 1:
				mLogin_user.SetShake();
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mLogin_password.Shake();
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				mLogin_user.SetShake();
				mLogin_password.Shake();
				Toast.makeText(getApplicationContext(), "手机号和密码不能为空",	Toast.LENGTH_SHORT).show();
				break;
			default:
				// Reached only with auth 0; the credentials and client identifiers are sent as
				// "name:value" pairs, and the reply arrives at hand.
				List<String> params = new ArrayList<String>();
				params.add("username:"+user);
				params.add("password:"+password);
				params.add("client_id:appclient");
				params.add("client_secret:appsecret");
				ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,APIAdress.AuthClass,APIAdress.LoginMethod,params));
				break;
			}
			
			break;
		//注册
		case R.id.Login_reg:
			Intent intent2 = new Intent(this, RegistOneActivity.class);
			startActivity(intent2);
			break;
		//修改密码
		case R.id.Login_zhaohuimima:
			Intent intent1 = new Intent(this, UpdatePasswordOneActivity.class);
			startActivity(intent1);
			break;
		 
		default:

			break;
		}
	}
	
	/* (非 Javadoc) 
	* <p>Title: onBackPressed</p> 
	* <p>Description: 按返回键监听</p>  
	*/
	
	@Override
	public void onBackPressed() {
		
		((GlobalSession)getApplication()).setNowpage(0);
		// Unlike Login_back, this neither empties ScreenManager nor sets CLEAR_TOP, but it does
		// finish this activity.
		Intent intent = new Intent(
				getApplicationContext(),
				FrameActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 
	 * @Title: setKeyboardStatus 
	 * @Description: 判断显示键盘样式
	 */
	public void setKeyboardStatus(){
		Log.e("调用","调用");
		InputMethodManager imm = (InputMethodManager) getBaseContext()  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
	// The InputMethodManager's isActive result decides whether isUpload shifts the page up.
	if (imm.isActive()) {  
		isUpload(true);
	}else{
		isUpload(false);
	}
	}
	
	/**
	 * 
	 * @Title: isUpload 
	 * @Description: 根据系统状态变化键盘样式
	 * @param isupload
	 */
	public void isUpload(boolean isupload){
		// true lifts allPage with a top margin of -300 pixels and false restores zero margins; the
		// params are reassigned so the change takes effect.
		if(isupload){
			RelativeLayout.LayoutParams newparameters=(RelativeLayout.LayoutParams)allPage.getLayoutParams();
		    newparameters.setMargins(0, -300, 0, 0);
		    allPage.setLayoutParams(newparameters);
		}else{
			RelativeLayout.LayoutParams newparameters=(RelativeLayout.LayoutParams)allPage.getLayoutParams();
		    newparameters.setMargins(0, 0, 0, 0);
		    allPage.setLayoutParams(newparameters);
		}
	}
	
	/* (非 Javadoc) 
    * <p>Title: onKeyDown</p> 
    * <p>Description: 返回键回到首页</p> 
    * @return 
    * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 
    */
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    // Only the first key-down of a back press is handled, so holding the key does not start
    // FrameActivity repeatedly; repeats and other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		ScreenManager.getScreenManager().popAllActivity();
		((GlobalSession)getApplication()).setNowpage(0);
		Intent intent = new Intent(getApplicationContext(),FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        return true;
    }else{
    return super.onKeyDown(keyCode, event);
    }
    }
	/**
	 * 按完请求完成后用的时间显示
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mLogin_OK.setText("登  录");
			mLogin_OK.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mLogin_OK.setText("登录中.....");
			mLogin_OK.setEnabled(false);
		}
	}
	
	private LinearLayout mainContent;
	
	/**
	 * Receives the user-info reply that hand requests, using the same what codes as hand.
	 */
	Handler userhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result=String.valueOf(msg.obj);
				try{
					JSONObject jsonObject=new JSONObject(result);
					JSONObject resultJson=jsonObject.getJSONObject("result");
    				boolean statusJson=resultJson.getBoolean("status");
    				if(statusJson){		
						  
    					// The profile comes from result.user, and its id decides between update
    					// and insert, so a returning user's stored row is updated instead of
    					// inserted again.
    					UserInfoModel userModel=JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"),UserInfoModel.class);
						
    					UserInfoDatabase userInfoDatabase=new UserInfoDatabase(getApplicationContext());
    					boolean isExist=userInfoDatabase.Exist(userModel.getId());
    					if(isExist){
    						userInfoDatabase.update(userModel);
    					}else{
    						userInfoDatabase.Insert(userModel);
    					}
    					LoginActivity.this.finish();
					}else{
						// The failure text here is read from the top-level msg key, not from
						// result as in hand.
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
	Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Handles the login reply; on success it saves the credentials and chains the
				// user-info request.
				if (msg.what == 200) {
					String result=String.valueOf(msg.obj);
					try{
						JSONObject jsonObject=new JSONObject(result);
						JSONObject resultJson=jsonObject.getJSONObject("result");
	    				boolean statusJson=resultJson.getBoolean("status");
	    				if(statusJson){		    					
							// The UserModel is built from result.data and the token from
							// result.token. A missing key jumps to the catch, and any values
							// already saved stay in place.
							UserModel userModel=JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"),UserModel.class);
							JSONObject tokenresultJson=resultJson.getJSONObject("token");
							//把授权跟用户信息保存起来
							new LocalData().SaveData(getApplicationContext(), "accesstoken", tokenresultJson.getString("access_token"));
							new LocalData().SaveData(getApplicationContext(), "expires_in", tokenresultJson.getString("expires_in"));
							new LocalData().SaveData(getApplicationContext(), "refresh_token", tokenresultJson.getString("refresh_token"));
							
							new LocalData().SaveData(getApplicationContext(), "id", userModel.getId());
							new LocalData().SaveData(getApplicationContext(), "mobile", userModel.getMobile());
							
							// The login time is stored in yyyy-MM-dd HH:mm:ss form in the device's
							// default time zone.
							SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
							new LocalData().SaveData(getApplicationContext(), "createDate", df.format(new Date()));
							// Username and password are read from the fields again when the reply
							// arrives, so any edit made while the request was pending is what gets
							// stored.
							new LocalData().SaveData(getApplicationContext(), "username", mLogin_user.GetValue());
							new LocalData().SaveData(getApplicationContext(), "password", new MD5().GetMD5Code(mLogin_password.GetValue()));
							List<String> params = new ArrayList<String>();
							params.add("access_token:"+tokenresultJson.getString("access_token"));
							 // userhand receives the profile, and returning here skips the
							 // button-label reset below.
							 ThreadPoolUtils.execute(new HttpPostThread(userhand, nethand,APIAdress.UserClass,APIAdress.GetUserInfoMethod,params));
							return;
						}else{
							mLogin_user.SetShake();
							mLogin_password.Shake();
							Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				    
				} else if (msg.what == 600) {
					netError();
				}
				// Runs after a failed status, a parse exception, a network error or any other what
				// code, and restores the button label.
				mLogin_OK.setText("登  录");
			}
		};
	
}
