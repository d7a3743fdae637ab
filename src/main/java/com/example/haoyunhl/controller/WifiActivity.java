/*
 * Shows a device's current Wi-Fi password and lets the user set a new one for a ship. Each
 * onResume creates the NetSdk instance and a fresh config object, binds the views, then reads the
 * device config on a pool thread and shows the stored password on the UI thread. Saving validates
 * both fields and writes the device config on a pool thread. Only if that write succeeds is the
 * new password posted to the server, and the hand handler reads the reply.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;
import com.dranelin.NetSdk;
import com.dranelin.SDK_CONFIG_WIFI_PASSWD;
import com.dranelin.SDK_CONFIG_WIFI_SSID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiActivity extends BaseActivity {
	private String accessToken;
	private NetSdk mNetSdk = null;
	/**
	 * Login handle passed to every NetSdk get and set call; it is 0 when the intent has no
	 * mloginid extra.
	 */
	private long mloginid;
	
	private PasswordEditTextR passwordContentFirst;
	private PasswordEditTextR confirmpasswordContent;
	private Button confirmandlogin;
	private SDK_CONFIG_WIFI_PASSWD config_password;  //wifi密码
	private SDK_CONFIG_WIFI_SSID config_ssid;  //wifi账号
	private TextView oldpassword;
	/**
	 * 用于接收船的ID
	 */
	private String shipId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		// 接收传递过来的信息
		Intent intent = getIntent();
		mloginid = intent.getLongExtra("mloginid", 0);
		// Read under the key shipid; it is sent to the server as ship_id and passed to
		// BoatManageActivity under the key shipId.
		shipId=intent.getStringExtra("shipid");
		Log.e("wifi mloginid", String.valueOf(mloginid));
		
		
	}

	protected void onResume() {
		super.onResume();
		// init must come first because initView's save button and the read below both use mNetSdk
		// and config_password; initView also binds oldpassword before the UI step below can write
		// to it.
		init();
		initView();
		// Reads the device's Wi-Fi password config into config_password off the main thread (the
		// device may be slow); the same type code is used for the write on save.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				// The SDK's success flag is only logged; the UI step runs either way, reading
				// whatever the fresh config object holds.
				Log.e("getDevResult", String.valueOf(mNetSdk.H264DVRGetDevConfig(mloginid, 238L, 238,
						config_password, 10000)));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("config_password是否为空", String.valueOf(config_password== null));
						Log.e("原始密码", String.valueOf(config_password.strWifiPasswd != null));
						if (config_password.strWifiPasswd!=null) {
							oldpassword.setText(config_password.strWifiPasswd);
						}
					}
				});
			}
		});
		

	}

	private void initView() {
		// 取出保存的accessToken
		accessToken = getAccessToken();
		//获取WIFI 密码控件
		
		passwordContentFirst=(PasswordEditTextR) findViewById(R.id.passwordContentFirst);
		confirmpasswordContent=(PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
		confirmandlogin=(Button) findViewById(R.id.confirmandlogin);
		confirmandlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Inputs are trimmed, then checked in order: first field empty, first field under
				// 8 characters, second field empty, the two differ. Each failure shakes the field,
				// shows a toast and returns before any write, so "  abc1234 " trims to 7
				// characters and stops at the length check.
				String passwordone=passwordContentFirst.GetValue().trim();
				if (StringHelper.IsEmpty(passwordone)) {
					passwordContentFirst.startAnimation(PasswordEditTextR.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "请设置wifi密码!", Toast.LENGTH_LONG).show();
					return;
				}else if (passwordone.length()<8) {
					passwordContentFirst.startAnimation(PasswordEditTextR.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "wifi密码长度必须大于8位！", Toast.LENGTH_LONG).show();
					return;
				}
				String passwordtwo =confirmpasswordContent.GetValue().trim();
				if (StringHelper.IsEmpty(passwordtwo)) {
					confirmpasswordContent.startAnimation(PasswordEditTextR.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "请输入wifi确认密码！", Toast.LENGTH_LONG).show();
					return;
				}else  if (StringHelper.IsEmpty(passwordtwo)) {
					confirmpasswordContent.startAnimation(PasswordEditTextR.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "wifi密码长度必须大于8位！", Toast.LENGTH_LONG).show();
					return;
				}else if (!passwordone.equals(passwordtwo)) {
					passwordContentFirst.startAnimation(PasswordEditTextR.shakeAnimation(7));
					confirmpasswordContent.startAnimation(PasswordEditTextR.shakeAnimation(7));
					Toast.makeText(getApplicationContext(), "两次密码输入不一致！", Toast.LENGTH_LONG).show();
					return;
				}
				//设置密码
				config_password.strWifiPasswd=passwordone;
				// The device is updated first, off the main thread; only a password the device
				// took is sent to the server.
				ThreadPoolUtils.execute(new Runnable() {
					@Override
					public void run() {
						// A false return means the device did not take the config; the toast goes
						// through runOnUiThread because this is a pool thread, and the server is
						// never contacted.
						if (!mNetSdk.H264DVRSetDevConfig(mloginid, 238L, 238, config_password, 10000)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "更新密码失败！", Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新SDK密码后更改后台服务器的密码
						List<String> params=new ArrayList<String>();
						params.add("access_token:" + accessToken);
						params.add("ship_id:" + shipId);
						params.add("new_pass:" + passwordone);
						// Each parameter is one key:value string; hand, below, handles what 200
						// with the JSON text in obj, or 600 for a network error.
						ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.MonitorClass, APIAdress.ChangeWifiPassword, params));
					}
				});
			}
		});
		
		oldpassword=(TextView) findViewById(R.id.oldpassword);
		
	}

	/**
	 * Created as a field on the main thread, so its messages are handled on the UI thread. For
	 * what 200 it expects JSON like {"result":{"status":true}}; true shows success, opens
	 * BoatManageActivity and finishes this screen, and false shows a failure toast. Bad JSON or
	 * missing keys are only printed, and other what values are ignored.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultObject = jsonObject
							.getJSONObject("result");
					boolean statusJson = resultObject.getBoolean("status");
					if (statusJson) {
						Toast.makeText(getApplicationContext(),
								"更新密码成功！", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(getApplicationContext(),
								BoatManageActivity.class);
						intent.putExtra("shipId", shipId);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								"更新密码失败！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				// netError comes from the base class.
				netError();
			}
		}

	};
	private void init() {
		// Builds the SDK instance from the device id and server address, then an empty password
		// config; since this runs on every resume, any value read or typed before is dropped.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = getDeviceId(tm);
		Log.e("NetSdk -> mac", String.valueOf(deviceId));
		// 初始化SDK
		mNetSdk = NetSdk.getInstance(1000,
				APIAdress.ServerIp, deviceId);
		// 声明wifi密码
		config_password = new SDK_CONFIG_WIFI_PASSWD();

	}

	//获取wifi账号
	private void getSSId() {
		// Reads the SSID config into a new config_ssid and logs the SSID or the failure.
		Log.e("wifi 获取SSID", "开始获取ssid");
		config_ssid = new SDK_CONFIG_WIFI_SSID();
		boolean result = mNetSdk.H264DVRGetDevConfig(mloginid, 237L, 237,
				config_ssid, 10000);
		if (result) {
			Log.v("wifi 获取SSID", config_ssid.strWifiSSID);
		} else {
			Log.v("wifi 获取SSID", "获取失败");
		}
	}
	private void updateSSID() {
		// Needs getSSId to have run first, since it writes into config_ssid; the SDK's return
		// value is not checked.
		Log.e("wifi 更新SSID", "开始更新ssid");
		config_ssid.strWifiSSID="exampleShiYanShi";
		String sdkConfigType = Integer.toString(237);
		Log.v("SdkConfigType", sdkConfigType);
		mNetSdk.H264DVRSetDevConfig(mloginid, 237L, 237, config_ssid, 10000);
		
	}
}
