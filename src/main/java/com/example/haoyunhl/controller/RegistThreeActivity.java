/*
 * Runs the last registration step. On creation it fetches the business-type list and stores any
 * ids not already in BusinessTypeDatabase. The user picks an identity with two radio buttons,
 * which set BussinessTypeValue to 1 or 2. Confirming posts the mobile number and password received
 * in the intent, the business type and the client credentials. regHand then closes every activity
 * through ScreenManager on success. LoginHand and userhand form a chain: a login response saves
 * the user and stored values, then requests user info with the access token, and userhand saves
 * that info and closes all activities.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.BusinessTypeModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.model.UserModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpGetThread;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.ToastShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistThreeActivity extends BaseActivity{
    private RadioGroup businessTypeGroup;//单选框
	private Button confirmAndLogin; //确定信息对象
	private RadioButton chuanzhu,huozhu;
	private LinearLayout allPage;//全屏事件传递
	/**
	 * Read from the "telphone" extra passed in by the earlier step.
	 */
	private String telphone;//电话
	/**
	 * Read from the "password" extra and sent unchanged in the register request.
	 */
	private String password;//密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_three);
		businessTypeGroup=(RadioGroup)findViewById(R.id.BusinessTypeGroup);
	    confirmAndLogin=(Button)findViewById(R.id.confirmAndLogin);
		chuanzhu=(RadioButton)findViewById(R.id.chuanzhu);
		huozhu=(RadioButton)findViewById(R.id.huozhu);
		ActivityApplication.getInstance().addActivity(this);
		// The request runs on the thread pool. Its result reaches identityHand on the main thread
		// later, so the radio buttons do not wait for it.
		getIdentity(); //获取身份类
		Intent intent = getIntent();
		telphone=intent.getStringExtra("telphone");
		password=intent.getStringExtra("password");
		Log.e("手机号", telphone);
		confirmAndLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			   //注册操作
				if(BussinessTypeValue==0) {
					Toast.makeText(RegistThreeActivity.this, "请选择身份", Toast.LENGTH_SHORT).show();
				}else {
					List<String> params= new ArrayList<String>();
					params.add("mobile:"+telphone);
					params.add("password:"+password);
					params.add("business_type:"+BussinessTypeValue);
					params.add("client_id:YOUR_CLIENT_ID");
					params.add("client_secret:YOUR_CLIENT_SECRET");
					// regHand is the only handler given for this request.
					ThreadPoolUtils.execute(new HttpPostThread(regHand,APIAdress.AuthClass, APIAdress.RegisterMethod,params));
				}
			}
		});
		businessTypeGroup.setOnCheckedChangeListener(mChangeRadio);
		allPage=(LinearLayout)findViewById(R.id.allPage);
		setIsNeedLogin(false);//不需要检查登录
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityApplication.getInstance().removeActivity(this);
	}
	//获取角色身份
	 private void getIdentity(){
		 	List<String> params= new ArrayList<String>();
			params.add("client_id:YOUR_CLIENT_ID");
			params.add("client_secret:YOUR_CLIENT_SECRET");
			ThreadPoolUtils.execute(new HttpGetThread(identityHand,nethand,APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod,params));
		}
		/**
		 * Only ids not yet in BusinessTypeDatabase are inserted. An existing row keeps its old
		 * name even if the server's name changes.
		 */
		Handler identityHand=new Handler(){
			    @Override
				public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==200){
					String result=String.valueOf(msg.obj);
					try {
						JSONObject json=new JSONObject(result);
						JSONObject resultJson=json.getJSONObject("result");
						boolean statusJson=resultJson.getBoolean("status"); //获取检验结果
						if(true==statusJson){
							String businessTypeString=resultJson.getString("list"); //获取身份结果字符串
					        List<BusinessTypeModel> businessTypeModels=resolveString(businessTypeString);//解析字符串到列表对象
					        // An empty or unparsed list writes nothing, and no message is shown.
					        if(businessTypeModels.size()>0){ //存储身份信息到本地数据库
					        	BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
					        	for(int j=0;j<businessTypeModels.size();j++) {
						        	BusinessTypeModel businessTypeModel=businessTypeModels.get(j);
						        	if(!businessTypeDatabase.Exist(businessTypeModel.getId())) { //如果不存在，才存储这个东西
						        		businessTypeDatabase.Insert(businessTypeModels.get(j).getId(), businessTypeModels.get(j).getName());
						        	}
					        	}
					        	
						   }
						}else{
							new ToastShow().longshow(getApplicationContext(), "获取身份失败！");//消息提示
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
			  * Parses a flat JSON object string by hand, with no JSON library. The input must
			  * contain no commas or colons inside keys or values, and every key and value must be
			  * wrapped in one quote character on each side. For example, {"1":"a","2":"b"} loses
			  * its outer braces, splits into "1":"a" and "2":"b", then has its quotes stripped to
			  * give id 1 with name a, and id 2 with name b.
			  */
			 private List<BusinessTypeModel> resolveString(String str) {
			    	List<BusinessTypeModel> businessTypeModels= new ArrayList<BusinessTypeModel>();
			        // Without a "{" the result is an empty list. "{}" also yields an empty list,
			        // because the inner string is empty.
			        if(str.contains("{")){
			           String s= str.substring(1,str.length()-1);
			           if(s.length()>0){
			        	   String[] item = s.split(",");
			        	   for(int i=0;i<item.length;i++){
			        		   BusinessTypeModel businessTypeModel=new BusinessTypeModel();//创建身份列表对象
			        		   String[] childItem = item[i].split(":");
			        		   businessTypeModel.setId(childItem[0].substring(1, childItem[0].length()-1));	        		   
			        		   businessTypeModel.setName(childItem[1].substring(1, childItem[1].length()-1));
			        		   businessTypeModels.add(businessTypeModel);
			        		   
			        	   }
			           }
			          
			        }
			        return businessTypeModels;
			    }
			 //实现自动登陆
			 Handler LoginHand=new Handler(){
				    @Override
					public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==200){
						String result=String.valueOf(msg.obj);
						try {
							JSONObject json=new JSONObject(result);
							JSONObject resultJson=json.getJSONObject("result");
							boolean statusJson=resultJson.getBoolean("status"); //获取登陆结果
							if(true==statusJson){
							UserModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"), UserModel.class); //获取用户信息 json
							UserDatabase userDatabase=new UserDatabase(getApplicationContext());
							boolean isExist=userDatabase.Exist(userModel.getId()); //判断用户是否存在
							if(isExist){
								userDatabase.UpdateDatetime(userModel.getId());
							}else{
								userDatabase.Insert(userModel); //本地数据库存储用户数据
							}
							//获得用户的登录口令
							JSONObject tokenresultJson=resultJson.getJSONObject("token"); //用户的登陆token对象
							//存入本地
							new LocalData().SaveData(getApplicationContext(), "id", userModel.getId()); //用户id
							new LocalData().SaveData(getApplicationContext(), "mobile",userModel.getMobile());//用户手机号
							// Same pattern used elsewhere for stored times, so all saved times
							// share one format.
							SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							new LocalData().SaveData(getApplicationContext(), "createDate",df.format(new Date()));//登陆时间
							
							List<String> params= new ArrayList<String>();
							params.add("access_token:"+tokenresultJson.getString("access_token")); //携带token过去
							ThreadPoolUtils.execute(new HttpPostThread(userhand,APIAdress.UserClass, APIAdress.GetUserInfoMethod,params));
							
							}else{//返回失败内容
								// The failure message is read from the top-level "error" field,
								// not from result.
								Toast.makeText(getApplicationContext(), json.getString("error") , Toast.LENGTH_LONG).show();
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
				
				//获取用户信息，并更新本地数据库
				Handler userhand=new Handler(){
				    @Override
					public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==200){
						String result=String.valueOf(msg.obj);
						try {
							JSONObject json=new JSONObject(result);
							JSONObject resultJson=json.getJSONObject("result");
							boolean statusJson=resultJson.getBoolean("status"); //获取用户信息结果
							if(true==statusJson){
							UserInfoModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class); //获取用户信息 json
							UserInfoDatabase userInfoDatabase=new UserInfoDatabase(getApplicationContext());
							boolean isExist=userInfoDatabase.Exist(userModel.getId()); //判断用户是否存在
							if(isExist){
								userInfoDatabase.update(userModel);
							}else{
								userInfoDatabase.Insert(userModel); //本地数据库存储用户数据
							}
							// Closes every tracked activity only after the profile has been saved
							// locally.
							ScreenManager.getScreenManager().popAllActivity();
							}else{//返回失败内容
								Toast.makeText(getApplicationContext(), json.getString("msg") , Toast.LENGTH_LONG).show();
							}
							
						   
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						 Toast.makeText(getApplicationContext(), "连接网络超时！", Toast.LENGTH_SHORT).show();
					}
				    	
				    }
				};

		//注册验证
		 Handler regHand=new Handler(){
			    @Override
				public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages other than 200 are not handled here and give no feedback.
				if(msg.what==200){
					String result=String.valueOf(msg.obj);
					Log.e("result", result);
					try {
						JSONObject json=new JSONObject(result);
						JSONObject resultJson=json.getJSONObject("result");
						boolean statusJson=resultJson.getBoolean("status"); //获取注册结果
						if(true==statusJson){
					     Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_LONG).show();
					     // Closes the whole registration stack, so the user does not return to the
					     // earlier steps.
					     ScreenManager.getScreenManager().popAllActivity();
						}else{//返回失败内容
						new ToastShow().longshowThis(getApplicationContext(), "注册失败！");//消息提示
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			    }
			};
	private int BussinessTypeValue=0; //0表示没有选择身份
	//身份单选监听
	 private RadioGroup.OnCheckedChangeListener mChangeRadio =new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == chuanzhu.getId())

				{Log.e("改变为", "传者");
				 //船主
				BussinessTypeValue=1;
				}
				
			else if (checkedId == huozhu.getId())

			{
				//货主
				BussinessTypeValue=2;
								Log.e("改变为", "huozhu");
			}
		}
	};
	 
}
