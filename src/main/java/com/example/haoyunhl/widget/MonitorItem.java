/*
 * Menu tile inflated from widget_monitor_item that shows a label and an image chosen by the
 * "itemtext" and "itemimg" XML attributes. onClick turns the tile blue when the clicked view's id
 * is monitoritemRelativeLayout, and clear restores the white background and the normal font color.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class MonitorItem extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout monitoritemRelativeLayout;
    private ImageView backgroundColor;
    private ImageView showimg;
    private TextView showText;
    private int thisitemtext;
    private int thisitemimg;


    public MonitorItem(Context context){
        this(context,null);
    }
    public MonitorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_monitor_item, this, true);
        thisitemtext = attrs == null ? R.string.inputUsername
                : attrs.getAttributeResourceValue(null,"itemtext",R.string.inputUsername);
        thisitemimg = attrs == null ? -1 : attrs.getAttributeResourceValue(null,"itemimg",-1);
        init();
    }

    private void init(){
        showimg=(ImageView)findViewById(R.id.showimg);
        backgroundColor=(ImageView)findViewById(R.id.backgroundColor);
        showText=(TextView) findViewById(R.id.showText);
        monitoritemRelativeLayout=(RelativeLayout)findViewById(R.id.monitoritemRelativeLayout);
        showText.setText(getResources().getText(thisitemtext));
        showimg.setImageResource(thisitemimg);

    }


    /**
     * Only a view whose id is monitoritemRelativeLayout changes anything; other ids fall through
     * the switch with no effect. Both the background image view and the label turn colorblue.
     */
    @Override
    public void onClick(View v) {
        int  id= v.getId();
        switch (id){
            case  R.id.monitoritemRelativeLayout:
                backgroundColor.setBackgroundColor(getResources().getColor(R.color.colorblue));
                showText.setTextColor(getResources().getColor(R.color.colorblue));
                break;
        }
    }

    /**
     * Resets the colors that onClick set, giving a white background and colorFont text.
     */
    public void clear(){
        backgroundColor.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        showText.setTextColor(getResources().getColor(R.color.colorFont));
    }
}
