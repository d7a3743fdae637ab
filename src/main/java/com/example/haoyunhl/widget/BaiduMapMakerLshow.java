/*
 * Map marker view that inflates baidu_map_maker_lshow and shows a longitude, a latitude and a
 * rotatable icon. SetValue turns decimal coordinates into degree-minute text before display.
 * SetIcon sets the image the same way as the boat marker does, but without resizing.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakerLshow extends LinearLayout {
    private ImageView iconImage;
    private TextView latitudeTxt;
    private TextView longitudeTxt;

    public BaiduMapMakerLshow(Context context){
        this(context,null);
    }
    public BaiduMapMakerLshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_lshow, this, true);
        init();
    }

    private void init(){
        longitudeTxt=(TextView)findViewById(R.id.longitudeTxt);
        latitudeTxt=(TextView)findViewById(R.id.latitudeTxt);
        iconImage=(ImageView)findViewById(R.id.iconImage);
    }

    /**
     * A value containing "." is parsed and split into whole degrees and truncated minutes, so
     * "120.75" gives 120 and (int)(0.75*60)=45 and is shown as "120度45分". A value without "." is
     * shown as given. If parsing throws, the exception is logged and neither text view changes,
     * because both setText calls come after the conversions.
     */
    public void SetValue(String longitude,String latitude){
        try {
            if(longitude.contains(".")){
                double longitudetemp = Double.parseDouble(longitude);
                longitude=((int)longitudetemp+"度"+(int)((longitudetemp-(int)longitudetemp)*60)+"分");
            }
            if(latitude.contains(".")){
                double latitudetemp = Double.parseDouble(latitude);
                latitude=((int)latitudetemp+"度"+(int)((latitudetemp-(int)latitudetemp)*60)+"分");
            }

            longitudeTxt.setText(longitude);
            latitudeTxt.setText(latitude);
        } catch (Exception e) {
            Log.e("zidyishitu", e.getMessage().toString());
        }
    }

    /**
     * A nonzero degree builds a new, filtered, rotated bitmap, while 0 reuses the resource bitmap
     * directly.
     */
    public void SetIcon(int icon,int degree){
        if(degree==0){
            BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(icon);
            Bitmap bitmap = bd.getBitmap();
            iconImage.setImageBitmap(bitmap);
        }else{
            BitmapDrawable bd =(BitmapDrawable) this.getResources().getDrawable(icon);
            Bitmap bitmap =  bd.getBitmap();
            Matrix matrix=new Matrix();
            matrix.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            iconImage.setImageBitmap(bitmap);
        }
    }
}
