/*
 * Info window for a boat on the map. It inflates baidu_map_maker_newshow and fills in name, speed,
 * heading, position and last upload time, plus a rotatable icon. The position text joins both
 * coordinates, each converted to degree-minute form, in one text view.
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

public class BaiduMapMakerNewshow extends LinearLayout {
    private TextView boateTxt;
    private TextView boateSpeedTxt;
    private TextView boateDirectionTxt;
    private TextView longitudeTxt;
    private TextView lastuploadTimeTxt;
    private ImageView iconImage;

    public BaiduMapMakerNewshow(Context context){
        this(context,null);
    }

    public BaiduMapMakerNewshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_newshow, this, true);
        init();
    }

    private void init(){
        boateTxt=(TextView)findViewById(R.id.boateTxt);
        boateSpeedTxt=(TextView)findViewById(R.id.boateSpeedTxt);
        boateDirectionTxt=(TextView)findViewById(R.id.boateDirectionTxt);
        longitudeTxt=(TextView)findViewById(R.id.longitudeTxt);
        lastuploadTimeTxt=(TextView)findViewById(R.id.lastuploadTimeTxt);
        iconImage=(ImageView)findViewById(R.id.iconImage);
    }

    /**
     * The four plain fields are set before any coordinate work, so if a coordinate fails to parse
     * they still show while the position text keeps its old value.
     */
    public void SetValue(String boatName,String boatSpeed,String boatDirection,String longitude,String latitude,String boatlastuploadTime){
         try {
             boateTxt.setText(boatName);
             boateSpeedTxt.setText(boatSpeed);
             boateDirectionTxt.setText(boatDirection);
             lastuploadTimeTxt.setText(boatlastuploadTime);

            // Uses the same conversion as the other marker views: "31.5" becomes 31 degrees and
            // (int)(0.5*60)=30 minutes, giving "31度30分". Minutes are truncated, not rounded, so
            // 31.999 gives 59.
            if(longitude.contains(".")){
               double longitudetemp = Double.parseDouble(longitude);
               longitude=((int)longitudetemp+"度"+(int)((longitudetemp-(int)longitudetemp)*60)+"分");
           }
           if(latitude.contains(".")){
                  double latitudetemp = Double.parseDouble(latitude);
                latitude=((int)latitudetemp+"度"+(int)((latitudetemp-(int)latitudetemp)*60)+"分");
                 }

            // Longitude comes first, for example "120度45分 , 31度30分".
            longitudeTxt.setText(longitude+" , "+latitude);
        } catch (Exception e) {
             Log.e("zidyishitu", e.getMessage().toString());
        }
    }

    /**
     * A degree of 0 shows the resource bitmap itself; any other angle shows a new, rotated,
     * filtered copy sized to its rotated bounds.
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
