/*
 * Hosts a two-tab screen whose content frame shows either a HomePageActivity or a MyActivity
 * fragment, with bottom-bar icons and text recoloured to mark the active tab. Each onResume
 * re-finds the views, reads the last tab index from GlobalSession and rebuilds that tab through
 * setTabSelection, which writes the index back so the same tab returns later. The back key does
 * not leave directly; it opens an overlay whose confirm button logs out every stored login through
 * NetSdk, clears saved data, cancels a notification and kills the process.
 */
package com.example.haoyunhl.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.utils.BaseFragmentActivity;
import com.example.haoyunhl.utils.GlobalSession;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.dranelin.NetSdk;

import java.util.ArrayList;
import java.util.List;

public class FrameActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View homePageLayout, myLayout; //首页布局、我的布局
    private ImageView mMyBottemHomePageImg, mMyBottemMyImg;
    private TextView mMyBottemHomePageTxt, mMyBottemMyTxt;
    private RelativeLayout allPage,closethisapp;

    private HomePageActivity homePageFragment; //首页fragment
    private MyActivity myFragment;    //我的fragment
    private ViewPager mViewPager;
    /**
     * Obtained once in onCreate and used only by the exit confirmation to log out stored logins
     * and clean up.
     */
    private NetSdk mNetSdk = null;
    private List<View> list = new ArrayList<View>();
    private View view = null;
    private LinearLayout homePageBtn;
    private View view1 = null;
    private PagerAdapter pagerAdapter = null;
    private FragmentManager fragmentManager; //fragment管理器
    private LinearLayout mMyBottemMyBtn;
    private Button closeDeleteBoat,confirmDeleteBoat;
    private  int navigationVersion=68997;//退出时取消的通知id
    /**
     * Tab index read from GlobalSession on each resume; 0 is home, 1 is my.
     */
    private  int startFrame=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frame);
        // The same NetSdk instance serves every logout call made when the user confirms exit.
        mNetSdk = NetSdk.getInstance(1000, APIAdress.ServerIp, "123456789123456789");
    }

    private NotificationManager updateNotificationManager = null;
    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up again on every resume, and fragmentManager must be set before
        // setTabSelection, which uses both.
        initView();
        fragmentManager = getSupportFragmentManager();
        startFrame=((GlobalSession)getApplication()).getNowpage();
        // Reopens the tab saved in GlobalSession, so returning to this screen keeps the tab the
        // user last chose.
        setTabSelection(startFrame);

        //自适应
        Display display = getWindowManager().getDefaultDisplay();

        int screenhieght = display.getHeight();//获取当前屏高度

      // The content frame's layout params are given the full display height in pixels.
      FrameLayout linearLayout= (FrameLayout) findViewById(R.id.content);
      android.view.ViewGroup.LayoutParams layoutParams =linearLayout.getLayoutParams();

        layoutParams.height=screenhieght;



        // Registered on every resume and removed only in onDestroy.
        ActivityApplication.getInstance().addActivity(this);

        TelephonyManager tManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Kept for the exit path, which cancels the notification with id navigationVersion before
        // killing the process.
        updateNotificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Also wires the bottom tabs and the two overlay buttons to this activity's onClick, so every
     * click is dispatched by view id there.
     */
    private void initView() {
        allPage = (RelativeLayout) findViewById(R.id.allPage); //所有页面布局

        homePageLayout = findViewById(R.id.HomePage_layout);    //首页布局
        myLayout = findViewById(R.id.my_layout);            //我的布局

        mMyBottemHomePageImg = (ImageView) findViewById(R.id.HomePageImg);
        mMyBottemMyImg = (ImageView) findViewById(R.id.MyBottemMyImg);
        mMyBottemHomePageTxt = (TextView) findViewById(R.id.HomePageTxt);
        mMyBottemMyTxt = (TextView) findViewById(R.id.MyBottemMyTxt);

        homePageLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);

        closethisapp= (RelativeLayout) findViewById(R.id.closethisapp);
        closeDeleteBoat= (Button) findViewById(R.id.closeDeleteBoat);
        closeDeleteBoat.setOnClickListener(this);
        confirmDeleteBoat= (Button) findViewById(R.id.confirmDeleteBoat);
        confirmDeleteBoat.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeDeleteBoat://点击提示框的取消 关闭提示框
                closethisapp.setVisibility(View.GONE);
                break;
            case R.id.confirmDeleteBoat://点击提示框的确认 注销并退出应用
                {
                    // Saved logins are one string of "&"-separated entries, each read as name:id;
                    // for "a:12&b:34" the loop logs out ids 12 and 34.
                    LocalData localData = new LocalData();
                    String logins = localData.GetStringData(getApplicationContext(), "loginids");
                    if (!StringHelper.IsEmpty(logins)) {
                        String[] ships = logins.split("&");
                        for (int i = 0; i < ships.length; i++) {
                            // Pieces of two characters or fewer, such as the empty piece left by a
                            // trailing "&", are skipped. An entry with no colon or a non-numeric
                            // id throws here instead.
                            if (ships[i].length() > 2) {
                                //提交注销
                                long nmloginid = Long.parseLong(ships[i].split(":")[1]);
                                mNetSdk.onDevLogout(nmloginid);
                            }
                        }
                        // Cleanup runs only when at least one login string was stored; an empty
                        // value skips both logout and cleanup.
                        mNetSdk.Cleanup();
                    }

                    LocalData appData = new LocalData();
                    appData.ClearData(getApplicationContext(), "appVersion");
                   updateNotificationManager.cancel(navigationVersion);
                   // Killing the process ends the app at once, so the notification must be
                   // cancelled and data cleared before this line.
                   Process.killProcess(Process.myPid());
                    break;
                }
            case R.id.HomePage_layout://点击首页
               setTabSelection(0);

                break;
            case R.id.my_layout:
               setTabSelection(1);

                break;
            default:
                break;
        }
    }

    /**
     * Clears both tab highlights, removes any fragments, then highlights and adds the chosen tab.
     * Index 0 is home and 1 is my; any other value adds no fragment but is still saved to
     * GlobalSession.
     */
    private void setTabSelection(int index) {

        clearSelection();//先清空底部按钮

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);
        switch (index) {
            case 0:

                mMyBottemHomePageImg.setImageResource(R.drawable.home_blue);
                mMyBottemHomePageTxt.setTextColor(getResources().getColor(R.color.colorblue));

                if (homePageFragment == null) {
                    Log.e("首页","为空");
                    homePageFragment = new HomePageActivity();
                    transaction.add(R.id.content, homePageFragment);

                } else {
                    Log.e("首页","不为空");
                    transaction.show(homePageFragment);
                }
                break;
            case 1:

                mMyBottemMyImg.setImageResource(R.drawable.user_nav);
                mMyBottemMyTxt.setTextColor(getResources().getColor(R.color.colorblue));

                if (myFragment == null) {
                    Log.e("我的","为空");
                    myFragment = new MyActivity();
                    transaction.add(R.id.content, myFragment);
                } else {
                    Log.e("我的","不为空");
                    transaction.show(myFragment);
                }
                break;
            default:
                break;
        }
        ((GlobalSession)getApplication()).setNowpage(index);
        // The remove calls from hideFragments and the add or show above are applied together in
        // this one commit.
        transaction.commit();
    }


    /**
     * 清除所有的选中状态。
     */
    private void clearSelection() {

        // Both tabs go back to gray so that setTabSelection can highlight exactly one afterwards.
        mMyBottemHomePageImg.setImageResource(R.drawable.home_gray);
        mMyBottemHomePageTxt.setTextColor(getResources().getColor(R.color.colorFontline));
        mMyBottemMyImg.setImageResource(R.drawable.user_gray);
        mMyBottemMyTxt.setTextColor(getResources().getColor(R.color.colorFontline));


    }


    /**
     * Removing also nulls the fields, so every tab switch goes down the add path in
     * setTabSelection and builds a fresh fragment; the show branches there are reached only if a
     * field is set elsewhere.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homePageFragment != null) {
            transaction.remove(homePageFragment);
            homePageFragment=null;
        }
        if (myFragment != null) {

            transaction.remove(myFragment);
            myFragment=null;
        }

    }

    /**
     * 初始化底部图标设置
     */
    private void initBottemBtn() {

        // Resets both bottom icons and texts to the search_bottem style before MyBtnOnclick
        // highlights the pressed one in orange.
        mMyBottemHomePageImg.setImageResource(R.drawable.search_bottem_checkin);
        mMyBottemMyImg.setImageResource(R.drawable.search_bottem_my);

        mMyBottemHomePageTxt.setTextColor(getResources().getColor(R.color.search_bottem_textcolor));
        mMyBottemMyTxt.setTextColor(getResources().getColor(R.color.search_bottem_textcolor));
    }



    //ViewPage page 所有子元素按钮点击事件处理
    private class MyBtnOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Moves mViewPager to page 0 for the home button or page 3 for the my button, then
            // marks that button pressed.
            int mBtnid = v.getId();
            switch (mBtnid) {
                case R.id.HomePageBtn:     //底部首页

                    mViewPager.setCurrentItem(0);
                    initBottemBtn();
                    mMyBottemHomePageImg.setImageResource(R.drawable.main_index_search_pressed);
                    mMyBottemHomePageTxt.setTextColor(Color.parseColor("#FF8C00"));
                    break;

                case R.id.MyBottemMyBtn:    //底部我的
                    mViewPager.setCurrentItem(3);
                    initBottemBtn();
                    mMyBottemMyImg.setImageResource(R.drawable.main_index_my_pressed);
                    mMyBottemMyTxt.setTextColor(Color.parseColor("#FF8C00"));
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {

        // Back shows the exit confirmation overlay; the app then closes only through its confirm
        // button, and cancel hides the overlay again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

           closethisapp.setVisibility(View.VISIBLE);

        }
        // Returns false without calling super, so the Activity's own onKeyDown handling is never
        // reached for any key.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume.
        ActivityApplication.getInstance().removeActivity(this);
    }
}
