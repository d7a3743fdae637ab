/*
 * Shows one ship's details and lets the user act on it. The ship id arrives as the "shipId" extra
 * in onCreate, and each onResume posts a ship-info request on the thread pool. The hand handler
 * parses the reply into boatModel, fills the views, and stores ship_name and mmsi for later taps
 * to pass on. onClick sends taps to other screens, to a delete confirmation overlay whose confirm
 * button posts a delete request answered by deletehand, or to an invite-code request answered by
 * invidecodeHand. All three handlers treat msg.what 200 as a reply whose text is in msg.obj, 600
 * as a network error, and ignore any other code.
 */
package com.example.haoyunhl.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶管理页（船舶管理页面）
 *
 * 实现功能：
 * 船舶管理页面
 */
@SuppressLint("HandlerLeak")
public class BoatManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private RelativeLayout allPage;//全部页面
    private RoundedImageView boatImage;//船舶头像
    private TextView boatName,boatType,deadweight,typeName,propertyTxt,boattype;//船舶姓名，船舶类别，载重，类型，属性，类型
    private ImageView boatRenzheng;//船舶认证状态
    private LinearLayout locationMonitoring,deleteBoat,UpdateBoat,invitecodeLinearlayout,runners,boatAuth;//位置监控，删除船舶，更新船舶，邀请码，运营者，船舶认证
    /**
     * Read once in init and used only by the delete request; onResume and turnInvidecode call
     * getAccessToken again each time instead.
     */
    private String access_token;//用户的token
    /**
     * Null if the starting intent has no "shipId" extra; string concatenation then sends the
     * literal text "ship_id:null".
     */
    private String ship_id;//船舶的id
    /**
     * Set from each successful ship-info reply and passed to the invite code screen; it is null if
     * the invite request is answered before the info arrives.
     */
    private String mmsi;//mmsi
    private String boatimage;//船舶图片的地址
    /**
     * Holds the full name, not the label text that is cut at 10 characters, so the delete prompt
     * and the next screens get the whole name.
     */
    private String ship_name;//船舶名字
    private RelativeLayout deleteBoatRelativelayout;//删除船舶的弹出框页面
    private Button closeDeleteBoat,confirmDeleteBoat,failinviteBt;
    private TextView deleteBoattxt;
    private RelativeLayout invitecodefailView;//邀请码想要获取失败的时候的弹出框
    /**
     * Null until the first successful ship-info reply, then replaced by a new object on every
     * later success.
     */
    private BoatModel boatModel;//船舶类
    private LinearLayout boatmanagebottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_manage);
        init();//初始化控件
        // ship_id is read after init, which does not use it; onResume runs after onCreate, so the
        // id is set before the first request is built.
        Intent intent1 = this.getIntent();//接受船舶id
        ship_id = intent1.getStringExtra("shipId");
    }
    /**
     * Requests the ship again on every resume, so returning from the update or auth screens shows
     * fresh data. Parameters use the "key:value" string form that every request here uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<String > params = new ArrayList<>();
        params.add("ship_id:"+ship_id);
        // This local copy hides the access_token field, so each resume fetches a current token
        // without changing the cached one.
        String access_token = getAccessToken();//获得用户的token
        Log.e("获得token","获得token");
        params.add("access_token:"+access_token);
        ThreadPoolUtils.execute(new HttpPostThread(hand,nethand,APIAdress.ShipClass,APIAdress.GetShipInfoMethod,params));//获得船舶的信息
    }
    /**
     * Looks up every view and registers this activity as the click listener for each tappable one;
     * onClick tells them apart by view id.
     */
    private void init() {
        allPage = (RelativeLayout) findViewById(R.id.allPage);
        boatImage = findViewById(R.id.boatImage);
        boatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed radius with setOval(false) gives the ship image rounded corners instead of a
        // circle.
        boatImage.setCornerRadius(30);
        boatImage.setOval(false);
        boatName = findViewById(R.id.boatName);
        boatType = findViewById(R.id.boatType);
        boatRenzheng = findViewById(R.id.boatRenzheng);
        deadweight = findViewById(R.id.deadweight);
        typeName = findViewById(R.id.typeName);
        propertyTxt = findViewById(R.id.propertyTxt);
        boattype = findViewById(R.id.boattype);
        locationMonitoring = findViewById(R.id.locationMonitoring);
        locationMonitoring.setOnClickListener(this);
        deleteBoat = findViewById(R.id.deleteBoat);
        deleteBoat.setOnClickListener(this);
        access_token = getAccessToken();
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        UpdateBoat = findViewById(R.id.UpdateBoat);
        UpdateBoat.setOnClickListener(this);
        runners = findViewById(R.id.runners);
        runners.setOnClickListener(this);
        boatAuth = findViewById(R.id.boatAuth);
        boatAuth.setOnClickListener(this);
        deleteBoatRelativelayout = findViewById(R.id.deleteBoatRelativelayout);
        // The delete overlay and the invite-failure overlay get this listener but have no case in
        // onClick. Being clickable, they take taps without acting on them, so views beneath them
        // do not respond.
        deleteBoatRelativelayout.setOnClickListener(this);
        closeDeleteBoat = findViewById(R.id.closeDeleteBoat);
        closeDeleteBoat.setOnClickListener(this);
        confirmDeleteBoat = findViewById(R.id.confirmDeleteBoat);
        confirmDeleteBoat.setOnClickListener(this);
        deleteBoattxt = findViewById(R.id.deleteBoattxt);
        invitecodeLinearlayout = findViewById(R.id.invitecodeLinearlayout);
        invitecodeLinearlayout.setOnClickListener(this);
        invitecodefailView = findViewById(R.id.invitecodefailView);
        invitecodefailView.setOnClickListener(this);
        failinviteBt = findViewById(R.id.failinviteBt);
        failinviteBt.setOnClickListener(this);
        boatmanagebottom = findViewById(R.id.boatmanagebottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back:
                finish();
                break;
            case R.id.boatAuth:
                // boatModel is assigned only in hand after a successful ship-info response; until
                // then this tap, like delete and update, does nothing. Review "0" and "3" open the
                // auth page, "1" and "2" only show a toast, and any other value does nothing.
                if (boatModel == null) break;
                String  review = boatModel.getReview();
                switch (review){
                    case "0":
                        Intent bothAuthintent = new Intent(getApplicationContext(),BoatAuthActivity.class);
                        bothAuthintent.putExtra("shipId",ship_id);
                        bothAuthintent.putExtra("name",ship_name);
                        startActivity(bothAuthintent);
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(),"船舶正在认证中！",Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Toast.makeText(getApplicationContext(),"船舶已认证成功！",Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Intent bothAuthintent1 = new Intent(getApplicationContext(),BoatAuthActivity.class);
                        bothAuthintent1.putExtra("shipId",ship_id);
                        bothAuthintent1.putExtra("name",ship_name);
                        startActivity(bothAuthintent1);
                        break;
                }
                break;
            case R.id.locationMonitoring://位置监控
                if (boatModel == null) break;
                Intent intent = new Intent(getApplicationContext(),BoatTrackActivity.class);
                intent.putExtra("shipId",ship_id);
                intent.putExtra("shipName",ship_name);
                startActivity(intent);
                break;
            // Unlike delete and update, this does not wait for boatModel, so it can run before the
            // ship info has loaded.
            case R.id.invitecodeLinearlayout://点击邀请码进行邀请码的获得
                turnInvidecode();
                break;
            // Needs only ship_id, so it works before the ship info has loaded.
            case R.id.runners://进入运营者管理页面
                Intent runnerManageintent = new Intent(getApplicationContext(),RunnerManageActivity.class);
                runnerManageintent.putExtra("shipId",ship_id);
                startActivity(runnerManageintent);
                break;
            case R.id.deleteBoat://删除船舶
                if (boatModel == null) break;
                // can_op controls delete and update alike; when it is false, only a toast is
                // shown.
                if (boatModel.getCan_op()==true){
                    // For example, a ship named A1 gives the confirm text resource followed by
                    // "A1?"; the full ship_name is used, not the shortened label.
                    String showtext = getString(R.string.confirmdeleteBoat)+ship_name+"?";
                    deleteBoattxt.setText(showtext);
                    deleteBoatRelativelayout.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getApplicationContext(),"不能删除该船舶",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.UpdateBoat:
                if (boatModel == null) break;
                Log.e("是否可以编辑",String.valueOf(boatModel.getCan_op()));
                if (boatModel.getCan_op()){
                    Intent updateBoatintent = new Intent(getApplicationContext(),BoatUpdateActivity.class);
                    updateBoatintent.putExtra("boatId",ship_id);
                    startActivity(updateBoatintent);
                }else{
                    Toast.makeText(getApplicationContext(),"不能编辑该船舶",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.closeDeleteBoat:
                deleteBoatRelativelayout.setVisibility(View.GONE);
                break;
            // The overlay stays visible while the request runs; deletehand closes the whole
            // activity on success and leaves the overlay open on failure.
            case R.id.confirmDeleteBoat:
                List<String > params = new ArrayList<>();
                params.add("ship_id:"+ship_id);
                params.add("access_token:"+access_token);
                ThreadPoolUtils.execute(new HttpPostThread(deletehand,nethand,APIAdress.ShipClass,APIAdress.DeleteShipMethod,params));//删除船舶
                break;
            case R.id.failinviteBt:
                invitecodefailView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Uses the HttpPostThread constructor without nethand and passes the current token instead of
     * the cached field. The reply goes to invidecodeHand.
     */
    private void turnInvidecode() {
        List<String> params1 = new ArrayList<>();
        params1.add("access_token:"+getAccessToken());
        params1.add("ship_id:"+ship_id);
        ThreadPoolUtils.execute(new HttpPostThread(invidecodeHand,APIAdress.MonitorClass,APIAdress.GetInviteCode,params1));//获得邀请码
    }
    /**
     * 获得某个船舶的信息的url请求
     */
    Handler hand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== 200){//如果这个url请求成功
                String  result = String.valueOf(msg.obj);//请求的结果
                Log.e("数据",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);//请求的返回值
                    // Expects {"result":{"status":bool,"ship":{...}}}. On a false status the toast
                    // reads "error" from the top-level object, not from result; if that key is
                    // absent, getString throws, the catch prints the trace, and no toast appears.
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson){
                        JSONObject shipjson = resultJson.getJSONObject("ship");
                        boatModel = JsonHelper.fromJsonToJava(shipjson,BoatModel.class);//获得船舶对象
                        // Without a URL the image keeps what the layout gives it; with one,
                        // defaultboat is passed along with it to the loader.
                        if (!StringHelper.IsEmpty(boatModel.getImage_url())){//有船舶图片时加载
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(boatImage,boatModel.getImage_url(),R.drawable.defaultboat);//显示船舶的图片
                            boatimage = boatModel.getImage_url();
                        }else{
                            boatimage = "";
                        }
                        String review = boatModel.getReview();//认证状态
                        // Maps review codes 0 to 3 to four badge images; any other value gets the
                        // same badge as "2". A null review makes the switch throw, and the catch
                        // below then leaves the rest of the views unfilled.
                        switch (review){
                            case "0":
                                boatRenzheng.setImageResource(R.drawable.renzheng_03);
                                break;
                            case "1":
                                boatRenzheng.setImageResource(R.drawable.renzheng_02);
                                break;
                            case "2":
                                boatRenzheng.setImageResource(R.drawable.renzheng_01);
                                break;
                            case "3":
                                boatRenzheng.setImageResource(R.drawable.renzheng_04);
                                break;
                            default:
                                boatRenzheng.setImageResource(R.drawable.renzheng_01);
                                break;

                        }
                        String boatNmae = boatModel.getName();//船舶名字
                        // Only the label is shortened: a 12-character name shows its first 10
                        // characters followed by "...", while a 10-character name is shown
                        // unchanged.
                        if (boatNmae.length()>10){
                            boatNmae = boatNmae.substring(0,10)+"...";
                        }
                        boatName.setText(boatNmae);
                        ship_name = boatModel.getName();
                        boatType.setText(boatModel.getType_name());
                        deadweight.setText(boatModel.getDeadweight()+"吨");
                        typeName.setText(boatModel.getType_name());//船舶的类型
                        // With length 12 and width 5 this shows "长12米 宽5米".
                        propertyTxt.setText("长"+boatModel.getLength()+"米 宽"+boatModel.getWidth()+"米");
                        boolean hascover,hascrane;
                        // Only the exact string "0" counts as false, so an empty string or any
                        // other value counts as present. A null value throws inside the try block.
                        if (boatModel.getHas_cover().equals("0")){
                            hascover = false;
                        }else{
                            hascover = true;
                        }
                        if (boatModel.getHas_crane().equals("0")){
                            hascrane = false;
                        }else{
                            hascrane = true;
                        }
                        // Both flags give "封舱,吊机", only the cover gives "封舱", only the crane gives
                        // "吊机", and neither gives an empty label.
                        String tempString = "";
                        if (hascover==true) {
                            tempString += "封舱";
                            if (hascrane == true) {
                                tempString += ",吊机";
                            }
                        }else{
                            if (hascrane == true) {
                                tempString += "吊机";
                            }
                        }
                        boattype.setText(tempString);
                        mmsi = boatModel.getMmsi();
                        // The bottom bar is hidden when the user may not operate the ship; no
                        // shown code makes it visible again, so it stays hidden even if a later
                        // reply allows it.
                        if (boatModel.getCan_op()==false){
                            boatmanagebottom.setVisibility(View.GONE);
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"失败;"+jsonObject.getString("error"),Toast.LENGTH_SHORT).show();//获取船舶的信息失败
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                if (msg.what==600){//网络错误的时候处理
                    netError();
                }
            }
        }
    };
    //		删除船舶的处理响应
    Handler deletehand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==200){
                String  result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson= resultJson.getBoolean("status");
                    if (statusJson == true){
                        Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
                        // Closes this screen after a successful delete so the user does not stay
                        // on a ship that no longer exists.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除失败！原因：" + resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                if (msg.what==600){
                    netError();
                }
            }
        }
    };

    /**
     * 邀请码获得的处理响应
     */
    Handler invidecodeHand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==200){
                String  result = String.valueOf(msg.obj);
                Log.i("结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson){
                        // The code is the "data" string inside result and is passed on together
                        // with ship_id and the stored mmsi.
                        String invitecode = resultJson.getString("data");
                        Intent intent2 = new Intent(getApplicationContext(),InviteCodeActivity.class);
                        intent2.putExtra("boatId",ship_id);
                        intent2.putExtra("invitecode",invitecode);
                        intent2.putExtra("mmsi",mmsi);
                        startActivity(intent2);
                    }else {
                        String msg1 = resultJson.getString("msg");
                        Log.e("错误信息",msg1);
                        invitecodefailView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                if (msg.what==600){
                    netError();
                }
            }
        }
    };
}
