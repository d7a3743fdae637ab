/*
 * Compound view that inflates baidu_map_maker_boat_show and shows a single icon, which can be
 * rotated and resized; callers set the icon through SetIcon after construction.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakerBoatShow extends LinearLayout {
    private ImageView iconImage;
    private TextView latitudeTxt;
    private TextView longitudeTxt;

    public BaiduMapMakerBoatShow(Context context){
        this(context,null);
    }
    public BaiduMapMakerBoatShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_boat_show, this, true);
        init();
    }

    private void init(){
        iconImage=(ImageView)findViewById(R.id.iconImage);
    }

    /**
     * degree is in degrees, as Matrix.setRotate takes it. With 0 the resource bitmap is shown as
     * is; any other value draws a rotated copy whose bounds grow to fit, so a 40x20 icon at 90
     * becomes 20x40. size is in pixels, and 0 or less keeps the layout's own size.
     */
    public void SetIcon(int icon,int degree,int size){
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

        if(size>0){
            // The cast requires the icon's parent in the inflated layout to be a LinearLayout.
            // setLayoutParams is called again so that the new width and height trigger a relayout.
            LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) iconImage
                    .getLayoutParams();
            pp.width = size;
            pp.height = size;

            iconImage.setLayoutParams(pp);
        }
    }
}
