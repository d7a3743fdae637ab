/*
 * A text field paired with an icon, inflated from a layout. It exposes the trimmed value, a
 * setter, focus and text-change hooks, and a shake that animates the field and the icon together.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class PictureEditText extends RelativeLayout {
    private EditText editText;
    private ImageView imageView ;
    public PictureEditText(Context context) {
        this(context, null);
    }

    public PictureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_picture_edittext,this,true);
        editText = (EditText)findViewById(R.id.Login_user);
        imageView = (ImageView)findViewById(R.id.showImage);

    }
    public String GetValue(){
        // The value is trimmed, so surrounding spaces never reach the caller.
        return editText.getText().toString().trim();
    }
    public void SetShake(){
        // The same loaded Animation instance is started on both views so they move in step.
        Animation shake = AnimationUtils.loadAnimation(getContext(),R.anim.shake);
        editText.startAnimation(shake);
        imageView.startAnimation(shake);
    }
    public void SetOnFoucus(View.OnFocusChangeListener onFocusChangeListener){
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }
    public void setTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }
    public void SaveValue(String value){
        // Writes the text as given, untrimmed and without touching the soft keyboard.
        editText.setText(value);
    }
}
