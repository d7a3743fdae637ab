/*
 * Shows a ship's latest reported position on a Baidu map and leads the user from that screen to
 * the ship's cameras. On each resume, the ship id and name are read from the launching Intent if
 * either is empty, and a position query is posted; shiphand fills the text fields, centers the map
 * and adds a marker. Each network call is an HttpPostThread run on ThreadPoolUtils. Its reply
 * comes back to one of the Handler fields, which treat what 200 as a reply body in msg.obj and 600
 * as a network failure. The monitor button starts a chain: a rights check answered by
 * canMonitorhand, then a monitor-list fetch answered by monitorListHand, then NextHand, which
 * saves the list and opens VideoActivity. A refusal opens the invitation-code panel, and an
 * accepted code runs the rights check again. The handlers share shipId, accessToken, MonitorModels
 * and the loading flags through fields.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.model.ShipPositionModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MapToArray;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.BaiduMapMakerLshow;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id of the back button, the
 * monitor and track buttons and the buttons on the invitation, purchase and not-online panels.
 */
public class BoatTrackTwoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView watchMonitor;
    private ImageView watchtrack;
    private LinearLayout back;
    /**
     * Filled from the Intent in onResume and sent as ship_id in the rights, invitation-code,
     * ship-info and monitor-list requests.
     */
    private String shipId;
    /**
     * Sent as the name in the position query. shiphand sets it to an empty string after showing
     * it, and onResume tests it with StringHelper.IsEmpty before deciding whether to reread the
     * Intent extras.
     */
    private String shipName;
    private TextView uploadTime;
    private TextView theboatname;
    private TextView theboatguijixiang;
    private TextView boatSpeed;
    /**
     * latitude and longitude hold the last position parsed by shiphand and are passed to
     * ShippingTracksActivity; they stay 0.0 until a position reply succeeds.
     */
    private double latitude;
    private double longitude;
    /**
     * Read once in initView through getAccessToken and appended to every request this screen
     * posts.
     */
    private String accessToken;
    private EditText InvitationCode;
    private Button closeInvitationCode;
    private Button confirmInvitationCode;
    private RelativeLayout InvitationCodeRelativelayout;
    private RelativeLayout PurchaseRelativelayout;
    private Button closePurchase;
    private Button confirmPurchase;
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private RelativeLayout Loading;
    private ImageView loadingupImg;
    private GifView LoadingdownImg;
    private ScrollView scrollview;
    private RelativeLayout monitorIsNotOnLine;
    private Button NotOnLineBt;
    private List<SearchBoatModel> searchBoatModels;
    private ListView searchboats;

    LocationClient mLocClient;
    /**
     * These three flags are set in initData. Only the failure branch of monitorListHand changes
     * isLoading and isloaded, and loginHandle reads them to choose which message to show.
     */
    private boolean isLoading;//是否正在加载
    private boolean isloaded;//是否加载过
    private boolean isAuto;//是否自动加载

    private DevInfo devInfo= new DevInfo();
    /**
     * Zero by default; loginHandle opens MonitorActivity only when this is nonzero.
     */
    private long mloginid;       //登录id
    private int mWndSelected=0; //选中窗口
    private NetSdk mNetSdk = null;
    private int LoginNumber = 0; //尝试登陆次数
    private int maxLoginNumber = 10; //最大尝试登录次数
    private final int TCPPORT = 23456; //视频端口
    private final String USERNAME = APIAdress.DevUserName; //视频帐号
    private final String PASSWORD = APIAdress.DevPassword; //视频密码

    Handler shiphand;
    Handler MonitorHand;
    Handler MonitorLogHand;
    Handler canMonitorhand;
    Handler monitorListHand;
    /**
     * Null until monitorListHand parses a list. canMonitorhand fetches the list only while this is
     * null or empty, so after one successful fetch later taps go straight to turnNext with the
     * cached list.
     */
    private List<MonitorModel> MonitorModels;
    Handler confirmInvitationhand;
    private Handler boathand;
    private Handler authhand;
    private Handler NextHand;
    /**
     * Starts as the Intent extra and is replaced by the mmsi from each successful position reply;
     * onClick forwards it to the track screen.
     */
    private String mmsi;
    /**
     * Each Handler is built here with the no-argument constructor, so it binds to the Looper of
     * the thread that creates the activity, the main thread. Its handleMessage therefore runs
     * where views may be touched, even though the HTTP work runs on pool threads.
     */
    public BoatTrackTwoActivity(){
        shiphand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        // The body must be an object with a nested result object holding a boolean
                        // status. A missing key throws JSONException, which is only printed, so
                        // the screen silently keeps its old values.
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            // JsonHelper maps the whole result object onto ShipPositionModel to
                            // read the time, status, speed, coordinates and mmsi.
                            ShipPositionModel shipPosition = JsonHelper.fromJsonToJava(resultJson, ShipPositionModel.class);
                            // Postime is a long, so the arithmetic is done in
                            // long and cannot overflow int. Postime is in seconds and Date wants
                            // milliseconds, so 1500000000 becomes 1500000000000.
                            long uploadtime = shipPosition.getPostime() * 1000L;
                            Date date = new Date(uploadtime);
                            // The pattern is applied in the device's default time zone, so a
                            // postime of 0 shows the epoch as local time, not as UTC midnight.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            uploadTime.setText(dateFormat.format(date));
                            theboatguijixiang.setText(String.valueOf(shipPosition.getNavStatus()));
                            // The speed is printed as the model returns it, followed by a unit
                            // suffix.
                            boatSpeed.setText(String.valueOf(shipPosition.getSpeed())+"节");
                            latitude = shipPosition.getLatitude();
                            longitude = shipPosition.getLongitude();

                            // The title must be set before shipName is cleared two lines below;
                            // swapping the order would blank the title.
                            theboatname.setText(shipName);
                            // Flag 2 draws the marker as a BaiduMapMakerLshow labelled with the
                            // coordinates just parsed.
                            SetMapCenter(latitude,longitude,2);
                            shipName = "";
                            mmsi = String.valueOf(shipPosition.getMmsi());
                        }else {
                          // A msg whose text is "null" gets a generic failure toast; any other msg
                          // is shown as is. If msg is absent, getString throws and the error is
                          // only printed.
                          if( resultJson.getString("msg").equals("null")) {
                              Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                          }else {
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
                    // A 600 message is routed to netError.
                    netError();
                }
            }
        };

        MonitorHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Maps status codes from the video side to toasts. Only 200 also hides the loading
                // overlay, 700 shows the text carried in msg.obj, and codes with no case do
                // nothing.
                switch (msg.what){
                    //登陆成功
                    case 200:
                        //隐藏等待
                        setLoadingShow(false);
                        Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case 600 :
                        Toast.makeText(getApplicationContext(), "未就绪！", Toast.LENGTH_SHORT).show();
                        break;
                    case 400:
                        Toast.makeText(getApplicationContext(), "设备不在线！", Toast.LENGTH_SHORT).show();
                        break;
                    case 601:
                        //准备就绪
                        Toast.makeText(getApplicationContext(), "准备就绪（停止）！", Toast.LENGTH_SHORT).show();
                        break;
                    case 300:
                        Toast.makeText(getApplicationContext(), "播放失败！", Toast.LENGTH_SHORT).show();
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

        MonitorLogHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
        }
        };
        // Answers isCanMonitor. A granted right continues either to the list fetch or, when a list
        // is already cached, directly to turnNext.
        canMonitorhand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    Log.e("是否可以查看监控",result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            if(MonitorModels == null||MonitorModels.size()== 0){ //没有数据的时候
                                Log.e("开始获取监控","开始获取监控");
                                getMonitorList();
                            }else {
                                turnNext();
                            }
                        }else {
                            // A refusal with code 6102 only shows the server's msg. Any other
                            // code, or a reply with no code, opens the invitation-code panel so
                            // the user can enter a code.
                            if(resultJson.has("code")){
                                if( resultJson.getInt("code") == 6102) {
                                    Log.e("错误","没有带");
                                    Toast.makeText(getApplicationContext(),resultJson.getString("msg"),Toast.LENGTH_SHORT).show();
                                }else {
                                    InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
                                }
                            }else {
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

        // Answers getMonitorList. On success it caches the list and moves on through turnNext; on
        // failure it records that a load was tried.
        monitorListHand = new Handler() {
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
                            Log.e("监控列表结果","成功");
                            MonitorModel monitorModel = new MonitorModel();
                            // The result object is read back as text and turned by MapToArray into
                            // the list kept in MonitorModels, which NextHand later saves.
                            MonitorModels = new MapToArray<MonitorModel>().stringToList(jsonObject.getString("result"), monitorModel);
                            Log.e("监控列表结果","获取列表成功");
                            turnNext();
                        }else {
                            // Marks loading as finished and attempted, which makes loginHandle
                            // show its unavailable message instead of the not-online panel. The
                            // toast below runs only when isAuto is false, and initData sets it to
                            // true.
                            isLoading =false;
                            isloaded = true;
                            if(!isAuto) {
                                setLoadingShow(false);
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

        confirmInvitationhand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);

                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            // An accepted invitation code closes the code panel and goes on
                            // through the rights check, as granted rights do.
                            InvitationCodeRelativelayout.setVisibility(View.GONE);
                            isCanMonitor(shipId);
                        }else {
                            // A rejected code leaves the panel open and shows the server's msg for
                            // a long duration, so the user can correct the code and try again.
                            Toast.makeText(getApplicationContext(),resultJson.getString("msg"),Toast.LENGTH_LONG).show();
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

        // Answers GetHasMonitor. A has_monitor of "0" opens the purchase panel, any other value
        // goes to the rights check, and a failed status opens the invitation panel. A null
        // has_monitor throws on equals, and the error is only printed.
        boathand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            BoatModel boatModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
                            if (boatModel.getHas_monitor().equals("0")) {//没有监控
                                PurchaseRelativelayout.setVisibility(View.VISIBLE);
                            } else {//有监控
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

        // Answers auth. A granted right goes to loginHandle; any refusal opens the invitation-code
        // panel without looking at a code.
        authhand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    Log.e("查看是否有查看监控的权利", result);
                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                        boolean statusJson = resultJson.getBoolean("status");
                        if (statusJson) {
                            loginHandle();
                        }else {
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
        // turnNext sends it a 200 message, which opens the video screen for the current ship using
        // the title as the name.
        NextHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 200) {
                    Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                    intent.putExtra("shipId", shipId);
                    intent.putExtra("shipName", theboatname.getText().toString());
                    // The list is stored under "monitorlist" before the activity starts, so it is
                    // in place when VideoActivity opens; request code 1 is only logged in
                    // onActivityResult.
                    new LocalData().SaveData(getApplicationContext(), "monitorlist", MonitorModels);
                    startActivityForResult(intent,1);
                } else if (msg.what == 300) {
                    Toast.makeText(getApplicationContext(), "监控播放失败！", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 600) {
                    netError();
                }
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, and the Baidu SDK is
        // initialized before setContentView inflates the layout that holds the MapView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化sdk
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_boat_track_two);
        // Views are bound before the flags are reset; neither step sends a request, and the first
        // position query waits for onResume.
        initView();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only delegates to the base class and adds no behaviour.
        return super.onCreateView(name, context, attrs);
    }

    private void initView(){
        //监控
        watchMonitor = (ImageView)findViewById(R.id.watchMonitor);
        watchMonitor.setOnClickListener(this);
        //轨迹回放
        watchtrack = (ImageView)findViewById(R.id.watchtrack);
        watchtrack.setOnClickListener(this);
        //船舶名称
        theboatname = (TextView)findViewById(R.id.theboatname);
        //返回
        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        //上传时间
        uploadTime = (TextView)findViewById(R.id.uploadTime);
        //船舶动态
        theboatguijixiang = (TextView)findViewById(R.id.theboatguijixiang);
        //船舶速度
        boatSpeed = (TextView)findViewById(R.id.boatSpeed);
        // Fetched once here, so a token that changes while the screen is open is not picked up
        // until the activity is created again.
        accessToken = getAccessToken();
        //邀请码
        InvitationCodeRelativelayout = (RelativeLayout)findViewById(R.id.InvitationCodeRelativelayout);
        InvitationCode = (EditText)findViewById(R.id.InvitationCode);
        closeInvitationCode = (Button)findViewById(R.id.closeInvitationCode);
        closeInvitationCode.setOnClickListener(this);
        confirmInvitationCode = (Button)findViewById(R.id.confirmInvitationCode);
        confirmInvitationCode.setOnClickListener(this);
        //购买视频监控
        PurchaseRelativelayout = (RelativeLayout)findViewById(R.id.PurchaseRelativelayout);
        closePurchase = (Button)findViewById(R.id.closePurchase);
        closePurchase.setOnClickListener(this);
        confirmPurchase = (Button)findViewById(R.id.confirmPurchase);
        confirmPurchase.setOnClickListener(this);
        //百度地图
        bmapView = (MapView)findViewById(R.id.bmapView);
        mBaiduMap =bmapView.getMap();

        //视频监控等待
        Loading = (RelativeLayout) findViewById(R.id.Loading);
        // An empty listener makes the overlay clickable, so taps on it are consumed rather than
        // reaching the map and buttons beneath it.
        Loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadingupImg = (ImageView)findViewById(R.id.loadingupImg);
        // Sizes the loading image to a square one third of the screen width; on a screen 1080
        // pixels wide, that is 360 by 360.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)loadingupImg.getLayoutParams();
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, the basis for every size below.
        int width = wm.getDefaultDisplay().getWidth();
        layoutParams.width = width/3;
        layoutParams.height = width/3;
        loadingupImg.setLayoutParams(layoutParams);
        LoadingdownImg = (GifView)findViewById(R.id.LoadingdownImg);
        // The GIF is drawn at width/3 by width/14, so a width of 1080 gives 360 by 77 after
        // integer division.
        LoadingdownImg.setShowDimension(width/3, width/14);
        LoadingdownImg.setGifImage(R.drawable.loading);
        LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams)loadingupImg.getLayoutParams();
        // Top margin of width/25, which is 43 pixels for a width of 1080.
        downlayoutParams.setMargins(0,width/25,0,0);
        LoadingdownImg.setLayoutParams(downlayoutParams);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        monitorIsNotOnLine = (RelativeLayout)findViewById(R.id.monitorIsNotOnLine);
        NotOnLineBt = (Button)findViewById(R.id.NotOnLineBt);
        NotOnLineBt.setOnClickListener(this);
    }

    /** 判断是否有监控权利 */
    private void auth(){
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        params.add("view_from:" );
        // The reply goes to authhand, which calls loginHandle when the right is granted; view_from
        // is sent with an empty value.
        ThreadPoolUtils.execute(new HttpPostThread(authhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("船舶姓名","执行");
        // The extras are reread when either value is empty. Since shiphand clears shipName after
        // each successful reply, the next resume reads the Intent again and does not reuse the
        // cleared name.
        if(StringHelper.IsEmpty(shipId)||StringHelper.IsEmpty(shipName)) {
            Intent intent = getIntent();
            shipId = intent.getStringExtra("shipId");
            shipName = intent.getStringExtra("shipName");
            mmsi = intent.getStringExtra("mmsi");
        }
        // Every resume posts a new position query, so returning from the track or video screen
        // refreshes the position and marker.
        getBoatInfo(shipName);
        theboatname.setText(shipName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        bmapView.onDestroy();
    }

    /**
     * 获得船舶信息
     */
    private void getBoatInfo(String shipName) {
        //请求参数
        List<String> shipparams = new ArrayList<String>();
        // The query carries the ship name and an empty mmsi, along with source:2, which the rights
        // and invitation-code requests also send.
        shipparams.add("name:" + shipName);
        shipparams.add("mmsi:" );
        shipparams.add("access_token:" + accessToken);
        shipparams.add("source:2");
        Log.e("船舶名称",shipName);
        //线程执行
        ThreadPoolUtils.execute(new HttpPostThread(shiphand, nethand, APIAdress.ShipClass, APIAdress.GetShipPosition, shipparams));
    }

    /**
     * 设置地图中心
     * */
    private void SetMapCenter(double lat,double lng,int flag) {
        //构建Marker图标
        LatLng point = new LatLng(lat, lng);

 // 通过MapStatusUpdateFactory.newMapStatus(MapStatus mapStatus)方法来更新地图.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(12).build();
// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
// 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        LayoutInflater inflater =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Default for flags other than 1 and 2, so getViewBitmap always receives a view.
        View view = new View(getApplicationContext());
        //设置view和layout的位置

        switch (flag) {
            case 1:
                view = inflater.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2:
                BaiduMapMakerLshow baiduview = new BaiduMapMakerLshow(getApplicationContext());
                // SetValue takes longitude first and latitude second, the reverse of the LatLng
                // order above.
                baiduview.SetValue(String.valueOf(lng),String.valueOf(lat));
                view = baiduview;
        }
        //userView 转 bitmap
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(view));

        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
// 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case  R.id.back:
                finish();
                break;
            case R.id.watchMonitor:
                //查看监控
                isCanMonitor(shipId);
                break;
            case R.id.watchtrack:
                //查看轨迹
                Intent Shippingintent = new Intent(getApplicationContext(),ShippingTracksActivity.class);
                Log.e("传递shipId",shipId);
                Shippingintent.putExtra("shipId",shipId);
                Shippingintent.putExtra("shipName",theboatname.getText().toString());
                Shippingintent.putExtra("mmsi",mmsi);
                Shippingintent.putExtra("latitude",latitude);
                Shippingintent.putExtra("longitude",longitude);
                // Request code 0; onActivityResult only logs it, and the refresh on return comes
                // from onResume.
                startActivityForResult(Shippingintent,0);
                break;
            case R.id.closeInvitationCode:
                InvitationCodeRelativelayout.setVisibility(View.GONE);
                break;
            case R.id.confirmInvitationCode:
                //请求参数
                List<String> params = new ArrayList<String>();
                params.add("ship_id:" + shipId);
                // The entered code is trimmed, so leading and trailing spaces are not sent; an
                // empty field is still posted.
                params.add("monitor_code:" + InvitationCode.getText().toString().trim());
                params.add("access_token:" + accessToken);
                params.add("source:2");
                //线程执行
                ThreadPoolUtils.execute(new HttpPostThread(confirmInvitationhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod, params));
                break;
            case R.id.closePurchase:
                PurchaseRelativelayout.setVisibility(View.GONE);
                break;
            case R.id.confirmPurchase:
                // Confirming the purchase panel only hides it and shows a toast; no request is
                // sent.
                PurchaseRelativelayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"购买页面",Toast.LENGTH_SHORT).show();

                break;
            case R.id.NotOnLineBt:
                monitorIsNotOnLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取是否带监控
     */
    private void GetHasMonitor() {
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        // Asks for the ship record; boathand reads has_monitor from the ship object in the reply.
        ThreadPoolUtils.execute(new HttpPostThread(boathand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; the screen does not act on the result here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("执行返回","执行");
        Log.e("返回码",""+resultCode);

    }

    private void getMonitorList(){
        List<String> params = new ArrayList<>();
        Log.e("查询摄像头",shipId+"   "+accessToken);
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        // Posts the monitor-list request; monitorListHand caches the list it returns and then
        // calls turnNext.
        ThreadPoolUtils.execute(new HttpPostThread(monitorListHand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod, params));
    }
    /**
     * 显示等待
     *
     * @param isShow 是否显示
     */
    private void setLoadingShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space and no taps.
        if (isShow)
            Loading.setVisibility(View.VISIBLE);
        else
            Loading.setVisibility(View.GONE);
    }

    private void initData(){
        isLoading = false;
        isloaded = false;
        // With isAuto true, monitorListHand's failure branch skips its toast and leaves the
        // loading overlay as it is.
        isAuto = true;
    }

    /** 判断是否可以查看监控 */
    private void isCanMonitor(String shipid){
        // Sends to the same endpoint as auth but adds source:2, and its reply goes to
        // canMonitorhand instead of authhand.
        List<String> params = new ArrayList<String>();
        params.add("ship_id:" + shipid);
        params.add("access_token:" + accessToken);
        params.add("view_from:" );
        params.add("source:2");
        ThreadPoolUtils.execute(new HttpPostThread(canMonitorhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
    }

    /** 已登录则打开监控，否则提示当前状态 */
    private void loginHandle(){
        // The invitation panel is hidden first, so it closes whichever branch follows.
        InvitationCodeRelativelayout.setVisibility(View.GONE);
        if (mloginid != 0L) {
            Intent intent = new Intent(getApplicationContext(), MonitorActivity.class);
            intent.putExtra("shipId", shipId);
            intent.putExtra("shipName", theboatname.getText().toString().trim());
            intent.putExtra("mloginidF", mloginid);
            new LocalData().SaveData(getApplicationContext(), "monitorlist", MonitorModels);
            // Saves the login id keyed by shipId along with the list, before MonitorActivity
            // starts.
            new LocalData().saveMloginId(getApplicationContext(), shipId, mloginid);
            startActivity(intent);
        } else {
            // isLoading is tested before isloaded, so a load still in progress gets the wait
            // message even if an earlier one finished. When neither flag is set, the not-online
            // panel opens, and NotOnLineBt closes it.
            if (isLoading)
                Toast.makeText(getApplicationContext(), "请稍等，正在登录", Toast.LENGTH_SHORT).show();
            else if (isloaded)
                Toast.makeText(getApplicationContext(), "暂时看不了监控！", Toast.LENGTH_SHORT).show();
            else{
                // 没有一次加载过
                monitorIsNotOnLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void turnNext(){
        Log.e("下一步","下一步");
        // obtainMessage takes a pooled Message bound to NextHand. sendMessage queues it, so the
        // video screen opens on a later turn of the main loop, not inside the calling handler.
        Message msg = NextHand.obtainMessage();
        msg.what = 200;
        NextHand.sendMessage(msg);
    }
    /**
     * 发送日志报告
     */
    private void sendMonitorLog(String sn, String event, String error) {
        //请求参数
        List<String> params = new ArrayList<String>();
        params.add("sn:" + sn);
        params.add("event:" + event);
        params.add("error_code:" + error);
        // Time is sent as milliseconds since the epoch, taken when the report is built.
        params.add("time:" + new Date().getTime());
        params.add("access_token:" + accessToken);
        //线程执行
        try{
            // A failure to submit the task is caught here, so a logging error never reaches the
            // caller.
            ThreadPoolUtils.execute(new HttpPostThread(MonitorLogHand, APIAdress.MonitorLogClass, APIAdress.AddLogMethod, params));
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }
}
