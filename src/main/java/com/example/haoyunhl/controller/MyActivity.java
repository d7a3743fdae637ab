/*
 * Profile tab fragment that shows the signed-in user's phone number and avatar and refreshes the
 * stored profile from the server. On every resume, init binds views and click targets and opens
 * login when no username is stored, then SetUserInfo fills the header from the local
 * UserInfoDatabase row. Next, getUserInfo posts a signed token on a pool thread, and hand writes
 * the returned user back into that database. hand never touches views, so fresh server data shows
 * only on the next resume, when SetUserInfo reads the row again.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Fragment implements View.OnClickListener{
    private RelativeLayout myBoatControl;
    private RelativeLayout mySettingControl;
    private ImageView myImg;
    private TextView myName;
    private TextView telphone;
    private TextView lv;
    private TextView name;
    private RelativeLayout showtelphone;
    private LinearLayout allPagemy;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated without attaching it; init later finds its children through
     * getActivity().findViewById, which works only once this view is part of the activity's
     * hierarchy.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my, container,false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Looks up views and sets listeners again on every call, because onResume runs it each time
     * the fragment returns to the foreground.
     */
    private void init()
    {
        allPagemy=(LinearLayout)getActivity().findViewById(R.id.allPagemy);
        myImg=(ImageView)getActivity().findViewById(R.id.myImg);
        myName=(TextView)getActivity().findViewById(R.id.myName);
        myBoatControl=(RelativeLayout)getActivity().findViewById(R.id.myBoatControl);
        myBoatControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyBoatActivity.class);
                startActivity(intent);
            }
        });
        mySettingControl=(RelativeLayout)getActivity().findViewById(R.id.mySettingControl);
        mySettingControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
            }
        });
        showtelphone=(RelativeLayout)getActivity().findViewById(R.id.showtelphone);
        // The phone row goes to this fragment's onClick, while the boat and settings rows use
        // inline listeners that open their screens directly.
        showtelphone.setOnClickListener(this);
//跳回登陆页面
        LocalData localData=new LocalData();
        String username=localData.GetStringData(getContext(),"username");
        // A missing username means no one is signed in, so login is opened; the rest of onResume
        // still runs behind it.
        if(StringHelper.IsEmpty(username))
        {
            Intent intent=new Intent(getContext(),LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // init must come first, because SetUserInfo writes into myName and myImg, which init
        // assigns.
        init();
        SetUserInfo();
        getUserInfo();
    }

    /**
     * Needs a stored id and a matching database row; when either is missing the header keeps
     * whatever it showed before.
     */
    private void SetUserInfo()
    {
        LocalData localData=new LocalData();
        String id=localData.GetStringData(getContext(),"id");
        if(id!=null&&!StringHelper.IsEmpty(id))
        {
            UserInfoDatabase userInfoDatabase=new UserInfoDatabase(getActivity());
            UserInfoModel userInfoModel=userInfoDatabase.Get(id);
            if(userInfoModel!=null)
            {
                Log.e("在log的userInfoModel",userInfoModel.getMobile());
                String name= userInfoModel.getMobile();
                myName.setText(userInfoModel.getMobile());
                String imageUrl=userInfoModel.getImage_url();
                // Sex "2" selects the girl_l drawable and anything else keeps the default user
                // drawable; that drawable is the placeholder for the remote image or, without a
                // URL, the image itself.
                int userImg=R.drawable.user;
                if(userInfoModel.getSex().equals("2"))
                {
                    userImg=R.drawable.girl_l;
                }
                if(!StringHelper.IsEmpty(imageUrl)) {
                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(myImg, imageUrl, userImg);
                }else{
                    myImg.setImageResource(userImg);
                }
            }
        }
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    public void onClick(View v) {
        int mID = v.getId();
        switch (mID) {

            case R.id.showtelphone:
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000000"));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            default:
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is treated as no answer, so only an explicit "return" extra of "0"
        // opens FrameActivity.
        String b = data != null ? data.getStringExtra("return") : null;
        if ("0".equals(b))
        {
            Intent intent = new Intent(getContext(), FrameActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Created on the main thread with the fragment, so HttpPostThread's replies run here where
     * views and the database may be used; only what == 200 is handled.
     */
    Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        UserInfoModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getContext());
                        // Insert-or-update keyed on the user id, so repeated refreshes keep one
                        // row per user.
                        boolean isExist=userInfoDatabase.Exist(userModel.getId());
                        if(isExist)
                        {
                            userInfoDatabase.update(userModel);
                        }else {
                            userInfoDatabase.Insert(userModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        ;
    };

    private void getUserInfo() {
        List<String> params = new ArrayList<String>();
        // Parameters travel as "name:value" strings that HttpPostThread is handed as is.
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
    }
    /**
     * Builds the access token from three parts: the padded user id encrypted with Crypt, the
     * current millisecond timestamp encrypted with the same key, and an MD5 of id + timestamp + a
     * fixed string.
     */
    protected String getAccessToken() {
        /**
         * 第一步：获取用户id
         */

        /**
         * 第二步，获得用户id的长度
         *
         * 第三步:如果长度小于10则在后面补‘*’至10位，再追加“456”
         */
        String  em = "*";
        String   em2 = "456";
        /**
         * 第四步：加密key值
         */

        final String keyStr = "YOUR_KEY";

        LocalData ld = new LocalData();
        String uid = ld.GetStringData(getContext(), "id");
        String username =uid;
        int useridLength = username.length();
        // Ids shorter than 10 characters are padded with '*' to 10 and then get "456" appended,
        // e.g. "12345" becomes "12345*****456"; ids of 10 or more characters are encrypted
        // unchanged.
        if (useridLength < 10) {
            int othermi = 10 - useridLength;
            for(int i=0;i<othermi;i++) {
                username += em;
            }
            username += em2;
        }

        /**
         *第五步：对用户id进行加密
         */
        Crypt crypt=new Crypt(keyStr);
        String useridencode=null;
        try {
            useridencode=crypt.encrypt(username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 第六步：对时间进行加密，加密key和加密用户名的key相同
         * 第七步 获得当前时间，并用当前时间创建一个字符串时间戳
         */
        final String timeInput=String.valueOf(System.currentTimeMillis())+"";
        /**
         * 第八步：对时间戳进行加密
         */
        String encodeTime=null;
        try {
            // The timestamp is what makes every token different; the server can compare it with
            // the MD5 part, which covers the same time value.
            encodeTime=crypt.encrypt(timeInput);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 第九步
         * 将用户id、时间戳以及固定字符串拼在一起进行md5加密
         */
        MD5 md5 = new MD5();

        // The MD5 input uses the raw uid, not the padded one, together with the same timeInput
        // that was encrypted.
        String keyMd5Str = uid +timeInput+"haoyunhl";
        String md5Str = md5.GetMD5Code(keyMd5Str);
        /**
         * 第10步:将加密后的用户用户id+加密后的时间戳+md5加密后的字符串组合为单独的认证信息
         */
        String accessToken = useridencode+encodeTime+md5Str;
       // The three parts are joined with no separator, so the server must split them by their
       // fixed lengths.
       return accessToken;
    }


}
