/*
 * Shows the signed-in user's profile from the local database and lets the user edit it, either in
 * other screens or in place through server calls. onCreate binds the views and reads the business
 * types, token and user id once. onResume refills every field through SetUserInfo, so edits made
 * in other screens show on return. Sex and business-type changes post one field to the server on
 * the thread pool. Each reply reaches a Handler that updates the local record and label on
 * success. A new avatar comes back from PhotoHelper in onActivityResult and is uploaded; that
 * reply starts a second post that sets the avatar on the profile.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.BusinessTypeModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户页
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout allPage;
    //姓名
    private TextView myname;
    //手机号
    private TextView myphone;
    //性别
    private TextView mysex;
    //业务类型
    private TextView myidenty;
    //单位
    private TextView mycompony;
    //单位地址
    private TextView myaddress;
    //单位传真
    private TextView myfax;
    //退出按钮
    private Button userexit;
    //返回
    private LinearLayout back;
    //姓名
    private LinearLayout username;
    /**
     * Profile rows; each opens an edit screen or a choice sheet through onClick.
     */
    private LinearLayout usertelphone;
    private LinearLayout usersex;
    private LinearLayout userunit;
    private LinearLayout userUnitAddress;
    private LinearLayout userFax;

    /**
     * Set by SetUserInfo on every resume. The password, unit, address and fax clicks read it, so
     * they assume a local record was found for the stored id.
     */
    private UserInfoModel userInfoModel;
    private UserInfoDatabase userInfoDatabase;
    /**
     * Kept as a field because businesshand uses it to turn the newly chosen type id back into a
     * display name.
     */
    private BusinessTypeDatabase businessTypeDatabase;
    /**
     * Loaded once in init. The business-type sheet builds one item per entry, and each item's
     * click indexes back into this list.
     */
    private List<BusinessTypeModel> businessTypes;
    private LinearLayout useridentity;

    /**
     * User id from LocalData, read once in init. It keys the local database updates in the reply
     * handlers and is passed to the identity screen. In onClick a local int named id shadows it,
     * so that code uses this.id.
     */
    private String id;
    /**
     * Sent as access_token with every update and upload request made from this screen.
     */
    private String accessToken;
    //头像
    private CircleImageView userimg;
    //图片上传
    private LinearLayout userImage;

    /**
     * Identity-verification row; SetUserInfo enables or disables its clicks based on the review
     * status.
     */
    private RelativeLayout userauth;

    private RelativeLayout updatepassword;
    /**
     * Status icon, label and arrow that SetUserInfo sets for each review state.
     */
    private ImageView myIdentity;
    private TextView myIdentityContent;
    private ImageView nextPageImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_account);
        init();
    }

    /**
     * Binds the views and registers this activity as the single click listener for every editable
     * row. It also loads the business types, token and id that later requests and handlers use. It
     * does not fill in any values; onResume does that.
     */
    private void init(){
        allPage=findViewById(R.id.allPage);
        myname=(TextView) findViewById(R.id.myname);
        myphone=(TextView) findViewById(R.id.myphone);
        mysex=(TextView) findViewById(R.id.mysex);
        myidenty=(TextView) findViewById(R.id.myidenty);
        mycompony=(TextView) findViewById(R.id.mycompony);
        myaddress=(TextView) findViewById(R.id.myaddress);
        myfax=(TextView) findViewById(R.id.myfax);
        userexit=(Button) findViewById(R.id.userexit);
        userexit.setOnClickListener(this);
        back=(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        userImage=(LinearLayout) findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        username=(LinearLayout) findViewById(R.id.username);
        username.setOnClickListener(this);
        usertelphone=(LinearLayout) findViewById(R.id.usertelphone);
        usertelphone.setOnClickListener(this);
        usersex=(LinearLayout) findViewById(R.id.usersex);
        usersex.setOnClickListener(this);
        useridentity=(LinearLayout) findViewById(R.id.useridentity);
        useridentity.setOnClickListener(this);
        userunit=(LinearLayout) findViewById(R.id.userunit);
        userunit.setOnClickListener(this);
        userUnitAddress=(LinearLayout) findViewById(R.id.userUnitAddress);
        userUnitAddress.setOnClickListener(this);
        userFax=(LinearLayout) findViewById(R.id.userFax);
        userFax.setOnClickListener(this);
        userInfoDatabase=new UserInfoDatabase(getApplicationContext());
        businessTypeDatabase=new BusinessTypeDatabase(getApplicationContext());
        // Read only here, so the sheet shows the types as they stood when the screen was created.
        businessTypes=businessTypeDatabase.GetAll();
        this.accessToken=getAccessToken();
        this.id=new LocalData().GetStringData(getApplicationContext(), "id");
        userimg=(CircleImageView) findViewById(R.id.userimg);

        userauth=(RelativeLayout) findViewById(R.id.userauth);
        userauth.setOnClickListener(this);

        updatepassword=(RelativeLayout)findViewById(R.id.updatepassword);
        updatepassword.setOnClickListener(this);

        myIdentity=(ImageView)findViewById(R.id.myIdentity);

        myIdentityContent=(TextView)findViewById(R.id.myIdentityContent);

        nextPageImageView=(ImageView)findViewById(R.id.nextPageImageView);
    }

    /**
     * 设置当前登录用户信息
     */
    private void SetUserInfo(){
        // Reads the id again instead of using the field, so values are read fresh on every resume.
        // A null or empty id leaves every view as it was.
        String userId = new LocalData().GetStringData(getApplicationContext(), "id");
        if(userId != null && !StringHelper.IsEmpty(userId)){
            UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getApplicationContext());
            // This local database and the one declared below shadow the fields of the same names;
            // they are used only for this refresh.
            userInfoModel = userInfoDatabase.Get(userId);
            if(userInfoModel != null){
                myname.setText(userInfoModel.getUsername());
                myphone.setText(userInfoModel.getMobile());
                // Sex "2" is shown as female and any other value as male, the same coding that
                // updateData writes.
                mysex.setText(userInfoModel.getSex().equals("2")?"女":"男");
                //获取业务类型
                BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                // Looks up the display name of the user's stored business-type id in the local
                // type table.
                BusinessTypeModel businessTypeModel = businessTypeDatabase.Get(userInfoModel.getBussiness_type());
                myidenty.setText(businessTypeModel.getName());
                String unitName = userInfoModel.getUnit_name();
                // Long unit fields are cut to their first 10 characters plus "...". A 12-character
                // name shows as 13 characters; 10 or fewer show in full, and null passes through
                // unchanged.
                if(unitName != null && unitName.length() > 10){
                    unitName = unitName.substring(0,10) + "...";
                }
                mycompony.setText(unitName);
                String unitAddress = userInfoModel.getUnit_address();
                if(unitAddress != null && unitAddress.length() > 10){
                    unitAddress = unitAddress.substring(0,10) + "...";
                }
                myaddress.setText(unitAddress);
                String unitFax = userInfoModel.getUnit_fax();
                if(unitFax != null && unitFax.length() > 10){
                    unitFax = unitFax.substring(0,10) + "...";
                }
                myfax.setText(unitFax);
                // The default avatar depends on sex. It is used as the loader's placeholder and
                // also when there is no image URL.
                int resId = R.drawable.user;
                String sex = userInfoModel.getSex();
                if(sex.equals("2")){
                    resId = R.drawable.girl_l;
                }
                // A bitmap picked in this session takes priority over the stored URL. onResume
                // runs again after onActivityResult, and this keeps the new photo on screen while
                // the upload is still running.
                if(bitmap != null){
                    userimg.setImageBitmap(bitmap);
                }
                else if(!StringHelper.IsEmpty(userInfoModel.getImage_url())){
                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(userimg,userInfoModel.getImage_url(), resId);
                }
                else{
                    userimg.setImageResource(resId);
                }
                // Review status codes, per the case comments: 1 in review, 2 verified, 0 not
                // verified, 3 rejected. The row is clickable only for 0, 3 and unknown codes.
                // Cases with a label text use a larger end margin, so the icon sits clear of the
                // text. Cases 1 and 2 clear the text and use the normal margin. The default case
                // keeps whatever text and margin the view already had.
                switch (userInfoModel.getReview()){
                    case "1"://审核中
                        myIdentityContent.setText("");
                        myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthing));
                        RelativeLayout.LayoutParams myIdentityparams=(RelativeLayout.LayoutParams)myIdentity.getLayoutParams();
                        myIdentityparams.setMarginEnd((int)getResources().getDimension(R.dimen.normal_margin));
                        myIdentity.setLayoutParams(myIdentityparams);
                        nextPageImageView.setVisibility(View.GONE);
                        userauth.setClickable(false);
                        break;
                    case "2"://已认证
                        myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthed));
                        nextPageImageView.setVisibility(View.GONE);
                        myIdentityContent.setText("");
                        RelativeLayout.LayoutParams myIdentitynewparams=(RelativeLayout.LayoutParams)myIdentity.getLayoutParams();
                        myIdentitynewparams.setMarginEnd((int)getResources().getDimension(R.dimen.normal_margin));
                        myIdentity.setLayoutParams(myIdentitynewparams);
                        userauth.setClickable(false);
                        break;
                    case "0"://未认证
                        myIdentityContent.setText("去认证");
                        myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                        RelativeLayout.LayoutParams personauthunparams=(RelativeLayout.LayoutParams)myIdentity.getLayoutParams();
                        personauthunparams.setMarginEnd((int)getResources().getDimension(R.dimen.hundred));
                        myIdentity.setLayoutParams(personauthunparams);
                        nextPageImageView.setVisibility(View.VISIBLE);
                        userauth.setClickable(true);
                        break;
                    case "3"://驳回
                        myIdentityContent.setText("再次认证");
                        myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthfail));
                        RelativeLayout.LayoutParams personauthfailparams=(RelativeLayout.LayoutParams)myIdentity.getLayoutParams();
                        personauthfailparams.setMarginEnd((int)getResources().getDimension(R.dimen.hundredten));
                        myIdentity.setLayoutParams(personauthfailparams);
                        nextPageImageView.setVisibility(View.VISIBLE);
                        userauth.setClickable(true);
                        break;
                    default:
                        myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                        nextPageImageView.setVisibility(View.VISIBLE);
                        userauth.setClickable(true);
                        break;
                }
            }
        }
    }


    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private Uri photoUri;

    private static Uri getOutputMediaFileUri(){
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Builds a time-stamped jpg path inside a MyCameraApp folder under the public Pictures
     * directory. It creates the folder when missing and returns null if that fails. Only the File
     * object is made; nothing is written to disk.
     */
    private static File getOutputMediaFile(){
        File mediaStorageDir = null;
        String LOG_TAG = "takePhoto";
        try{
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "MyCameraApp");
            Log.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            // mkdirs fails without write access to external storage, as the log message says, so
            // the method gives up with null.
            if (!mediaStorageDir.mkdirs()){
                Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // The file name is IMG_ followed by the yyyyMMdd_HHmmss stamp and .jpg, so names differ
        // for photos taken at least a second apart.
        String path = mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg";
        mediaFile = new File(path);
        Log.e(LOG_TAG, mediaFile.getPath());
        return mediaFile;
    }

    /**
     * Last photo returned by PhotoHelper; null until a result arrives. It is shown, uploaded and
     * preferred by SetUserInfo.
     */
    private Bitmap bitmap;

    /**
     * Opens PhotoHelper with type 0 for the camera and 1 for the album, matching the sheet items.
     * The request code is always 0, and onActivityResult does not check it.
     */
    private void doPicture(int type){
        Intent intent = new Intent(AccountActivity.this, PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View view) {
        // Local view id; it shadows the user-id field for the rest of this method.
        int id = view.getId();
        switch (id){
            case R.id.userImage: //用户头像
                // Avatar sheet: each choice opens PhotoHelper, and the result comes back in
                // onActivityResult.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(0);
                                    }
                                })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }).show();
                break;
            case R.id.username: //用户姓名
                Intent intentUserName = new Intent(getApplicationContext(),UpdateUserNameActivity.class);
                // Passes the label's current text, so the edit screen starts from what is shown.
                intentUserName.putExtra("username",myname.getText());

                startActivity(intentUserName);
                break;
            case R.id.usersex: //用户性别
                // The sex sheet sends the choice to the server straight away through updateData;
                // no other screen is opened.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        updateData("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        updateData("女");
                                    }
                                }).show();
                break;
            case R.id.useridentity: //用户身份类别
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                        .builder();
                actionSheetDialog.setCancelable(true)
                        .setCanceledOnTouchOutside(false);
                // One sheet item per cached business type. The index is copied into the final t,
                // because the anonymous listener can only capture effectively final locals.
                for(int i = 0;i < businessTypes.size();i++){
                    final int t = i;
                    actionSheetDialog.addSheetItem(businessTypes.get(i).getName(), ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            updatebusinessType(businessTypes.get(t).getId());
                                        }
                                    });

                }
                actionSheetDialog.show();
                break;
            case R.id.userauth://用户认证
                Intent intentuserauth = new Intent(getApplicationContext(),IdentityAuthActivity.class);
                // this.id is needed here because the local id holds the clicked view's id.
                intentuserauth.putExtra("id", this.id);
                startActivity(intentuserauth);
                break;
            case R.id.updatepassword://修改密码
                Intent updatepasswordintent = new Intent(getApplicationContext(),UpdatePasswordTwoActivity.class);
                // Needs userInfoModel from SetUserInfo, as do the three unit rows below.
                updatepasswordintent.putExtra("telphone", userInfoModel.getMobile());
                startActivity(updatepasswordintent);
                break;
            case R.id.userunit: //用户单位
                Intent intentUserUnitName = new Intent(getApplicationContext(),UpdateUserUnitNameActivity.class);
                intentUserUnitName.putExtra("userUnitName", userInfoModel.getUnit_name());
                startActivity(intentUserUnitName);
                break;
            case R.id.userUnitAddress: //用户单位地址
                Intent intentUserUnitAddress = new Intent(getApplicationContext(),UpdateUserUnitAddressActivity.class);
                intentUserUnitAddress.putExtra("userUnitAddress", userInfoModel.getUnit_address());
                startActivity(intentUserUnitAddress);
                break;
            case R.id.userFax: //用户单位传真
                Intent intentUserFax = new Intent(getApplicationContext(),UpdateUserUnitFaxActivity.class);
                intentUserFax.putExtra("userUnitFax", userInfoModel.getUnit_fax());
                startActivity(intentUserFax);
                break;
            case R.id.userexit://退出登录
                // Clears every LocalData value, then opens login. finish removes this screen, so
                // Back does not return to the profile.
                new LocalData().DeleteAll(getApplicationContext());
                Intent intent1 =new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on each resume shows changes saved by the edit screens opened from onClick.
        SetUserInfo();
    }



    /**
     * Sex code sent by the latest updateData call. hand reads it when the reply arrives to update
     * the local record and label; if two requests overlap, both replies use the last value.
     */
    private int sexInt;
    /**
     * Maps "女" to 2 and any other value to 1, then posts one key/value field as "name:value"
     * strings. The reply goes to hand.
     */
    private void updateData(String value){
        if(value.equals("女")){
            sexInt = 2;
        }
        else{
            sexInt = 1;
        }
        List<String> params1 = new ArrayList<>();
        params1.add("access_token:" + this.accessToken);
        params1.add("key:sex");
        params1.add("value:" + sexInt);
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
    }

    /**
     * Created in a field initializer on the main thread, so it is bound to that thread's looper
     * and its UI calls run there. A 200 message carries a body shaped
     * {"result":{"status":..,"msg":..}}; a 600 message means a network failure. On success the
     * local record is updated before the label. The invalid-token message opens login without
     * finishing this screen. A parse error is only logged, so the user sees nothing.
     */
    Handler hand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result =String.valueOf(msg.obj);
                try {
                    JSONObject resultjson = new JSONObject(result);
                    JSONObject jsonObject = resultjson.getJSONObject("result");
                    boolean statusJson = jsonObject.getBoolean("status");
                    if(statusJson){
                        userInfoDatabase.update("sex", String.valueOf(sexInt), id); //更新本地数据库
                        Toast.makeText(getApplicationContext(),"修改性别成功！",Toast.LENGTH_LONG).show();
                        if(sexInt == 1){
                            mysex.setText("男");
                        }
                        else{
                            mysex.setText("女");
                        }
                    }
                    else{
                        String error = jsonObject.optString("msg");
                        if(error.equals("无效的token")){
                            Toast.makeText(getApplicationContext(),"没有登录！",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"修改性别失败！",Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (msg.what == 600) {
               netError();
            }
        }
    };

    /**
     * The chosen business type id, kept for the reply handler like sexInt.
     */
    private String businessType;
    /**
     * Stores the chosen id in businessType for businesshand, then posts the same single-field
     * update as updateData with key bussiness_type.
     */
    private void updatebusinessType(String value){
        businessType = value;
        List<String> params1 = new ArrayList<>();
        params1.add("access_token:" + this.accessToken);
        params1.add("key:bussiness_type");
        params1.add("value:" + value);
        ThreadPoolUtils.execute(new HttpPostThread(businesshand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
    }

    /**
     * Same reply shape and codes as hand, but only JSONException is caught. On success the local
     * record is updated and the new type's name is looked up for the label.
     */
    Handler businesshand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if(jsonObject.getBoolean("status")){
                        userInfoDatabase.update("bussiness_type", businessType, id); //更新本地数据库
                        Toast.makeText(getApplicationContext(),"修改业务类型成功！",Toast.LENGTH_LONG).show();
                        myidenty.setText(businessTypeDatabase.Get(businessType).getName());
                    }
                    else if(jsonObject.optString("msg").equals("无效的token")){
                        Toast.makeText(getApplicationContext(),"没有登录！",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"修改业务类型失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Reply to the image upload. Here status and image_url sit at the top level, not under
     * "result". On success the returned image_url is saved locally first. Then the returned id,
     * not the URL, is posted as headimgurl, with the reply going to headurlhand. A false status
     * ends the chain with a failure toast.
     */
    Handler uploadhand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result =String.valueOf(msg.obj);
                Log.e("结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if(statusJson){
                        Log.e("结果",jsonObject.getString("image_url"));
                        userInfoDatabase.update("image_url", jsonObject.getString("image_url"), id); //更新本地数据库
                        //回写到接口里面
                        List<String> params1 = new ArrayList<>();
                        params1.add("access_token:" + accessToken);
                        params1.add("key:headimgurl");
                        params1.add("value:" + jsonObject.getString("id"));
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, params1));
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"修改头像失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * 回写图片api
     */
    Handler headurlhand=new Handler(){
        // Last step of the avatar chain. Only this reply shows the success toast, even though the
        // local image_url was already saved in uploadhand.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200){
                String result =String.valueOf(msg.obj);
                Log.e("结果",result);
                try {
                    JSONObject resultjson = new JSONObject(result);
                     JSONObject jsonObject = resultjson.getJSONObject("result");
                    boolean statusJson = jsonObject.getBoolean("status");
                    if(statusJson){
                        Toast.makeText(getApplicationContext(),"修改头像成功！",Toast.LENGTH_LONG).show();
                    }
                    else{
                        if(jsonObject.optString("msg").equals("无效的token")){
                            Toast.makeText(getApplicationContext(),"没有登录！",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(),"修改头像失败！",Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and wraps the bytes in a stream for
     * HttpUploadThread. Fixed folder and file-name fields go with the token; the reply goes to
     * uploadhand.
     */
    private void upload(Bitmap bitmap){
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", this.accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }

    /**
     * Runs only on RESULT_OK. It reads the bitmap that PhotoHelper returned in the "image" extra,
     * shows it at once, then starts the upload chain. Cancelling leaves the current avatar and
     * bitmap unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            bitmap = data.getParcelableExtra("image");
            userimg.setImageBitmap(bitmap);
            upload(bitmap);
        }
        // The base call runs for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
