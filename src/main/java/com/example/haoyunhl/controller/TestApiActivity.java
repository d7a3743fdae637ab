/*
 * Test page with one button per backend API call; each button sends a fixed parameter list and
 * toasts the reply. onClick picks the call by view id and builds a list of "key:value" strings. It
 * then hands ThreadPoolUtils an HttpPostThread carrying a reply handler, an API class constant, a
 * method constant and that list. Replies come back to hand, userhand or loginhand, which parse the
 * JSON text in msg.obj. loginhand also stores the access_token that most later calls append, so
 * login has to succeed first; until then those calls send an empty token.
 */
package com.example.haoyunhl.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.UserModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：Api接口测试类页面
 */
public class TestApiActivity extends Activity implements View.OnClickListener {
    /**
     * These fields are read only in onCreate to register this activity as the listener; onClick
     * tells the buttons apart by view id.
     */
    private Button LoginMethod;//用户登录按钮1
    private Button ChangePassMethod;//修改密码按钮2
    private Button GetUserInfoMethod;//获取用户信息按钮3
    private Button UpdateUserInfoMethod;//修改用户信息按钮4
    private Button GetRunnerShipCountMethod;//获取跑船数和待更新船只数量按钮5
    private Button GetShipListWithPageMethod;//分页获取船只列表
    private Button GetShipInfoMethod;//获取船只信息
    private Button GetMonitorListMethod;//获取监控列表按钮6
    private Button CheckMonitorCodeMethod;//检测监控码是否正确接口7
    private Button GetSexListMothod;//获取性别列表8
    private Button QueryShipByName;//船名查询
    private Button CheckMonitorRights;//检测是查看监控权限
    private Button SendValidCodeMethod;//获取验证码
    private Button UploadMothod;//上传文件
    private Button SubmitUsersAuthenticationMethod;//个人认证信息提交
    private Button SubmitShipAuthenticationMethod;//提交船只认证信息
    private Button QueryShipTrackMothod;//查询船只轨迹

    //调用上面的登录接口，填充用户名
    private String username;
    private String sex;
    private String lv;
    private String unit_name;
    private String unit_address;
    private String unit_fax;
    private String headUserImgUrl;

    //handler信息接受判断
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what equals 200 are parsed; any other code is dropped without a
            // toast.
            if (msg.what == 200) {
                Log.e("login",String.valueOf(msg.obj));
                String result = String.valueOf(msg.obj);//获得返回的数据信息
                //解析后台返回的数据是否正确
                try {
                    // The reply must be an object with a "result" object holding a boolean
                    // "status". A missing key throws JSONException, which is caught below, and
                    // nothing is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");//获取result对象
                    boolean statusJson = resultJson.getBoolean("status");//获得status的内容
                    if (statusJson) {
                        // On success the toast shows the whole "result" object as JSON text.
                        Toast.makeText(getApplicationContext(), "成功;"+jsonObject.getString("result"), Toast.LENGTH_LONG).show();
                    } else {
                        // Example: a reply {"result":{"status":false},"error":"bad token"} toasts
                        // "失败;bad token". A reply without "error" throws here instead, and no
                        // toast appears.
                        Toast.makeText(getApplicationContext(), "失败;"+jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Parses replies exactly as hand does; onClick gives it only to the user-info request.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Log.e("login",String.valueOf(msg.obj));
                String result = String.valueOf(msg.obj);//获得返回的数据信息
                //解析后台返回的数据是否正确
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");//获取result对象
                    boolean statusJson = resultJson.getBoolean("status");//获得status的内容
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "成功;"+jsonObject.getString("result"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "失败;"+jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Starts empty, so any call made before a successful login sends "access_token:" with no
     * value. loginhand overwrites it on each successful reply that carries a token.
     */
    private String accessToken = "";
    /**
     * Besides login, onClick also routes ship-name queries, monitor rights, validation codes,
     * uploads, authentication and track queries here. Each of those successes is read as if it
     * were a login reply.
     */
    Handler loginhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Log.e("login",String.valueOf(msg.obj));
                String result = String.valueOf(msg.obj);//获得返回的数据信息
                //解析后台返回的数据是否正确
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");//获取result对象
                    boolean statusJson = resultJson.getBoolean("status");//获得status的内容
                    // On a successful status, a reply without a "data" object or a "token" object
                    // throws before the toast. The exception is caught below, so such a reply
                    // shows no message and leaves accessToken unchanged.
                    if (statusJson) {
                        //获得用户的信息信息
                        UserModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("data"), UserModel.class);
                        //设置accessToken信息
                        JSONObject tokenresultJson = resultJson.getJSONObject("token");
                        // The token is taken from result.token.access_token, so later requests
                        // read whatever the most recent successful login returned.
                        accessToken = tokenresultJson.getString("access_token");
                        username = userModel.getUsername();
                        Toast.makeText(getApplicationContext(), "登录成功;", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "失败;" + jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_api);
        //找到布局中的控件信息
        LoginMethod = (Button) findViewById(R.id.LoginMethod);
        ChangePassMethod = (Button) findViewById(R.id.ChangePassMethod);
        GetUserInfoMethod = (Button) findViewById(R.id.GetUserInfoMethod);
        UpdateUserInfoMethod = (Button) findViewById(R.id.UpdateUserInfoMethod);
        GetRunnerShipCountMethod = (Button) findViewById(R.id.GetRunnerShipCountMethod);
        GetShipListWithPageMethod = (Button) findViewById(R.id.GetShipListWithPageMethod);
        GetShipInfoMethod = (Button) findViewById(R.id.GetShipInfoMethod);
        GetMonitorListMethod = (Button) findViewById(R.id.GetMonitorListMethod);
        CheckMonitorCodeMethod = (Button) findViewById(R.id.CheckMonitorCodeMethod);
        GetSexListMothod = (Button) findViewById(R.id.GetSexListMothod);
        QueryShipByName = (Button) findViewById(R.id.QueryShipByName);
        CheckMonitorRights = (Button) findViewById(R.id.CheckMonitorRights);
        SendValidCodeMethod = (Button) findViewById(R.id.SendValidCodeMethod);
        UploadMothod = (Button) findViewById(R.id.UploadMothod);
        SubmitUsersAuthenticationMethod = (Button) findViewById(R.id.SubmitUsersAuthenticationMethod);
        SubmitShipAuthenticationMethod = (Button) findViewById(R.id.SubmitShipAuthenticationMethod);
        QueryShipTrackMothod = (Button)findViewById(R.id.QueryShipTrackMothod);
        //注册点击事件
        LoginMethod.setOnClickListener(this);//用户登录按钮1
        ChangePassMethod.setOnClickListener(this);//修改密码按钮2
        GetUserInfoMethod.setOnClickListener(this);//获取用户信息按钮3
        UpdateUserInfoMethod.setOnClickListener(this);//修改用户信息按钮4
        GetRunnerShipCountMethod.setOnClickListener(this);//获取跑船数和待更新船只数量按钮5
        GetShipListWithPageMethod.setOnClickListener(this);//分页获取船只列表
        GetShipInfoMethod.setOnClickListener(this);//获取船只信息
        GetMonitorListMethod.setOnClickListener(this);//获取监控列表按钮6
        CheckMonitorCodeMethod.setOnClickListener(this);//检测监控码是否正确接口7
        GetSexListMothod.setOnClickListener(this);//获取性别列表8
        QueryShipByName.setOnClickListener(this);//船名查询
        CheckMonitorRights.setOnClickListener(this);//检测是查看监控权限
        SendValidCodeMethod.setOnClickListener(this);//获取验证码
        UploadMothod.setOnClickListener(this);//上传文件
        SubmitUsersAuthenticationMethod.setOnClickListener(this);//提交用户认证信息
        SubmitShipAuthenticationMethod.setOnClickListener(this);//提交船只认证信息
        QueryShipTrackMothod.setOnClickListener(this);//查询船只轨迹
    }

    @Override
    public void onClick(View v) {
        // Every button registered in onCreate has its own case below, so the default branch runs
        // only if another view is given this listener.
        int mID = v.getId();
        switch (mID) {
            case R.id.LoginMethod: {//用户登录按钮1
                List<String> params = new ArrayList<>();
                params.add("username:13800000000");
                params.add("password:PASSWORD_PLACEHOLDER");
                params.add("client_id:appclient");
                params.add("client_secret:appsecret");
                // Login is the call whose reply fills accessToken, because it goes to loginhand.
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.AuthClass, APIAdress.LoginMethod, params));
                break;
            }
            case R.id.GetUserInfoMethod: {//获取用户信息按钮2
                List<String> params = new ArrayList<>();
                // The only request answered by userhand.
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
                break;
            }
            case R.id.ChangePassMethod: {//修改密码按钮3
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                params.add("old_pass:PASSWORD_PLACEHOLDER");
                params.add("new_pass:PASSWORD_PLACEHOLDER");
                // The password change is sent to the auth API class, the same one as login, not
                // the user class.
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.AuthClass, APIAdress.ChangePassMethod, params));
                break;
            }
            case R.id.UpdateUserInfoMethod: {//修改用户信息按钮4
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                params.add("username:testuser");
                params.add("unit_name:jiangsu");
                params.add("unit_address:nanjing");
                params.add("unit_fax:12346");
                params.add("sex:1");
                params.add("lv:1");
                params.add("headUserImgUrl:http://www.baidu.com");
                // Each profile field is sent as its own "key:value" entry alongside the token.
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass, APIAdress.UpdateUserInfoMethod, params));
                break;
            }
            case R.id.GetRunnerShipCountMethod: {//获取跑船数和待更新船只数量按钮5
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.ShipClass, APIAdress.GetRunnerShipCountMethod, params));
                break;
            }
            case R.id.GetShipListWithPageMethod: {//获取当前用户的船只列表
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                // Asks for page 1 with at most 10 ships per page.
                params.add("max:10");
                params.add("page:1");
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.ShipClass, APIAdress.GetShipListWithPageMethod, params));
                break;
            }
            case R.id.QueryShipByName: {//根据船名获取相关的船只
                List<String> params = new ArrayList<>();
                // Ship-name search sends a one-character name, so the server receives a partial
                // name to match.
                params.add("name:胜");
                params.add("access_token:"+accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.ShipClass, APIAdress.QueryShipByName, params));
                break;
            }
            case R.id.GetShipInfoMethod: {//根据SHipID号精确的获取船只信息
                List<String> params = new ArrayList<>();
                params.add("ship_id:3233");
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
                break;
            }
            case R.id.GetMonitorListMethod: {//获取监控列表按钮6
                List<String> params = new ArrayList<>();
                params.add("ship_id:3233");
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod, params));
                break;
            }
            case R.id.CheckMonitorCodeMethod: {//检测监控码是否正确接口7
                List<String> params = new ArrayList<>();
                params.add("ship_id:3233");
                // One of three calls here that send no access_token; the check depends only on the
                // ship id and the monitor code.
                params.add("monitor_code:123");
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod, params));
                break;
            }
            case R.id.CheckMonitorRights: {//检测是查看监控权限
                List<String> params = new ArrayList<>();
                params.add("ship_id:3233");
                params.add("access_token:" + accessToken);
                // view_from is sent with an empty value after the colon.
                params.add("view_from:");
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
                break;
            }
            case R.id.GetSexListMothod: {//获取性别列表8
                List<String> params = new ArrayList<>();
                // Sends an empty parameter list, so the request carries no token and no fields.
                ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.DataClass, APIAdress.GetSexListMothod, params));
                break;
            }
            case R.id.SendValidCodeMethod: {//发送验证码
                List<String> params = new ArrayList<>();
                params.add("ship_id:3233");
                params.add("access_token:" + accessToken);
                params.add("view_from:");
                // Reuses the parameter set of the monitor-rights check, but sends it to the SMS
                // API class.
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.MobileSmsClass, APIAdress.SendValidCodeMethod, params));
                break;
            }
            case R.id.UploadMothod: {//上传文件
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                params.add("folder:3233");
                // realName is sent empty; folder takes the same number used as a ship id elsewhere
                // on this page.
                params.add("realName:");
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.MediaClass, APIAdress.UploadMothod, params));
                break;
            }
            case R.id.SubmitUsersAuthenticationMethod: {//提交个人认证信息
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                params.add("name:3233");
                params.add("idcard:130912345602");
                params.add("id_front_file_id:appclient");
                params.add("id_end_file_id:appsecret");
                // The ID card front and back are referenced by file id values rather than sent as
                // files.
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.UserAuthClass, APIAdress.SubmitUsersAuthenticationMethod, params));
                break;
            }
            case R.id.SubmitShipAuthenticationMethod: {//提交船只认证信息
                List<String> params = new ArrayList<>();
                params.add("access_token:" + accessToken);
                params.add("name:3233");
                params.add("owner_file_id:3233");
                params.add("certificat_file_id:3233");
                params.add("inspect_file_id:3233");
                params.add("seaworthness_file_id:3233");
                params.add("operation_file_id:3233");
                params.add("transportation_file_id:3233");
                params.add("id_front_file_id:3233");
                params.add("id_end_file_id:3233");
                params.add("ship_id:3233");
                // Every certificate file id and the ship id share one value, so the server
                // receives the same id for all of them.
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationMethod, params));
                break;
            }
            case R.id.QueryShipTrackMothod: {//查询船只轨迹
                List<String> params = new ArrayList<>();
                params.add("ship_id:3119");
                params.add("mmsi:412329320");
                // startTime and endTime are written as year-month-day hour:minute:second and
                // bracket a single day.
                params.add("startTime:2015-12-25 00:00:00");
                params.add("endTime:2015-12-25 23:59:59");
                // The track query sends no access_token and identifies the ship by both ship_id
                // and mmsi.
                ThreadPoolUtils.execute(new HttpPostThread(loginhand, APIAdress.ShipClass, APIAdress.QueryShipTrack, params));
                break;
            }
            default: {
                //用户没有定义当前的接口
                Toast.makeText(getApplicationContext(), "没有定义的接口", Toast.LENGTH_LONG).show();
                // Toasts that the clicked view has no API call defined.
                break;
            }
        }
    }
}
