/*
 * Text field with an icon and a clear button, inflated from widget_datepicker_text. The icon
 * resource and the hint string can be set from unnamespaced XML attributes, and GetValue and
 * SetValue read and write the text.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class DatePickerText extends RelativeLayout {
    private boolean IsVisible=false;

    private TextView dateContent;
    private ImageView deleteImage;
    private ImageView showImage;
    private boolean hasFoucs;
    private Drawable mShowDrawable;
    public DatePickerText(Context context){
        this(context,null);
    }


        public DatePickerText(Context context, AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context).inflate(R.layout.widget_datepicker_text, this, true);
            dateContent=(TextView)findViewById(R.id.dateContent);
            showImage=(ImageView)findViewById(R.id.showImage);

            // getAttributeResourceValue with a null namespace reads a plain "showImage" attribute
            // and falls back to time_icon when it is absent. With no AttributeSet at all, as from
            // the one-argument constructor, the same default is used.
            showImage.setImageResource(attrs == null ? R.drawable.time_icon
                    : attrs.getAttributeResourceValue(null,"showImage",R.drawable.time_icon));
                 //拿到父控件的内容（命名空间，属性名字，默认值）
                dateContent.setHint(attrs == null ? R.string.Inputboatname
                        : attrs.getAttributeResourceValue(null,"dateContent",R.string.Inputboatname));

            init();
        }



    private void init() {
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        // Clearing sets the text to empty, so GetValue afterwards returns "".
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dateContent.setText("");
            }
        });
    }

    public  String GetValue(){
       return dateContent.getText().toString();
    }
    public void SetValue(String value ){
        dateContent.setText(value);
    }
}
