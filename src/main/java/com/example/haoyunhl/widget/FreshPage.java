/*
 * Loading indicator view inflated from widget_fresh_page. initView hides the Loading container and
 * sizes an animated GIF from the screen width, so the indicator scales with the display.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.example.haoyunhl.controller.R;

public class FreshPage extends RelativeLayout {
    private ImageView loadingupImg;  //淡顶部xml显示
    private GifView LoadingdownImg;   //最底部xml
    private RelativeLayout Loading;  //懒加载xml
    private RelativeLayout showSample;  //show的控件

    public FreshPage(Context context){
        this(context,null);
    }
    
    public FreshPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_fresh_page, this, true);
        initView();
    }
    private void initView(){
        Loading=(RelativeLayout) findViewById(R.id.Loading);        //淡顶部xml 显示控件
        Loading.setVisibility(GONE);
        LoadingdownImg=(GifView)findViewById(R.id.LoadingdownImg);     //设置尺寸和gif的中间布局
        // The width is the default display's width in pixels. With 1080 it gives a GIF of 360x77
        // (1080/3 and 1080/14 with integer division) and a top margin of 43 (1080/25).
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        loadingupImg=(ImageView)findViewById(R.id.loadingupImg);

        // Reading and setting these params unchanged, with the cast to LinearLayout.LayoutParams,
        // requires loadingupImg's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) loadingupImg
                .getLayoutParams();
        loadingupImg.setLayoutParams(pp);
        LoadingdownImg.setShowDimension(width/3, width/14);
        LoadingdownImg.setGifImage(R.drawable.loading);

        LinearLayout.LayoutParams downlayoutParams = (LinearLayout.LayoutParams) loadingupImg
                .getLayoutParams();
        downlayoutParams.setMargins(0, width/25, 0, 0);
        LoadingdownImg.setLayoutParams(downlayoutParams);
    }
}
