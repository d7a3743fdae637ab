/*
 * Collects a user's real name, ID-card number and photos of both sides of the card, and submits
 * them for identity verification. On start it asks the server for any earlier submission and fills
 * the fields and photo slots from it. Tapping a photo slot records the slot in now and nowTag,
 * opens an action sheet and launches PhotoHelper. The returned bitmap is uploaded, and uploadhand
 * stores the server's file id for the side that nowTag matches. Text watchers, focus listeners and
 * server replies all call okBtCanSubmit, which enables the submit button only when all four values
 * are present and valid; a successful submit refreshes the locally stored user record and closes
 * the screen.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserAuthModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.widget.PasswordEditTextR;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于客户端用户上传身份证
 */
public class IdentityAuthActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn;

    private PhotoHelper photoHelper;
    /**
     * Read once in initView and sent as access_token with every request this screen makes.
     */
    private String accessToken;

    private EditText text_realname;
    private EditText text_idcard;
    /**
     * name and idcard hold the latest field text; the listeners keep them current, and onClick
     * re-reads them trimmed before submitting.
     */
    private String name;
    private String idcard;

    private String id;
    private RoundedImageView upload_front;
    private RoundedImageView upload_back;

    private ImageView showImage;

    /**
     * Server file ids for the front and back photos, set by an upload reply or by the earlier
     * record; while either is empty, submitting stays disabled.
     */
    private String id_front_file_id;
    private String id_end_file_id;
    private Button auththis;
    /**
     * Result of the most recent okBtCanSubmit evaluation.
     */
    private boolean cansubmit;


    private RelativeLayout showSample;
    private RelativeLayout sample;
    private ImageView closeSample;
    private ImageView frontimg;
    private ImageView backimg;

    /**
     * The photo slot chosen by the last tap; onActivityResult draws the picked bitmap into it and
     * uploadhand logs its tag.
     */
    private ImageView now;
    /**
     * Label of the chosen side, compared in uploadhand to decide which file id the upload reply
     * fills.
     */
    private String nowTag;

    private GifView LoadingdownImg;
    private ImageView loadingupImg;
    /**
     * Full-screen overlay with the loading animation, shown while a photo upload is in flight.
     */
    private RelativeLayout Loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_identity_auth);

        id = getIntent().getStringExtra("id");
        initView();
        // Runs after initView because the reply handler writes into the views and needs
        // accessToken, both of which initView sets up.
        getAuthInfo();
    }

    private void initView() {
        showImage = (ImageView) findViewById(R.id.showImage);
        upload_front = (RoundedImageView) findViewById(R.id.upload_front);
        upload_front.setScaleType(ImageView.ScaleType.CENTER_CROP);
        upload_front.setCornerRadius(30f);
        upload_front.setOval(false);
        upload_front.setOnClickListener(this);

        upload_back = (RoundedImageView) findViewById(R.id.upload_back);
        upload_back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        upload_back.setCornerRadius(30f);
        upload_back.setOval(false);
        upload_back.setOnClickListener(this);

        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setBackgroundColor(getResources().getColor(R.color.colorVer));
        submit_btn.setOnClickListener(this);
        // Starts disabled with the grey colour until okBtCanSubmit finds every field filled; set
        // after the listener, which would make the button clickable again.
        submit_btn.setClickable(false);

        accessToken = getAccessToken();

        text_realname = (EditText) findViewById(R.id.text_realname);
        text_realname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点时的处理内容
                    if (text_realname.getText().toString().length() > 20) {
                        Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    } else {
                        name = text_realname.getText().toString();
                        okBtCanSubmit();
                    }
                }
            }

        });
        text_realname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged trims the text, so name may briefly hold more than
                // 20 characters; the trimming setText fires this again and name ends up holding
                // the trimmed text.
                name = text_realname.getText().toString();
                okBtCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringHelper.IsEmpty(text_realname.getText().toString())) {
                    if (text_realname.getText().toString().length() > 20) {
                        // For example, a 23-character paste is cut to its first 20 and the caret
                        // moved to the end; setText re-enters this watcher, which then sees 20
                        // characters and stops.
                        text_realname.setText(text_realname.getText().toString().substring(0, 20));
                        text_realname.setSelection(text_realname.getText().length());
                    }
                }

            }
        });

        text_idcard = (EditText) findViewById(R.id.text_idcard);
        text_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点时的处理内容
                    Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])");
                    Matcher idNumMatcher = idNumPattern.matcher(text_idcard.getText().toString());
                    if (!idNumMatcher.matches()) {
                        Toast.makeText(getApplicationContext(), "你输入的身份证格式不正确！", Toast.LENGTH_SHORT).show();
                    }
                    idcard = text_idcard.getText().toString();
                    okBtCanSubmit();
                }
            }

        });
        text_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Accepts any valid prefix: 1 to 17 digits with an optional final digit or
                    // x/X, so at most 18 characters with x only last. Each edit of s re-enters
                    // this watcher, which keeps dropping the last character until the text matches
                    // or is empty: "12a" becomes "12", a 19-digit string becomes 18 digits, and a
                    // lone "x" is cleared.
                    Pattern idNumPattern = Pattern.compile("(\\d{1,14}[0-9xX]{0,1})|(\\d{1,17}[0-9xX]{0,1})");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString());
                    if (!idNumMatcher.matches()) {
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
                // Runs after every edit, including the deletions above, so idcard and the button
                // always reflect the text as it stands.
                idcard = text_idcard.getText().toString();
                okBtCanSubmit();
            }
        });

        Loading = (RelativeLayout)findViewById(R.id.Loading);
        Loading.setVisibility(View.GONE);
        // The click listener makes the overlay absorb taps meant for views beneath it; onClick has
        // no case for it, so a tap does nothing.
        Loading.setOnClickListener(this);
        LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Sizes scale with screen width: at 1080 px the logo is 360 by 360, the animation 360 by
        // 77, and its top margin 43.
        int width = wm.getDefaultDisplay().getWidth();
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        layoutParams.width = width / 3;
        layoutParams.height = width / 3;
        loadingupImg.setLayoutParams(layoutParams);

        LoadingdownImg.setShowDimension(width / 3, width / 14);
        LoadingdownImg.setGifImage(R.drawable.loading);
        LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        downlayoutParams.setMargins(0, width / 25, 0, 0);
        LoadingdownImg.setLayoutParams(downlayoutParams);

        sample = (RelativeLayout)findViewById(R.id.sample);
        showSample = (RelativeLayout)findViewById(R.id.showSample);
        showSample.setOnClickListener(this);
        frontimg = (ImageView)findViewById(R.id.frontimg);
        backimg = (ImageView)findViewById(R.id.backimg);
        closeSample = (ImageView)findViewById(R.id.closeSample);
        closeSample.setOnClickListener(this);
    }

    /**
     * Type 0 is camera and 1 is album, as passed by showSelectItems; the result arrives in
     * onActivityResult under request code 0, which is not checked there.
     */
    private void doPicture(int choosphotoType) {
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", choosphotoType);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the slot image and the stored file
        // ids untouched.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = data.getParcelableExtra("image");
            now.setImageBitmap(bitmap);
            upload(bitmap);
            // Hidden again in uploadhand when the upload reply arrives.
            Loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 身份证照片上传结果
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson == true) {
                        String id = jsonObject.getString("id");
                        Log.e("返回来的问题",now.getTag().toString());
                        // A tag matching neither string resource leaves both file ids as they
                        // were.
                        if(nowTag.equals(getResources().getString(R.string.upload_text))){
                            id_front_file_id = id;
                        }else if(nowTag.equals(getResources().getString(R.string.upload_text1))){
                            id_end_file_id = id;
                        }

                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                "修改头像失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            }
            // Runs after every upload reply, success or not, so the overlay closes and the button
            // reflects the current file ids.
            Loading.setVisibility(View.GONE);
            okBtCanSubmit();
        }
    };

    //获取认证信息
    Handler getAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson == true) {
                        UserAuthModel userAuthModel = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("users_authentication"),
                                UserAuthModel.class);
                        text_realname.setText(userAuthModel.getName());
                        text_realname.setSelection(text_realname.getText().toString().length());
                        name = userAuthModel.getName();
                        text_idcard.setText(userAuthModel.getId_no());
                        idcard = userAuthModel.getId_no();

                        String frontfileurl = userAuthModel.getId_front_file_url();
                        // An empty URL means that side was never uploaded, so its file id stays
                        // unset and the button stays disabled until a new upload.
                        if(!frontfileurl.isEmpty()){
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(upload_front, userAuthModel.getId_front_file_url(), R.drawable.uploadbg);
                            id_front_file_id = userAuthModel.getId_front_file_id();
                        }

                        String endfileurl = userAuthModel.getId_end_file_url();
                        if(!endfileurl.isEmpty()){
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(upload_back, userAuthModel.getId_end_file_url(), R.drawable.uploadbg);
                            id_end_file_id = userAuthModel.getId_end_file_id();
                        }

                        okBtCanSubmit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory and posts the bytes with the token and
     * folder "auth"; both sides are sent under the same realName. The reply goes to uploadhand.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, is));
    }


    private void getAuthInfo() {
        List<String> params = new ArrayList<String>();
        // Parameters are "key:value" strings, the form HttpPostThread takes here.
        params.add("access_token:" + accessToken);

        ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationMethod, params));
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the field of the same name.
        int id = v.getId();
        switch (id) {
            case R.id.showSample:
                sample.setVisibility(View.VISIBLE);
                break;
            case R.id.submit_btn:
                // The trimmed values are both what is checked here and what is sent.
                name = text_realname.getText().toString().trim();
                idcard = text_idcard.getText().toString().trim();
                String result = "";
                boolean isOk = true;
                if (StringHelper.IsEmpty(name)) {
                    result += "姓名、";
                    text_realname.startAnimation(PasswordEditTextR.shakeAnimation(7));
                    isOk = false;
                }
                if (StringHelper.IsEmpty(idcard)) {
                    result += "身份证、";
                    text_idcard.startAnimation(PasswordEditTextR.shakeAnimation(7));
                    isOk = false;
                }

                if (StringHelper.IsEmpty(id_front_file_id)) {
                    result += "身份证正面、";
                    upload_front.startAnimation(PasswordEditTextR.shakeAnimation(7));
                    isOk = false;
                }

                if (StringHelper.IsEmpty(id_end_file_id)) {
                    result += "身份证反面、";
                    upload_back.startAnimation(PasswordEditTextR.shakeAnimation(7));
                    isOk = false;
                }
                // Missing items are joined with "、" and the trailing one cut off; with the name
                // and front photo missing the toast reads "姓名、身份证正面不能为空".
                if (!isOk) {
                    Toast.makeText(
                            getApplicationContext(),
                            result.substring(0, result.length() - 1) + "不能为空", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }

                    List<String> params = new ArrayList<String>();
                    params.add("access_token:" + accessToken);
                    params.add("name:" + name);
                    params.add("idcard:" + idcard);
                    params.add("id_front_file_id:" + id_front_file_id);
                    params.add("id_end_file_id:" + id_end_file_id);

                    // The reply goes to submithand; nethand is passed to the thread as a second
                    // handler.
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand,  APIAdress.UserAuthClass,  APIAdress.SubmitUsersAuthenticationMethod, params));
                break;
            case R.id.upload_front:
                now = upload_front;
                nowTag = "正面";
                showSelectItems();
                break;
            case R.id.upload_back:
                now = upload_back;
                nowTag = "反面";
                showSelectItems();
                break;
            case R.id.closeSample:
                sample.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 上传身份证信息
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson == true) {
                        Toast.makeText(
                                getApplicationContext(),
                                "身份认证资料上传成功！", Toast.LENGTH_LONG)
                                .show();

                        /**
                         * 重新获取用户信息
                         */
                        List<String> params = new ArrayList<String>();
                        // Fetches the token again rather than using the stored accessToken field.
                        params.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(updateuserhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                "身份认证资料上传失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 600) {
                netError();
            }
        }
    };
    /**
     * 从服务器获取后，更新数据库
     */
    Handler updateuserhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson == true) {
                        UserInfoModel userModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"),
                                UserInfoModel.class);
                        UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getApplicationContext());
                        boolean isExist = userInfoDatabase.Exist(userModel.getId());
                        if (isExist == true) {
                            userInfoDatabase.update(userModel);
                        } else {
                            userInfoDatabase.Insert(userModel);
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * The sheet can be dismissed with back but not by touching outside it; both items go through
     * doPicture, which differ only in the type passed.
     */
    private void showSelectItems(){
        new ActionSheetDialog(IdentityAuthActivity.this)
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
    }

    /**
     * Enabled only when both file ids, name and idcard are non-empty, name is at most 20
     * characters, and the field text is a full 15 or 18 character number. For example,
     * "11010519491231002X" (18 characters) passes, while a 13-digit entry fails. The pattern is
     * applied to the field text rather than to idcard.
     */
    private void okBtCanSubmit() {
        if (StringHelper.IsEmpty(id_end_file_id) || StringHelper.IsEmpty(name) || StringHelper.IsEmpty(idcard)
                || StringHelper.IsEmpty(id_front_file_id)) {
            cansubmit = false;
        } else {
            if (name.length()>20){
                cansubmit = false;
            }else{
                Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])");
                Matcher idNumMatcher = idNumPattern.matcher(text_idcard.getText().toString());
                if (!idNumMatcher.matches()) {
                    cansubmit = false;
                } else {
                    cansubmit = true;
                }
            }
        }
        // Colour and clickability change together, so a grey button also ignores taps.
        if (cansubmit) {
            submit_btn.setBackgroundColor(getResources().getColor(R.color.colorblue));
            submit_btn.setClickable(true);
        } else {
            submit_btn.setBackgroundColor(getResources().getColor(R.color.colorVer));
            submit_btn.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
