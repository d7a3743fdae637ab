/*
 * Lets the user edit an existing boat. The activity loads the boat's record from the server by the
 * id passed in the intent, fills the form, and posts the edited fields back. init builds the views
 * and fills the type spinner from the local ShipTypeDatabase, then starts the info request; hand
 * uses the reply to fill the fields. Picking a photo goes through PhotoHelper, onActivityResult
 * uploads the bitmap, and uploadhand stores the returned id in ImagId, which the next submit sends
 * as image_id. Network work runs on ThreadPoolUtils, and each reply comes back through a Handler
 * created on the UI thread.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.ShipTypeMapModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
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

public class BoatUpdateActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout back;
    private LinearLayout allPage;
    private NormalButton confirmUpate;
    private RoundedImageView boatImg;
    private Spinner typeIdText;
    private TextView boatNameTxt;
    private RadioGroup boatTypeTxt;
    private CheckBox has_cover;
    private CheckBox has_crane;
    private NormalEditText boatlengthText;
    private NormalEditText boatwidthText;
    private NormalEditText deadweightText;
    private ArrayAdapter<String> adapter;
    private List<ShipTypeMapModel> shipTypeMapModels;
    /**
     * Holds the spinner position of the chosen type, not a type id; submit maps it to an id
     * through shipTypeMapModels.get(selectTypeId). It starts at 0, the first entry.
     */
    private int selectTypeId = 0;
    /**
     * Boat id taken from the "boatId" intent extra; it is sent as ship_id in both the info request
     * and the update request.
     */
    private String shipId;
    private String accessToken;
    /**
     * Server id of the boat picture. The loaded record sets it first, and a successful photo
     * upload replaces it; submit sends it as image_id.
     */
    private String ImagId;

    /**
     * Handles a ship type reply by parsing result.status and only logging it; a missing key or
     * malformed JSON is caught and printed.
     */
    Handler shipTypeHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("船舶类型", result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    Boolean statusJson = resultJson.getBoolean("status");
                    Log.e("状态", String.valueOf(statusJson));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * Reply to the update request: a true status shows a success toast and closes the screen, and
     * a false status shows result.msg. The button is made clickable again for any message code,
     * because onclick disabled it before posting.
     */
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("添加结果", result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    Boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "船舶修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            confirmUpate.setClickable(true);
        }
    };

    /**
     * Maps validation codes from the submit click to toasts. Every case first re-enables clicks,
     * then calls initClick on the button.
     */
    Handler messagehand = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            confirmUpate.setClickable(true);
            switch (msg.what) {
                case 100:
                    confirmUpate.initClick();
                    Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "\"船名\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "\"船名\"字数不能超过30", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 300:
                    Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "\"载货量\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 400:
                    Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "\"属性长度\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 500:
                    Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "\"属性宽度\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
            }
        }

    };


    /**
     * shipId must be read before init runs, because init sends it in the info request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_update);

        shipId = getIntent().getStringExtra("boatId");
        init();
    }


    /**
     * Wires the views and listeners, fills the type spinner, then requests the boat's current
     * data. The request is posted last, so every view that hand writes to already exists when the
     * reply arrives.
     */
    public void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirmUpate = (NormalButton) findViewById(R.id.submit);
        confirmUpate.setOnclickEvent(new NormalButton.OnclickEvent() {
            @Override
            public void onclick() {
                // Disabled at once to block double submits. Each path re-enables it: messagehand
                // does so after a failed check, and submithand does so after the server reply.
                confirmUpate.setClickable(false);

                String boatName = boatNameTxt.getText().toString().trim();
                if(StringHelper.IsEmpty(boatName)){
                    messagehand.sendEmptyMessage(100);
                }
                else if(boatName.length() > 30){
                    messagehand.sendEmptyMessage(200);
                }

                else{
                    String deadweight = deadweightText.GetValue().trim();
                    // Accepts a positive integer of one to seven digits with no leading zero. For
                    // example, "1600" passes, while "0", "016" and "12345678" fail and post code
                    // 300.
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher matcher = pattern.matcher(deadweight);
                    if (!matcher.matches()){
                        messagehand.sendEmptyMessage(300);
                    }
                    else {
                        // Length and width are not matched here; their text watchers below limit
                        // what can be typed into them.
                        String length = boatlengthText.GetValue().trim();
                        String width = boatwidthText.GetValue().trim();
                        String draught = "0";
                        // Each parameter is a single "key:value" string for HttpPostThread; mmsi
                        // is sent empty and draught is fixed at "0".
                        List<String> params = new ArrayList<>();
                        params.add("ship_id:" + shipId);
                        params.add("name:" + boatName);
                        params.add("mmsi:" );
                        params.add("type_id:" + shipTypeMapModels.get(selectTypeId).getId());
                        params.add("deadweight:" + deadweightText.GetValue());
                        params.add("length:" + length);
                        params.add("width:" + width);
                        params.add("draught:" + draught);
                        params.add("image_id:" + ImagId);
                        // The check box states are sent as 1 for checked and 0 for unchecked.
                        int hasCover = has_cover.isChecked() ? 1 : 0;
                        params.add("has_cover:" + hasCover);
                        int hasCrane = has_crane.isChecked() ? 1 : 0;
                        params.add("has_crane:" + hasCrane);
                        params.add("access_token:" + accessToken);
                        // The update reply is delivered to submithand.
                        ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.ShipClass, APIAdress.UpdateShipMethod, params));
                    }
                }
            }
        });

        boatImg = (RoundedImageView) findViewById(R.id.boatImg);
        boatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        boatImg.setCornerRadius(30.0f);
        boatImg.setOval(false);
        boatImg.setOnClickListener(this);

        //船舶种类
        typeIdText = (Spinner) findViewById(R.id.typeIdText);
        //船名
        boatNameTxt = (TextView) findViewById(R.id.nameText);
        //载货量
        deadweightText = (NormalEditText) findViewById(R.id.deadweightText);
        // Deadweight is filtered while typing with the same pattern that submit checks.
        deadweightText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Undoes input that breaks the pattern: a lone invalid character such as "0" is
                // cleared, and otherwise the last character is removed, so an eighth digit typed
                // after "1234567" disappears. Editing s fires this watcher again, so the trimming
                // repeats until the text matches or is empty.
                if (s.length() > 0) {
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher matcher = pattern.matcher(s.toString());
                    if (!matcher.matches()){
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });

        //船长
        boatlengthText = (NormalEditText) findViewById(R.id.lengthText);

        // Applies the same one-to-seven-digit filter as the deadweight watcher, here to boat
        // length.
        boatlengthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher matcher = pattern.matcher(s.toString());
                    if (!matcher.matches()){
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });

        //船宽
        boatwidthText = (NormalEditText) findViewById(R.id.widthText);

        // Applies the same one-to-seven-digit filter as the deadweight watcher, here to boat
        // width.
        boatwidthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher matcher = pattern.matcher(s.toString());
                    if (!matcher.matches()){
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });

        //防雨罩
        has_cover = (CheckBox) findViewById(R.id.has_cover);
        //起重机
        has_crane = (CheckBox) findViewById(R.id.has_crane);



        // Spinner choices come from the locally stored ship types, in the order GetAll returns
        // them. That order defines the position stored in selectTypeId and the model chosen on
        // submit.
        ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(this.getApplicationContext());

        shipTypeMapModels = shipTypeDatabase.GetAll();
        String[] Alltypes = new String[shipTypeMapModels.size()];
        for (int i = 0; i < shipTypeMapModels.size(); i++) {
            Alltypes[i] = shipTypeMapModels.get(i).getName();
        }

        // The closed spinner and its drop-down list use separate item layouts.
        adapter = new ArrayAdapter<String>(this, R.layout.normal_spinner_item, Alltypes);
        adapter.setDropDownViewResource(R.layout.normal_spinner_dropdown_item);

        typeIdText.setAdapter(adapter);
        typeIdText.setOnItemSelectedListener(new SpinnerSelectedListener());
        typeIdText.setVisibility(View.VISIBLE);


        // The token is kept in a field because submit and upload both reuse it.
        accessToken = getAccessToken();
        List<String> params = new ArrayList<>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        // Fetches the boat's current data; hand receives the reply and fills the form.
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));

    }


    /**
     * Fills the form from result.ship. The server type_id becomes a spinner position by
     * subtracting one, so id 3 selects the third entry. Code 600 calls netError. A parsing failure
     * is caught and printed, and any fields already set stay in place.
     */
    Handler hand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject resultJson = json.getJSONObject("result");
                    Boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        BoatModel boatModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
                        deadweightText.SetValue(boatModel.getDeadweight()); //载货量
                        typeIdText.setSelection(Integer.valueOf(boatModel.getType_id()) - 1); //船类型ID
                        String length = boatModel.getLength(); //船长
                        boatlengthText.SetValue(length);
                        boatwidthText.SetValue(boatModel.getWidth()); //船宽
                        // has_cover and has_crane arrive as strings, and only "1" checks the box.
                        Boolean ishas_cover = boatModel.getHas_cover().equals("1");
                        has_cover.setChecked(ishas_cover); //防雨罩
                        Boolean ishas_crane = boatModel.getHas_crane().equals("1");
                        has_crane.setChecked(ishas_crane); //起重机
                        String imageUrl = boatModel.getImage_url();
                        // The picture is loaded asynchronously only when a URL is present;
                        // defaultboat is the placeholder image handed to the loader.
                        if (!StringHelper.IsEmpty(imageUrl)) {
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(boatImg, imageUrl, R.drawable.defaultboat);
                        }
                        String boatName = boatModel.getName();
                        boatNameTxt.setText(boatName);
                        // Keeps the current picture id, so a submit without a new photo sends the
                        // same id back.
                        ImagId = boatModel.getImage_id();


                    } else {
                        Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "获取船舶信息出错", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Records the chosen position and restyles the shown item; the cast treats the item view as a
     * TextView.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{
        public void onItemSelected(AdapterView<?> arg0,
                                   View arg1, int arg2, long arg3) {

            selectTypeId = arg2;

            //设置显示当前选择的项
            TextView tv = (TextView) arg1;
            tv.setTextColor(getResources().getColor(R.color.colorFontbackgoround));//设置颜色
            tv.setTextSize(15.0f);//设置大小
        }
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Opens PhotoHelper with type 0 for the camera or 1 for the album, using request code 0; the
     * picture comes back in onActivityResult.
     */
    private void doPicture(int type) {
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }


    public static final int INT = 37;
    @Override
    public void onClick(View v) {
        // Tapping the picture offers camera or album through an action sheet, and back closes the
        // screen.
        switch (v.getId()){
            case R.id.boatImg:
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
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and uploads the bytes with a fixed
     * folder and file name; the reply goes to uploadhand.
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


    /**
     * The upload reply carries status and id at the top level, not under result. On success the
     * new id replaces ImagId, so the change reaches the boat record only on the next submit.
     */
    Handler uploadhand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject json = new JSONObject(result);
                    Boolean statusJson = json.getBoolean("status");
                    if (statusJson) {
                        Log.e("结果", json.getString("image_url"));
                        ImagId = json.getString("id");


                    } else {
                        Toast.makeText(BoatUpdateActivity.this.getApplicationContext(), "修改船舶相片失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if(msg.what == 600) {
                netError();
            };
        }
    };


    private Uri photoUri;
    private Bitmap bitmap;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever its requestCode, is treated as a PhotoHelper image under
        // the "image" extra: it is shown at once and uploaded.
        if (resultCode == RESULT_OK) {
            bitmap = data.getParcelableExtra("image");
            boatImg.setImageBitmap(bitmap);
            upload(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles pick or capture results by request code and shows the bitmap, then uploads whatever
     * bitmap holds. The pick branch returns early, without uploading, when data or its bitmap is
     * missing.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            Log.e("返回数据", "成功截图");
            if (data == null) {
                Toast.makeText(this, "没有选择照片", Toast.LENGTH_LONG).show();
                return;
            }
            bitmap = data.getParcelableExtra("data");
            if (bitmap == null) {
                Toast.makeText(this, "没有选择照片1", Toast.LENGTH_LONG).show();
                return;
            }
            boatImg.setImageBitmap(bitmap);

        } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {

            String LOG_TAG = "takephoto";

            if (data != null) {
                // Image captured and saved to fileUri specified in the Intent
                Log.d(LOG_TAG, "data is NOT null, file on default position.");
                Log.e(LOG_TAG, "data is NOT null, file on default position.");
                Toast.makeText(this, "Image saved to:\n" +
                        data.getData(), Toast.LENGTH_LONG).show();
                // A capture that returns data replaces the bitmap only when a "data" extra is
                // present.
                if (data.hasExtra("data")) {
                    bitmap = data.getParcelableExtra("data");
                    boatImg.setImageBitmap(bitmap);
                }
            }
            else {
                // 拍照成功以后，把照片回显
                int targetWidth = 400;
                int targetHeight = 400;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // The first decode fills only the image size into bmOptions, without loading
                // pixels.
                bmOptions.inJustDecodeBounds = true;

                Log.e(LOG_TAG, photoUri.getPath());
                BitmapFactory.decodeFile(photoUri.getPath(), bmOptions);
                int photoWidth = bmOptions.outWidth;
                int photoHeight = bmOptions.outHeight;

                // The sample factor comes from the smaller ratio to 400x400. For example, a
                // 1600x1200 photo gives min(4, 3) = 3, so the second decode loads it scaled down
                // by that factor.
                int scaleFactor = Math.min(photoWidth / targetWidth, photoHeight/targetHeight);
                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = scaleFactor;
                bmOptions.inPurgeable = true;

                bitmap = BitmapFactory.decodeFile(photoUri.getPath(), bmOptions);
                boatImg.setImageBitmap(bitmap);
            }
        }
        upload(bitmap);
    }




}
