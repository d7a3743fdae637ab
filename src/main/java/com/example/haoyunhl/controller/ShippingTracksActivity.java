/*
 * Shows one ship's past track on a Baidu map for a chosen day range and returns to the calling
 * screen when closed. onCreate reads the ship's id, mmsi, name, position and course from the
 * launching Intent, then centres the map on that position with a ship icon. Tapping a range button
 * makes getShipTrack post a query on the thread pool, and the response comes back on the main
 * thread through the handler hand. The handler passes the parsed points to showPonts, which fits
 * the map to them and draws a line plus icons. The Loading overlay is shown before each request
 * and hidden on each success or no-data path.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.ant.liao.GifView;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.R;
import com.example.haoyunhl.model.ShipTrackModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.BaiduMapMakerBoatShow;
import com.example.haoyunhl.widget.DatePickerText;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map, loading overlay and ship fields are filled in by init and onCreate and are used by every
 * later request and drawing step.
 */
public class ShippingTracksActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout Loading; // 动画最上层
	private ImageView loadingupImg; // 动画的computer图片
	private GifView LoadingdownImg; // 动画的进度条
	// 私有变量
	private BaiduMap mBaiduMap;
	private MapView bmapView;
	private Button zoomInBtn; // 放大
	private Button zoomOutBtn; // 缩小
	/**
	 * Sent with mmsi as request parameters, and returned with shipName to the caller on close.
	 */
	private String shipId; // 船ID
	private String mmsi; // mmsi
	private String shipName; // 船名
	/**
	 * latitude, longitude and boatCourses default to 0 when the Intent lacks them and are only
	 * used for the first marker in onCreate.
	 */
	private double latitude; // 船纬度
	private double longitude; // 船经度
	private double boatCourses; // 船运行方向角度
	private Button todayButton; // 今天
	private Button lastTwoDaysButton; // 最近2天
	private Button lastFiveDaysButton; // 最近5天
	private ImageView back; // 返回
	private HeadTitle shippingHeadTitle; // 标题
	private LinearLayout starttime; // 开始时间选择器
	private LinearLayout endtime; // 结束时间选择器
	private DatePickerText startTimeTxt; // 开始时间
	private DatePickerText endTimeTxt; // 结束输时间
	private Button starttimeok; // 开始时间确定
	private Button endtimeok; // 结束时间确定
	private LinearLayout searchtrack; // 查询轨迹
	private RelativeLayout allPage;

	// 管理信息处理的变量
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 200 carries the response body in msg.obj; the body must hold a "result" object
			// with a boolean "status" and a "data" array of track points.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result)
							.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson == true) {
						List<ShipTrackModel> shipTrackModels = JsonHelper
								.fromJsonToJava(resultJson.getJSONArray("data"),
										ShipTrackModel.class);
						// showPonts reads element 0 without checking, so this non-empty check is
						// what protects it.
						if (shipTrackModels != null && shipTrackModels.size() > 0) {
							showPonts(shipTrackModels);
						} else {
							Toast.makeText(getApplicationContext(), "没有数据",
									Toast.LENGTH_SHORT).show();
							// showPonts hides the overlay itself on success, so only the no-data
							// paths hide it here.
							setLoadingShow(false);
						}
					} else {

						Toast.makeText(getApplicationContext(), "没有数据",
								Toast.LENGTH_SHORT).show();
						setLoadingShow(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 600) {
				// what 600 is the network-failure message, handed to netError.
				netError();
			}
		}
	};

	// 初始化变量
	private void init() {
		allPage = (RelativeLayout) findViewById(R.id.allPage);
		// 今天
		todayButton = (Button) findViewById(R.id.todayButton);
		todayButton.setOnClickListener(this);
		// 最近2天
		lastTwoDaysButton = (Button) findViewById(R.id.lastTwoDaysButton);
		lastTwoDaysButton.setOnClickListener(this);
		// 最近5天
		lastFiveDaysButton = (Button) findViewById(R.id.lastFiveDaysButton);
		lastFiveDaysButton.setOnClickListener(this);
		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// 取intent
		Intent intent = getIntent();
		shipId = intent.getStringExtra("shipId");
		mmsi = intent.getStringExtra("mmsi");
		shipName = intent.getStringExtra("shipName");
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
		boatCourses = intent.getDoubleExtra("boatCourses", 0);

		// 初始化动画
		Loading = (RelativeLayout) findViewById(R.id.Loading);
		// Registering a listener makes the overlay clickable, so taps on it reach onClick's
		// default branch and do nothing instead of reaching the map below.
		Loading.setOnClickListener(this);
		// computer图片
		loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingupImg
				.getLayoutParams();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The loading image is sized as a square one third of the screen width, and the GIF strip
		// is one third wide and one fourteenth high; for a 1080-pixel-wide screen that is 360x360
		// and 360x77.
		int width = wm.getDefaultDisplay().getWidth();
		lp.width = width / 3;
		lp.height = width / 3;
		loadingupImg.setLayoutParams(lp);
		// 进度条
		LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
		LoadingdownImg.setShowDimension(width / 3, width / 14);
		LoadingdownImg.setGifImage(R.drawable.loading);
		LinearLayout.LayoutParams loadingdownImglp = (LinearLayout.LayoutParams) loadingupImg
				.getLayoutParams();
		loadingdownImglp.setMargins(0, width / 25, 0, 0);
		LoadingdownImg.setLayoutParams(loadingdownImglp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before setContentView inflates the layout that
		// contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_shipping_tracks);
		init(); // 初始化
		bmapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = bmapView.getMap();
		// Flag 2 draws the ship icon turned to boatCourses at the position passed in by the
		// Intent, at zoom 12.
		SetMapCenter(latitude, longitude, 2, boatCourses);
		// hideZoomView needs bmapView to be set, so it must run after findViewById above.
		hideZoomView();
		showZoomView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		bmapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every range ends today; only the start date differs per button, as a yyyy-MM-dd string
		// that getShipTrack widens to whole days.
		Date nowDate = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String endTime = df.format(nowDate);
		switch (id) {
		case R.id.back:
			close();
			break;
		case R.id.todayButton:
			String startTime = df.format(nowDate);
			todayButton.setTextColor(getResources().getColor(R.color.colorWhite));
			todayButton.setBackgroundResource(R.drawable.etbluesmall);
			lastTwoDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
			lastTwoDaysButton.setBackgroundResource(R.drawable.etridus);
			lastFiveDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
			lastFiveDaysButton.setBackgroundResource(R.drawable.etridus);
			getShipTrack(startTime, endTime);
			break;
		case R.id.lastTwoDaysButton:
			Calendar c = Calendar.getInstance();
			c.setTime(nowDate);
			// Calendar is lenient, so on the 1st of a month the day becomes -1 and is rolled back
			// into the previous month.
			c.set(Calendar.DATE, c.get(Calendar.DATE) - 2); // 日期减2,为前2天
			String starttime1 = df.format(c.getTime());
			getShipTrack(starttime1, endTime);
			todayButton.setTextColor(getResources().getColor(R.color.colorblue));
			todayButton.setBackgroundResource(R.drawable.etridus);
			lastTwoDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
			lastTwoDaysButton.setBackgroundResource(R.drawable.etbluesmall);
			lastFiveDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
			lastFiveDaysButton.setBackgroundResource(R.drawable.etridus);
			break;
		case R.id.lastFiveDaysButton:
			Calendar c1 = Calendar.getInstance();
			c1.setTime(nowDate);
			c1.set(Calendar.DATE, c1.get(Calendar.DATE) - 5); // 日期减5,为前5天
			String starttime2 = df.format(c1.getTime());
			getShipTrack(starttime2, endTime);
			todayButton.setTextColor(getResources().getColor(R.color.colorblue));
			todayButton.setBackgroundResource(R.drawable.etridus);
			lastTwoDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
			lastTwoDaysButton.setBackgroundResource(R.drawable.etridus);
			lastFiveDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
			lastFiveDaysButton.setBackgroundResource(R.drawable.etbluesmall);
			break;
		default:
			break;
		}
	}

	// 根据时间取船舶轨迹
	private void getShipTrack(String startTime, String endTime) {
		// The overlay stays up until the handler or showPonts hides it.
		setLoadingShow(true);
		SimpleDateFormat oldsimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.e("开始时间",startTime);
		Log.e("结束时间",endTime);
		// Start is moved to 00:00:00 and end to 23:59:59 so both ends cover whole days; if parsing
		// fails the plain yyyy-MM-dd strings are sent as they came.
		try {
			Date startTimeTemp = oldsimpleDateFormat.parse(startTime);
			//设置起始时间为0:0:0
			startTimeTemp.setHours(00);
			startTimeTemp.setMinutes(00);
			startTimeTemp.setSeconds(00);
			startTime=simpleDateFormat.format(startTimeTemp);
			Date endTimeTemp=oldsimpleDateFormat.parse(endTime);
			//设置结束时间为23:59:59
			endTimeTemp.setHours(23);
			endTimeTemp.setMinutes(59);
			endTimeTemp.setSeconds(59);
			endTime=simpleDateFormat.format(endTimeTemp);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		Log.e("time","startTime"+startTime+"endTime"+endTime);
		// Each parameter is one "name:value" string passed to HttpPostThread together with hand
		// and nethand.
		List<String> params = new ArrayList<String>();
		params.add("ship_id:" + shipId);
		params.add("mmsi:" + mmsi);
		params.add("startTime:" + startTime);
		params.add("endTime:" + endTime);
		ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
				APIAdress.ShipClass, APIAdress.QueryShipTrack, params));
	}

	// 显示点
	private void showPonts(List<ShipTrackModel> localpoints) {
		// Removes the previous track, markers and the initial ship icon before drawing.
		mBaiduMap.clear(); // 清楚其他
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < localpoints.size(); i++) {
			points.add(new LatLng(localpoints.get(i).getLatitude(), localpoints
					.get(i).getLongitude()));
		}
		// 找出所有点中最大的纬度，最小的纬度，最大的经度，最小的经度
		double x1 = points.get(0).latitude, x2 = points.get(0).latitude, y1 = points
				.get(0).longitude, y2 = points.get(0).longitude;
		for (int i = 1; i < points.size(); i++) {
			if (points.get(i).latitude < x1) {
				x1 = points.get(i).latitude;
			}
			if (points.get(i).latitude > x2) {
				x2 = points.get(i).latitude;
			}
			if (points.get(i).longitude < y1) {
				y1 = points.get(i).longitude;
			}
			if (points.get(i).longitude > y2) {
				y2 = points.get(i).longitude;
			}

		}
		// 设置中间点的纬度，经度为四个点的中心点
		setCenterLocation((x1 + x2) / 2, (y1 + y2) / 2);
		// 转换最大的经度与最小的经度的距离为米
		double longdistance = getDistance(y1, x1, y2, x2);
		// A track under 500 m gets zoom 13, the line and only the start icon, with no direction
		// arrows or end icon.
		if (longdistance < 500) {
			MapStatus mMapStatus = new MapStatus.Builder().zoom(13).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			OverlayOptions ooPolyline = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			mBaiduMap.addOverlay(ooPolyline);
			// 设置起点
			SetIcon(points.get(0).latitude, points.get(0).longitude, 0,
					localpoints.get(0).getCourse());
		} else {
			// 设置地图比例尺
			int zoomnumber = 10;
			if (longdistance < 200) {
				zoomnumber = 19;
			} else if (200 < longdistance && longdistance < 500) {
				zoomnumber = 18;
			} else if (500 < longdistance && longdistance < 1000) {
				zoomnumber = 17;
			} else if (1000 < longdistance && longdistance < 2000) {
				zoomnumber = 16;
			} else if (2000 < longdistance && longdistance < 5000) {
				zoomnumber = 13;
			} else if (5000 < longdistance && longdistance < 10000) {
				zoomnumber = 15;
			} else if (10000 < longdistance && longdistance < 20000) {
				zoomnumber = 14;
			} else if (20000 < longdistance && longdistance < 25000) {
				zoomnumber = 13;
			} else if (25000 < longdistance && longdistance < 50000) {
				zoomnumber = 12;
			} else if (50000 < longdistance && longdistance < 100000) {
				zoomnumber = 11;
			} else if (100000 < longdistance && longdistance < 200000) {
				zoomnumber = 10;
			} else if (200000 < longdistance && longdistance < 500000) {
				zoomnumber = 9;
			} else if (500000 < longdistance && longdistance < 1000000) {
				zoomnumber = 8;
			} else if (1000000 < longdistance) {
				zoomnumber = 7;
			}
			MapStatus mMapStatus = new MapStatus.Builder().zoom(zoomnumber).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			OverlayOptions ooPolyline = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			mBaiduMap.addOverlay(ooPolyline);
			// 设置起点
			SetIcon(points.get(0).latitude, points.get(0).longitude, 0,
					localpoints.get(0).getCourse());
			// 设置中间点
			for (int i = 1; i < points.size() - 1; i++) {
				LatLng thispoint = points.get(i);
				LatLng nextpoint = points.get(i + 1);
				// xie is the straight-line length of the step in degrees; the xie > 0 check leaves
				// the course at 0 for repeated points instead of dividing by zero.
				double xie = Math.sqrt((nextpoint.longitude - thispoint.longitude)
						* (nextpoint.longitude - thispoint.longitude)
						+ (nextpoint.latitude - thispoint.latitude)
						* (nextpoint.latitude - thispoint.latitude));
				double newcourse = 0;
				if (xie > 0) {
					// asin of the longitude change over the step length gives an angle from -90 to
					// 90 degrees measured from north, which covers only northward headings.
					newcourse = Math.asin((nextpoint.longitude - thispoint.longitude) / xie)
							* 180 / Math.PI;
				}
				// For southward steps the angle is mirrored: due south gives asin 0 and 540 − 0 =
				// 540, which is 180 modulo 360; south-east at 45 gives 495, which is 135.
				if (nextpoint.latitude - thispoint.latitude < 0) {
					newcourse = 540 - newcourse;
				}
				SetIcon(points.get(i).latitude, points.get(i).longitude, 2,
						newcourse);
			}
			// 设置终点
			SetIcon(points.get(points.size() - 1).latitude, points.get(
					points.size() - 1).longitude, 1,
					localpoints.get(points.size() - 1).getCourse());
		}
		setLoadingShow(false);
	}

	/**
	 * 计算两个经纬度之间的距离计算公式
	 */

	public double getDistance(double longt1, double lat1, double longt2,
			double lat2) {

		double x, y, distance;

		// Earth radius in metres; one degree of latitude is π·6371229/180 ≈ 111198 m.
		final double R = 6371229;// 地球半径

		// Longitude change is scaled by the cosine of the mean latitude, so at 60° one degree of
		// longitude is about 55600 m; the result is the flat-plane hypotenuse of the two offsets.
		x = (longt2 - longt1) * Math.PI * R
				* Math.cos(((lat1 + lat2) / 2) * Math.PI / 180) / 180;

		y = (lat2 - lat1) * Math.PI * R / 180;

		distance = Math.hypot(x, y);// 得到两点的实际距离

		return distance;

	}
	/**
	 * 设置船的状态
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param flag
	 *            状态 0：离港ICON, 1：靠泊ICON，2：移动的ICON
	 * @param course
	 *            船的运行方向
	 */
	private void SetIcon(double lat, double lng, int flag, double course) {
		// Each call adds one marker on top of what is already on the map; nothing is removed here.
		LatLng point = new LatLng(lat, lng);
		LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = new View(getApplicationContext());
		BitmapDescriptor bitmap;
		BaiduMapMakerBoatShow baiduview = new BaiduMapMakerBoatShow(
				getApplicationContext());
		Log.e("方向", String.valueOf(course));
		switch (flag) {
		case 0:
			// Flags 0, 1 and any other value give the same ship icon; only flag 2 uses the arrow
			// image with 40 as its third argument.
			baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
			break;
		case 1:
			baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
			break;
		case 2:
			baiduview.SetIcon(R.drawable.arrow_map, (int) course, 40);
			break;
		default:
			baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
			break;
		}
		view = baiduview;
		// The custom view is rendered to a bitmap because map markers take a BitmapDescriptor, not
		// a live view.
		bitmap = BitmapDescriptorFactory
				.fromBitmap(BitmapHelper.getViewBitmap(view));
		MarkerOptions option = new MarkerOptions().icon(bitmap).position(point);
		// Centring the anchor makes the icon's middle sit on the point, so rotated icons turn
		// around the position itself.
		option.anchor(0.5f, 0.5f);
		mBaiduMap.addOverlay(option);
	}

	// 设置中心点
	private void setCenterLocation(double lat, double lng) {
		LatLng point = new LatLng(lat, lng);
		// The zoom of 8 set here is replaced by the zoom that showPonts sets right after this
		// call.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(8)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through close() so the caller receives the ship id and name; false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		return false;
	}

	// 关闭画页
	private void close() {
		Intent intent = new Intent(getApplicationContext(),
				BoatTrackActivity.class);
		intent.putExtra("shipId", shipId);
		intent.putExtra("shipName", shipName);
		// The Intent's target class is not started; only its extras reach the calling activity as
		// the result.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void clearStyle() {
	}

	// 设置显示动画
	private void setLoadingShow(boolean isShow) {
		if (isShow) {
			Loading.setVisibility(View.VISIBLE);
		} else {
			Loading.setVisibility(View.GONE);

		}
	}

	private void SetMapCenter(double lat, double lng, int flag, double degree) {
		LatLng point = new LatLng(lat, lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(12)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		BitmapDescriptor bitmap;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = new View(getApplicationContext());
		// Flag 0 and unknown flags render an empty View; flag 1 inflates a layout; flags 2 and 3
		// rotate the ship or arrow image by degree.
		switch (flag) {
		case 0:
			break;
		case 1:
			view = inflater.inflate(R.layout.baidu_map_maker_show, null);
			break;
		case 2:
			BaiduMapMakerBoatShow baiduview = new BaiduMapMakerBoatShow(
					getApplicationContext());
			baiduview.SetIcon(R.drawable.ship_track_icon, (int) degree, 0);
			view = baiduview;
			break;
		case 3:
			BaiduMapMakerBoatShow baiduview1 = new BaiduMapMakerBoatShow(
					getApplicationContext());
			baiduview1.SetIcon(R.drawable.arrow_map, (int) degree, 0);
			view = baiduview1;
			break;
		default:
			break;
		}
		bitmap = BitmapDescriptorFactory
				.fromBitmap(BitmapHelper.getViewBitmap(view));
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		option.anchor(0.5f, 0.5f);
		mBaiduMap.addOverlay(option);

	}

	// 隐藏控件
	private void hideZoomView() {
		// Looks through the MapView's children for the built-in ZoomControls and hides them, so
		// the custom buttons set up in showZoomView take their place.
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

	// 显示放大缩小按钮
	private void showZoomView() {

		zoomInBtn = (Button) findViewById(R.id.zoomin);
		zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
		zoomOutBtn = (Button) findViewById(R.id.zoomout);
		zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);

		// 设置监听器，实现放大或缩小
		zoomInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Zoom-in is allowed while the level is at most 18; past that, the button disables
				// itself, and zoom-out re-enables it.
				if (mBaiduMap.getMapStatus().zoom <= 18) {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
					zoomOutBtn.setEnabled(true);
				} else {

					Toast.makeText(getApplicationContext(), "已经放至最大！",
							Toast.LENGTH_SHORT).show();
					zoomInBtn.setEnabled(false);
				}
			}
		});

		// 设置监听器
		zoomOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zoom-out works while the level is above 4, and each zoom-out re-enables zoom-in,
				// keeping the pair in step at the two limits.
				if (mBaiduMap.getMapStatus().zoom > 4) {

					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
					zoomInBtn.setEnabled(true);
				} else {
					zoomOutBtn.setEnabled(false);
					Toast.makeText(getApplicationContext(), "已经缩至最小！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
