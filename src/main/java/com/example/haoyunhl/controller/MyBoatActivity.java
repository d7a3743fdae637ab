/*
 * Screen listing the user's boats: onResume binds views and asks for the first page of up to 1000
 * ships with the access token, or opens login when no token exists. handList parses the reply,
 * shows the count, and either fills the ListView through SimpleAdapter with a custom ViewBinder or
 * shows the empty "no boat" panel. The freshpage loading view is shown while a request runs and
 * hidden once a reply arrives. Tapping a row opens BoatManageActivity with that ship's id; the add
 * button opens AddBoatActivity.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.FreshPage;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBoatActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private ListView boatListView;
    private List<BoatModel> boatModels;
    /**
     * Points to the same list as boatModels; the item click reads ids from it by row position,
     * which matches because getData keeps list order.
     */
    private List<BoatModel> totalBoatmodels;
    private TextView totalBoat;
    private LinearLayout addboat;
    private RelativeLayout noboat;
    private FreshPage freshpage;

    /**
     * Runs on every resume, so views and listeners are looked up again each time the screen
     * returns.
     */
    private void initView() {
        boatListView = (ListView) findViewById(R.id.boatListView);
        boatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), BoatManageActivity.class);
                // Only rows built from a non-empty reply can be tapped, because the empty case
                // hides the list, so totalBoatmodels is set whenever a row is clicked.
                String ship_id = totalBoatmodels.get(position).getId();
                Log.e("shipId", ship_id);
                intent.putExtra("shipId", ship_id);
                startActivity(intent);
            }
        });
        totalBoat = (TextView) findViewById(R.id.totalBoat);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        addboat = (LinearLayout) findViewById(R.id.addboat);
        addboat.setOnClickListener(this);
        noboat = (RelativeLayout) findViewById(R.id.noboat);
        freshpage = (FreshPage) findViewById(R.id.freshpage);
        // Kept hidden until GetShipList starts a request.
        freshpage.setVisibility(View.GONE);
    }

    /**
     * Reply handler for the ship list: only what == 200 is parsed, and any other code just hides
     * the loading view.
     */
    Handler handList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("船舶信息",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // totalCount arrives as a string; a value that is not a number throws in
                        // parseInt, and the general catch swallows it, leaving the list as it was.
                        String number = resultJson.getString("totalCount");
                        totalBoat.setText(number);
                        Log.e("添加船舶", number);
                        if (Integer.parseInt(number) > 0) {
                            Log.e("添加船舶", "11");
                            boatModels = JsonHelper.fromJsonToJava(resultJson.getJSONArray("list"), BoatModel.class);
                            totalBoatmodels = boatModels;
                            Log.e("添加船舶", "12");
                            List<Map<String, Object>> showData = getData(boatModels);
                            Log.e("添加船舶geshu", String.valueOf(showData.size()));
                            // Only image_url, name and typename are bound to views; the username
                            // entry that getData adds has no target view here.
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), showData, R.layout.boatdetail_norunner, new String[]{"image_url", "name", "typename"}, new int[]{R.id.boatImage, R.id.boatName, R.id.boatType});
                            adapter.setViewBinder(binder);
                            boatListView.setAdapter(adapter);
                            boatListView.setVisibility(View.VISIBLE);
                            noboat.setVisibility(View.GONE);
                        } else {//没有船舶显示添加船舶

                            // An empty adapter replaces any previous one, so a list left from an
                            // earlier visit cannot stay visible behind the no-boat panel.
                            List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), showData, R.layout.boatdetail_norunner, new String[]{"image_url", "name", "typename"}, new int[]{R.id.boatImage, R.id.boatName, R.id.boatType});
                            adapter.setViewBinder(binder);
                            boatListView.setAdapter(adapter);
                            boatListView.setVisibility(View.GONE);
                            noboat.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        Log.e("错误结果",jsonObject.getString("msg"));
                        // On a false status, msg is logged and the error field is shown, both read
                        // from the top-level object rather than from result.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Runs after every message, whatever its code or outcome, so the loading view never
            // stays up once a reply arrives.
            freshpage.setVisibility(View.GONE);
        }

        ;
    };
    /**
     * Returning true for RoundedImageView tells SimpleAdapter the image is already handled; here
     * it loads the URL asynchronously with defaultboat as the placeholder.
     */
    SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {

        @Override
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {

            if ((view instanceof RoundedImageView)) {
                RoundedImageView iamgeView = (RoundedImageView) view;
                iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iamgeView.setCornerRadius(30f);
                iamgeView.setOval(false);// 设置不是圆形
                AsynImageLoader asynImageLoader = new AsynImageLoader();

                Log.e("url", String.valueOf(data));
                asynImageLoader.showImageAsyn(iamgeView, String.valueOf(data), R.drawable.defaultboat);
                return true;

            } else if (view instanceof TextView && ((TextView) view).getId() == R.id.boatUserName) {

                // For the boatUserName text view it only makes the view visible and returns false,
                // so SimpleAdapter still sets the text itself.
                if (!StringHelper.IsEmpty(String.valueOf(data))) {
                    ((TextView) view).setVisibility(View.VISIBLE);
                }

            }

            return false;
        }
    };

    /**
     * Turns each BoatModel into a map keyed by the names used in the adapter's from array, one map
     * per boat in list order.
     */
    private List<Map<String, Object>> getData(List<BoatModel> models) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (BoatModel model : models) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", model.getName());//船舶名称
            map.put("image_url", model.getImage_url());//图片路径
            map.put("username", model.getUid());//船东
            map.put("typename", model.getType_name());//船型
            list.add(map);
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //set no title
        setContentView(R.layout.activity_myboat);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        GetShipList();

    }

    /**
     * Sizes the ListView to show all rows at once: it measures each row unconstrained, sums the
     * heights and adds one divider per gap, e.g. 3 rows of 100px with 2px dividers give 300 + 2 ×
     * 2 = 304.
     */
    public void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * The access token comes from BaseActivity; an empty or missing token means no one is signed
     * in, so login opens instead of a request.
     */
    private void GetShipList() {
        String accessToken = getAccessToken();
        if (accessToken != null && !StringHelper.IsEmpty(accessToken)) {
            List<String> listparams = new ArrayList<String>();
            listparams.add("access_token:" + accessToken);
            Log.e("获得token", "获得token");
            // A max of 1000 on page 1 asks for the whole fleet in one reply, so this screen has no
            // paging.
            listparams.add("max:" + "1000");
            listparams.add("page:" + "1");
            // handList gets the parsed reply; nethand is passed as a second handler alongside it.
            ThreadPoolUtils.execute(new HttpPostThread(handList, nethand, APIAdress.ShipClass, APIAdress.GetShipListWithPageMethod, listparams));
            freshpage.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        }

    }


    /**
     * back closes this screen; addboat opens AddBoatActivity, and the list reloads in onResume
     * when the user comes back.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.addboat:
                Intent intent = new Intent(getApplicationContext(), AddBoatActivity.class);
                startActivity(intent);
                break;
        }
    }
}
