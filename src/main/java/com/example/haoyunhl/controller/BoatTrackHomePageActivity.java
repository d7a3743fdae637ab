/*
 * Lets the user find a ship by name and see its position as a marker on a Baidu map, remembering
 * up to three recent ships. Typing sends a name query and fills a result list. Choosing a result,
 * a history entry or the search button sends a position request through getBoatInfo. Requests run
 * on a thread pool, and replies come back to the Handlers shiphand and Searchhand, where 200
 * carries the response body and 600 triggers netError. On a successful position reply, the map is
 * centered on the ship and the shipName field, set by getBoatInfo, is saved to the local history,
 * which is then shown again.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.haoyunhl.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.BoatPositionDatabase;
import com.example.haoyunhl.model.BoatPositionModel;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.model.ShipPositionModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.BaiduMapMakerLshow;
import com.example.haoyunhl.widget.SearchEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoatTrackHomePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slots filled by showHistory from history rows 0, 1 and 2 into historyOne, historyTwo and
     * historyThree in that order; clicking one looks up the name it shows.
     */
    private TextView historyThree, historyTwo, historyOne;

    private LinearLayout back;
    private Button searchButton;
    private SearchEditText searchTxt;
    private MapView bmapView;
    private ListView searchboats;
    private LinearLayout showSearchResult, showHistoryLayout;
    /**
     * Holds the last successful name-search result; Searchhand builds the list rows in this list's
     * order, so a row position is also its index here.
     */
    private List<SearchBoatModel> searchBoatModels;
    private String accessToken;
    /**
     * The name of the most recent lookup; shiphand reads it when saving history, and insertHistory
     * empties it afterwards.
     */
    private String shipName;
    private RelativeLayout allPage;
    private BoatPositionDatabase boatPositionDatabase;

    private void initView() {
        allPage = (RelativeLayout) findViewById(R.id.allPage);
        showHistoryLayout = (LinearLayout) findViewById(R.id.showHistoryLayout);
        boatPositionDatabase = new BoatPositionDatabase(getApplicationContext());
        historyOne = (TextView) findViewById(R.id.historyOne);
        historyOne.setOnClickListener(this);
        historyTwo = (TextView) findViewById(R.id.historyTwo);
        historyTwo.setOnClickListener(this);
        historyThree = (TextView) findViewById(R.id.historyThree);
        historyThree.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        bmapView = (MapView) findViewById(R.id.bmapView);
        showSearchResult = (LinearLayout) findViewById(R.id.showSearchResult);
        searchboats = (ListView) findViewById(R.id.searchboats);
        // The position i indexes searchBoatModels directly, which holds only while the adapter is
        // the one Searchhand built from that same list.
        searchboats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shipName = searchBoatModels.get(i).getName();
                getBoatInfo(searchBoatModels.get(i).getName());
                searchTxt.SetValue(searchBoatModels.get(i).getName());
                showSearchResult.setVisibility(View.GONE);

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        searchTxt = (SearchEditText) findViewById(R.id.searchTxt);
        // Fires on every text change and sends a name query using the trimmed box text, with
        // params in "key:value" form; the reply goes to Searchhand.
        searchTxt.SetCallback(new SearchEditText.Callback() {
            @Override
            public void onChange(String value) {
                String searchContent = searchTxt.GetValue().trim();
                List<String> params = new ArrayList<String>();
                params.add("name:" + searchContent);
                params.add("access_token:" + accessToken);
                ThreadPoolUtils.execute(
                        new HttpPostThread(Searchhand,
                                nethand,
                                APIAdress.ShipClass,
                                APIAdress.QueryShipByName,
                                params));


            }
        });
        // The search callback reads accessToken when it fires, not when it is registered, so
        // setting it after SetCallback still supplies the token as long as no change fires before
        // this line.
        accessToken = getAccessToken();

        searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
    }

    /**
     * Taken from bmapView in onCreate after initView; SetMapCenter and setCenterLocation both draw
     * on it, so they must not run before that.
     */
    private BaiduMap mBaiduMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialized before the layout containing the MapView is inflated,
        // so this line has to stay ahead of setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_boat_track_home_page);
        initView();
        mBaiduMap = bmapView.getMap();
        // Shows the default position with flag 1, the plain marker layout rather than the
        // coordinate label.
        SetMapCenter(defaultLatitude, defaultLongitude, 1);

    }

    /**
     * Adds or refreshes a history row for the name, then trims the stored history to three rows
     * and redisplays it.
     */
    private void insertHistory(String shipId, String name) {
        Log.e("添加name", name);
        // A name already stored only has its date refreshed, so a ship looked up again does not
        // add a second row and keeps its original id.
        BoatPositionModel boatPositionModel = boatPositionDatabase.GetByName(name);
        if (boatPositionModel == null) {
            boatPositionDatabase.Insert(shipId, name, new Date());
        } else {
            boatPositionDatabase.Update(boatPositionModel.getId(), new Date());
        }
        // Cleared after saving; the next lookup sets it anew.
        shipName = "";
        List<BoatPositionModel> boatPositionModels = boatPositionDatabase.GetAll();
        int max = 3;
        // Rows are removed by position in GetAll's order: with 5 rows, indexes 3 and 4 are deleted
        // and the first three remain.
        if (boatPositionModels.size() > max) {
            for (int x = max; x < boatPositionModels.size(); x++
                    ) {
                boatPositionDatabase.Delete(boatPositionModels.get(x).getId());
            }
        }
        // Logs the count read before the deletions, so it can exceed three; showHistory reads the
        // database again.
        Log.e("添加", String.valueOf(boatPositionModels.size()));
        showHistory();
    }

    /**
     * Same camera move as SetMapCenter, but it does not clear the map first, so each call adds one
     * more marker.
     */
    private void setCenterLocation(double latitude, double longitude) {
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);

        // Zoom level 12 is used here and in SetMapCenter alike.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point).zoom(12)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.baidu_map_maker_show, null);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapHelper.getViewBitmap(view));
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Each history case sends that slot's current text, so clicking an empty slot asks for a ship
     * with an empty name.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.searchButton:
                // Trimmed so that leading or trailing spaces are not sent as part of the name.
                String searchContent = searchTxt.GetValue().trim();
                showSearchResult.setVisibility(View.GONE);
                getBoatInfo(searchContent);
                break;
            case R.id.historyOne:
                getBoatInfo(historyOne.getText().toString());
                searchTxt.SetValue(historyOne.getText().toString());
                showSearchResult.setVisibility(View.GONE);
                break;
            case R.id.historyTwo:
                getBoatInfo(historyTwo.getText().toString());
                searchTxt.SetValue(historyTwo.getText().toString());
                showSearchResult.setVisibility(View.GONE);
                break;
            case R.id.historyThree:
                getBoatInfo(historyThree.getText().toString());
                searchTxt.SetValue(historyThree.getText().toString());
                showSearchResult.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        bmapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        bmapView.onResume();
        // onResume also follows onCreate, so this fills the history slots on first display as well
        // as after returning to the screen.
        showHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        bmapView.onPause();
    }

    /**
     * Records the name in shipName before the request, since the position reply does not give
     * shiphand the name to save. The request sends an empty mmsi and source 2; its reply goes to
     * shiphand.
     */
    private void getBoatInfo(String shipName) {
        this.shipName = shipName;
        List<String> shipparams = new ArrayList<String>();
        shipparams.add("name:" + shipName);
        shipparams.add("mmsi:");
        shipparams.add("access_token:" + accessToken);
        shipparams.add("source:" + 2);
        ThreadPoolUtils.execute(
                new HttpPostThread(shiphand,
                        nethand,
                        APIAdress.ShipClass,
                        APIAdress.GetShipPosition,
                        shipparams));
    }

    /**
     * Expects a "result" object whose boolean "status" decides success. The position fields are
     * read from that same object, while a false status shows its "msg" text. Codes other than 200
     * and 600 are ignored, and any parse error is only printed, leaving the map unchanged.
     */
    Handler shiphand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    Boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        ShipPositionModel shipPosition = JsonHelper.fromJsonToJava(resultJson, ShipPositionModel.class);
                        Log.e("mmsi", String.valueOf(shipPosition.getMmsi()));
                        double latitude = shipPosition.getLatitude();
                        double longitude = shipPosition.getLongitude();
                        // Flag 2 draws a BaiduMapMakerLshow labelled with the longitude and then
                        // the latitude, and it replaces every earlier marker.
                        SetMapCenter(latitude, longitude, 2);
                        Date data = new Date();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        // The id stored is the current time formatted as "yyyyMMddHHmmss", and the
                        // name is the shipName field, set by getBoatInfo to the name looked up.
                        insertHistory(simpleDateFormat.format(data), shipName);
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * On success, maps "result.data" to SearchBoatModel objects and shows their names, in the same
     * order, in the result list. A false status shows a fixed failure toast and keeps the previous
     * list and searchBoatModels.
     */
    Handler Searchhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    Boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        searchBoatModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("data"), SearchBoatModel.class);
                        Log.e("船舶列表中船数量:", String.valueOf(searchBoatModels.size()));
                        List<String> showData = new ArrayList<String>();
                        for (int i = 0; i < searchBoatModels.size(); i++) {
                            showData.add(searchBoatModels.get(i).getName());
                        }
                        // Each row is inflated from boat_title_detail, and the name is written
                        // into its boatName text view.
                        final ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.boat_title_detail, R.id.boatName, showData);
                        searchboats.setAdapter(adapter);
                        showSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "查询失败!", Toast.LENGTH_SHORT).show();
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
     * Clears all three slots first so names no longer stored do not linger. The switch has no
     * breaks, so it falls through: size 3 fills Three, Two and One, while size 2 fills Two and
     * One.
     */
    private void showHistory() {
        List<BoatPositionModel> boatPositionModels = boatPositionDatabase.GetAll();
        Log.e("获得个数", String.valueOf(boatPositionModels.size()));
        historyThree.setText("");
        historyTwo.setText("");
        historyOne.setText("");
        if (boatPositionModels != null && boatPositionModels.size() > 0) {
            // A size above 3 matches no case, leaving all slots blank while the layout is still
            // shown; insertHistory's trimming keeps the count at three after each save.
            switch (boatPositionModels.size()) {
                case 3:
                    historyThree.setText(boatPositionModels.get(2).getName());
                case 2:
                    historyTwo.setText(boatPositionModels.get(1).getName());
                case 1:
                    historyOne.setText(boatPositionModels.get(0).getName());
            }
            showHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            showHistoryLayout.setVisibility(View.GONE);
        }
    }

    boolean isFirstLoc = true;
    /**
     * The position shown by onCreate before any ship has been found.
     */
    private double defaultLatitude = 32.125267, defaultLongitude = 118.822690;
    LocationClient mLocClient;


    /**
     * Clears every overlay first, so only the new marker remains, then moves the camera to the
     * point at zoom 12. The marker image is a bitmap drawn from a view chosen by flag: 1 is the
     * plain marker layout, and 2 is a label with the coordinates.
     */
    private void SetMapCenter(double latitude, double longitude, int flag) {
        mBaiduMap.clear();
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);

        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point).zoom(12)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Stays a blank View for any flag other than 1 or 2, and that blank view is what becomes
        // the marker bitmap.
        View view = new View(getApplicationContext());
        switch (flag) {
            case 1:
                view = inflater.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2:
                BaiduMapMakerLshow baiduview = new BaiduMapMakerLshow(getApplicationContext());
                baiduview.SetValue(String.valueOf(longitude), String.valueOf(latitude));
                view = baiduview;
                break;
            default:
                break;
        }
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapHelper.getViewBitmap(view));
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }
}
