/*
 * Shows a ship's live camera feed. On resume it loads the locally stored camera list, sorts it by
 * name in descending order, fills up to four tiles and slides the list panel in. Tapping a tile
 * records its name, slides the panel out and posts a start-play request through the thread pool.
 * startHand parses the JSON reply and, on success, points the VideoView at the returned URL and
 * hides the placeholder image. Other controls open the WiFi screen, request an invite code through
 * invidecodeHand, or stop playback and return a result to the caller; the handlers are built with
 * the activity, so their messages run on the main thread.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ant.liao.GifView;
import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.PowerImageView;
import com.dranelin.DevInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the menu entries, the loading overlay, the list
 * background and the invite-failure button, while the four camera tiles get their own anonymous
 * listeners in initView.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serial and camera channel of the current request, both rewritten by start() from a tile's
     * URL string.
     */
    private String sn;
    private int channel;
    private LinearLayout back;

    private String shipId;
    private String shipName;
    private TextView thisShipName;
    private TextView thisMonitorName;
    private VideoView thisVideo;
    /**
     * Camera list read from local storage and sorted by SortComparator; indices 0 to 3 back tiles
     * one to four, so each tile listener assumes the list has at least that many entries.
     */
    private List<MonitorModel> MonitorModels;

    /**
     * Video area container, resized in initView to the full screen width at a 352:288 ratio.
     */
    private RelativeLayout mainMonitorContent;
    private LinearLayout first;
    private LinearLayout second;

    private RelativeLayout oneLinearLayout;
    private TextView oneText;
    private ImageView oneimg;
    private ImageView backgroundColorone;

    private RelativeLayout twoLinearLayout;
    private TextView twoText;
    private ImageView twoimg;
    private ImageView backgroundColortwo;

    private RelativeLayout threeLinearLayout;
    private TextView threeText;
    private ImageView threeimg;
    private ImageView backgroundColorthree;

    private RelativeLayout fourLinearLayout;
    private TextView fourText;
    private ImageView fourimg;
    private ImageView backgroundColorfour;

    /**
     * Placeholder image over the video area: made visible when the list opens or a tile is chosen,
     * and hidden only after a start request succeeds.
     */
    private PowerImageView changeImageThis = null;

    /**
     * Token cached in onCreate; only sendMonitorLog reads this copy, while turnInvidecode fetches
     * a fresh one.
     */
    private String accessToken;

    private LinearLayout monitorVideoLayout;
    private RelativeLayout showMonitorListLinearLayout;
    private RelativeLayout showMonitorListRelativeLayout;


    private LinearLayout updatewifipassword;
    private LinearLayout watchInvide;
    private LinearLayout lookOtherMonitor;
    private Button playvideo;
    private Button mOk = null;
    private Button mCancel = null;
    //加载
    private RelativeLayout Loading;
    /**
     * Panel shown when the invite-code request fails with code 6001; failinviteBt hides it again.
     */
    private RelativeLayout invitecodefailView;
    private Button failinviteBt;
    private ImageView loadingupImg;
    private GifView LoadingdownImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound in onResume rather than here, and setContentView must run before that so
        // initView's findViewById calls find the layout.
        setContentView(R.layout.activity_video);

        accessToken=getAccessToken();

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Index into pathList advanced by playVideo's completion listener; it never passes the last
     * index, e.g. with three paths it stops at 2 because 3 > 3 fails.
     */
    private  int  currPosition=0;
    /**
     * Installs completion, prepared and error listeners, replacing any that videoInit set, then
     * starts the VideoView.
     */
    private void playVideo() {


        thisVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener () {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Toast.makeText(getApplicationContext(),"播放结束", Toast.LENGTH_SHORT).show();
                // Stopping and resetting returns the MediaPlayer to its idle state, so a new
                // source has to be set before it can play again.
                mediaPlayer.stop();
                mediaPlayer.reset();

                // Moves to the next path only while one remains: with pathList size 3 and
                // currPosition 1, 3 > 2 holds and the index becomes 2.
                if(pathList.size()>currPosition+1)
                {
                    currPosition++;
                }
            }
        });

        thisVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp){
                thisVideo.start();
            }
        });

        thisVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(),"播放失败", Toast.LENGTH_SHORT).show();
                // Returning false reports the error as unhandled, so the VideoView's default error
                // handling still runs after the toast.
                return false;
            }
        });

        //开始播放
        thisVideo.start();

    }
    private DevInfo devInfo = new DevInfo();

    /**
     * Chooses a tile icon by camera name: sec selects the blue set, otherwise gray; 驾驶室 gets the
     * jss icon, while 船舱 and any other name get the cc icon.
     */
    private void SetImage(ImageView img,String name,boolean sec)
    {
        if(sec) {
            switch (name) {
                case "驾驶室":
                    img.setImageResource(R.drawable.jss_blue_icon);
                    break;
                case "船舱":
                    img.setImageResource(R.drawable.cc_blue_icon);
                    break;
                default:
                    img.setImageResource(R.drawable.cc_blue_icon);
                    break;
            }
        }
        else {
            switch (name) {
                case "驾驶室":
                    img.setImageResource(R.drawable.jss_gray_icon);
                    break;
                case "船舱":
                    img.setImageResource(R.drawable.cc_gray_icon);
                    break;
                default:
                    img.setImageResource(R.drawable.cc_gray_icon);
                    break;
            }
        }
    }
    /**
     * Binds every view and listener and reloads the camera list; it runs from onResume, so each
     * return to this screen rebinds views and re-sorts the list.
     */
    private void initView() {
        //屏幕宽度
        WindowManager wm = (WindowManager) this.getApplicationContext()  .getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels drives every size below; for example 1080 gives a 1080 by 883
        // video area, since 1080*288/352 is 883.6 and integer division truncates.
        int width = wm.getDefaultDisplay().getWidth();

        mainMonitorContent=(RelativeLayout)this.findViewById(R.id.mainMonitorContent);
        LinearLayout.LayoutParams linearMonitor = (LinearLayout.LayoutParams) mainMonitorContent.getLayoutParams();
        linearMonitor.width=width;
        linearMonitor.height=width*288/352;
        mainMonitorContent.setLayoutParams(linearMonitor);

        oneLinearLayout=(RelativeLayout)this.findViewById(R.id.oneLinearLayout);
        oneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monitorName must be set before setLive, which copies it into the title; the
                // hover background marks the tile until monitorListShow restores video_btn.
                monitorName=MonitorModels.get(0).getName();
                oneLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_hover_btn));
                setLive(MonitorModels.get(0).getUrl());
            }
        });
        oneText=(TextView)this.findViewById(R.id.oneText);

        twoLinearLayout=(RelativeLayout)this.findViewById(R.id.twoLinearLayout);
        twoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName=MonitorModels.get(1).getName();
                twoLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_hover_btn));
                setLive(MonitorModels.get(1).getUrl());
            }
        });
        twoText=(TextView)this.findViewById(R.id.twoText);

        threeLinearLayout=(RelativeLayout)this.findViewById(R.id.threeLinearLayout);
        threeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName=MonitorModels.get(2).getName();
                threeLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_hover_btn));
                setLive(MonitorModels.get(2).getUrl());
            }
        });
        threeText=(TextView)this.findViewById(R.id.threeText);

        fourLinearLayout=(RelativeLayout)this.findViewById(R.id.fourLinearLayout);
        fourLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName=MonitorModels.get(3).getName();
                fourLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_hover_btn));
                setLive(MonitorModels.get(3).getUrl());
            }
        });
        fourText=(TextView)this.findViewById(R.id.fourText);

        back = (LinearLayout)this.findViewById(R.id.back);
        back.setOnClickListener(this);

        thisShipName=(TextView)this.findViewById(R.id.thisShipName);
        thisMonitorName=(TextView)this.findViewById(R.id.thisMonitorName);

        Intent intent = getIntent();
         LocalData localData = new LocalData();

        // The stored list must exist, because Collections.sort throws NullPointerException on a
        // null list before showMonitorList ever runs.
        MonitorModels= (List<MonitorModel>) localData.GetObjectData(getApplicationContext(), "monitorlist");
        Comparator comp = new SortComparator();
        // Sorting before any tile is filled keeps tile indices aligned with the order every click
        // handler uses.
        Collections.sort(MonitorModels, comp);

        // shipId and shipName come from the launching Intent and are passed back through
        // loginout's result and on to the WiFi and invite-code screens.
        shipId = intent.getStringExtra("shipId");
        shipName = intent.getStringExtra("shipName");

        thisShipName.setText(shipName);

        changeImageThis=(PowerImageView)findViewById(R.id.changeImageThis);
        monitorVideoLayout=(LinearLayout)this.findViewById(R.id.monitorVideoLayout);

        showMonitorListLinearLayout=(RelativeLayout)this.findViewById(R.id.showMonitorListContentRelativeLayout);
        showMonitorListRelativeLayout=(RelativeLayout)this.findViewById(R.id.showMonitorListRelativeLayout);
        showMonitorListRelativeLayout.setOnClickListener(this);

        updatewifipassword=(LinearLayout)this.findViewById(R.id.updatewifipassword);
        updatewifipassword.setOnClickListener(this);

        watchInvide=(LinearLayout)this.findViewById(R.id.watchInvide);
        watchInvide.setOnClickListener(this);

        lookOtherMonitor=(LinearLayout)this.findViewById(R.id.lookOtherMonitor);
        lookOtherMonitor.setOnClickListener(this);

        Loading=(RelativeLayout)this.findViewById(R.id.Loading);
        Loading.setOnClickListener(this);

        // 主体宽度 = 屏幕宽度/3
        loadingupImg=(ImageView)this.findViewById(R.id.loadingupImg);
        LinearLayout.LayoutParams linearLoading= (LinearLayout.LayoutParams)loadingupImg.getLayoutParams();
        // The loading image is a square one third of the screen width, e.g. 360 by 360 pixels on a
        // 1080-pixel screen.
        linearLoading.width=width/3;
        linearLoading.height=width/3;
        loadingupImg.setLayoutParams(linearLoading);

        LoadingdownImg=(GifView) this.findViewById(R.id.LoadingdownImg);
        // 设置显示的大小，拉伸或者压缩
        LoadingdownImg.setShowDimension(width/3, width/14);
        // 设置Gif图片源
        LoadingdownImg.setGifImage(R.drawable.loading);

        LinearLayout.LayoutParams downlinearLoading= (LinearLayout.LayoutParams)loadingupImg.getLayoutParams();
        // Sets a top margin of width/25, which is 43 pixels at a width of 1080.
        downlinearLoading.setMargins(0, width/25, 0,0);
        LoadingdownImg.setLayoutParams(downlinearLoading);

        thisVideo=(VideoView)this.findViewById(R.id.thisVideo);

        invitecodefailView=(RelativeLayout)this.findViewById(R.id.invitecodefailView);
        failinviteBt=(Button)this.findViewById(R.id.failinviteBt);
        failinviteBt.setOnClickListener(this);

    }



    /*

      handler 开始线程用
     */
    Handler startHand = new Handler(){
        // Handles the start-play reply: what 200 carries the response body in obj and 600 reports
        // a network failure. The body is read as an object whose result holds status plus url or
        // msg.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {

                //提示框回调
                String backResponse=String.valueOf(msg.obj);
                Log.e("开始监听",backResponse);
                try {
                    JSONObject jsonObject = new JSONObject(backResponse);
                    // getJSONObject throws JSONException when result is missing; the catch below
                    // only prints it, so the overlay and placeholder keep their current state.
                    JSONObject jsonobject=jsonObject.getJSONObject("result");

                    boolean ret=jsonobject.getBoolean("status");
                    if (ret == true) {

                        String url=jsonobject.getString("url");
                        Uri uri = Uri.parse(url);
                        // Setting the URI and then calling start lets the VideoView begin playback
                        // once preparation finishes, so no prepared callback is needed for this.
                        thisVideo.setVideoURI(uri);
                        thisVideo.start();

                        //取消loading
                        setLoadingShow(false);
                        //取消加载背景
                        changeImageThis.setVisibility(View.GONE);
                    } else {
                        Log.e("开始播放", jsonobject.getString("msg"));
                        // The server's msg is shown as is, and the overlay and placeholder stay as
                        // they were.
                        Toast.makeText(getApplicationContext(),jsonobject.getString("msg") , Toast.LENGTH_LONG ).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what == 600)
            {
                netError();
            }
        }
    };
    /**
     * Handles the invite-code reply: a true status opens InviteCodeActivity with the ship id and
     * the code from data. A false status with code 6001 shows the failure panel, and any other
     * code shows msg in a toast.
     */
    Handler invidecodeHand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                //获取邀请码
                String backResponse=String.valueOf(msg.obj);

                Log.i("结果",backResponse);
                try {
                    JSONObject jsonObject = new JSONObject(backResponse);
                    JSONObject jsonobject=jsonObject.getJSONObject("result");

                    boolean ret=jsonobject.getBoolean("status");
                    if (ret == true) {
                        String invitecode=jsonobject.getString("data");
                        Intent jdintent = new Intent(getApplicationContext(), InviteCodeActivity.class);
                        jdintent.putExtra("boatId", shipId);
                        jdintent.putExtra("invitecode",invitecode);
                        startActivity(jdintent);

                        Log.e("跳转","邀请码");
                    } else {
                        // getString throws JSONException if code is absent, so such replies fall
                        // to the catch and no message is shown.
                        if(jsonobject.getString("code").equals("6001"))
                        {
                            String massageerror=jsonobject.getString("msg");
                            Log.e("错误信息",massageerror);
                            invitecodefailView.setVisibility(View.VISIBLE);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what == 600)
            {
                netError();
            }
        }
    };

    /**
     * Handles a stop reply with the same shape as startHand; a true status only logs, while a
     * false one shows msg in a toast.
     */
    Handler stophand=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {

                //提示框回调
                String backResponse=String.valueOf(msg.obj);
                Log.e("开始监听",backResponse);
                try {
                    JSONObject jsonObject = new JSONObject(backResponse);
                    JSONObject jsonobject=jsonObject.getJSONObject("result");

                    boolean ret=jsonobject.getBoolean("status");
                    if (ret == true) {
                        Log.e("开始播放","开始播放");
                    } else {
                        Log.e("开始播放", jsonobject.getString("msg"));
                        Toast.makeText(getApplicationContext(),jsonobject.getString("msg") , Toast.LENGTH_LONG ).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(msg.what == 600)
            {
                netError();
            }
        }
    };

    @Override
    protected void onResume() {
        // Runs in this order because videoInit and showMonitorList both use views that initView
        // binds.
        super.onResume();

        //处理页面初始化
        initView();
        //初始化播放器
        videoInit();

        //显示列表
        showMonitorList();
    }


    /**
     * The cases fall through, so a list of n entries (1 to 4) fills and shows tiles n down to one.
     * An empty list, or one longer than four, fills none, yet the panel is still shown.
     */
    private void showMonitorList() {

            //循环显示
            switch (MonitorModels.size()) {

                case 4:
                    fourText.setText(MonitorModels.get(3).getName());
                    fourLinearLayout.setVisibility(View.VISIBLE);
                case 3:
                    threeText.setText(MonitorModels.get(2).getName());
                    threeLinearLayout.setVisibility(View.VISIBLE);
                case 2:
                    twoText.setText(MonitorModels.get(1).getName());
                    twoLinearLayout.setVisibility(View.VISIBLE);
                case 1:
                    oneText.setText(MonitorModels.get(0).getName());
                    oneLinearLayout.setVisibility(View.VISIBLE);
                default:
                    break;

        }

        monitorListShow();
    }


    /**
     * Slides the list panel up by its own height and fades its background out over 3000 ms, after
     * first disabling clicks on the visible tiles.
     */
    private void monitorListDispear()
    {
        if(oneLinearLayout.getVisibility()==View.VISIBLE) {
            oneLinearLayout.setClickable(false);
        }

        if(twoLinearLayout.getVisibility()==View.VISIBLE) {
            twoLinearLayout.setClickable(false);
        }

        if(threeLinearLayout.getVisibility()==View.VISIBLE) {
            threeLinearLayout.setClickable(false);
        }

        if(fourLinearLayout.getVisibility()==View.VISIBLE){
            fourLinearLayout.setClickable(false);
        }

        // Y moves from 0 to -1.0 of the panel's own height, which carries it up out of its slot.
        TranslateAnimation translateAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f );
        translateAnimation.setDuration( 3000 );
        showMonitorListLinearLayout.startAnimation(translateAnimation);

        // 渐变隐藏列表背景
        AlphaAnimation alphaanimation = new AlphaAnimation(1f, 0f);
        alphaanimation.setDuration(3000);// 设置动画显示时间
        alphaanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both views are set GONE here; without fillAfter, the animated views would
                // otherwise snap back into view once the animation ends.
                showMonitorListRelativeLayout.setVisibility(View.GONE);
                showMonitorListLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showMonitorListRelativeLayout.startAnimation(alphaanimation);


    }

    /**
     * Re-enables the visible tiles and resets their backgrounds to video_btn, clearing the hover
     * state a tap applied.
     */
    private void monitorListShow(){

        if(oneLinearLayout.getVisibility()==View.VISIBLE) {
            oneLinearLayout.setClickable(true);
            oneLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_btn));
        }

        if(twoLinearLayout.getVisibility()==View.VISIBLE) {
            twoLinearLayout.setClickable(true);
            twoLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_btn));
        }

        if(threeLinearLayout.getVisibility()==View.VISIBLE) {
            threeLinearLayout.setClickable(true);
            threeLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_btn));
        }

        if(fourLinearLayout.getVisibility()==View.VISIBLE) {
            fourLinearLayout.setClickable(true);
            fourLinearLayout.setBackground(getResources().getDrawable( R.drawable.video_btn));

        }




        //显示加载背景图

        changeImageThis.setVisibility(View.VISIBLE);

        // Views are made visible before the animations start, since an animation on a GONE view is
        // not drawn.
        showMonitorListRelativeLayout.setVisibility(View.VISIBLE);
        showMonitorListLinearLayout.setVisibility(View.VISIBLE);

        // Y moves from -1.0 of the panel's height to 0, so it slides down into place while the
        // background fades in over the same 3000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f );
        translateAnimation.setDuration( 3000 );
        showMonitorListLinearLayout.startAnimation(translateAnimation);

        // 渐变显示列表背景
        AlphaAnimation alphaanimation = new AlphaAnimation(0, 1.0f);
        alphaanimation.setDuration(3000);// 设置动画显示时间
        showMonitorListRelativeLayout.startAnimation(alphaanimation);

    }


    /**
     * Decodes a drawable resource as RGB_565, which stores 2 bytes per pixel instead of
     * ARGB_8888's 4, so a 100 by 100 image takes about 20000 bytes rather than 40000.
     */
    private Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is,null,opt);
    }
    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view registered with this activity; Loading and the list
        // background only log, but having a listener makes them consume taps.
        switch (v.getId()){
            case R.id.back:
                loginout();
                break;
            case R.id.Loading:
                Log.e("加载","点击加载页面");
                break;
            case R.id.failinviteBt:
                invitecodefailView.setVisibility(View.GONE);
                break;
            case R.id.lookOtherMonitor:
                Log.e("查看监控设备","开始");
                // Reopens the camera list panel without stopping the current stream.
                monitorListShow();
                break;
            case R.id.updatewifipassword:
                // Playback stops before the WiFi screen opens, and that screen receives the ship
                // id under shipid.
                Stop();
                //启动wifiView
                Intent intentwifi = new Intent(getApplicationContext(), WifiActivity.class);
                intentwifi.putExtra("shipid", shipId);
                startActivity(intentwifi);


                break;
            case R.id.watchInvide:

                //邀请码
                turnInvidecode();
                break;
            case R.id.showMonitorListRelativeLayout:
                Log.e("背景","点击背景");
                break;
            // Tile cases index MonitorModels directly, matching the order of the sorted list.
            case R.id.oneLinearLayout:
                Log.e("第一个","第一个");
                setLive(MonitorModels.get(0).getUrl());
                break;
            case R.id.twoLinearLayout:
                setLive(MonitorModels.get(1).getUrl());
                break;
            case R.id.threeLinearLayout:
                setLive(MonitorModels.get(2).getUrl());
                break;
            case R.id.fourLinearLayout:
                setLive(MonitorModels.get(3).getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Posts access_token and ship_id as key:value strings to the invite-code endpoint;
     * invidecodeHand receives the reply.
     */
    private void turnInvidecode()
    {
        List<String> params=new ArrayList<String>();
        params.add("access_token:"+getAccessToken());
        params.add("ship_id:"+shipId);

        ThreadPoolUtils.execute(new HttpPostThread(invidecodeHand, APIAdress.MonitorClass, APIAdress.GetInviteCode, params));
    }

    /**
     * Resets all four tile labels to the default font color and sets the four background views to
     * white at alpha 00, which is fully transparent.
     */
    private void clearActive() {
        oneText.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
        twoText.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
        threeText.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
        fourText.setTextColor(getResources().getColor(R.color.colorFontbackgoround));

        backgroundColorone.setBackgroundColor(Color.parseColor("#00ffffff"));

        backgroundColortwo.setBackgroundColor(Color.parseColor("#00ffffff"));

        backgroundColorthree.setBackgroundColor(Color.parseColor("#00ffffff"));

        backgroundColorfour.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Marks one tile as active by giving both its label and its background view colorblue.
     */
    private void setActive(TextView text,ImageView img)
    {
        text.setTextColor(getResources().getColor(R.color.colorblue));
        img.setBackgroundColor(getResources().getColor(R.color.colorblue));
    }
    /**
     * Name of the chosen camera, written by the tile listeners and shown as the title by setLive.
     */
    private String monitorName;

    /**
     * Order matters: the title is set, the panel slides out and the placeholder appears before the
     * request goes out, and startHand hides the placeholder later on success.
     */
    private void  setLive(String snget)
    {
        thisMonitorName.setText(monitorName);
        monitorListDispear();
        changeImageThis.setVisibility(View.VISIBLE);

        start(snget);
    }

    /**
     * Fills tiles with names and gray icons from the sorted list; a null or empty list changes
     * nothing, and a list longer than four returns early.
     */
    private void setMonitorList() {



        if(MonitorModels!=null&&MonitorModels.size()>0) {

            //循环显示
            switch (MonitorModels.size()) {

                // Cases fall through, so four entries also run the steps for three, two and one.
                case 4:
                    fourText.setText(MonitorModels.get(3).getName());
                    SetImage(fourimg,MonitorModels.get(3).getName(),false);
                    fourLinearLayout.setVisibility(View.VISIBLE);

                case 3:
                    threeText.setText(MonitorModels.get(2).getName());
                    SetImage(threeimg,MonitorModels.get(2).getName(),false);
                    threeLinearLayout.setVisibility(View.VISIBLE);


                case 2:
                    twoText.setText(MonitorModels.get(1).getName());
                    SetImage(twoimg,MonitorModels.get(1).getName(),false);
                    twoLinearLayout.setVisibility(View.VISIBLE);

                case 1:
                    twoText.setText(MonitorModels.get(0).getName());
                    SetImage(twoimg,MonitorModels.get(0).getName(),false);
                    twoLinearLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * stopPlayback stops the VideoView and releases its MediaPlayer, so a new URI has to be set
     * before playing again.
     */
    private void Stop() {

        thisVideo.stopPlayback();
    }


    /**
     * Paths read only by playVideo's completion listener to decide whether currPosition may
     * advance.
     */
    private   List<String> pathList;

    /**
     * 请求开始播放，url 末尾 "#n" 表示通道号
     */
    private void start(String snget) {

        // Both fields are rewritten on each call and channel is reset to 0, so a previous tile's
        // channel never carries over to a URL without #.
        sn=snget;
        channel=0;
        List<String> params=new ArrayList<String>();

        // A URL ending in "#n" carries a one-digit channel, e.g. "ABC123#2" gives sn "ABC123" and
        // channel 2. Only the last character is parsed, so a non-digit there throws
        // NumberFormatException. Without "#", the channel is 0.
        if(sn.contains("#"))
        {
            sn=snget.substring(0,snget.length()-2);
            String channelstr=snget.substring(snget.length()-1);
            channel=Integer.parseInt(channelstr);
        }

        // Parameters are key:value strings, source is always 2, and startHand receives the reply
        // on the main thread.
        params.add("sn:"+sn);
        params.add("camera:"+channel);
        params.add("source:2");

        ThreadPoolUtils.execute(new HttpPostThread(startHand, APIAdress.MonitorClass, APIAdress.StartPlay, params));

    }

    /**
     * On completion the player is released through stopPlayback; the prepared callback only logs,
     * since startHand already calls start.
     */
    private void videoInit()
    {
        thisVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("已经结束","已经结束");
                thisVideo.stopPlayback();
            }
        });
        thisVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("开始", "开始了");
            }
        });
    }

    /**
     * Orders cameras by name in descending String.compareTo order by comparing the second argument
     * to the first, so for names A and B, B sorts first. Elements must be MonitorModel with
     * non-null names, or the cast or compareTo throws.
     */
    public class SortComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            MonitorModel model1 = (MonitorModel) o1;
            MonitorModel model2 = (MonitorModel) o2;
            return model2.getName().compareTo(model1.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is intercepted; repeats from a held key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
            loginout();
            return true;
        }



        return super.onKeyDown(keyCode, event);
    }

    /**
     * 停止播放并返回船舶轨迹页面
     */
    private void loginout() {


        // Playback is stopped before finishing so the stream does not keep running, and the caller
        // gets result code 2 with shipId and shipName.
        Stop();
        Intent jdintent = new Intent(getApplicationContext(), BoatTrackActivity.class);
        jdintent.putExtra("shipId", shipId);
        jdintent.putExtra("shipName", shipName);
        setResult(2, jdintent);
        Log.e("执行返回","返回");
        finish();
    }

    /**
     * Shows or hides the loading overlay; startHand hides it once a stream URL arrives.
     */
    private void setLoadingShow(boolean ret) {

        if(ret) {
            Loading.setVisibility(View.VISIBLE);
        }
        else {
            Loading.setVisibility(View.GONE);
        }
    }

    private  void sendMonitorLog(String sn,String event,String errorcode)
    {
        // Collects the serial, event, error code, current time in milliseconds since the epoch and
        // the cached token as key:value strings.
        List<String> params=new ArrayList<String>();
        params.add("sn:"+sn);
        params.add("event:"+event);
        params.add("error_code:"+errorcode);
        params.add("time:"+new Date().getTime());
        params.add("access_token:"+accessToken);
    }
}
