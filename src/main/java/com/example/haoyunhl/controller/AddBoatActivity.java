/*
 * Collects a new boat's details, attaches a photo and posts the boat to the server. init wires the
 * views, filters typed input and fills the type spinner from the local ship-type database. Tapping
 * the picture opens a camera/album sheet that starts PhotoHelper for a result, and the returned
 * bitmap is uploaded through uploadhand, which keeps the server's image id in ImagId. On submit
 * the form is validated (errors go to messagehand) and the fields, ImagId and accessToken are
 * posted on the thread pool. The reply arrives in hand, which closes the screen on success. Each
 * Handler is built with the no-argument constructor while the activity is created, so its
 * handleMessage runs on the main thread.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.model.ShipTypeMapModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.NormalButton;
import com.example.haoyunhl.widget.NormalEditText;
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
 * Screen for adding a boat. It is its own click listener for the back bar and the photo view, and
 * it relays worker-thread results back through Handler fields.
 */
public class AddBoatActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout allPage;
    private LinearLayout back;
    private NormalButton submit;

    private EditText nameText;
    private NormalEditText nationalityText;
    private NormalEditText deadweightText;
    private NormalEditText from;
    private NormalEditText to;
    private NormalEditText lengthText;
    private NormalEditText widthText;
    private CheckBox has_cover;
    private CheckBox has_crane;

    private RoundedImageView boatImg;
    private RadioGroup boatType;
    private Spinner typeIdText;
    /**
     * Spinner position of the chosen ship type. It starts at 0 and is later used as an index into
     * shipTypeMapModels.
     */
    private  int selectTypeId=0;
    /**
     * Ship types read from the local database in init. The list order matches the spinner's
     * entries.
     */
    private List<ShipTypeMapModel> shipTypeMapModels;
    private ArrayAdapter<String> adapter;
    public static final int INT = 37;
    //请求相机
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    //请求相册
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    private  Uri photoUri;
    /**
     * Server id of the uploaded photo, set by uploadhand after a successful upload and sent as
     * image_id on submit.
     */
    private String ImagId;
    /**
     * Token read once at the end of init and sent with both the upload and the add-boat request.
     */
    private String accessToken;
    /**
     * Last picture returned by PhotoHelper, kept so uploadShipImage can compress it again.
     */
    private Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because init looks up every view with findViewById.
        setContentView(R.layout.activity_add_boat);
        init();
    }

    public void init(){
        allPage = (LinearLayout)findViewById(R.id.allPage);
        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);

        submit = (NormalButton) findViewById(R.id.submit);
        // The button stays disabled after a press. Every validation failure, and a rejected server
        // reply or a network failure in hand, calls initClick so the user can submit again.
        submit.setCanContinueClick(false);
        // The listener reads the form fields and shipTypeMapModels only when clicked, so it works
        // even though init assigns them further down.
        submit.setOnclickEvent(new NormalButton.OnclickEvent() {
            @Override
            public void onclick() {

                // Each failed check posts a code to messagehand and returns before any request is
                // built. Codes 100, 200 and 300 cover the name and the deadweight.
                String name = nameText.getText().toString().trim();
                if(StringHelper.IsEmpty(name)){//判断名字是否为空
                    messagehand.sendEmptyMessage(100);
                    return;
                }
                // Length is counted in Java chars, so a 31-character name is rejected with code
                // 200.
                if(name.length()>30){//判断名字长度
                    messagehand.sendEmptyMessage(200);
                    return;
                }
                String deadweight=deadweightText.GetValue().trim();
                // matches() has to match the whole string: "1" to "9999999" pass, while "0", "012"
                // and "12345678" (eight digits) fail with code 300.
                Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");//判断总载重量
                Matcher idNumMatcher = idNumPattern.matcher(deadweight);
                if(!idNumMatcher.matches()){
                    messagehand.sendEmptyMessage(300);
                    return;
                }
                String length=lengthText.GetValue().trim();
                String width=widthText.GetValue().trim();
                // Each parameter is a single "key:value" string that HttpPostThread takes as a
                // list. Optional fields such as mmsi are sent with an empty value.
                List<String> params = new ArrayList<String>();
                params.add("name:"+name);
                params.add("mmsi:");        //MMSI，船的识别号码（非必填项）
                // The spinner position indexes the same list that supplied the adapter's names, so
                // the two must stay in the same order.
                params.add("type_id:"+shipTypeMapModels.get(selectTypeId).getId());      //船只类型ID
                params.add("deadweight:"+deadweightText.GetValue());        //总载重量
                params.add("length:"+length);       //总长度（非必填项）
                params.add("width:"+width);         //总宽度（非必填项）
                params.add("draught:0");       //吃水线（非必填项）
                // ImagId holds whatever uploadhand last stored. It is not refreshed here, so it
                // carries the id from the latest successful upload.
                params.add("image_id:"+ImagId);
                // Checkbox states are sent as 1 for checked and 0 for unchecked.
                int has_c = has_cover.isChecked()?1:0;
                params.add("has_cover:"+has_c);        //是否有遮篷（非必填项）
                int has_cr = has_crane.isChecked()?1:0;
                params.add("has_crane:"+has_cr);        //是否有起吊装置（非必填项）
                params.add("access_token:"+accessToken);
                params.add("source:"+2);

                Log.e("添加","添加");
                // The POST runs on the thread pool. Its reply goes to hand and its failure path
                // goes to nethand.
                ThreadPoolUtils.execute(new HttpPostThread(hand,nethand, APIAdress.ShipClass, APIAdress.AddShipMethod, params));
            }
        });
        typeIdText = (Spinner)findViewById(R.id.typeIdText);
        nameText = (EditText)findViewById(R.id.nameText);
        // Filters the name as it is typed. Letters, digits, underscore and CJK ideographs in the
        // range U+4E00 to U+9FA5 are accepted.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0) {
                    Pattern idNumPattern = Pattern.compile("(^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$)");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString());
                    if (!idNumMatcher.matches()) {
                        // Only the last character is removed. Changing an EditText's Editable
                        // inside afterTextChanged runs the watcher again, so with a plain EditText
                        // it keeps trimming from the end until the text matches or is empty. For
                        // example, "船a" becomes "船".
                        if(s.length()==1){
                            s.clear();
                        }else {
                            s.delete(s.length() - 1, s.length());
                        }

                    }
                    // Typed input is capped at 30 characters. The submit check in onclick still guards
                    // the same limit and sends message 200.
                    if(s.length()>30){
                        s.delete(30,s.length());
                    }
                }
            }
        });
        nationalityText = (NormalEditText)findViewById(R.id.nationalityText);

        deadweightText = (NormalEditText) findViewById(R.id.deadweightText);
        // Deadweight gets the same positive-integer rule as the submit check, applied while
        // typing. For example, "12x" becomes "12", and a lone "0" is cleared.
        deadweightText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0) {
                    Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString());
                    if (!idNumMatcher.matches()) {
                        // A one-character entry that fails, such as "0", is cleared rather than
                        // trimmed.
                        if(s.length()==1){
                            s.clear();
                        }else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });
        from = (NormalEditText)findViewById(R.id.from);
        to = (NormalEditText)findViewById(R.id.to);
        lengthText = (NormalEditText)findViewById(R.id.lengthText);
        // Length follows the deadweight rule, 1 to 9999999 with no leading zero. It is filtered
        // here only and is not checked again on submit.
        lengthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0) {
                    Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString());
                    if (!idNumMatcher.matches()) {
                        if(s.length()==1){
                            s.clear();
                        }else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });
        widthText = (NormalEditText)findViewById(R.id.widthText);
        // Width uses the same digit filter as length, and is likewise not checked again on submit.
        widthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0) {
                    Pattern idNumPattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher idNumMatcher = idNumPattern.matcher(s.toString());
                    if (!idNumMatcher.matches()) {
                        if(s.length()==1){
                            s.clear();
                        }else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });
        has_cover = (CheckBox)findViewById(R.id.has_cover);
        has_crane = (CheckBox)findViewById(R.id.has_crane);

        boatType = (RadioGroup)findViewById(R.id.boatType);

        boatImg=(RoundedImageView) findViewById(R.id.boatImg);
        // CENTER_CROP fills the rounded frame by cropping the photo instead of stretching it.
        boatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置图片圆角的半径大小
        boatImg.setCornerRadius(30);
        boatImg.setOval(false);
        boatImg.setOnClickListener(this);
        // Ship types are read from local storage, and the spinner shows their names in list order.
        ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(getApplicationContext());
         shipTypeMapModels = shipTypeDatabase.GetAll();
        String[]  values = new String[shipTypeMapModels.size()];
        for(int i=0;i<shipTypeMapModels.size();i++){
            values[i] = shipTypeMapModels.get(i).getName();
        }

        // ArrayAdapter with a layout resource needs that layout to be a TextView.
        // SpinnerSelectedListener relies on this when it casts the row view.
        adapter  = new ArrayAdapter<String>(this, R.layout.normal_spinner_item,values);
        //　下拉样式
        adapter.setDropDownViewResource(R.layout.normal_spinner_dropdown_item);
        typeIdText.setAdapter(adapter);

        // setAdapter normally selects position 0, so the listener also styles the first row.
        typeIdText.setOnItemSelectedListener(new SpinnerSelectedListener());
        typeIdText.setVisibility(View.VISIBLE);

        // The token is read last, after the views are set up. Nothing in init needs it before this
        // point.
        accessToken = getAccessToken();
    }

    /**
     * Opens PhotoHelper and passes the chosen source as the "type" extra (0 from the camera item,
     * 1 from the album item). Request code 0 is used in both cases.
     */
    private void doPicture(int type){
        Intent intent = new Intent( this,PhotoHelper.class);
        intent.putExtra("type",type);
        startActivityForResult(intent, 0);

    }

    @Override
    public void onClick(View v) {
        // Only the photo view and the back bar are routed here. The submit button has its own
        // listener.
        int i = v.getId();
        switch (i){
            case R.id.boatImg:
                // The sheet can only be closed by picking one of its items or its own cancel
                // control, because outside taps and the back key are both turned off.
                new ActionSheetDialog(AddBoatActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                doPicture(0);
                            }
                        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doPicture(1);
                            }
                        }).show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //上传图片
    private void upload(Bitmap bitmap){
        // Sends the picture to the media endpoint in folder "auth" under the name
        // "IdentityFront.jpg". The result is handled in uploadhand.
        Map<String,String> params = new HashMap<String, String>();
        params.put("access_token",accessToken);
        params.put("folder","auth");
        params.put("realName","IdentityFront.jpg");
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives full-quality JPEG. The bytes are held in memory and wrapped as a
        // stream for the upload thread.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,APIAdress.MediaClass,APIAdress.UploadMothod,params,is));
    }

    /**
     * Uploads the stored bitmap field to folder "/Ship/" as "head.jpg". It needs onActivityResult
     * to have set bitmap first, and its reply also goes to uploadhand.
     */
    private void uploadShipImage(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("access_token",accessToken);
        params.put("folder","/Ship/");
        params.put("realName","head.jpg");
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        Log.e("上传图片","开始上传");
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,APIAdress.MediaClass,APIAdress.UploadMothod,params,is));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Any RESULT_OK result is taken to carry a Bitmap under
        // the "image" extra.
        if (resultCode == RESULT_OK) {
            //返回的照片数据
             bitmap = data.getParcelableExtra("image");
            boatImg.setImageBitmap(bitmap);
            // The preview is shown right away, and the upload starts at once so that ImagId is
            // ready for submit.
            upload(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Handles the add-boat reply. Code 200 carries a JSON body shaped
     * {"result":{"status":…,"msg":…}}, and code 600 shows the shared network error.
     */
    Handler hand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200) {
                String result =  String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When status is false the server's msg is shown and the button is re-armed. A
                    // body that fails to parse is only logged.
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                       finish();
                    }else{
                        Toast.makeText(getApplicationContext(),resultJson.getString("msg"),Toast.LENGTH_LONG).show();
                        submit.initClick();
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
            // Any other reply is a failed send: a network failure comes here as what 0 (nethand
            // shows its toast), so the button is re-armed for another try.
            if(msg.what!=200){
                submit.initClick();
            }
        }
    };
    /**
     * Parses a ship-type reply and only logs its status. The type list itself comes from the local
     * database.
     */
    Handler shipTypeHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200) {
                String result =  String.valueOf(msg.obj);
                Log.e("船舶类型",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    Log.e("状态",String.valueOf(statusJson));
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
     * Handles the photo upload. This reply is flat, {"status":…,"id":…,"image_url":…}, unlike the
     * nested result in hand.
     */
    Handler uploadhand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==200) {
                String newStr =  String.valueOf(msg.obj);
                Log.e("结果",newStr);
                try {

                    JSONObject jsonObject = new JSONObject(newStr);
                    boolean status = jsonObject.getBoolean("status");
                    if(status) {
                        Log.e("结果",jsonObject.getString("image_url"));
                        // The id replaces any earlier one, so re-picking a photo makes the last
                        // successful upload the one sent on submit.
                        ImagId = jsonObject.getString("id");
                    } else {
                        // A failed upload keeps the previous ImagId, if there was one, and shows a
                        // toast.
                        Toast.makeText(getApplicationContext(),"修改头像失败！",Toast.LENGTH_LONG).show();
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
     * Records which ship type is chosen and restyles the visible spinner row.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{
        public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
            // arg2 is the adapter position. It is stored for submit, where it indexes
            // shipTypeMapModels.
            selectTypeId = arg2;
            // The row view is a TextView because of the spinner item layout given to the
            // ArrayAdapter.
            TextView tv = (TextView) arg1;
            tv.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
            tv.setTextSize(15.0f);
        }
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Shows validation errors on the main thread and trims fields. Codes 100 to 500 show a toast
     * and re-arm submit so the user can correct the input and press again.
     */
    Handler messagehand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    submit.initClick();
                    Toast.makeText(getApplicationContext(), "\"船名\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    Toast.makeText(getApplicationContext(), "\"船名\"字数不能超过30", Toast.LENGTH_SHORT).show();
                    submit.initClick();
                    break;
                case 300:
                    Toast.makeText(getApplicationContext(), "\"载货量\"为正整数！", Toast.LENGTH_SHORT).show();
                    submit.initClick();
                    break;
                case 400:
                    Toast.makeText(getApplicationContext(), "\"属性长度\"为正整数！", Toast.LENGTH_SHORT).show();
                    submit.initClick();
                    break;
                case 500:
                    Toast.makeText(getApplicationContext(), "\"属性宽度\"为正整数！", Toast.LENGTH_SHORT).show();
                    submit.initClick();
                    break;
                case 600:
                    // Codes 600 to 1100 remove the last character from a numeric field (600/700
                    // deadweight, 800/900 length, 1000/1100 width). For example, "12345" becomes
                    // "1234".
                    String deadweightTexttemp = deadweightText.GetValue();
                    Log.e("deadweightTexttemp", deadweightTexttemp);
                    deadweightText.SetValue(deadweightTexttemp.substring(0, deadweightTexttemp.length() - 1));
                    break;
                case 700:
                    String deadweightTexttemp1 = deadweightText.GetValue();
                    deadweightText.SetValue(deadweightTexttemp1.substring(0, deadweightTexttemp1.length() - 1));
                    break;
                case 1000:
                    String widthTexttemp = widthText.GetValue();
                    Log.e("宽度", widthTexttemp);
                    widthText.SetValue(widthTexttemp.substring(0, widthTexttemp.length() - 1));
                    break;
                case 1100:
                    String widthTexttemp1 = widthText.GetValue();
                    widthText.SetValue(widthTexttemp1.substring(0, widthTexttemp1.length() - 1));
                    break;
                case 800:
                    String lengthTexttemp = lengthText.GetValue();
                    lengthText.SetValue(lengthTexttemp.substring(0, lengthTexttemp.length() - 1));
                    break;
                case 900:
                    String lengthTexttemp1 = lengthText.GetValue();
                    lengthText.SetValue(lengthTexttemp1.substring(0, lengthTexttemp1.length() - 1));
                    break;
            }
        }
    };

}
