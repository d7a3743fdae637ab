/*
 * Plays live video from one of up to four camera points on a ship, using NetSdk for device login
 * and real-time play on a single MySurfaceView. onCreate loads the saved point list, sorts it, and
 * reads the login id, ship id and ship name from the intent. onResume rebuilds the SDK instance,
 * the views and the slot list each time. Tapping a slot fades the list away, stops any current
 * play and starts a background thread that asks for a play handle, with retries and re-login, and
 * reports results to the main thread through numeric MonitorHand codes. Once the surface reports
 * play state 2, a task posts a refresh for the current sn every minute until stopflag is set.
 * Leaving by the back key, a device drop, the Wi-Fi screen or the invite screen stops playback
 * before the screen changes.
 */
package com.example.haoyunhl.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.PowerImageView;
import com.dranelin.ChnInfo;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;
import com.dranelin.audio.AudioParam;
import com.dranelin.video.MySurfaceView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout back;
    //监控内容隐藏界面
    private RelativeLayout showMonitorListRelativeLayout;
    /**
     * The sliding panel that holds the four slots. The translate animations move this view, while
     * showMonitorListRelativeLayout behind it is the view that fades.
     */
    private RelativeLayout showMonitorListLinearLayout;
    //内容展开收缩图片
    private ImageView oneimg;
    private ImageView fourimg;
    private ImageView threeimg;
    private ImageView twoimg;

    /**
     * start() replaces this with a new thread on each play, and Stop() and onResume() set it to
     * null, so each play request gets a fresh thread.
     */
    private Thread subThread; // 对应后台线程
    private LinearLayout watchInvide;//查看邀请码
    private LinearLayout lookOtherMonitor;
    private LinearLayout updatewifipassword;
    private TextView  oneText,twoText,threeText,fourText;//监控号
    private ImageView backgroundColorone,backgroundColortwo,backgroundColorthree,backgroundColorfour;//颜色
    private TextView thisShipName;
    private TextView thisMonitorName;
    private LinearLayout first,second;//隐藏部分
    private RelativeLayout oneLinearLayout,twoLinearLayout,threeLinearLayout,fourLinearLayout;//监控点部分
    /**
     * Overlay that appears when the list finishes fading out. It is hidden on play state 2 or on
     * failure code 800.
     */
    private RelativeLayout Loading;
    private ImageView loadingupImg;//loading图片
    private GifView LoadingdownImg;//loadinggif
    private RelativeLayout invitecodefailView;//邀请码获取失败布局
    private Button failinviteBt;//确定按钮
    private LinearLayout monitorVideoLayout;//视频区域
    private String monitorName;//监控点名字
    private String shipId;
    /**
     * A value of 0 means no device login, and start() does nothing while it is 0. The play thread
     * in start() and loginMonitor's thread both overwrite it when they log in again.
     */
    private long mloginid; //登录id
    private String shipName; //船名字
    private MySurfaceView surfaceView;//播放视频
    /**
     * Wraps the one surface view used for play, stop and release calls. monitorinit rebuilds it on
     * each resume.
     */
    private WndsHolder mWndsHolder;
    private MySurfaceView.OnPlayStateListener mOnPlayStateLs;
    private String sn;
    private String accessToken;
    private NetSdk mNetSdk = null;//播放对象
    private boolean mbPTZ = false;
    /**
     * Slot 0 keeps the handle from the latest play attempt, including 0 or -1 on failure. Stop()
     * acts on it only when it is positive.
     */
    private long[] mplayhandle = new long[1];
    private int mbConnectMode = 0;
    /**
     * Passed as the first argument of every onLoginDev call. Nothing in this class changes it from
     * 0.
     */
    private int mWndSelected = 0;
    private RelativeLayout mainMonitorContent;//视频布局
    private int mSocketStyle = 0;
    private Button mOk = null;
    private Button mCancel = null;
    private TextView mSnTV = null;
    private TextView mIpTV = null;
    private TextView mPortTV = null;
    private TextView mUserNameTV = null;
    private TextView mPassWordTV = null;
    private EditText mSnET = null;
    private EditText mIpET = null;
    private EditText mPortET = null;
    private EditText mUserNameET = null;
    private EditText mPassWordET = null;
    private Spinner mLoginTypeSP = null;
    /**
     * Fixed login values that loginMonitor copies into devInfo. The user name is sent as GBK
     * bytes.
     */
    private final int TCPPORT = 23456;
    private final String USERNAME = APIAdress.DevUserName;
    private final String PASSWORD = APIAdress.DevPassword;
    /**
     * Once true, the refresh task stops scheduling itself. Every path that leaves the screen sets
     * it after Stop(), and onResume clears it.
     */
    private boolean stopflag=false;
    private PowerImageView changeImageThis=null;
    /**
     * loginMonitor fills this in. The re-login loop in start() passes it to onLoginDev as it
     * stands.
     */
    private DevInfo devInfo = new DevInfo();//设备信息
    /**
     * Sorted by name, descending, in onCreate. Slot n (one to four) plays index n-1, so a slot
     * must only be shown when the list has that many entries.
     */
    private List<MonitorModel> MonitorModels;
    private MyBroadcastReciver mBroadcastReciver;
    /**
     * Holds the channel parsed from the url being played: the digit after "#", or 0 for a url
     * without "#".
     */
    int channelNoTemp = 0;

    /**
     * Picks the blue icon when isOn is true and the gray one otherwise. The two listed names each
     * have their own icon, and any other name gets the 船舱 icon. A switch on a String calls
     * hashCode, so a null name throws NullPointerException.
     */
    private void SetImage(ImageView imageView, String name, boolean isOn) {
        if (isOn) {
            switch (name) {
                case "船舱":
                    imageView.setImageResource(R.drawable.cc_blue_icon);
                    break;
                case "驾驶室":
                    imageView.setImageResource(R.drawable.jss_blue_icon);
                    break;
                default:
                    imageView.setImageResource(R.drawable.cc_blue_icon);
            }
        } else {
            switch (name) {
                case "船舱":
                    imageView.setImageResource(R.drawable.cc_gray_icon);
                    break;
                case "驾驶室":
                    imageView.setImageResource(R.drawable.jss_gray_icon);
                    break;
                default:
                    imageView.setImageResource(R.drawable.cc_gray_icon);
            }
        }


    }

    /**
     * Finds the views and sets their listeners. It runs on every onResume, so the listeners are
     * set again each time. It must run before showMonitorList, which writes to the slot texts and
     * to changeImageThis.
     */
    private void initView(){

        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The video box fills the screen width at a 352:288 ratio. For a width of 1080 px, the
        // height is 1080*288/352 = 883 after integer division.
        int width = wm.getDefaultDisplay().getWidth();
        mainMonitorContent = (RelativeLayout) findViewById(R.id.mainMonitorContent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainMonitorContent.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width*288/352;
        mainMonitorContent.setLayoutParams(layoutParams);
        oneLinearLayout = (RelativeLayout) findViewById(R.id.oneLinearLayout);
        // Each slot listener highlights its own slot, stores the entry's name for setLive to show,
        // and plays entry 0 to 3 of MonitorModels.
        oneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName = MonitorModels.get(0).getName();
                oneLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_hover_btn));
                oneText.setTextColor(getResources().getColor(R.color.colorWhite));
                setLive(MonitorModels.get(0).getUrl());
            }
        });
        oneText = (TextView) findViewById(R.id.oneText);
        twoLinearLayout = (RelativeLayout) findViewById(R.id.twoLinearLayout);
        twoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName = MonitorModels.get(1).getName();
                twoLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_hover_btn));
                twoText.setTextColor(getResources().getColor(R.color.colorWhite));
                setLive(MonitorModels.get(1).getUrl());
            }
        });
        twoText = (TextView) findViewById(R.id.twoText);
        threeLinearLayout = (RelativeLayout) findViewById(R.id.threeLinearLayout);
        threeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName = MonitorModels.get(2).getName();
                threeLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_hover_btn));
                threeText.setTextColor(getResources().getColor(R.color.colorWhite));
                setLive(MonitorModels.get(2).getUrl());
            }
        });
        threeText = (TextView) findViewById(R.id.threeText);
        fourLinearLayout = (RelativeLayout) findViewById(R.id.fourLinearLayout);
        fourLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorName = MonitorModels.get(3).getName();
                fourLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_hover_btn));
                fourText.setTextColor(getResources().getColor(R.color.colorWhite));
                setLive(MonitorModels.get(3).getUrl());
            }
        });
        fourText = (TextView) findViewById(R.id.fourText);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        thisShipName = (TextView) findViewById(R.id.thisShipName);
        thisMonitorName = (TextView) findViewById(R.id.thisMonitorName);
        thisShipName.setText(shipName);
        changeImageThis=(PowerImageView)findViewById(R.id.changeImageThis);
        surfaceView= (MySurfaceView) findViewById(R.id.vv1);
        monitorVideoLayout= (LinearLayout) findViewById(R.id.monitorVideoLayout);
        showMonitorListLinearLayout = (RelativeLayout) findViewById(R.id.showMonitorListContentRelativeLayout);
        showMonitorListRelativeLayout= (RelativeLayout) findViewById(R.id.showMonitorListRelativeLayout);
        showMonitorListRelativeLayout.setOnClickListener(this);
        updatewifipassword= (LinearLayout) findViewById(R.id.updatewifipassword);
        updatewifipassword.setOnClickListener(this);
        watchInvide= (LinearLayout) findViewById(R.id.watchInvide);
        watchInvide.setOnClickListener(this);
        lookOtherMonitor= (LinearLayout) findViewById(R.id.lookOtherMonitor);
        lookOtherMonitor.setOnClickListener(this);
        Loading= (RelativeLayout) findViewById(R.id.Loading);
        Loading.setOnClickListener(this);

        loadingupImg= (ImageView) findViewById(R.id.loadingupImg);
        LinearLayout.LayoutParams loadinglayoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        // The loading image is a square one third of the screen width, 360 px on a 1080 px screen.
        loadinglayoutParams.width=width/3;
        loadinglayoutParams.height=width/3;
        loadingupImg.setLayoutParams(loadinglayoutParams);

        LoadingdownImg= (GifView) findViewById(R.id.LoadingdownImg);
        // The gif is drawn at width/3 by width/14, which is 360 by 77 px on a 1080 px screen.
        LoadingdownImg.setShowDimension(width/3,width/14);
        LoadingdownImg.setGifImage(R.drawable.loading);
        LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        // Top margin of width/25, which is 43 px on a 1080 px screen.
        downlayoutParams.setMargins(0, width/25, 0, 0);
        LoadingdownImg.setLayoutParams(downlayoutParams);

        // Shown by invidecodeHand for error code "6001", and hidden again by failinviteBt.
        invitecodefailView= (RelativeLayout) findViewById(R.id.invitecodefailView);
         failinviteBt= (Button) findViewById(R.id.failinviteBt);
        failinviteBt.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        accessToken=getAccessToken();
        mloginid = 0;//将登录id赋值为0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("device.state.action.broadcast");
        mBroadcastReciver = new MyBroadcastReciver();
        // Registered here and unregistered in onDestroy, so drop broadcasts reach the screen for
        // its whole life.
        registerReceiver(mBroadcastReciver, intentFilter);

        Intent intent1 = getIntent();
        // The object read from local storage is cast without a check. It must not be null, because
        // Collections.sort throws on a null list.
        MonitorModels = (List<MonitorModel>) new LocalData().GetObjectData(getApplicationContext(), "monitorlist");
        Comparator comp = new SortComparator();
        Collections.sort(MonitorModels, comp);


        shipId=intent1.getStringExtra("shipId");
        shipName=intent1.getStringExtra("shipName");
        // Overwrites the 0 set above. If the extra is missing the value stays 0, and start() then
        // never plays.
        mloginid=intent1.getLongExtra("mloginidF", 0);
    }

    @Override
    protected void onResume() {
        Log.e("onResume", "onResume重新开始");
        super.onResume();
        // Order matters here. The SDK and surface come first, then the views, and only then
        // showMonitorList, which needs the slot views found by initView. The user picks a point
        // again after every return to this screen.
        monitorinit();
        initView();
        initLogin();
        showMonitorList();
        subThread = null;
        // Back from the Wi-Fi or invite-code screen: the next play refreshes again.
        stopflag = false;
    }

    /**
     * The cases fall through. With 3 entries, slots three, two and one are named and made visible.
     * A size of 0 or more than 4 shows no slot, but the panel still animates in.
     */
    private void showMonitorList() {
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
                break;
            default:
                break;
        }
        this.monitorListShow();
    }

    /**
     * Makes the visible slots unclickable, so a second tap cannot start another play during the
     * 3000 ms animation; monitorListShow makes them clickable again. The panel slides up while the
     * background fades, and both are hidden and the loading overlay shown only when the fade ends.
     * setLive calls this before Stop() and start(), so play begins while the animation is still
     * running.
     */
    private void monitorListDispear() {
        if (oneLinearLayout.getVisibility() == View.VISIBLE) {
            Log.e("点击1", "点击");
            oneLinearLayout.setClickable(false);
        }
        if (twoLinearLayout.getVisibility() == View.VISIBLE) {
            Log.e("点击2", "点击");
            twoLinearLayout.setClickable(false);
        }
        if (threeLinearLayout.getVisibility() == View.VISIBLE) {
            Log.e("点击3", "点击");
            threeLinearLayout.setClickable(false);
        }
        if (fourLinearLayout.getVisibility() == View.VISIBLE) {
            Log.e("点击4", "点击");
            fourLinearLayout.setClickable(false);
        }
        // The Y offset moves from 0 to -1.0 of the panel's own height, so the panel slides fully
        // out upward.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(3000);
        showMonitorListLinearLayout.startAnimation(animation);
        AlphaAnimation alphaanimation = new AlphaAnimation(1f, 0);
        alphaanimation.setDuration(3000);
        alphaanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showMonitorListRelativeLayout.setVisibility(View.GONE);
                showMonitorListLinearLayout.setVisibility(View.GONE);
                setLoadingShow(true);//视频显示loading
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showMonitorListRelativeLayout.startAnimation(alphaanimation);

    }

    /**
     * Resets each visible slot to the unselected drawable with blue text, which removes the
     * highlight set by a tap, and makes the slots clickable again. It then shows the placeholder
     * image and both panel views, sliding the panel down from one height above over 2000 ms while
     * the background fades in.
     */
    private void monitorListShow() {
        if (oneLinearLayout.getVisibility() == View.VISIBLE) {
            oneLinearLayout.setClickable(true);
            oneLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_btn));
            oneText.setTextColor(getResources().getColor(R.color.colorblue));
        }
        if (twoLinearLayout.getVisibility() == View.VISIBLE) {
            twoLinearLayout.setClickable(true);
            twoLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_btn));
            twoText.setTextColor(getResources().getColor(R.color.colorblue));
        }
        if (threeLinearLayout.getVisibility() == View.VISIBLE) {
            threeLinearLayout.setClickable(true);
            threeLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_btn));
            threeText.setTextColor(getResources().getColor(R.color.colorblue));
        }
        if (fourLinearLayout.getVisibility() == View.VISIBLE) {
            fourLinearLayout.setClickable(true);
            fourLinearLayout.setBackground(getResources().getDrawable(R.drawable.video_btn));
            fourText.setTextColor(getResources().getColor(R.color.colorblue));
        }
        changeImageThis.setVisibility(View.VISIBLE);
        showMonitorListRelativeLayout.setVisibility(View.VISIBLE);
        showMonitorListLinearLayout.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(2000);
        showMonitorListLinearLayout.startAnimation(animation);
        AlphaAnimation alphaanimation = new AlphaAnimation(0, 1.0f);
        alphaanimation.setDuration(2000);
        showMonitorListRelativeLayout.startAnimation(alphaanimation);
    }

    /**
     * Created on the main thread, so codes sent from play threads, SDK callbacks and the broadcast
     * receiver are handled there and may touch views. Codes 300, 800 and 900 change state; the
     * rest only log and show a toast.
     */
    Handler MonitorHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Log.e("播放状态", "登录成功！");
                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                // Sent by start() when re-login fails. loginMonitor(sn) then tries its own login
                // and a play on channel 0.
                case 300:
                    Log.e("播放状态", "播放失败！");
                    loginMonitor(sn);
                    Toast.makeText(getApplicationContext(), "播放失败！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 400:
                    Log.e("播放状态", "设备不在线！");
                    Toast.makeText(getApplicationContext(), "设备不在线！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 600:
                    Log.e("播放状态", "未就绪！");

                    Toast.makeText(getApplicationContext(), "未就绪！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 601:
                    Log.e("播放状态", "准备就绪（停止）！");
                    Toast.makeText(getApplicationContext(), "准备就绪（停止）！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 602:
                    Log.e("播放状态", "开始播放！");
                    Toast.makeText(getApplicationContext(), "开始播放！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 603:
                    Log.e("播放状态", "暂停！");
                    Toast.makeText(getApplicationContext(), "暂停！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 604:
                    Log.e("播放状态", "快放！");
                    Toast.makeText(getApplicationContext(), "快放！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 605:
                    Log.e("播放状态", "慢放！");
                    Toast.makeText(getApplicationContext(), "慢放！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 606:
                    Log.e("播放状态", "缓冲！");
                    Toast.makeText(getApplicationContext(), "缓冲！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 700:
                    Log.e("播放状态", "其他！");
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // No usable handle came back. The handler hides the loading overlay, stops play,
                // and brings the list back so the user can choose another point.
                case 800:
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT)
                            .show();
                    setLoadingShow(false);
                    Stop();
                    monitorListShow();
                    break;
                // Device dropped. The handler stops play, sets stopflag so a running refresh does
                // not schedule itself again, and finishes with result 2 and an intent carrying the
                // ship id and name.
                case 900:
                    Toast.makeText(getApplicationContext(), "设备掉线", Toast.LENGTH_SHORT)
                            .show();
                    Stop();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stopflag = true;
                    Intent intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
                    intent.putExtra("shipId", shipId);
                    intent.putExtra("shipName", shipName);
                    MonitorActivity.this.setResult(2, intent);
                    Log.e("执行返回", "返回");
                    finish();
                    break;
                default:
                    Log.e("播放状态", "未知！");
                    break;
            }

            if (msg.what == 200) {

            }

        }
    };

    /**
     * Decodes a raw resource at two bytes per pixel (RGB_565), with the purgeable and
     * input-shareable options set.
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Finds and stores the buttons, labels, edit boxes and login-type spinner of the login form.
     */
    private void initLogin() {

        mOk = (Button) findViewById(R.id.btn_add);
        mCancel = (Button) findViewById(R.id.btn_cancel);

        mSnTV = (TextView) findViewById(R.id.txt_serial);
        mIpTV = (TextView) findViewById(R.id.txt_ip);
        mPortTV = (TextView) findViewById(R.id.txt_port);
        mUserNameTV = (TextView) findViewById(R.id.txt_username);
        mPassWordTV = (TextView) findViewById(R.id.txt_password);

        mSnET = (EditText) findViewById(R.id.edt_serial);
        mIpET = (EditText) findViewById(R.id.edt_ip);
        mPortET = (EditText) findViewById(R.id.edt_port);
        mUserNameET = (EditText) findViewById(R.id.edt_username);
        mPassWordET = (EditText) findViewById(R.id.edt_password);

        mLoginTypeSP = (Spinner) findViewById(R.id.sp_logintype);
    }

    /**
     * Gets the SDK instance for the server address, using the phone's device id written twice as
     * its identity; for example "abc" becomes "abcabc". It then hooks up the device-status and
     * disconnect listeners. Next it sets up the surface: window index 0, the add-window icons, the
     * play-state listener, and recording to external storage. The PTZ listeners are empty, so
     * scroll gestures on the video do nothing.
     */
    private void monitorinit() {

        // 网络库初始化
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        mNetSdk =null;
        String deviceId = getDeviceId(tm);
        mNetSdk = NetSdk.getInstance(1000, APIAdress.ServerIp, deviceId + deviceId);
        mNetSdk.setOnDevStatus(myOnDevStatusLS);
        mNetSdk.setOnDisConnectListener(onDisConnectLs);
        mWndsHolder = null;
        mWndsHolder = new WndsHolder();
        mWndsHolder.vv1 = (MySurfaceView) findViewById(R.id.vv1);
        mWndsHolder.vv1.init(this, 0);
        mWndsHolder.vv1.initAdd(new int[]{R.drawable.wnd_add_normal, R.drawable.wnd_add_selected});
        // 播放状态接口
        mWndsHolder.vv1.setOnPlayStateListener(onPlayStateLs);
        // 录像保存
        mWndsHolder.vv1.initRecord("" + Environment.getExternalStorageDirectory());
        mWndsHolder.vv1.setOnPTZScrollListener(new MySurfaceView.OnPTZScrollListener() {
            @Override
            public void onPTZScroll(int direction) {

            }
        });
        mWndsHolder.vv1.setOnPTZStopListener(new MySurfaceView.OnPTZStopListener() {
            @Override
            public void onPTZStop(int direction) {

            }
        });
    }

    /**
     * Splits the url into sn and channel. Only when a login id exists does it interrupt any
     * earlier play thread and start a new one. When mloginid is 0 it returns without playing or
     * posting any code. Exceptions, such as a non-digit after '#', are printed and not rethrown.
     */
    private void start(String url) {
        try {
            sn = url;
            channelNoTemp = 0;
            // 地址带 "#n" 后缀时，n 为通道号
            if(url.contains("#")){
                // Drops the last two characters and reads the last one as the channel, so "ABC#2"
                // gives sn "ABC" and channel 2. Only the final digit is read, so the suffix is
                // taken to be '#' plus one digit.
                sn=url.substring(0,url.length()-2);
                channelNoTemp = Integer.parseInt(url.substring(url.length()-1));
            }

            // A final copy of the channel, so a later start() that changes channelNoTemp does not
            // change the channel this thread plays.
            final int channoNo=channelNoTemp;

            Log.e("sn:", sn);
            Log.e("channel",String.valueOf(channoNo));
            Log.e("shipIdthis",shipId);
            Log.e("mloginid",String.valueOf(mloginid));
            if (0 != mloginid) {
                // 设备已登录

                if (null != subThread && subThread.isAlive()) // 如果上一次播放还没结束
                {
                    try {
                        // Interrupts the previous playback thread once.
                        subThread.interrupt();
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }
                }
                subThread = null;
                subThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long playhandle = 0;
                        ChnInfo chnInfo = new ChnInfo();
                        // 设置通道参数
                        chnInfo.ChannelNo = channoNo;

                        // 设置码流
                        chnInfo.nStream = 1;
                        int playHandleCount = 0;
                        // Tries onRealPlay up to 5 times, 100 ms apart, while the returned handle
                        // is 0, or -1 followed by a successful re-login.
                        while (0 >= playhandle && playHandleCount<5) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            playhandle = mNetSdk.onRealPlay(0, mloginid, chnInfo);
                            playHandleCount++;
                            Log.e("playhandle", "" + playhandle);
                            // A -1 handle triggers a NAT state check. State 0 is treated as
                            // offline and reported with code 400.
                            if (playhandle == -1) {
                                int statusInt = mNetSdk.GetNatState(sn);
                                if (statusInt == 0) {
                                    Log.e("设备在线状态","不在线");
                                    Message msg = MonitorHand.obtainMessage();
                                    msg.what = 400;
                                    MonitorHand.sendMessage(msg);
                                    break;
                                } else {
                                    int LoginNumber = 0;
                                    int maxLoginNumber = 10;
                                    // Cleared so the login loop below runs. If all 10 tries fail
                                    // it stays 0, and later start() calls then return without
                                    // playing until a login sets it again.
                                    mloginid = 0;
                                    while (0 == mloginid && maxLoginNumber > LoginNumber) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
                                        LoginNumber++;
                                        Log.e("登录次数", "" + LoginNumber);
                                    }
                                    if (0 == mloginid) {
                                        Log.e("登录结果", "登录失败");
                                        Message msg = MonitorHand.obtainMessage();
                                        msg.what = 300;
                                        MonitorHand.sendMessage(msg);
                                        break;
                                    } else {
                                        Log.e("登录结果", "登录成功");
                                    }
                                }
                            }
                        }

                        // Trace: if the first try returns -1 and GetNatState gives 0, code 400 is
                        // sent and the loop breaks with playhandle at -1, so the check below also
                        // sends 800. A failed re-login likewise posts 300 and then 800.
                        mplayhandle[0] = playhandle;
                        // A handle of 0 or -1 is reported as failure (800). A positive one is
                        // passed to setDataCallback.
                        if (0 >= playhandle) {
                            Message msg = MonitorHand.obtainMessage();
                            msg.what = 800;
                            msg.obj = "播放失败，请选择其他监控点！！";
                            MonitorHand.sendMessage(msg);
                        } else {
                            Log.e("playhandle", String.valueOf(playhandle));
                            // The return value of setDataCallback is not checked here.
                            // loginMonitor instead retries while it returns 0.
                            mNetSdk.setDataCallback(playhandle);
                            mWndsHolder.vv1.initData();
                            Log.e("开始播放画面", "initData成功");
                        }
                    }
                });
                subThread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 音频参数设置
     *
     * @return AudioParam
     */
    public AudioParam getAudioParam() {

        AudioParam audioParam = new AudioParam();

        audioParam.mFrequency = 8000; // 设置频率

        audioParam.mChannel = 2; // 设置通道

        audioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT; // 设置采样位数

        return audioParam;
    }

    /**
     * Stops play, then logs the device out with the current login id. mloginid itself keeps its
     * value.
     */
    private void Close() {
        Stop();
        mNetSdk.onDevLogout(mloginid);
    }

    /**
     * Stops native play and the surface view only for a positive stored handle, then interrupts
     * any live playback thread.
     */
    protected void Stop() {
        if (mplayhandle.length > 0) {
            if (0 < mplayhandle[0]) {
                    mNetSdk.onStopRealPlay(mplayhandle[0]);
                    mWndsHolder.vv1.onStop();
            }
        }

        // An interrupt only cuts a pending Thread.sleep short. The play loops catch
        // InterruptedException and carry on, so an interrupted thread may still finish its
        // remaining tries.
        if (null != subThread && subThread.isAlive()) // 如果上一次播放还没结束
        {
            try {
                subThread.interrupt();
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        }
        subThread = null;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the logout request. The screen closes only when StopHand receives the reply.
            case R.id.back:
                loginout();
                break;
            case R.id.failinviteBt:
                invitecodefailView.setVisibility(View.GONE);
                break;
            // Stops play and slides the list back in without leaving the screen.
            case R.id.lookOtherMonitor:
                Log.e("查看监控设备", "开始");
                Stop();
                monitorListShow();
                break;
            case R.id.updatewifipassword:
                // Stops play, waits 100 ms, and sets stopflag before opening the Wi-Fi screen with
                // the login id and ship id. onResume clears the flag on return.
                Stop();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                stopflag = true;
                Intent intent = new Intent(getApplicationContext(), WifiActivity.class);
                intent.putExtra("mloginid", mloginid);
                intent.putExtra("shipid", shipId);
                startActivity(intent);
                break;
            case R.id.watchInvide:
                turnInvidecode();
                break;
            // A tap on the dimmed background is only logged. Because the view has a click
            // listener, the tap is consumed and does not reach the views underneath.
            case R.id.showMonitorListRelativeLayout:
                Log.e("背景", "点击背景");
                break;
            case R.id.oneLinearLayout:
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
        }

    }

    /**
     * Sets all four slot texts to the font background color and makes the four indicator
     * backgrounds fully transparent; the ARGB value #00ffffff has alpha 0.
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
     * Marks one slot as active: its text and its indicator background both turn blue.
     */
    private void setActive(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.colorblue));
        imageView.setBackgroundColor(getResources().getColor(R.color.colorblue));
    }

    /**
     * The order is fixed: lock the list and start the fade, stop the current handle and interrupt
     * its thread, and only then let start() request the new handle. That way the old handle is
     * stopped before the new one exists.
     */
    private void setLive(String sn) {
        //监控号
        thisMonitorName.setText(monitorName);
        this.monitorListDispear();
        Stop();
        changeImageThis.setVisibility(View.VISIBLE);
        start(sn);
    }

    /**
     * Returns early on a null or empty list. Otherwise it names the slots and sets their gray
     * icons, using the same fall-through switch as showMonitorList.
     */
    private void setMonitorList() {
        if (MonitorModels == null || MonitorModels.size() <= 0) {
            return;
        }

        switch (this.MonitorModels.size()) {
            case 4:
                fourText.setText(MonitorModels.get(3).getName());
                SetImage(fourimg, MonitorModels.get(3).getName(), false);
                fourLinearLayout.setVisibility(View.VISIBLE);
            case 3:

                threeText.setText(MonitorModels.get(2).getName());
                SetImage(threeimg, MonitorModels.get(2).getName(), false);
                threeLinearLayout.setVisibility(View.VISIBLE);
            case 2:
                twoText.setText(MonitorModels.get(1).getName());
                SetImage(twoimg, MonitorModels.get(1).getName(), false);
                twoLinearLayout.setVisibility(View.VISIBLE);
            case 1:

                twoText.setText(MonitorModels.get(0).getName());
                SetImage(twoimg, MonitorModels.get(0).getName(), false);
                twoLinearLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first back event (repeat count 0) starts the logout and is consumed. Repeats from a
     * held key, and all other keys, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            loginout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts a logout for the current sn and token on the thread pool. Before any point has played,
     * sn is null, and string concatenation sends it as "sn:null".
     */
    private void loginout() {
        List<String> params = new ArrayList<String>();//添加到队列
        params.add("sn:"+sn);
        params.add("access_token:"+getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(StopHand, APIAdress.MonitorClass, APIAdress.LogoutMonitorMethod, params));
    }

    /**
     * msg.what is ignored, so success and failure of the logout call both stop play, set stopflag
     * and finish with result 2 and the ship id and name.
     */
    Handler StopHand= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Stop();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            stopflag=true;
            Intent intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
            intent.putExtra("shipId", shipId);
            intent.putExtra("shipName", shipName);
            setResult(2, intent);
            Log.e("执行返回", "返回");
            finish();
        }
    };
    /**
     * Receives the replies to sendMonitorLog and does nothing with them.
     */
    Handler MonitorLogHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private void setLoadingShow(boolean isShow) {
        if (isShow) {
            Loading.setVisibility(View.VISIBLE);
        } else {
            Loading.setVisibility(View.GONE);
        }
    }

    /**
     * Builds key:value strings, with time given as milliseconds since the epoch from
     * Date.getTime(), and posts them on the thread pool. The reply goes to MonitorLogHand.
     */
    private void sendMonitorLog(String Sn, String Event, String error) {
        List<String> params = new ArrayList<String>();//添加到队列
        params.add("sn:" + Sn);//监控点ID
        params.add("event:" + Event);
        params.add("error_code:" + error);
        params.add("time:" + new Date().getTime());
        params.add("access_token:" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(MonitorLogHand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod, params));
    }

    /**
     * Turns a double tap into code 700, so its text is shown as a toast on the main thread.
     */
    private MySurfaceView.MyTwoCallBack myTwoCallBack = new MySurfaceView.MyTwoCallBack() {
        @Override
        public void setOnDoubleTap(int wndidx, MotionEvent e) {

            Message msg = MonitorHand.obtainMessage();
            msg.what = 700;
            msg.obj = "双击事件！";
            MonitorHand.sendMessage(msg);
        }
    };

    /**
     * Status values are only logged. Drops are handled by onDisConnectLs and by the broadcast
     * receiver.
     */
    private NetSdk.OnDevStatusListener myOnDevStatusLS = new NetSdk.OnDevStatusListener() {

        @Override
        public void onDevStatus(int status) {
            Log.e("设备status", String.valueOf(status));
        }
    };

    /**
     * 设备断开连接监听
     */
    private NetSdk.OnDisConnectListener onDisConnectLs = new NetSdk.OnDisConnectListener() {

        @Override
        public void onDisConnect(int cmd, long loginid, byte[] ip, long port) {
            // 设置断开提示
            Message msg = MonitorHand.obtainMessage();
            msg.what = 900;
            MonitorHand.sendMessage(msg);
        }
    };
    /**
     * Status 1 is ignored. Status 2 is the only one that changes the UI or starts the refresh
     * chain.
     */
    private MySurfaceView.OnPlayStateListener onPlayStateLs = new MySurfaceView.OnPlayStateListener() {

        @Override
        public void onPlayState(int WndIdx, int nPlayStatus) {
            switch (nPlayStatus) {
                case 1:
                    break;

                case 2:
                    // Status 2 hides the placeholder image and loading view. It also schedules the
                    // first sn refresh 60 000 ms (one minute) later, in place of a pending one.
                    changeImageThis.setVisibility(View.GONE);
                    setLoadingShow(false);
                    handler.removeCallbacks(task);
                    handler.postDelayed(task,1000*60);
                    break;
            }
        }
    };



    /**
     * Fills devInfo with the url as the address, TCP port 23456 and the fixed credentials. On a
     * new thread it then logs in and plays channel 0. The thread body runs only while mloginid is
     * 0, so it does nothing if another login has already succeeded.
     */
    private void loginMonitor(String url) {
        devInfo.Ip = url;
        devInfo.TCPPort = TCPPORT;
        try {
            // If GBK were unsupported, the exception is printed and UserName keeps whatever value
            // it had before.
            devInfo.UserName = USERNAME.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        devInfo.PassWord = PASSWORD;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 设备登录
                if (0 == mloginid) {
                    // Like start(), this login loop tries at most 10 times, 100 ms apart. Still 0,
                    // the play below fails and reports it.
                    int LoginNumber = 0;
                    while (0 == mloginid && LoginNumber < 10) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null,
                                2);
                        LoginNumber++;
                    }

                    ChnInfo chnInfo = new ChnInfo();
                    // 设置通道参数
                    chnInfo.ChannelNo = 0;

                    chnInfo.nStream = 1;
                    int playHandleCount = 0;
                    long playhandle = 0;
                    // Tries up to 5 times, 100 ms apart, while onRealPlay returns 0. A handle
                    // still 0, or -1, is reported as failure below.
                    while (0 == playhandle && playHandleCount < 5) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        playhandle = mNetSdk.onRealPlay(0, mloginid, chnInfo);
                        playHandleCount++;
                    }
                    // Stored before the check, so Stop() can later stop a positive handle obtained
                    // here.
                    mplayhandle[0] = playhandle;
                    // Failure here posts code 700, which only shows the text. Unlike 800, it does
                    // not bring the list back.
                    if (0 >= playhandle) {
                        Message msg = MonitorHand.obtainMessage();
                        msg.what = 700;
                        msg.obj = "播放失败，请选择其他监控点！！";
                        MonitorHand.sendMessage(msg);
                    } else {

                        int databackCount = 0;
                        int databack = 0;
                        // Retries setDataCallback up to 10 times, with no pause, while it returns
                        // 0.
                        while (0 == databack && databackCount < 10) {
                            databack = mNetSdk.setDataCallback(playhandle);
                            databackCount++;
                        }
                        if (0 == databack) {
                            Message msg = MonitorHand.obtainMessage();
                            msg.what = 700;
                            msg.obj = "播放失败，请选择其他监控点！！！";
                            MonitorHand.sendMessage(msg);
                        }

                        // initData and setAudioCtrl(0) run whether or not the data callback was
                        // set.
                        mWndsHolder.vv1.initData();
                        mWndsHolder.vv1.setAudioCtrl(0);
                    }
                }
            }
        }).start();
    }

    /**
     * Handles the invite-code reply. Code 200 carries JSON whose result.status decides the path;
     * code 600 calls netError().
     */
    Handler invidecodeHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json;
            if (msg.what == 200) {
                json = String.valueOf(msg.obj);
                Log.i("结果", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // On success the handler stops play, waits 100 ms and sets stopflag before
                    // opening the invite screen with the ship id and the code from result.data.
                    if (statusJson) {
                        Stop();
                        Thread.sleep(100);
                        stopflag = true;
                        String invitecode = resultJson.getString("data");
                        Intent intent2 = new Intent(MonitorActivity.this.getApplicationContext(), InviteCodeActivity.class);
                        intent2.putExtra("boatId", shipId);
                        intent2.putExtra("invitecode", invitecode);
                        startActivity(intent2);
                    } else {
                        // Error code "6001" shows the failure panel with its confirm button. Any
                        // other code shows the server's msg as a toast. A missing key throws, and
                        // the catch blocks below absorb it.
                        if (resultJson.getString("code").equals("6001")) {
                            String msg1 = resultJson.getString("msg");
                            Log.e("错误信息", msg1);
                            invitecodefailView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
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
     * Posts the token and the ship id. This HttpPostThread constructor also takes nethand, and
     * invidecodeHand receives the reply.
     */
    private void turnInvidecode() {
        List<String> params1 = new ArrayList<String>();
        params1.add("access_token:" + getAccessToken());
        params1.add("ship_id:" + shipId);
        ThreadPoolUtils.execute(new HttpPostThread(invidecodeHand, nethand, APIAdress.MonitorClass, APIAdress.GetInviteCode, params1));
    }

    /**
     * Main-thread Handler that runs task. onPlayStateLs posts it and onDestroy removes it.
     */
    private Handler handler=new Handler();
    /**
     * Schedules itself again 60 000 ms later while stopflag is false, then posts a refresh for the
     * current sn. When stopflag is true it still sends that one request but does not schedule
     * another. Example: play starts at t=0, so requests go out at 60 s, 120 s and so on; if
     * stopflag is set at 150 s, the run at 180 s sends once and the chain ends.
     */
    private Runnable task = new Runnable (){
      @Override
      public void run (){
          if(!stopflag){
              handler.postDelayed(this, 1000*60);
          }
          List<String> params1 = new ArrayList<String>();
          params1.add("sn:"+sn);
          params1.add("access_token:"+getAccessToken());
          Log.e("执行刷新","执行刷新");
          ThreadPoolUtils.execute(new HttpPostThread(refreshHand, APIAdress.MonitorClass, APIAdress.RefreshMonitorMethod, params1));
          }

      };

    /**
     * Receives refresh replies and does nothing with them.
     */
    Handler refreshHand= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Holder for the single video surface, rebuilt by monitorinit on each resume.
     */
    class WndsHolder {
        MySurfaceView vv1;
    }


    /**
     * Releases the surface on a separate thread and unregisters the receiver registered in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        // No refresh outlives the screen.
        handler.removeCallbacks(task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mWndsHolder.vv1.onDestroy();
            }
        }).start();
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
        }
        super.onDestroy();
    }

    // 处理播放状态的广播
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("当前的action", action);
            if (action.equals("device.state.action.broadcast")) {
                // A missing state extra gives -1, which matches no case.
                int state = intent.getIntExtra("state", -1);
                Log.e("播放状态", "当前播放状态为" + state);
                // Only state 0 (offline) posts 900, which closes the screen.
                switch (state) {
                    case 0:// 掉线
                        MonitorHand.sendEmptyMessage(900);
                        break;
                }
            }
        }
    }

    /**
     * A raw Comparator that casts both arguments to MonitorModel, so other item types throw
     * ClassCastException and a null name throws NullPointerException. Comparing model2 to model1
     * reverses String order: names "B" and "A" sort as B then A, so slot one gets the greatest
     * name.
     */
    public class SortComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            MonitorModel model1 = (MonitorModel) arg0;
            MonitorModel model2 = (MonitorModel) arg1;
            // 按名称倒序排列
            return model2.getName().compareTo(model1.getName());
        }

    }

}
