/*
 * Shows a splash page whose layout is built in code, starts InitService, and after three seconds
 * opens FrameActivity and finishes itself. onCreate builds a vertical LinearLayout holding the
 * logo, a content image, the installed version name from getLocalVersion and a text resource, with
 * margins scaled to the screen size. onResume starts a worker thread once per activity instance.
 * That thread starts the service, sleeps, then posts to hand, which switches pages on the main
 * thread. onKeyDown swallows key presses in the meantime.
 */
package com.example.haoyunhl.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.Service.InitService;

/**
 * 功能：程序的启动页
 */
public class StartActivity extends Activity {

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Any message opens FrameActivity and finishes this page, so back from the main page does not
     * return here.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(StartActivity.this, FrameActivity.class);//打开主页面
            startActivity(intent);
            //结束当前Activity
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在方法里动态加载布局
        LinearLayout ll = new LinearLayout(this);
        ll.setBackground(getResources().getDrawable(R.drawable.welcome_bg));//设置整个布局背景
        ll.setOrientation(LinearLayout.VERTICAL);//设置线性布局的排布方式
        ll.setGravity(Gravity.CENTER_HORIZONTAL);//设置布局居中显示

        //动态设置ImageView
        ImageView logoImage = new ImageView(this);
        logoImage.setImageResource(R.drawable.startlogo);
        ll.addView(logoImage);

        // The params are non-null only because addView on the line above gave the image default
        // LinearLayout params. Reading them before addView would return null, and the margin
        // assignment would throw.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) logoImage.getLayoutParams();

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Both values are the default display's size in pixels, and every margin below is a
        // fraction of them.
        int height = wm.getDefaultDisplay().getHeight();//屏幕的高度
        int width = wm.getDefaultDisplay().getWidth();//屏幕的宽度
        // On a 1080x1920 screen the logo sits 1920 / 5 = 384 px below the top of the layout.
        params.topMargin = height / 5;
        logoImage.setLayoutParams(params);

        //动态设置ImageView
        ImageView contentImage = new ImageView(this);
        // The content image is three fifths of the screen width. At 1080 px wide it is 648 px
        // wide, with a 108 px top margin from width / 10.
        LinearLayout.LayoutParams downparams =
                new LinearLayout.LayoutParams(width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

        downparams.topMargin = width / 10;//设置上方间距
        contentImage.setLayoutParams(downparams);
        contentImage.setImageResource(R.drawable.welcomecontent);
        ll.addView(contentImage);

        TextView versiontextView = new TextView(this);
        versiontextView.setText("当前版本：" + getLocalVersion());
        versiontextView.setTextColor(getResources().getColor(R.color.startpagefont));
        versiontextView.setTextSize(getResources().getDimension(R.dimen.five));//字体大小
        LinearLayout.LayoutParams versiontextparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // At 1080 px wide this gives 1080 / 3 - 60 = 300 px. The gap follows the width, not the
        // height.
        versiontextparams.topMargin = (width / 3) - 60;//设置上方间距
        versiontextView.setLayoutParams(versiontextparams);
        ll.addView(versiontextView);
        setContentView(ll);

        TextView textView = new TextView(this);
        textView.setText(getResources().getText(R.string.companyInfo));
        textView.setTextColor(getResources().getColor(R.color.startpagefont));
        textView.setTextSize(getResources().getDimension(R.dimen.five));//字体大小
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fixed 20 px gap places the text resource just under the version line.
        textparams.topMargin = 20;//设置上方间距
        textView.setLayoutParams(textparams);
        ll.addView(textView);
        setContentView(ll);
    }

    private boolean started = false;//延时线程是否已开启

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume starts the service and the delay, so pausing and resuming within
        // the three seconds opens the main page once. Sleeping here keeps the main thread free;
        // the message then returns to it through hand.
        if (started) {
            return;
        }
        started = true;
        new Thread() {//开启子线程执行耗时操作
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), InitService.class);//初始化服务
                startService(intent);
                try {
                    // Three seconds is how long the splash stays up before the message reaches
                    // hand.
                    Thread.sleep(3000);//线程休眠
                    //获取消息对象
                    Message msg = hand.obtainMessage();
                    //把消息对象传入到主程的消息队列中去
                    hand.sendMessage(msg);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no message is sent, so this thread never opens
                    // the main page.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 判断是否为第一次运行
     *
     * @return
     */
    private boolean isFristRun() {
        // Reads the flag with a default of true, so the first call for the "share" preferences
        // returns true and every later call returns false.
        boolean isFirstRun = false;
        //构建SharedPreferences对象
        SharedPreferences sharedPreferences =
                getSharedPreferences("share", MODE_PRIVATE);
        //读取是否首次运行的标记
        isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        //构建编辑器用于编辑数据
        SharedPreferences.Editor editor =
                sharedPreferences.edit();
        //首次运行则把标记置为false
        if (isFirstRun == true) {
            // commit writes synchronously, so the flag is already false on disk when this method
            // returns.
            editor.putBoolean("isFirstRun", false);
            //同步数据操作
            editor.commit();
        }
        return isFirstRun;
    }

    //屏蔽所有按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports every key as handled, so the default back handling that would
        // finish this page never runs before the timer fires.
        return true;
    }

    //获取当前本地apk的版本
    public String getLocalVersion() {
        // Stays empty if the package lookup throws, so the version line then shows only its label.
        String versionName = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            //获取当前应用包的信息
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            // Flags of 0 request no extra package details; only versionName is read.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
