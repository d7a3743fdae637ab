/*
 * Searches ships by name, shows the picked ship's card and the user's recent searches, and starts
 * the camera login that ends in MonitorActivity. Typing or the search button calls searchByName,
 * which lists history for empty text or posts a paged query answered by Searchhand; tapping a
 * result runs showSearchDetail, which fills the card at once or fetches ship info into
 * boatInfoHand. The card and history rows open BoatTrackActivity through turnNext, while a
 * confirmed invitation code leads through confirmInvitationhand, getMonitorList and
 * monitorListHand to loginMonitor. Requests run on ThreadPoolUtils and their replies come back to
 * Handlers that act only when msg.what is 200. tempId and tempName carry the current ship between
 * these steps, and monitorInit in onResume must run before loginMonitor because it creates
 * mNetSdk.
 */
package com.example.haoyunhl.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.database.HistoryDatabase;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.HistoryModel;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.widget.PasswordEditTextR;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CacheData;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MapToArray;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.SearchEditText;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索后展示监控
 */
public class MonitorHomePageActivity extends BaseActivity implements View.OnClickListener{

	//船的图片
	private RoundedImageView theboatImg;

	//船的名字
	private TextView theboatname;

	//船的类型
	private TextView theboattype;

	//船的ID
	private TextView theboatip;

	//搜索按钮
	private Button searchButton;

	//整个页面
	private RelativeLayout allPage;

	//购买提示
	private RelativeLayout PurchaseRelativelayout;

	//返回键
	private LinearLayout back;

	//点击后显示区域
	private LinearLayout realBoat;

	//点击进入监控页
	private LinearLayout showMonitor;

	//显示搜索结果的LinearLayout
	private LinearLayout showSearchResult;

	//关闭和确定
	private Button closePurchase,confirmPurchase;

	//关闭和确定输入邀请码
	private Button closeInvitationCode, confirmInvitationCode;

	//搜索的输入框
	private SearchEditText searchTxt;

	//输入邀请码的输入框
	private EditText InvitationCode;

	// 输入邀请码弹出框
	private RelativeLayout InvitationCodeRelativelayout;

	//自动完成的列表
	private ListView searchboats;

	//历史列表
	private ListView historyList;

	//搜索界面
	private RelativeLayout SearchRelativeLayout;

	//历史搜索布局
	private LinearLayout historyLinearLayout;

	//accessToken
	private String accessToken;

	//监控列表
	private List<MonitorModel> MonitorModels;

	//输入邀请码
	private String invitationCode;

	/**
	 * Full-screen loading overlay; setLoadingShow toggles it, and onResume always hides it so it
	 * is gone on return from another screen.
	 */
	private RelativeLayout Loading;
	//上面的图片
	private ImageView loadingupImg;

	//下面的GIF图片
	private GifView LoadingdownImg;

	//搜索结果
	private List<BoatModel> searchBoatModels;

	//历史结果
	private List<SearchBoatModel> historyModels;


	//历史搜索
	private List<HistoryModel> historySearchModels;

	//历史数据库
	private HistoryDatabase historyDatabase;

	//shipId
	private String shipId, tempId;
	/**
	 * tempId and tempName hold the ship that the next request or screen is about: they are set by
	 * a list pick, a history tap, the card tap or boatInfoHand, and are read by getMonitorList,
	 * loginMonitor, turnNext and the invitation-code request.
	 */
	private String tempName;

	//端口
	private final int TCPPORT = 23456;

	//登陆名
	private final String USERNAME = APIAdress.DevUserName;

	//登陆密码
	private final String PASSWORD = APIAdress.DevPassword;

	//登陆账号
	private long mloginid;
	/**
	 * Passed unchanged as the first argument of onLoginDev; nothing in this class changes it from
	 * 0.
	 */
	private int mWndSelected = 0;
	private NetSdk mNetSdk = null;//登录sdk

	/**
	 * Failed device logins counted across calls to loginMonitor; it is never reset here, so it
	 * keeps growing for the life of the activity.
	 */
	private int LoginNumber = 0;

	/**
	 * Once LoginNumber reaches this value, each further failed login sends message 300 to
	 * MonitorHand, which shows a toast.
	 */
	private int maxLoginNumber = 10;

	/**
	 * Login parameters for the device; loginMonitor fills in address, port, user name and password
	 * before the background login reads them.
	 */
	private DevInfo devInfo = new DevInfo();

	/**
	 * Sets the layout first so that init can find its views, and registers the activity with
	 * ActivityApplication; onDestroy removes it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_home_page);
		ActivityApplication.getInstance().addActivity(this);

		init();

	}

	/**
	 * Runs on every return to this screen: monitorInit rebuilds the SDK handle and clears
	 * mloginid, so a new login starts from zero, and getHistories reloads the history list from
	 * the server.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		monitorInit();
		getHistories();
		Loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click this activity listens to by view id; ids with no case fall
		// through and do nothing.
		int id = v.getId();
		switch (id)	{

			case R.id.back:
				finish();
				break;

			// Hides the keyboard and the suggestion list before searching, so a new result list
			// from Searchhand appears in its place; with empty text searchByName shows history
			// rows instead.
			case R.id.searchButton:
				//搜索按钮
				String name = searchTxt.GetValue();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//输入框的Token
				IBinder inputTokenButton = v.getWindowToken();
				imm.hideSoftInputFromWindow(inputTokenButton, 0);
				//先隐藏列表
				showSearchResult.setVisibility(View.GONE);
				searchByName(name);
				break;
			case R.id.closeInvitationCode:
				//取消验证码,清空输入框
				InvitationCode.setText("");
				//设置为不可见
				InvitationCodeRelativelayout.setVisibility(View.GONE);
				break;
			// Sends the typed code with tempId and source 2 to the check-code method; the reply
			// goes to confirmInvitationhand, which on success closes the dialog and loads the
			// camera list.
			case R.id.confirmInvitationCode:
				// 确定验证码
				List<String> params = new ArrayList<>();
				//shipId
				params.add("ship_id:"+tempId);
				//ActivationCode 识别码
				invitationCode = InvitationCode.getText().toString().trim();
				params.add("monitor_code:"+invitationCode);
				//accessToken
				String accessToken = getAccessToken();
				params.add("access_token:"+accessToken);
				//source
				params.add("source:2");
				ThreadPoolUtils.execute(new HttpPostThread(confirmInvitationhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod, params));
				break;
			case R.id.closePurchase:
				//购买取消
				PurchaseRelativelayout.setVisibility(View.GONE);
				break;
			case R.id.confirmPurchase:
				//购买确定
				PurchaseRelativelayout.setVisibility(View.GONE);
				//测试购买页面
				Toast.makeText(getApplicationContext(), "购买页面", Toast.LENGTH_SHORT).show();
				break;
			// Takes the ship id and name from the card's text views, which showSearchDetail or
			// boatInfoHand filled, then opens the track page for that ship.
			case R.id.showMonitor:
				//显示船的详细信息
				tempId = theboatip.getText().toString();
				tempName = theboatname.getText().toString();
				turnNext();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityApplication.getInstance().removeActivity(this);
	}

	//初始化
	private void init(){
		//整个页面
		allPage = (RelativeLayout) findViewById(R.id.allPage);

		//返回
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		//历史搜索布局
		historyLinearLayout = (LinearLayout) findViewById(R.id.historyLinearLayout);

		//搜索输入框
		searchTxt = (SearchEditText) findViewById(R.id.searchTxt);
		// Each text change searches again, so every keystroke sends its own request; clearing the
		// box falls back to the history rows in searchByName.
		searchTxt.SetCallback(new SearchEditText.Callback() {
			@Override
			public void onChange(String value) {
				//先获取输入框
				String searchContent = searchTxt.GetValue().trim();
				searchByName(searchContent);
			}
		});

		//搜索按钮
		searchButton = (Button)findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);

		//accesssToken
		accessToken = getAccessToken();

		SearchRelativeLayout = (RelativeLayout)findViewById(R.id.SearchRelativeLayout);

		//自动搜索界面
		searchboats = (ListView) findViewById(R.id.searchboats);
		// Row positions match indexes in searchBoatModels, because every adapter set on this list
		// is built from that list in the same order.
		searchboats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The not-found row stands for no ship: tapping it leaves the screen as it is.
				if ("搜索不到相关的船舶信息".equals(parent.getItemAtPosition(position))) return;
				//搜索结果点击事件
				showSearchDetail(searchBoatModels.get(position));
				//搜索结果和历史搜索的隐藏
				showSearchResult.setVisibility(View.GONE);
				// Writing the name back into the box may fire the change callback and start
				// another search; the result list was hidden just before.
				searchTxt.SetValue(searchBoatModels.get(position).getName());
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null when no view has focus, so this assumes the
				// search box or list still holds focus.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		//船的图片
		theboatImg = (RoundedImageView) findViewById(R.id.theboatImg);
		// Crops the ship photo to fill the view with rounded corners of radius 30 rather than a
		// circle.
		theboatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		theboatImg.setCornerRadius(30);
		theboatImg.setOval(false);

		//船的名字
		theboatname = (TextView) findViewById(R.id.theboatname);

		//船的类型
		theboattype = (TextView) findViewById(R.id.theboattype);

		//点击后显示区域
		realBoat = (LinearLayout)findViewById(R.id.realBoat);

		//进入监控
		showMonitor = (LinearLayout) findViewById(R.id.showMonitor);
		showMonitor.setOnClickListener(this);

		//船的ID
		theboatip = (TextView) findViewById(R.id.theboatip);


		//展示搜索结果
		showSearchResult = (LinearLayout) findViewById(R.id.showSearchResult);

		//历史列表
		historyList = (ListView) findViewById(R.id.historyList);


		// Positions 0 to 9 map straight into historyModels because Historyhand shows only its
		// first ten entries in the same order.
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//搜索历史的点击事件
				SearchBoatModel searchBoatModel = historyModels.get(position);
				Log.e("tempId", String.valueOf(searchBoatModel == null));
				// Unlike a search pick, a history tap skips the card and goes straight to the
				// track page with this ship.
				tempId = searchBoatModel.getId();
				tempName = searchBoatModel.getName();
				turnNext();
			}
		});

		//输入邀请码
		InvitationCodeRelativelayout = (RelativeLayout) findViewById(R.id.InvitationCodeRelativelayout);

		//邀请码输入框
		InvitationCode = (EditText) findViewById(R.id.InvitationCode);

		//取消输入邀请码
		closeInvitationCode = (Button) findViewById(R.id.closeInvitationCode);
		closeInvitationCode.setOnClickListener(this);

		//确定输入邀请按钮
		confirmInvitationCode = (Button) findViewById(R.id.confirmInvitationCode);
		confirmInvitationCode.setOnClickListener(this);


		//购买提示信息
		PurchaseRelativelayout = (RelativeLayout)findViewById(R.id.PurchaseRelativelayout);

		//确定和取消购买
		closePurchase = (Button)findViewById(R.id.closePurchase);
		closePurchase.setOnClickListener(this);
		confirmPurchase = (Button)findViewById(R.id.confirmPurchase);
		confirmPurchase.setOnClickListener(this);

		//加载时
		Loading = (RelativeLayout) findViewById(R.id.Loading);
		Loading.setOnClickListener(this);


		// Starts empty so that loginMonitor can save it even before a camera list has arrived.
		MonitorModels = new ArrayList<>();
		loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();

		//通过Context获得WindowManager对象
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Sizes the loading art from the screen width; for a 1080 px wide screen the upper image
		// becomes 360 x 360 (1080 * 4 / 12).
		int width = wm.getDefaultDisplay().getWidth();
		layoutParams.width = width * 4 / 12;
		layoutParams.height = width * 4 / 12;
		loadingupImg.setLayoutParams(layoutParams);

		LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);
		// The GIF gets the same width as the image above it and a height of width / 14, e.g. 360 x
		// 77 on a 1080 px screen.
		LoadingdownImg.setShowDimension(width * 4 / 12, width / 14);

		//加载GIF图片
		LoadingdownImg.setGifImage(R.drawable.loading);
		LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg.getLayoutParams();
		downlayoutParams.setMargins(0, width / 25, 0, 0);
		LoadingdownImg.setLayoutParams(downlayoutParams);
	}

	/**
	 * 获取监控列表
	 */
	private void getMonitorList(){
		//加载时
		setLoadingShow(true);
		//shipId
		List<String> params = new ArrayList<>();
		// Posts tempId and a fresh access token to the camera-list method and shows the overlay;
		// the reply goes to monitorListHand, which hides the overlay again or logs in.
		params.add("ship_id:"+tempId);
		//accessToken
		String accessToken = getAccessToken();
		params.add("access_token:"+accessToken);
		ThreadPoolUtils.execute(new HttpPostThread(monitorListHand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod, params));
	}

	/**
	 * 展示搜索结果详情
	 * @param boatModel 船只模型
	 */
	private void showSearchDetail(BoatModel boatModel){
		// The picked ship is the one the invitation dialog and the cameras are for.
		tempId = boatModel.getId();
		// The id and name are stored before any branch, so the card tap and invitation code refer
		// to this ship even while its details are still loading.
		tempName = boatModel.getName();
		//model 有两种,一种是已经有的,一种是还没有
		if(StringHelper.IsEmpty(boatModel.getType_name()) && StringHelper.IsEmpty(boatModel.getImage_url())){
			//没有的话就先去服务器取
			List<String> params = new ArrayList<>();
			// Reached only when both type name and image URL are empty, as for rows built from
			// history in searchByName; boatInfoHand then fills the card from the server reply.
			params.add("ship_id:"+boatModel.getId());
			//accessToken
			params.add("access_token:"+accessToken);
			ThreadPoolUtils.execute(new HttpPostThread(boatInfoHand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
		}else {
			//有了就直接显示
			theboatname.setText(boatModel.getName());
			theboattype.setText(boatModel.getType_name());
			theboatip.setText(boatModel.getId());
			//shipId
			shipId = boatModel.getId();
			//显示图片
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			// The URL passes through String.valueOf, so a null URL becomes the text "null" rather
			// than a null argument; the ship_img drawable is the placeholder.
			asynImageLoader.showImageAsyn(theboatImg, String.valueOf(boatModel.getImage_url()), R.drawable.ship_img);
			//是否显示
			realBoat.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置查询用的数据
	 * @param models 船只数据
	 * @return
	 */
	private List<Map<String, Object>> getData(List<SearchBoatModel> models){
		List<Map<String ,Object>> list = new ArrayList<>();
		for (SearchBoatModel item : models) {
			Map<String ,Object> map = new HashMap<>();
			map.put("name", item.getName());
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
			map.put("time", df.format(new Date()));// new Date()为获取当前系统时间
			list.add(map);
		}

		return list;
	}

	/**
	 * 获取历史数据
	 * @param models 船数据
	 * @return
	 */
	private List<Map<String, Object>> getHistoryData(List<SearchBoatModel> models){
		// Builds one map per model with only the key "name", which the SimpleAdapter in
		// Historyhand binds to the historyName view.
		List<Map<String ,Object>> list = new ArrayList<>();
		for (SearchBoatModel item : models) {
			Map<String ,Object> map = new HashMap<>();
			map.put("name", item.getName());
			list.add(map);
		}

		return list;
	}

	/**
	 * 查询船的信息,判断是否有监控设备
	 */
	private void GetHasMonitor(){
		//shipId
		List<String> params = new ArrayList<>();
		// Asks for ship info with tempId; monitorhand then decides between the purchase dialog and
		// a rights check.
		params.add("ship_id:"+tempId);
		//accessToken
		params.add("access_token:"+accessToken);
		ThreadPoolUtils.execute(new HttpPostThread(monitorhand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
	}

	/**
	 * 根据名字查询船舶信息
	 * @param name
	 */
	private void searchByName(String name) {
		//先判断name是否为空，如果是就显示历史数据
		if (StringHelper.IsEmpty(name)) {
			// Turns each history entry into a BoatModel with only id and name, so a pick from
			// these rows goes through the server fetch in showSearchDetail.
			if(historyModels != null && historyModels.size() > 0) {
				searchBoatModels = new ArrayList<>();
				for(int i = 0; i < historyModels.size(); i ++){
					BoatModel boatModel = new BoatModel();
					boatModel.setId(historyModels.get(i).getId());
					boatModel.setName(historyModels.get(i).getName());
					searchBoatModels.add(boatModel);
				}
			}
			//给查询结果赋值
			if(searchBoatModels != null && searchBoatModels.size() > 0) {
				// The list box is sized at 107 px per row, capped at ten rows; for example 3 rows
				// give 321 px, 15 rows give 1070 px.
				List<String> showData = new ArrayList<>();
				for (int i = 0; i < searchBoatModels.size(); i++) {
					showData.add(searchBoatModels.get(i).getName());
				}
				ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.boat_title_detail, R.id.boatName, showData);
				searchboats.setAdapter(adapter);
				//显示
				showSearchResult.setVisibility(View.VISIBLE);
				int height = 107 * 10;
				if (showData.size() < 10) {
					height = 107 * showData.size();
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showSearchResult.getLayoutParams();
				layoutParams.height = height;
				showSearchResult.setLayoutParams(layoutParams);
			}
		} else {
			// Non-empty text asks for page 1 of up to 1000 matches by name; the reply goes to
			// Searchhand.
			List<String> params = new ArrayList<>();
			params.add("name:" + name);
			params.add("max:1000");
			params.add("page:" + 1);
			ThreadPoolUtils.execute(new HttpPostThread(Searchhand, nethand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
		}
	}

	/**
	 * 是否可以被监控
	 * @param shipid 船的ID
	 */
	private void isCanMonitor(String shipid){
		//shipId
		List<String> params = new ArrayList<>();
		// Asks whether the user may view the ship's cameras, with an empty view_from and source 2;
		// canMonitorhand handles the answer.
		params.add("ship_id:"+shipid);
		//accessToken
		params.add("access_token:"+accessToken);
		params.add("view_from:");
		params.add("source:2");
		ThreadPoolUtils.execute(new HttpPostThread(canMonitorhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights, params));
	}

	/**
	 * 根据邀请码获取权限
	 * @param shipId 船的ID
	 * @param invitationcode 邀请码
	 */
	private void  auth(String shipId, String invitationcode){
		// Checks an invitation code for a ship with a fresh token and source 2; authhand loads the
		// camera list on success or opens the code dialog.
		List<String> params = new ArrayList<>();
		//shipId
		params.add("ship_id:"+shipId);
		//InvitationCode
		params.add("monitor_code:"+invitationcode);
		String accessToken = getAccessToken();
		params.add("access_token:"+accessToken);
		//source
		params.add("source:2");
		ThreadPoolUtils.execute(new HttpPostThread(authhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod, params));
	}

	/**
	 * 暂时从存储当中获取登陆ID
	 * @param sn 设备地址
	 */
	private void loginMonitor(final String sn) {
		Log.e("登录的tempmloginid", "来自cache");
		// A stored login id for this ship, where 0 means none; a non-zero value skips the device
		// login and opens the camera screen directly.
		long tempmloginid = new CacheData().getmloginid(getApplicationContext(), tempId);
		Log.e("登录的tempmloginid", String.valueOf(tempmloginid));
		if(tempmloginid == 0) {
			devInfo.Ip = sn;
			devInfo.TCPPort = TCPPORT;
			try {
				// GBK encoding is named explicitly; if it were not supported the exception is
				// printed and UserName keeps its old value.
				devInfo.UserName = USERNAME.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			devInfo.PassWord = PASSWORD;

			// The device login runs on a plain thread, off the main thread, and only reaches the
			// UI through MonitorHand or by starting the next activity.
			new Thread(new Runnable() {
				@Override
				public void run() {
					//判断结果是否为0
					if (mloginid == 0) {
						// Tries once per call; 0 from onLoginDev means failure, any other value is
						// the session id kept in mloginid.
						mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
						if (0 == mloginid) {
							Log.e("登录结果", "登录失败");
							//登陆失败,加一
							LoginNumber ++;
							//当登陆大于10次时,结束
							if(maxLoginNumber <= LoginNumber){
								//登录失败
								Message msg = MonitorHand.obtainMessage();
								// Code 300 is the failure case in MonitorHand's switch.
								msg.what = 300;
								MonitorHand.sendMessage(msg);
							}
						} else {
							Log.e("登录结果", "登录成功");
							// The new id is stored under tempId in both CacheData and LocalData;
							// the CacheData copy is what the next call reads back at the start of
							// this method.
							new CacheData().saveMloginId(getApplicationContext(), tempId, mloginid);
							//显示监控画面
							Intent intent = new Intent(getApplicationContext(), MonitorActivity.class);
							// MonitorActivity gets the ship id, name and login id as extras; the
							// camera list goes separately through LocalData under the key
							// monitorlist.
							intent.putExtra("shipId", tempId);
							intent.putExtra("shipName", tempName);
							intent.putExtra("mloginidF", mloginid);
							new LocalData().SaveData(getApplicationContext(), "monitorlist", MonitorModels);
							//保存为缓存
							LocalData localData = new LocalData();
							localData.saveMloginId(getApplicationContext(), tempId, mloginid);
							startActivity(intent);
						}
					}
				}
			}).start();
		} else {
			//显示监控画面
			Intent intent = new Intent(getApplicationContext(), MonitorActivity.class);
			// Same extras as after a fresh login, but carrying the cached id; nothing new is saved
			// to the caches in this branch.
			intent.putExtra("shipId", tempId);
			intent.putExtra("shipName", tempName);
			intent.putExtra("mloginidF", tempmloginid);
			new LocalData().SaveData(getApplicationContext(), "monitorlist", MonitorModels);
			startActivity(intent);

		}

	}

	/**
	 * 监控初始化
	 */
	private void monitorInit() {
		// Builds a fresh NetSdk handle from the server address and the device id on every resume,
		// and attaches the status listener.
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = getDeviceId(tm);
		Log.e("NetSdk -> mac", String.valueOf(deviceId));
		// The id is joined to itself to form the third argument.
		mNetSdk = NetSdk.getInstance(1000, APIAdress.ServerIp, deviceId + deviceId);

		mNetSdk.setOnDevStatus(myOnDevStatusLS);

		// Clearing the id lets the next login thread pass its mloginid == 0 check and log in
		// again.
		mloginid = 0;
	}

	/**
	 * 获取历史记录
	 */
	private void getHistories() {
		List<String> params = new ArrayList<>();
		// An empty name with type locate and length 100 asks for up to 100 recent ships;
		// Historyhand fills historyModels from the reply.
		params.add("name:");
		//accessToken
		String accessToken = getAccessToken();
		params.add("access_token:"+accessToken);
		params.add("type:"+"locate");
		params.add("length:"+100);
		ThreadPoolUtils.execute(new HttpPostThread(Historyhand, nethand, APIAdress.ShipClass, APIAdress.QueryShipByName, params));
	}

	/**
	 * 设置加载界面是否显示
	 * @param isShow 是否显示
	 */
	private void setLoadingShow(boolean isShow){
		// Shows or hides the overlay; callers hide it again in every handler branch that ends the
		// camera flow without leaving this screen.
		if(isShow){
			Loading.setVisibility(View.VISIBLE);
		}else {
			Loading.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示详细信息,跳转到船的轨迹页
	 */
	private void turnNext(){
		// The track page gets only the ship id and name; it does not depend on the card or login
		// state here.
		Intent intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
		intent.putExtra("shipId", tempId);
		intent.putExtra("shipName", tempName);
		startActivity(intent);
	}

	//_____________________________________________handle______________________________________________

	//通过名字搜索
	Handler Searchhand = new Handler(){
		// Replaces the suggestion list with the server matches; only status true with a positive
		// totalCount fills searchBoatModels.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if(statusJson){
						//有结果
						if(resultJson.getInt("totalCount") > 0) {
							//把搜索结果传给searchBoatModels
							searchBoatModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("list"), BoatModel.class);
							//给查询结果赋值
							List<String> showData = new ArrayList<>();
							for (int i = 0; i < searchBoatModels.size(); i++) {
								showData.add(searchBoatModels.get(i).getName());
							}
							ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.boat_title_detail, R.id.boatName, showData);
							searchboats.setAdapter(adapter);
							//显示
							showSearchResult.setVisibility(View.VISIBLE);
							// Same sizing as in searchByName: 107 px per row, at most 10 rows
							// (1070 px).
							int height = 107 * 10;
							if(showData.size() < 10){
								height = 107 * showData.size();
							}
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showSearchResult.getLayoutParams();
							layoutParams.height = height;
							showSearchResult.setLayoutParams(layoutParams);
						}else {
							//搜索结果为0条的情况
							//给查询结果赋值
							List<String> showData = new ArrayList<>();
							// For zero matches a single text row is shown while searchBoatModels
							// keeps its old contents; the item-click listener ignores this row, so
							// the stale list is never indexed.
							showData.add("搜索不到相关的船舶信息");
							ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.boat_title_detail, R.id.boatName, showData);
							searchboats.setAdapter(adapter);
							Log.e("个人结果", String.valueOf(searchBoatModels == null ? 0 : searchBoatModels.size()));
							//显示
							showSearchResult.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showSearchResult.getLayoutParams();
							// One row tall, the same 107 px per row used elsewhere.
							layoutParams.height = 107;
							showSearchResult.setLayoutParams(layoutParams);
						}
					}else{
						// A false status only shows a toast; the list keeps whatever it showed
						// before.
						Toast.makeText(getApplicationContext(), "查询失败!",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	//历史搜索
	Handler historySearchhand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Fills historySearchModels and shows their names in the suggestion list with the same
			// 107 px per row sizing, capped at ten rows; only data text longer than four
			// characters is parsed.
			if(msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if(statusJson){
						//把搜索结果传给historySearchModels
						if(resultJson.getString("data").length() > 4) {
							// The data string check above means an empty array "[]" leaves the old
							// list in place.
							historySearchModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("data"), HistoryModel.class);
							//给查询结果赋值
							List<String> showData = new ArrayList<>();
							for (int i = 0; i < historySearchModels.size(); i++) {
								showData.add(historySearchModels.get(i).getName());
							}
							ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.boat_title_detail, R.id.boatName, showData);
							searchboats.setAdapter(adapter);
							//显示
							showSearchResult.setVisibility(View.VISIBLE);
							int height = 107 * 10;
							if(showData.size() < 10){
								height = 107 * showData.size();
							}
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showSearchResult.getLayoutParams();
							layoutParams.height = height;
							showSearchResult.setLayoutParams(layoutParams);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	//历史数据查询后用列表显示
	Handler Historyhand = new Handler(){
		// Loads the history panel: the full reply goes into historyModels, which searchByName also
		// uses for empty-text suggestions, and at most ten names are shown.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if(statusJson){
						//把搜索结果传给historyModels
						if(resultJson.getString("data").length() > 4) {
							// historyModels is replaced only when the data text is longer than
							// four characters, so an empty array leaves the previous history and
							// panel unchanged.
							historyModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("data"), SearchBoatModel.class);
							// For more than ten entries, the first ten are copied; otherwise this
							// list is replaced by historyModels itself, so both names point at one
							// list.
							List<SearchBoatModel> showhistoryModels = new ArrayList<>();
							//判断历史条数是否大于10
							if(historyModels.size() > 10){
								//大于的话就取前面10条数据
								for(int i = 0; i < 10; i ++){
									showhistoryModels.add(historyModels.get(i));
									Log.e("historyname", historyModels.get(i).getName());
								}
							}else{
								//小于的话就取全部
								showhistoryModels = historyModels;
								for(int i = 0; i < historyModels.size(); i ++){
									Log.e("historyname", historyModels.get(i).getName() + "  " + String.valueOf(historyModels.get(i).getId()));
								}
							}
							// The panel is shown only when at least one name exists; with data
							// present but zero rows it is hidden.
							List<Map<String, Object>> showData = getHistoryData(showhistoryModels);
							SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), showData, R.layout.widget_history_detail, new String[]{"name"}, new int[]{R.id.historyName});
							historyList.setAdapter(adapter);
							if(showData.size() > 0) {
								historyLinearLayout.setVisibility(View.VISIBLE);
							}else{
								historyLinearLayout.setVisibility(View.GONE);
							}
						}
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
	 * 船的具体信息
	 */
	Handler boathand = new Handler(){
		// Parses the ship object and loads its image_path into the card photo; a 6001 error code
		// gets a fixed "not your ship" toast, any other failure shows the server's msg.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					Log.e("船详细信息",  result);
					if(statusJson){
						//转化为BoatModel
						BoatModel boatmodel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
						//获取图片
						if (!StringHelper.IsEmpty(boatmodel.getImage_path())) {
							//获取图片并显示
							AsynImageLoader asynImageLoader = new AsynImageLoader();
							// Only a non-empty image_path replaces the current photo.
							asynImageLoader.showImageAsyn(theboatImg, boatmodel.getImage_path(), R.drawable.ship_img);
						}
					}else{
						if(resultJson.getString("code").equals("6001")){
							Toast.makeText(getApplicationContext(), "不是您的船舶，您无权查看!",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), resultJson.getString("msg"),Toast.LENGTH_LONG).show();
						}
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
	 * 验证验证码
	 */
	private Handler authhand = new Handler(){
		// On a successful code check, moves on to the camera list; on failure, reopens the
		// invitation-code dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if(statusJson){
						//验证通过,获取监控列表
						getMonitorList();
					}else{
						//弹框输入验证码
						InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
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
	 * 这个是判断有没有权限获取监控列表
	 */
	Handler monitorListHand  = new Handler(){
		// Turns a granted camera-list reply into MonitorModels and logs into the first camera; the
		// overlay stays visible on success until the next screen opens.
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
						MonitorModel monitorModel = new MonitorModel();
						MapToArray<MonitorModel> monitorModelMapToArray = new MapToArray<>();
						// The list is built from the text of the whole result object by
						// MapToArray, with monitorModel as the element template.
						MonitorModels = monitorModelMapToArray.stringToList(jsonObject.getString("result"), monitorModel);
						Log.e("MonitorModels'count", String.valueOf(MonitorModels.size()));
						if(MonitorModels.size() > 0) {
							// Only the first camera's url is used as the device address for login.
							String sn = MonitorModels.get(0).getUrl();
							if (sn.contains("#")) {
								// When the url contains '#', its last two characters are cut off,
								// e.g. "host#1" becomes "host".
								sn = sn.substring(0, sn.length() - 2);
							}
							loginMonitor(sn);
						}else{
							// An empty list counts as no devices: the overlay is hidden and the
							// user stays on this screen.
							Toast.makeText(getApplicationContext(), "没有监控设备", Toast.LENGTH_SHORT).show();
							setLoadingShow(false);
						}
					} else {
						setLoadingShow(false);
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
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
	 * 这个是看是否有监控设备
	 */
	private Handler monitorhand  = new Handler(){
		// Uses the ship's has_monitor flag: "0" shows the purchase dialog, any other value goes on
		// to the rights check; a failed lookup opens the code dialog instead.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson ) {
						BoatModel boatModels = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
						// getHas_monitor must not be null here; a null value throws inside the try
						// and is only printed.
						if(boatModels.getHas_monitor().equals("0")){
							//弹出购买提示
							PurchaseRelativelayout.setVisibility(View.VISIBLE);
							//加载时
							setLoadingShow(false);
						}else{
							//有监控设备,去验证权限
							isCanMonitor(tempId);
						}
					} else {
						//弹框输入验证码
						InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
						//加载时
						setLoadingShow(false);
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
	 * 这个是判断有没有权限获取船的信息
	 */
	private Handler boatInfoHand = new Handler(){
		// Fills the card from the fetched ship info; a refused lookup opens the invitation-code
		// dialog for tempId instead.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson ) {
						// The server's id replaces tempId and shipId, so later steps use the id
						// from this reply rather than the one from the list row.
						BoatModel boatModels = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
						//显示该船只的大概信息
						theboatname.setText(boatModels.getName());
						theboattype.setText(boatModels.getType_name());
						theboatip.setText(boatModels.getId());
						//shipId
						shipId = boatModels.getId();
						tempId = boatModels.getId();
						//显示图片
						AsynImageLoader asynImageLoader = new AsynImageLoader();
						asynImageLoader.showImageAsyn(theboatImg, String.valueOf(boatModels.getImage_url()), R.drawable.ship_img);
						//是否显示
						realBoat.setVisibility(View.VISIBLE);
					} else {
						//弹框输入验证码
						InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
						//加载时
						setLoadingShow(false);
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
	 * 确认验证码
	 */
	Handler confirmInvitationhand = new Handler(){
		// Handles the reply to the code typed in the dialog: success clears and closes the dialog,
		// then loads the camera list for tempId.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("结果", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson ) {
						//清空原有的
						InvitationCode.setText("");
						//不可见
						InvitationCodeRelativelayout.setVisibility(View.GONE);
						getMonitorList();
					} else {
						//验证不成功
						InvitationCode.startAnimation(PasswordEditTextR.shakeAnimation(7));
						// On failure the input shakes (strength 7) and the server's msg is shown;
						// the typed code stays so it can be corrected.
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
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
	 * 是否具有权限
	 */
	Handler canMonitorhand = new Handler(){
		// A granted right loads the camera list; code 6102 only shows the server's msg and hides
		// the overlay, any other refusal opens the code dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					boolean statusJson = resultJson.getBoolean("status");
					if (statusJson ) {
						//有权限,获取监控列表
						getMonitorList();
					} else {
						// has("code") is checked first so a reply without a code falls to the
						// dialog branch instead of throwing.
						if(resultJson.has("code")  && resultJson.getInt("code") == 6102){
							Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
							//加载时
							setLoadingShow(false);
						}else {
							//没有权限
							//弹框输入验证码
							InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	//___________________________________________________设备状态监听
	private NetSdk.OnDevStatusListener myOnDevStatusLS = new NetSdk.OnDevStatusListener() {

		// SDK device status changes are only logged; they do not change the screen.
		@Override
		public void onDevStatus(int status) {
			Log.e("设备status", String.valueOf(status));
		}
	};

	/**
	 * Receives result codes posted from the login thread and shows a toast for each known code on
	 * the main thread; other codes are ignored.
	 */
	Handler MonitorHand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 200:
					Toast.makeText(getApplicationContext(), "登录成功！",Toast.LENGTH_SHORT).show();
					break;
				case 300:
					Toast.makeText(getApplicationContext(), "播放失败！",Toast.LENGTH_SHORT).show();
					break;
				case 400:
					Toast.makeText(getApplicationContext(), "设备不在线！",Toast.LENGTH_SHORT).show();
					break;
				case 600:
					Toast.makeText(getApplicationContext(), "未就绪！",Toast.LENGTH_SHORT).show();
					break;
				case 601:
					Toast.makeText(getApplicationContext(), "准备就绪（停止）！",Toast.LENGTH_SHORT).show();
					break;
				case 602:
					Toast.makeText(getApplicationContext(), "开始播放！",Toast.LENGTH_SHORT).show();
					break;
				case 603:
					Toast.makeText(getApplicationContext(), "暂停！",Toast.LENGTH_SHORT).show();
					break;
				case 604:
					Toast.makeText(getApplicationContext(), "快放！",Toast.LENGTH_SHORT).show();
					break;
				case 605:
					Toast.makeText(getApplicationContext(), "慢放！",Toast.LENGTH_SHORT).show();
					break;
				case 606:
					Toast.makeText(getApplicationContext(), "缓冲！",Toast.LENGTH_SHORT).show();
					break;
				// Code 700 shows whatever text the sender put in msg.obj.
				case 700:
					Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			if(msg.what == 200){

			}
		}
	};
}
