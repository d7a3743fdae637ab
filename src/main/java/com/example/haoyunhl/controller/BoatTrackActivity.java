/*
 * Shows one ship's latest reported position as a marker on a Baidu map and controls access to its
 * onboard camera video. onResume fetches the position, which shiphand draws through SetMapCenter,
 * and the camera list, whose first entry's device address starts a background SDK login in
 * loginMonitor that fills mloginid. Tapping the camera button runs a chain of server checks:
 * GetHasMonitor, then isCanMonitor, then loginHandle and the can-view check. Each step is answered
 * by its own Handler on the main thread and ends in MonitorActivity or in a purchase,
 * invitation-code or status notice. The fields mloginid, isLoading, statusflag and canturnNext are
 * shared between the login worker thread and these handlers, and they decide which branch
 * loginHandle takes.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.ant.liao.GifView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.model.ShipPositionModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.CacheData;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MapToArray;
import com.example.haoyunhl.utils.ObjectToString;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.BaiduMapMakerNewshow;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the screen's buttons through onClick; the zoom buttons and the root touch
 * logger have their own listeners.
 */
public class BoatTrackActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Connection details for the camera device; loginMonitor fills the address, port, user name
     * and password before passing it to onLoginDev.
     */
    private DevInfo devInfo = new DevInfo();
    /**
     * Window index passed as the first argument of each onLoginDev call; it stays 0 in this class.
     */
    private int mWndSelected = 0;
    private NetSdk mNetSdk = null;
    /**
     * Counts onLoginDev attempts against maxLoginNumber. It is never reset in this class, so the
     * ten attempts are shared by every login worker the activity starts.
     */
    private int LoginNumber = 0;
    private int maxLoginNumber = 10;
    /**
     * Fixed TCP port put into devInfo for every device login.
     */
    private final int TCPPORT = 23456;
    private final String USERNAME = APIAdress.DevUserName;
    private final String PASSWORD = APIAdress.DevPassword;
    /**
     * Device login id returned by onLoginDev or read from the per-ship cache. 0 means not logged
     * in, and loginHandle requests the can-view check only when this is nonzero.
     */
    private long mloginid;

    /**
     * The code here assigns only 2, 3 or 4. loginHandle reads the value to choose a notice when no
     * login id exists and no login is running.
     */
    private int statusflag = 0;//2设备不在线，3没有监控设备，4无监控权限
    private int canturnNext = 0;//登录完成后是否继续
    /**
     * Keeps loginHandle from sending a second can-view request. onResume resets it, so returning
     * to this screen allows watching again.
     */
    private boolean isExeLogin = false;
    /**
     * Written by the login worker. loginHandle reads it to decide whether to wait for the login by
     * showing the loading view instead of reporting statusflag.
     */
    private boolean isLoading;//是否在登录
    private boolean isloaded;//是否登录结束

    /**
     * Last course in degrees from the position reply. It is passed to the track screen and, cut to
     * an int, to the marker's SetIcon call.
     */
    private double boatCourses;
    private double latitude;
    private double longitude;

    /**
     * Formatted report time and display texts for course and speed with their unit suffixes.
     * shiphand fills all three before SetMapCenter draws them.
     */
    private String uploadTime;
    private String theboatguijixiang;
    private String boatSpeed;


    private RelativeLayout InvitationCodeRelativelayout;
    private EditText InvitationCode;
    private Button closeInvitationCode;
    private Button confirmInvitationCode;

    private List<SearchBoatModel> searchBoatModels;
    private ListView searchboats;

    private LinearLayout watchMonitor;
    private LinearLayout watchtrack;
    private ImageView back;

    private RelativeLayout PurchaseRelativelayout;
    private Button closePurchase;
    private Button confirmPurchase;

    private MapView bmapView;
    private ScrollView scrollview;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * shipName and shipId come from the launching intent or from the track screen's result. mmsi
     * is filled from the position reply and forwarded to the track screen.
     */
    private String shipName;
    private String shipId;
    private String mmsi;


    private Button zoomInBtn, zoomOutBtn;

    /**
     * initData sets this to true. Several failure branches below notify the user only when it is
     * false.
     */
    private boolean isAuto;//是否自动登录

    private RelativeLayout Loading;
    private ImageView loadingupImg;
    private GifView LoadingdownImg;

    private RelativeLayout monitorIsNotOnLine;
    private Button NotOnLineBt;

    private RelativeLayout invitecodefailView;
    private Button failinviteBt;
    private RelativeLayout allPage;

    /**
     * Read once in initView from the inherited getAccessToken and sent as access_token with every
     * request.
     */
    private String accessToken;

    /**
     * Handles the position reply requested by getBoatInfo. A what of 200 carries the response text
     * in obj: a true result.status maps result to ShipPositionModel, builds the time, course and
     * speed texts, then redraws the marker. A false status shows a toast. A what of 600 goes to
     * netError.
     */
    Handler shiphand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        ShipPositionModel shipPosition = JsonHelper.fromJsonToJava(resultJson, ShipPositionModel.class);
                        Log.e("mmsi", String.valueOf(shipPosition.getMmsi()));
                        if (shipPosition.getPostime() > 0) {
                            // Postime is in seconds, so the product is a long in milliseconds,
                            // e.g. 1500000000 s gives 1500000000000 ms. A value of zero or
                            // less keeps the previous uploadTime.
                            long uploadtime = shipPosition.getPostime() * 1000;
                            Date date = new Date(uploadtime);
                            // SimpleDateFormat formats in the device's default time zone.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            uploadTime = dateFormat.format(date);
                        }
                        boatCourses = shipPosition.getCourse();
                        // Course and speed become text before SetMapCenter reads these fields, so
                        // this order matters.
                        String boatCoursesValue = ObjectToString.doubleToString(boatCourses);
                        theboatguijixiang = boatCoursesValue + "度";

                        double boatSpeeds = shipPosition.getSpeed();
                        String speedsValue = ObjectToString.doubleToString(boatSpeeds);
                        boatSpeed = speedsValue + "节";
                         /*添加标注*/
                        latitude = shipPosition.getLatitude();
                        longitude = shipPosition.getLongitude();
                        // Flag 2 selects the custom ship marker view. The course is truncated to
                        // whole degrees, e.g. 87.9 gives 87.
                        SetMapCenter(latitude, longitude, 2, (int) boatCourses);
                        mmsi = String.valueOf(shipPosition.getMmsi());
                    } else {
                        // A message that reads as the text null gets a generic failure toast; any
                        // other message is shown as sent.
                        if (resultJson.getString("msg").equals("null")) {
                            Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("未知错误", "船舶信息");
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
     * Handles the can-view reply requested by loginHandle. On success it opens MonitorActivity
     * with the ship and the login id. It also saves the camera list and this ship's login id
     * through LocalData, stops a running login worker and hides the loading view. Otherwise it
     * shows the server message.
     */
    Handler canViewhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    Log.e("是否可以查看监控", String.valueOf(statusJson));
                    if (statusJson) {
                        Intent intent = new Intent(getApplicationContext(), MonitorActivity.class);
                        intent.putExtra("shipId", shipId);
                        intent.putExtra("shipName", shipName);
                        intent.putExtra("mloginidF", mloginid);
                        new LocalData().SaveData(getApplicationContext(), "monitorlist", MonitorModels);
                        // Saved under shipId; loginMonitor asks getmloginid for the id of the same
                        // ship before starting a new device login.
                        new LocalData().saveMloginId(getApplicationContext(), shipId, mloginid);
                        if (subThread != null && subThread.isAlive()) {
                            try {
                                subThread.stop();
                            } catch (Exception ex) {
                                ex.getStackTrace();
                            }
                        }
                        startActivity(intent);
                        Loading.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Receives status codes from the login worker. In this class the worker posts 300 after all
     * login attempts fail, and 700 with a text when the device stays unreachable. Only 200 and 300
     * hide the loading view; the other codes only show a toast.
     */
    Handler MonitorHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    Toast.makeText(getApplicationContext(), "播放失败！", Toast.LENGTH_SHORT).show();
                    setLoadingShow(false);
                    break;
                case 400:
                    Toast.makeText(getApplicationContext(), "设备不在线！", Toast.LENGTH_SHORT).show();
                    break;
                case 600:
                    Toast.makeText(getApplicationContext(), "未就绪！", Toast.LENGTH_SHORT).show();
                    break;
                case 601:
                    Toast.makeText(getApplicationContext(), "准备就绪（停止）！", Toast.LENGTH_SHORT).show();
                    break;
                case 602:
                    Toast.makeText(getApplicationContext(), "开始播放！", Toast.LENGTH_SHORT).show();
                    break;
                case 603:
                    Toast.makeText(getApplicationContext(), "暂停！", Toast.LENGTH_SHORT).show();
                    break;
                case 604:
                    Toast.makeText(getApplicationContext(), "快放！", Toast.LENGTH_SHORT).show();
                    break;
                case 605:
                    Toast.makeText(getApplicationContext(), "慢放！", Toast.LENGTH_SHORT).show();
                    break;
                case 606:
                    Toast.makeText(getApplicationContext(), "缓冲！", Toast.LENGTH_SHORT).show();
                    break;
                case 700:
                    Log.e("船舶状态", "未知错误");
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (msg.what == 200) {

            }
        }
    };
    /**
     * Reply handler for sendMonitorLog; it takes no action on the result.
     */
    Handler MonitorLogHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the rights check from isCanMonitor. If rights are granted and no camera list is
     * loaded yet, or the list is empty, it records statusflag 3; otherwise loginHandle goes on. In
     * both cases the list is fetched again. If rights are refused, server code 6102 records
     * statusflag 4 and shows the message, and any other refusal opens the invitation code dialog.
     */
    Handler canMonitorhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        if (MonitorModels == null || MonitorModels.size() == 0) {
                            statusflag = 3;
                            setLoadingShow(false);
                            Toast.makeText(getApplicationContext(), "没有监控设备！！", Toast.LENGTH_SHORT).show();
                        } else {
                            loginHandle();
                        }
                        // Runs after loginHandle, so loginHandle sees the login state left by the
                        // previously loaded list. The new reply can start a fresh device login for
                        // the list's first entry.
                        getMonitorList();
                    } else {
                        if (resultJson.has("code")) {
                            if (resultJson.getInt("code") == 6102) {
                                statusflag = 4;
                                Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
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
     * Camera list from the latest successful list reply; it is null until one arrives.
     * canMonitorhand tests it and canViewhand saves it.
     */
    private List<MonitorModel> MonitorModels;
    /**
     * Handles getMonitorList replies. A true status parses the result into MonitorModels and logs
     * into the device of the first camera only. A false status marks the login phase as ended.
     */
    Handler monitorListHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("监控列表结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        MonitorModel monitorModel = new MonitorModel();
                        // The whole result object's text is handed to stringToList.
                        MonitorModels = new MapToArray<MonitorModel>().stringToList(jsonObject.getString("result"), monitorModel);
                        if (MonitorModels.size() > 0) {
                            String sn = MonitorModels.get(0).getUrl();
                            // When the address contains #, the last two characters are dropped
                            // wherever the # sits, e.g. ABC123#1 becomes ABC123.
                            if (sn.contains("#")) {
                                sn = sn.substring(0, sn.length() - 2);
                            }
                            loginMonitor(sn);
                        } else {
                            if (!isAuto) {
                                Toast.makeText(getApplicationContext(), "没有监控设备", Toast.LENGTH_SHORT).show();
                                setLoadingShow(false);
                            }
                        }
                    } else {
                        // With isLoading false, loginHandle no longer waits on a login for this
                        // ship.
                        isLoading = false;
                        isloaded = true;
                        if (!isAuto) {
                            setLoadingShow(false);
                            statusflag = 3;
                            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();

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
     * Handles the invitation code check sent from the confirm button. On success loginHandle runs
     * at once: with a login id it asks for the can-view check, otherwise it shows loading or a
     * status notice.
     */
    Handler confirmInvitationhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        loginHandle();
                        // Rights are granted now: the camera list loads, and its device login goes
                        // on to the cameras.
                        canturnNext = 1;
                        getMonitorList();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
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
     * Handles the ship detail reply from GetHasMonitor, the first step after tapping the camera
     * button. has_monitor equal to "0" opens the purchase dialog, and any other value moves on to
     * the rights check. A false status opens the invitation code dialog.
     */
    private Handler boathand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("船舶详细信息",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        BoatModel boatModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
                        // A null has_monitor throws here and is caught below, so no dialog
                        // appears.
                        if (boatModel.getHas_monitor().equals("0")) {
                            PurchaseRelativelayout.setVisibility(View.VISIBLE);
                        } else {
                            isCanMonitor(shipId);
                        }
                    } else {
                        InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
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
     * Background thread running the device login. It is replaced on each new login, interrupted
     * when the track screen opens and stopped when the monitor screen opens.
     */
    private Thread subThread;
    /**
     * Handles the rights reply from auth: granted goes to loginHandle, refused opens the
     * invitation code dialog.
     */
    private Handler authhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        loginHandle();
                    } else {
                        InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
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
     * Binds the views and listeners, reads the access token and sizes the loading images from the
     * screen width. For example, a 1080 px wide screen gives a 360 by 360 upper image, a GIF shown
     * at 360 by 77 and a top margin of 43 px.
     */
    private void initView() {
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        watchMonitor = (LinearLayout) findViewById(R.id.watchMonitor);
        // An alpha of 229 out of 255 makes the button backgrounds about 90 percent opaque.
        watchMonitor.getBackground().setAlpha(229);
        watchMonitor.setOnClickListener(this);
        watchtrack = (LinearLayout) findViewById(R.id.watchtrack);
        watchtrack.getBackground().setAlpha(229);
        watchtrack.setOnClickListener(this);

        // All requests read this field. The first ones are sent from onResume, which runs after
        // onCreate has called this method.
        accessToken = getAccessToken();

        InvitationCodeRelativelayout = (RelativeLayout) findViewById(R.id.InvitationCodeRelativelayout);
        InvitationCode = (EditText) findViewById(R.id.InvitationCode);

        closeInvitationCode = (Button) findViewById(R.id.closeInvitationCode);
        closeInvitationCode.setOnClickListener(this);
        confirmInvitationCode = (Button) findViewById(R.id.confirmInvitationCode);
        confirmInvitationCode.setOnClickListener(this);

        PurchaseRelativelayout = (RelativeLayout) findViewById(R.id.PurchaseRelativelayout);
        closePurchase = (Button) findViewById(R.id.closePurchase);
        closePurchase.setOnClickListener(this);
        confirmPurchase = (Button) findViewById(R.id.confirmPurchase);
        confirmPurchase.setOnClickListener(this);

        bmapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = bmapView.getMap();

        Loading = (RelativeLayout) findViewById(R.id.Loading);
        // Clicks on the loading overlay reach onClick, which has no case for it, so they do
        // nothing.
        Loading.setOnClickListener(this);
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        layoutParams.width = width / 3;
        layoutParams.height = width / 3;
        loadingupImg.setLayoutParams(layoutParams);
        LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
        LoadingdownImg.setShowDimension(width / 3, width / 14);
        LoadingdownImg.setGifImage(R.drawable.loading);

        LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
        downlayoutParams.setMargins(0, width / 25, 0, 0);
        LoadingdownImg.setLayoutParams(downlayoutParams);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        monitorIsNotOnLine = (RelativeLayout) findViewById(R.id.monitorIsNotOnLine);
        NotOnLineBt = (Button) findViewById(R.id.NotOnLineBt);
        NotOnLineBt.setOnClickListener(this);

        invitecodefailView = (RelativeLayout) findViewById(R.id.invitecodefailView);
        failinviteBt = (Button) findViewById(R.id.failinviteBt);
        failinviteBt.setOnClickListener(this);
        allPage = (RelativeLayout) findViewById(R.id.allPage);
        // Logs every down, move and up position on the root layout and returns true, so that
        // layout consumes every touch that reaches it.
        allPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("位置", "(" + event.getX() + " , " + event.getY() + ")");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("位置", "(" + event.getX() + " , " + event.getY() + ")");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("位置", "(" + event.getX() + " , " + event.getY() + ")");
                        break;
                }
                return true;
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * SDKInitializer.initialize runs before setContentView inflates the MapView. initView must
     * come before hideZoomView and showZoomView, which use bmapView and the zoom buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_boattrack);
        initView();
        initData();
        monitorInit();
        hideZoomView();
        showZoomView();
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {


        return super.onCreateView(name, context, attrs);
    }

    /**
     * Asks CheckMonitorRights about this ship. Each parameter is a key:value string, and view_from
     * is sent empty. authhand gets the reply.
     */
    private void auth() {
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        params.add("view_from:");
        ThreadPoolUtils.execute(new HttpPostThread(authhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
    }

    /**
     * Runs on first start and on each return, so the position and the camera list are reloaded
     * each time and the login guard is reset. The intent supplies the ship id and name only while
     * either is empty. Values returned by the track screen through onActivityResult are therefore
     * kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isExeLogin = false;
        if (StringHelper.IsEmpty(shipId) || StringHelper.IsEmpty(shipName)) {
            Intent intent = getIntent();
            shipId = intent.getStringExtra("shipId");
            shipName = intent.getStringExtra("shipName");
        }
        getBoatInfo(shipName);
        getMonitorList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        bmapView.onDestroy();
    }

    /**
     * Requests the latest position by ship name, with an empty mmsi and source 2. shiphand
     * receives the reply.
     */
    private void getBoatInfo(String shipName) {
        List<String> shipparams = new ArrayList<String>();
        shipparams.add("name:" + shipName);
        shipparams.add("mmsi:");
        shipparams.add("access_token:" + accessToken);
        shipparams.add("source:2");
        Log.e("船舶名称", shipName);
        ThreadPoolUtils.execute(new HttpPostThread(shiphand, nethand, APIAdress.ShipClass, APIAdress.GetShipPosition, shipparams));
    }

    /**
     * 设置地图位置
     */
    private void SetMapCenter(double lat, double lng, int flag, int fangxiang) {
        // Clears all overlays first so only one ship marker is on the map, then centers on the
        // point at zoom level 12.
        mBaiduMap.clear();

        LatLng point = new LatLng(lat, lng);

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(12).build());
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Flag 1 inflates the plain marker layout, and flag 2 builds the custom marker with name,
        // speed, course, coordinates and time. Any other flag leaves this empty View to be turned
        // into the bitmap.
        View view = new View(getApplicationContext());
        switch (flag) {
            case 1:
                view = inflater.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2:
                Log.e("地图", "加载自定义地图");
                BaiduMapMakerNewshow baiduview = new BaiduMapMakerNewshow(getApplicationContext());
                // Reads boatSpeed, theboatguijixiang and uploadTime, so shiphand must set them
                // before calling.
                baiduview.SetValue(shipName, boatSpeed, theboatguijixiang, String.valueOf(lng), String.valueOf(lat), uploadTime);
                baiduview.SetIcon(R.drawable.ship_track_icon, fangxiang);
                view = baiduview;
                break;
            default:
                break;
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(view));
        // 定义地图标注对象
        LatLng newpoint = new LatLng(lat, lng);
        MarkerOptions option = new MarkerOptions().position(newpoint).icon(bitmap);
        // An anchor of 0.5, 0.8 puts the geographic point at the bitmap's horizontal middle, 80
        // percent of the way down from its top.
        option.anchor(0.5f, 0.8f);
        mBaiduMap.addOverlay(option);
    }

    /**
     * One click handler for the screen's buttons, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.failinviteBt:
                invitecodefailView.setVisibility(View.GONE);
                break;
            case R.id.watchMonitor:
                // Starts the check chain: ship details, then rights, then login and can-view.
                GetHasMonitor();
                break;
            case R.id.watchtrack:
                // Passes the current ship, its mmsi, course and position to the track screen. Its
                // result comes back through onActivityResult with request code 0.
                Intent Shippingintent = new Intent(getApplicationContext(), ShippingTracksActivity.class);
                Shippingintent.putExtra("shipId", shipId);
                Shippingintent.putExtra("mmsi", mmsi);
                Shippingintent.putExtra("shipName", shipName);
                Shippingintent.putExtra("boatCourses", boatCourses);
                Shippingintent.putExtra("latitude", latitude);
                Shippingintent.putExtra("longitude", longitude);
                if (subThread != null && subThread.isAlive()) {
                    try {
                        // Interrupt once, then drop the reference so a later login creates a
                        // fresh worker.
                        if (!subThread.isInterrupted()) {
                            subThread.interrupt();
                        }
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }
                }
                subThread = null;
                startActivityForResult(Shippingintent, 0);
                break;
            case R.id.closeInvitationCode:
                InvitationCodeRelativelayout.setVisibility(View.GONE);
                break;
            case R.id.confirmInvitationCode:
                List<String> params = new ArrayList<String>();
                params.add("ship_id:" + shipId);
                // The code is trimmed of surrounding spaces before sending; an empty field is
                // still sent.
                params.add("monitor_code:" + InvitationCode.getText().toString().trim());
                params.add("access_token:" + accessToken);
                params.add("source:2");
                ThreadPoolUtils.execute(new HttpPostThread(confirmInvitationhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod, params));
                break;
            case R.id.closePurchase:
                PurchaseRelativelayout.setVisibility(View.GONE);
                break;
            case R.id.confirmPurchase:
                PurchaseRelativelayout.setVisibility(View.GONE);
                // ACTION_DIAL only opens the dialer with the number filled in; the user must still
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:000-00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.NotOnLineBt:
                monitorIsNotOnLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches ship details for shipId; boathand reads has_monitor from the reply.
     */
    private void GetHasMonitor() {
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(boathand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
    }

    /**
     * Only result code 2 changes the ship, whatever the request code. onResume runs afterwards and
     * loads the position and cameras for the new ship. Other codes keep the current ship.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
                shipId = data.getStringExtra("shipId");
                shipName = data.getStringExtra("shipName");
                break;
            default:

                break;
        }
    }

    /**
     * Requests the camera list for shipId. Unlike the other requests it passes no nethand, and
     * monitorListHand gets the reply.
     */
    private void getMonitorList() {
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(monitorListHand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod, params));
    }

    /**
     * Logs into the camera device at sn on a worker thread, or adopts a cached login id for this
     * ship.
     */
    private void loginMonitor(final String sn) {
        //拿缓存内mloginid
        long tempmloginid = new LocalData().getmloginid(getApplicationContext(), shipId);
        // Zero means no login id is cached for this ship, so the device must be logged in through
        // the SDK. Otherwise the cached id is reused and no worker is started; so is it when the
        // SDK could not be loaded (monitorInit), which leaves the offline notice for watching.
        if (tempmloginid == 0 && mNetSdk != null) {
            devInfo.Ip = sn;
            devInfo.TCPPort = TCPPORT;

            try {
                // The user name goes into devInfo as GBK bytes while the password stays a string.
                // An encoding exception is only logged, and UserName keeps its previous value.
                devInfo.UserName = USERNAME.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            devInfo.PassWord = PASSWORD;

            // A running login worker is interrupted once, then it is replaced.
            if (subThread != null && subThread.isAlive()) {
                try {
                    if (!subThread.isInterrupted()) {
                        subThread.interrupt();
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }
            subThread = null;
            subThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker does nothing when a login id already exists.
                    if (mloginid == 0) {
                        Log.e("sn号查询", sn);
                        int statusInt = -1;
                        int adddCount = 0;
                        // GetNatState is asked up to three times while it answers -1, with no
                        // pause between tries. For example, answers of -1, -1, 0 stop after the
                        // third call with state 0.
                        while (statusInt == -1 && adddCount < 3) {
                            statusInt = mNetSdk.GetNatState(sn);
                            isLoading = true;
                            adddCount++;
                        }
                        // Still -1 after three tries counts as offline, and statusflag 2 makes
                        // loginHandle show the offline notice. With isAuto true the code does not
                        // return here; it falls through to the lines that mark the login finished.
                        if (statusInt == -1) {
                            isLoading = false;
                            statusflag = 2;
                            isloaded = false;
                            if (!isAuto) {
                                Message msg = MonitorHand.obtainMessage();
                                msg.what = 700;
                                msg.obj = "设备不在线";
                                MonitorHand.sendMessage(msg);
                                return;
                            }
                        } else {
                            // Retries every 100 ms until onLoginDev returns a nonzero id or
                            // LoginNumber reaches maxLoginNumber. A fresh activity gets at most 10
                            // tries, about one second of sleeping plus call time.
                            while (mloginid == 0 && maxLoginNumber > LoginNumber) {

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                                mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
                                LoginNumber++;
                                Log.e("登录次数", LoginNumber + "");
                            }
                            // No id after all attempts posts 300, which hides the loading view
                            // with a failure toast.
                            if (0 == mloginid) {
                                Log.e("登录结果", "登录失败");
                                Message msg = MonitorHand.obtainMessage();
                                msg.what = 300;
                                MonitorHand.sendMessage(msg);
                                return;
                            } else {
                                Log.e("登录结果", "登录成功");
                            }
                        }
                        isLoading = false;
                        isloaded = true;
                        // canturnNext is set by loginHandle when the user asked to watch while
                        // this login was still running, and by a right invitation code, so the
                        // finished login resumes that request, on the main thread since it
                        // changes views.
                        if (canturnNext == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginHandle();
                                }
                            });
                        }
                    }

                }
            });

            subThread.start();
        } else {
            // The cached id is adopted, and the login counts as finished without contacting the
            // device.
            mloginid = tempmloginid;
            isLoading = false;
            isloaded = true;
        }
    }

    private void setLoadingShow(boolean isShow) {
        if (isShow) {
            Loading.setVisibility(View.VISIBLE);
        } else {
            Loading.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with no login running or finished and with isAuto on. It runs before monitorInit and
     * before onResume starts any login.
     */
    private void initData() {
        isLoading = false;
        isloaded = false;
        isAuto = true;
    }

    /**
     * Gets the NetSdk instance with the server address and an id built from the phone's device id,
     * then registers status and disconnect listeners that only log. If getInstance or reading the
     * device id throws, mNetSdk stays null.
     */
    private void monitorInit() {
        //获取imei号
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            //加载硬盘录像机SDK
            mNetSdk = NetSdk.getInstance(1000, APIAdress.ServerIp, tm.getDeviceId() + tm.getDeviceId());
            mNetSdk.setOnDevStatus(myOnDevStatusLS);
            mNetSdk.setOnDisConnectListener(new NetSdk.OnDisConnectListener() {
                @Override
                public void onDisConnect(int i, long l, byte[] bytes, long l1) {
                    Log.e("断线", "断线了");
                }
            });
            // No device login yet; loginMonitor treats 0 as not logged in.
            mloginid = 0;
        } catch (Exception ex) {
            // Without the SDK (e.g. no phone permission for the device id) no device can be
            // reached.
            ex.printStackTrace();
            statusflag = 2;
        }
    }

    /**
     * Only logs device status changes; the login flow does not read them.
     */
    private NetSdk.OnDevStatusListener myOnDevStatusLS = new NetSdk.OnDevStatusListener() {
        @Override
        public void onDevStatus(int devStatus) {
            Log.e("设备status", String.valueOf(devStatus));
        }
    };

    /**
     * Uses the same rights endpoint as auth, with source 2 added; canMonitorhand handles the
     * reply.
     */
    private void isCanMonitor(String shipid) {
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipid);
        params.add("access_token:" + accessToken);
        params.add("view_from:");
        params.add("source:2");
        ThreadPoolUtils.execute(new HttpPostThread(canMonitorhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
    }

    /**
     * Central step before watching. With a login id, it sends the can-view check once per resume.
     * Without one, it either waits for a running login (loading view, with canturnNext 1 so the
     * worker calls back here) or shows what statusflag records. That is the offline notice for 2,
     * hidden loading for 1, 3 and 4, no change for 0 and 5, and the loading view for any other
     * value.
     */
    private void loginHandle() {
        if (!isExeLogin) {
            // Closed before any branch, since every caller reaches here after rights were granted.
            InvitationCodeRelativelayout.setVisibility(View.GONE);
            if (mloginid != 0) {
                // Set before the request, so repeated taps or the worker callback cannot send a
                // second check until onResume clears it.
                isExeLogin = true;
                List<String> params = new ArrayList<String>();
                params.add("ship_id:" + shipId);
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(new HttpPostThread(canViewhand, nethand, APIAdress.MonitorClass, APIAdress.IsMonitorCanViewedMethod, params));
            } else {
                if (isLoading) {
                    setLoadingShow(true);
                    canturnNext = 1;
                } else {
                    switch (statusflag) {
                        case 0:
                            break;
                        case 1:
                            Loading.setVisibility(View.GONE);
                            break;
                        case 2:
                            monitorIsNotOnLine.setVisibility(View.VISIBLE);
                            Loading.setVisibility(View.GONE);
                            break;
                        case 3:
                            Loading.setVisibility(View.GONE);
                            break;
                        case 4:
                            Loading.setVisibility(View.GONE);
                            break;
                        case 5:
                            break;
                        default:
                            Loading.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Posts a log entry with the device sn, the event, the error code and the current time in
     * milliseconds since the epoch. MonitorLogHand gets the reply, and any exception while
     * queueing is swallowed.
     */
    private void sendMonitorLog(String sn, String event, String error) {
        List<String> params = new ArrayList<String>();
        params.add("sn:" + sn);
        params.add("event:" + event);
        params.add("error_code:" + error);
        params.add("time:" + (new Date().getTime()));
        params.add("access_token:" + accessToken);
        try {
            ThreadPoolUtils.execute(new HttpPostThread(MonitorLogHand, APIAdress.MonitorLogClass, APIAdress.AddLogMethod, params));
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * 隐藏缩放控件
     */
    private void hideZoomView() {
        // Finds the map's built-in ZoomControls child and hides it, so only the custom zoom
        // buttons remain. It expects such a child to be present.
        mBaiduMap = bmapView.getMap();
        View zoom = null;
        int childCount = bmapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = bmapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }

        zoom.setVisibility(View.GONE);
    }

    /**
     * 自定义缩放控件事件
     */
    private void showZoomView() {
        zoomInBtn = (Button) findViewById(R.id.zoomin);
        zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
        zoomOutBtn = (Button) findViewById(R.id.zoomout);
        zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
        zoomInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zooming in is allowed while the level is at most 18, so at 18 it goes one step
                // further. Above 18 the button is disabled until a zoom-out enables it again.
                if (mBaiduMap.getMapStatus().zoom <= 18) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    zoomOutBtn.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT)
                            .show();
                    zoomInBtn.setEnabled(false);
                }
            }
        });
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zooming out is allowed while the level is above 4. At 4 or below the button is
                // disabled until a zoom-in enables it.
                if (mBaiduMap.getMapStatus().zoom > 4) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "已经缩至最小！", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
    }

}
